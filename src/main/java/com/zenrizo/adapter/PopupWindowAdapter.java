/*
 * Feeds a fixed array of strings to a list, one row per entry, in array order. Each row view is
 * inflated once and then reused. A ViewHolder kept in the view's tag saves the findViewById lookup
 * on later binds.
 */
package com.zenrizo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrizo.activity.R;

/**
 * Rows of a popup menu, one string each (the reading list's label filter).
 */
public class PopupWindowAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private String[] data;

	public PopupWindowAdapter(Context context, LayoutInflater inflater, String[] data) {
		this.context = context;
		this.inflater = inflater;
		this.data = data;
	}

	@Override
	public int getCount() {
		// A null array gives an empty list instead of an error. getItem and getView still index
		// the array directly, so they must only be asked for positions below this count.
		return data == null ? 0 : data.length;
	}

	@Override
	public String getItem(int position) {
		return data[position];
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
			convertView = inflater.inflate(R.layout.layout_popupwindow_item, null);
			viewHolder.tv_popupwindow = (TextView) convertView.findViewById(R.id.tv_popupwindow);
			// The tag carries the holder to later calls that pass this view back as convertView.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_popupwindow.setText(data[position]);
		return convertView;
	}

	class ViewHolder {
		TextView tv_popupwindow;
	}
}
