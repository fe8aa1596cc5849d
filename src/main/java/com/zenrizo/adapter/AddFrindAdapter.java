package com.zenrizo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrizo.activity.R;

import java.util.ArrayList;

/**
 * Friend search results: one name per row in the item_add_student row, with its add button.
 */
public class AddFrindAdapter extends BaseAdapter {
	LayoutInflater inflater;
	Context context;
	ArrayList<String> data;

	public AddFrindAdapter(Context context, LayoutInflater inflater, ArrayList<String> data) {
		this.inflater = inflater;
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public String getItem(int position) {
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
			convertView = inflater.inflate(R.layout.item_add_student, parent, false);
			viewHolder.tv = (TextView) convertView.findViewById(R.id.tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv.setText(data.get(position));
		return convertView;
	}

	class ViewHolder {
		TextView tv;
	}
}
