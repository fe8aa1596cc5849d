package com.zenrizo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zenrizo.activity.R;
import com.zenrizo.asynchttp.RequestManager;
import com.zenrizo.entity.SearchStudentEntity;
import com.zenrizo.tools.UrlConstant;
import com.zenrizo.view.CanCutImageView;

import java.util.ArrayList;

/**
 * Students of a class: avatar, name and email, in the row layout of the message and plan lists.
 * In check mode each row has a check box, and the choice is kept on the entity itself
 * (setSelect), in the caller's list.
 */
public class AdapterStudentList extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	ArrayList<SearchStudentEntity> data;
	private boolean isCheck;

	public AdapterStudentList(Context context, LayoutInflater inflater, ArrayList<SearchStudentEntity> data, boolean isCheck) {
		mContext = context;
		this.inflater = inflater;
		this.data = data;
		this.isCheck = isCheck;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public SearchStudentEntity getItem(int position) {
		return data.get(position);
	}

	/**
	 * Removes the first student with this user id (u_id, the id the delete call sends).
	 */
	public void remove(String u_id) {
		if (data != null) {
			for (int i = 0; i < data.size(); i++) {
				if (data.get(i).getU_id().equals(u_id)) {
					data.remove(i);
					notifyDataSetChanged();
					return;
				}
			}
		}
	}

	public void clearData() {
		if (data != null) {
			data.clear();
			notifyDataSetChanged();
		}
	}

	public void addData(ArrayList<SearchStudentEntity> data) {
		if (this.data != null && data != null) {
			this.data.addAll(data);
			notifyDataSetChanged();
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Returns the live list, so callers read and set each student's selection on it.
	 */
	public ArrayList<SearchStudentEntity> getData() {
		return data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_mycenter_myfrind_item, parent, false);
			holder = new ViewHolder();
			holder.tv = (TextView) convertView.findViewById(R.id.tv);
			holder.tv_email = (TextView) convertView.findViewById(R.id.tv_email);
			holder.img = (CanCutImageView) convertView.findViewById(R.id.img);
			holder.check = (CheckBox) convertView.findViewById(R.id.check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final SearchStudentEntity searchStudentEntity = data.get(position);
		if (isCheck) {
			holder.check.setVisibility(View.VISIBLE);
			// The listener is set before setChecked, so a recycled row's old listener never gets
			// this row's state.
			holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
					searchStudentEntity.setSelect(arg1);
				}
			});
			holder.check.setChecked(searchStudentEntity.isSelect());
		}
		holder.tv.setText(searchStudentEntity.getName());
		holder.tv_email.setText(searchStudentEntity.getEmail());
		holder.img.setImageUrl(UrlConstant.uplodfile + searchStudentEntity.getFace(), RequestManager.getImageLoader(), 1);
		return convertView;
	}

	class ViewHolder {
		public TextView tv, tv_email;
		public CanCutImageView img;
		public CheckBox check;
	}
}
