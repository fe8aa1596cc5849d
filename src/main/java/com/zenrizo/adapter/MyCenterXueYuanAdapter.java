/*
 * Lists colleges as numbered rows in item_tui_jian for a ListView, working on the caller's list
 * without a copy. addData appends to that list and redraws. getView numbers each row by position,
 * squares its number badge, shows the college name and hides the date view.
 */
package com.zenrizo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrizo.activity.R;
import com.zenrizo.entity.ProvinceEntity;

import java.util.ArrayList;

/**
 * Colleges to choose from: number and name, in the numbered item_tui_jian row without its date.
 */
public class MyCenterXueYuanAdapter extends BaseAdapter {
	Context context;
	LayoutInflater inflater;
	/**
	 * This is the caller's list, shared with it. If it is null, getCount is 0 and addData does
	 * nothing.
	 */
	ArrayList<ProvinceEntity> data;

	public MyCenterXueYuanAdapter(Context context, LayoutInflater inflater, ArrayList<ProvinceEntity> data) {
		this.context = context;
		this.inflater = inflater;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	public void addData(ArrayList<ProvinceEntity> data) {
		if (this.data != null && data != null) {
			this.data.addAll(data);
			notifyDataSetChanged();
		}
	}

	@Override
	public ProvinceEntity getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position doubles as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflating against parent without attaching keeps the row root's layout_ sizes, and
			// the ListView attaches the row itself.
			convertView = inflater.inflate(R.layout.item_tui_jian, parent, false);
			viewHolder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_num.setText((position + 1) + "");
		// make the number badge square, sized by its larger side
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		// UNSPECIFIED specs measure the text at its natural size, free of the row's bounds. A
		// result 30 wide and 40 high makes a 40 by 40 badge.
		viewHolder.tv_num.measure(w, h);
		int width = viewHolder.tv_num.getMeasuredWidth();
		int height = viewHolder.tv_num.getMeasuredHeight();
		int max = width > height ? width : height;
		ViewGroup.LayoutParams lp = viewHolder.tv_num.getLayoutParams();
		lp.width = max;
		lp.height = max;
		viewHolder.tv_num.setLayoutParams(lp);
		viewHolder.tv_title.setText(data.get(position).getName());
		// a college has no date
		viewHolder.tv_time.setVisibility(View.GONE);
		return convertView;
	}

	class ViewHolder {
		TextView tv_num;
		TextView tv_title;
		TextView tv_time;
	}
}
