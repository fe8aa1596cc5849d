/*
 * Binds student search results to rows that show a name, an email, a face image and an add button.
 * A press on the button reports the row position to the OnClickItem callback given to the
 * constructor, and the caller maps that position back to its own list.
 */
package com.zenrizo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.zenrizo.activity.R;
import com.zenrizo.asynchttp.RequestManager;
import com.zenrizo.entity.SearchStudentEntity;
import com.zenrizo.tools.OnClickItem;
import com.zenrizo.tools.UrlConstant;
import com.zenrizo.view.CanCutImageView;

import java.util.ArrayList;

public class AdapterAddStudent extends BaseAdapter {
	private Context mContext;
	/**
	 * The caller's list is held directly, not copied. getCount treats null as empty, but getItem
	 * and getView expect a non-null list.
	 */
	ArrayList<SearchStudentEntity> data;
	OnClickItem onClickItem;
	public AdapterAddStudent(Context mContext, LayoutInflater inflater, ArrayList<SearchStudentEntity> data, OnClickItem onClickItem) {
		this.mContext = mContext;
		this.inflater = inflater;
		this.data = data;
		this.onClickItem = onClickItem;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public SearchStudentEntity getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		public TextView tv;
		public TextView tv_email;
		public CanCutImageView img;
		Button addStudent;
	}

	LayoutInflater inflater;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A new row is inflated only when there is no recycled view. A recycled row gets its child
		// views back from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_add_student, null);
			viewHolder = new ViewHolder();
			viewHolder.tv = (TextView) convertView.findViewById(R.id.tv);
			viewHolder.tv_email = (TextView) convertView.findViewById(R.id.tv_email);
			viewHolder.img = (CanCutImageView) convertView.findViewById(R.id.img);
			viewHolder.addStudent = (Button) convertView.findViewById(R.id.addStudent);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final SearchStudentEntity searchStudentEntity = data.get(position);
		viewHolder.tv.setText(searchStudentEntity.getName());
		viewHolder.tv_email.setText(searchStudentEntity.getEmail());
		// The listener is set again on every bind, so a recycled row reports its current position
		// rather than the one it was first built for.
		viewHolder.addStudent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			// With no callback, presses are ignored.
			if (null != onClickItem) {
				onClickItem.clickItem(position);
			}
			}
		});

		// The image address is UrlConstant.uplodfile followed by the entity's face path, and it is
		// loaded through the shared image loader.
		viewHolder.img.setImageUrl(UrlConstant.uplodfile + searchStudentEntity.getFace(), RequestManager.getImageLoader(), 1);
		return convertView;

	}
}
