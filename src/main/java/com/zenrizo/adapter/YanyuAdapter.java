/*
 * Binds each saying's English and Chinese text into a reused two-line row. The list passed in is
 * kept, and addData appends to it and redraws through notifyDataSetChanged. getItem returns the
 * whole item.
 */
package com.zenrizo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrizo.activity.R;
import com.zenrizo.entity.YanYuWrapper;

import java.util.ArrayList;

/**
 * Sayings of the day: each in English with its Chinese below.
 */
public class YanyuAdapter extends BaseAdapter {
	LayoutInflater inflater;
	Context context;
	ArrayList<YanYuWrapper.Item> data;

	public YanyuAdapter(LayoutInflater inflater, Context context, ArrayList<YanYuWrapper.Item> data) {
		this.inflater = inflater;
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		// A null list shows no rows; getItem and getView index the list directly.
		return data == null ? 0 : data.size();
	}

	/**
	 * A null page or a null list changes nothing.
	 */
	public void addData(ArrayList<YanYuWrapper.Item> data) {
		if (this.data != null && data != null) {
			// New items are appended after the existing ones in the caller's own list, so pages
			// stay in the order they were loaded.
			this.data.addAll(data);
			notifyDataSetChanged();
		}
	}

	@Override
	public YanYuWrapper.Item getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.layout_yanyu_item, null);
			viewHolder.tv_yanyu_english = (TextView) convertView.findViewById(R.id.tv_yanyu_english);
			viewHolder.tv_yanyu_china = (TextView) convertView.findViewById(R.id.tv_yanyu_china);
			// The holder in the tag spares both lookups when this view comes back as convertView.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		YanYuWrapper.Item item = data.get(position);
		viewHolder.tv_yanyu_english.setText(item.getEnglish());
		viewHolder.tv_yanyu_china.setText(item.getChinese());
		return convertView;
	}

	class ViewHolder {
		TextView tv_yanyu_english;
		TextView tv_yanyu_china;
	}
}
