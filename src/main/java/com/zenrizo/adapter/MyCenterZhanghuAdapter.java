/*
 * Lists the account's spending and earnings records in layout_mycenter_zhanghu_item rows. It works
 * on the caller's own list with no copy, and addData appends a page to it and calls
 * notifyDataSetChanged. getView gives each row its 1-based number in a squared badge, then the
 * record's title and its date.
 */
package com.zenrizo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrizo.activity.R;
import com.zenrizo.entity.ZhangHuEntity;
import com.zenrizo.tools.Tools;

import java.util.ArrayList;

/**
 * Spending and earnings records of the account: number, title and date. (Top-ups, which have a
 * success state, go through PayHistoryAdapter.)
 */
public class MyCenterZhanghuAdapter extends BaseAdapter {
	LayoutInflater inflater;
	Context context;
	/**
	 * This list is shared with the caller, so items appended here show in the caller's list too.
	 */
	ArrayList<ZhangHuEntity> data;

	public MyCenterZhanghuAdapter(LayoutInflater inflater, Context context, ArrayList<ZhangHuEntity> data) {
		this.inflater = inflater;
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	/**
	 * A null page or a null list changes nothing.
	 */
	public void addData(ArrayList<ZhangHuEntity> data) {
		if (this.data != null && data != null) {
			this.data.addAll(data);
			notifyDataSetChanged();
		}
	}

	@Override
	public ZhangHuEntity getItem(int position) {
		// Only positions 0 to getCount() - 1 are valid.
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
			convertView = inflater.inflate(R.layout.layout_mycenter_zhanghu_item, null);
			viewHolder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			viewHolder.tv_zhanghu_name = (TextView) convertView.findViewById(R.id.tv_zhanghu_name);
			viewHolder.tv_zhanghu_time = (TextView) convertView.findViewById(R.id.tv_zhanghu_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Numbering follows list position, so rows from a newly loaded page continue it: a second
		// page of 10 after the first 10 starts at 11.
		viewHolder.tv_num.setText((position + 1) + "");
		// make the number badge square, sized by its larger side
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		viewHolder.tv_num.measure(w, h);
		int width = viewHolder.tv_num.getMeasuredWidth();
		int height = viewHolder.tv_num.getMeasuredHeight();
		// The larger side wins, so text measured 30 wide and 40 high gives a 40 by 40 badge.
		int max = width > height ? width : height;
		ViewGroup.LayoutParams lp = viewHolder.tv_num.getLayoutParams();
		lp.width = max;
		lp.height = max;
		viewHolder.tv_num.setLayoutParams(lp);
		// createtime must hold digits only: 1500000000 becomes 1500000000000 milliseconds, and any
		// other text makes Long.parseLong throw NumberFormatException.
		ZhangHuEntity zhangHuEntity = data.get(position);
		viewHolder.tv_zhanghu_name.setText(zhangHuEntity.getTitle());
		// createtime is in seconds; "000" makes it milliseconds
		viewHolder.tv_zhanghu_time.setText(Tools.timeFormat(Long.parseLong(zhangHuEntity.getCreatetime() + "000")));
		return convertView;
	}

	class ViewHolder {
		TextView tv_num;
		TextView tv_zhanghu_name;
		TextView tv_zhanghu_time;
	}
}
