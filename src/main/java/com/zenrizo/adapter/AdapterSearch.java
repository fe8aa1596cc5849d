/*
 * Lists exam search results, each row showing its 1-based number in a square badge and the entry's
 * label and title joined by a colon. The list is changed in place by cilearData, addData and
 * remove, each of which redraws, and getItem returns the entry id while getItemId returns the
 * position.
 */
package com.zenrizo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrizo.activity.R;
import com.zenrizo.entity.SearchEntity;

import java.util.ArrayList;

/**
 * 考试搜索结果
 * 
 */
public class AdapterSearch extends BaseAdapter {
	private Context mContext;
	LayoutInflater inflater;
	private ArrayList<SearchEntity> data;

	public AdapterSearch(Context mContext, LayoutInflater inflater,
			ArrayList<SearchEntity> data) {
		this.mContext = mContext;
		this.inflater = inflater;
		this.data = data;

	}

	/**
	 * Empties the existing list object rather than replacing it, so a list obtained earlier from
	 * getData is emptied as well.
	 */
	public void cilearData() {
		if (data != null) {
			data.clear();
			notifyDataSetChanged();
		}
	}

	private int type;

	public void addData(ArrayList<SearchEntity> data) {
		// Appends only when the adapter already holds a list; a null incoming list is ignored.
		if (this.data != null && data != null) {
			this.data.addAll(data);
			notifyDataSetChanged();
		}
	}

	/**
	 * Removes the first entry with the given id and stops; unmatched ids change nothing.
	 */
	public void remove(String id) {
		if (data != null) {
			for (int i = 0; i < data.size(); i++) {
				if (data.get(i).getId().equals(id)) {
					data.remove(i);
					notifyDataSetChanged();
					return;
				}

			}

		}
	}

	public int getCount() {
		return data == null ? 0 : data.size();
	}

	public ArrayList<SearchEntity> getData() {
		return data;
	}

	public String getItem(int arg0) {
		return data.get(arg0).getId();
	}

	public long getItemId(int arg0) {

		return arg0;
	}

	class ViewHolder {
		TextView tv_kaoshi_num;
		TextView tv_kaoshi_name;
		TextView tv_kaoshi_time;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.layout_kaoshi_item, null);
			viewHolder.tv_kaoshi_num = (TextView) convertView
					.findViewById(R.id.tv_kaoshi_num);
			viewHolder.tv_kaoshi_name = (TextView) convertView
					.findViewById(R.id.tv_kaoshi_name);
			viewHolder.tv_kaoshi_time = (TextView) convertView
					.findViewById(R.id.tv_kaoshi_time);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();

		}
		viewHolder.tv_kaoshi_num.setText(position + 1 + "");

		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		// Measuring unbounded and taking the larger side keeps the number view square as the
		// digits grow, e.g. from "9" to "10".
		viewHolder.tv_kaoshi_num.measure(w, h);
		int width = viewHolder.tv_kaoshi_num.getMeasuredWidth();
		int height = viewHolder.tv_kaoshi_num.getMeasuredHeight();
		width = width > height ? width : height;
		android.view.ViewGroup.LayoutParams lp = viewHolder.tv_kaoshi_num
				.getLayoutParams();
		lp.width = width;
		lp.height = width;
		viewHolder.tv_kaoshi_num.setLayoutParams(lp);

		// Shown as label, colon, title, e.g. "Unit 1:Quiz".
		viewHolder.tv_kaoshi_name.setText(data.get(position).getLabel() + ":"
				+ data.get(position).getTitle());

		return convertView;
	}

}
