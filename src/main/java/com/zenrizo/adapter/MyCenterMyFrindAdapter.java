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
 * One row per name (a friend, or a message source), in the layout_mycenter_myfrind_item row. The
 * list is the caller's own: it removes entries itself and calls notifyDataSetChanged.
 */
public class MyCenterMyFrindAdapter extends BaseAdapter {
	LayoutInflater inflater;
	Context context;
	ArrayList<String> data;
	private final int rowLayout;

	public MyCenterMyFrindAdapter(Context context, LayoutInflater inflater, ArrayList<String> data) {
		this(context, inflater, data, R.layout.layout_mycenter_myfrind_item);
	}

	/** rowLayout: a row holding the TextView tv */
	protected MyCenterMyFrindAdapter(Context context, LayoutInflater inflater, ArrayList<String> data, int rowLayout) {
		this.inflater = inflater;
		this.context = context;
		this.data = data;
		this.rowLayout = rowLayout;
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
			convertView = inflater.inflate(rowLayout, parent, false);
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
