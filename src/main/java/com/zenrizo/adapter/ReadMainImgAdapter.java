/*
 * Draws num copies of one small picture with no items behind them. The same value of type applies
 * to every cell, so a grade shown as three lit marks is num 3 with type 1.
 */
package com.zenrizo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zenrizo.activity.R;

/**
 * The small pictures of a reading's grade: num marks in a row, lit ones when type is 1 and plain
 * ones otherwise.
 */
public class ReadMainImgAdapter extends BaseAdapter {
	LayoutInflater inflater;
	Context context;
	int num;
	int type;

	public ReadMainImgAdapter(LayoutInflater inflater, Context context, int num, int type) {
		this.inflater = inflater;
		this.context = context;
		this.num = num;
		this.type = type;
	}

	@Override
	public int getCount() {
		// A negative num counts as zero cells; for example, num -2 gives an empty row rather than
		// an error.
		return num < 0 ? 0 : num;
	}

	@Override
	public Object getItem(int position) {
		// No item stands behind a cell, so callers always get null here.
		return null;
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
			convertView = inflater.inflate(R.layout.layout_read_main_item_img, null);
			viewHolder.read_main_item_img = (ImageView) convertView.findViewById(R.id.read_main_item_img);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Every cell gets the same picture, since type is fixed when the adapter is built.
		if (type == 1) {
			viewHolder.read_main_item_img.setImageResource(R.drawable.shoucang_true);
		} else {
			viewHolder.read_main_item_img.setImageResource(R.drawable.shoucang_false);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView read_main_item_img;
	}
}
