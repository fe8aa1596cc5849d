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
 * Rows of a form's drop-down list, one string each. The list is the caller's own and is read live,
 * so entries it adds later show the next time the list is drawn.
 */
public class MyspinnerAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<String> list;

	public MyspinnerAdapter(Context context, ArrayList<String> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public String getItem(int position) {
		return list.get(position);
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
			convertView = inflater.inflate(R.layout.myspinner_dropdown_items, null);
			viewHolder.myspinner_dropdown_txt = (TextView) convertView.findViewById(R.id.myspinner_dropdown_txt);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.myspinner_dropdown_txt.setText(list.get(position));
		return convertView;
	}

	class ViewHolder {
		TextView myspinner_dropdown_txt;
	}
}
