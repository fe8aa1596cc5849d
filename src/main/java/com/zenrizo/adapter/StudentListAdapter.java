/*
 * Lists students with avatar, name and email, using the same row layout as the teacher list but
 * with the checkbox always hidden. addData appends to the caller's list in place and redraws. Rows
 * are recycled through a view holder.
 */
package com.zenrizo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zenrizo.activity.R;
import com.zenrizo.asynchttp.RequestManager;
import com.zenrizo.entity.StudentListRowEntity;
import com.zenrizo.tools.UrlConstant;
import com.zenrizo.view.CanCutImageView;

import java.util.ArrayList;

public class StudentListAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;

	ArrayList<StudentListRowEntity> data;

	public StudentListAdapter(Context context, LayoutInflater inflater,
			 ArrayList<StudentListRowEntity> data) {
		mContext = context;
		this.inflater = inflater;
		this.data=data;
	}

	@Override
	public int getCount() {
		return data==null?0:data.size();
	}

	@Override
	public StudentListRowEntity getItem(int position) {
		// Unlike getCount, this expects a non-null list and a valid position.
		return data.get(position);
	}
	public void addData(ArrayList<StudentListRowEntity> data) {
		// Appending is skipped when either list is null, so an adapter built with null never
		// grows.
		if(this.data!=null&&data!=null){
			this.data.addAll(data);
			notifyDataSetChanged();
		}
		
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.item_check_js, parent, false);
			holder = new ViewHolder();
			holder.img = (CanCutImageView) convertView.findViewById(R.id.img);
			holder.tv_js_name = (TextView) convertView
					.findViewById(R.id.tv_js_name);
			holder.tv_js_email = (TextView) convertView
					.findViewById(R.id.tv_js_email);
			holder.check = (CheckBox) convertView.findViewById(R.id.check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		StudentListRowEntity studentListRowEntity=data.get(position);
		holder.tv_js_name.setText(studentListRowEntity.getName());
		holder.tv_js_email.setText(studentListRowEntity.getEmail());
		// The checkbox is hidden on every bind because this list has no selection.
		holder.check.setVisibility(View.GONE);
		// The avatar URL is the upload base constant joined with the entity's face path, loaded
		// through the shared image loader.
		holder.img.setImageUrl(UrlConstant.uplodfile
				+ studentListRowEntity.getFace(), RequestManager.getImageLoader(), 1);
		return convertView;
	}

	class ViewHolder {
		public CanCutImageView img;
		public TextView tv_js_name;
		public TextView tv_js_email;
		public CheckBox check;
	}
}
