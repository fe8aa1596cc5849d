/*
 * Shows the results of one exam as a list of rows, each with a 1-based rank in a square badge, the
 * taker's name or email, time used, correct rate and submission time. Rows are bound from
 * DataStatisticDatalistEntity items in list order through a recycled ViewHolder, and addData
 * appends further pages to the same list.
 */
package com.zenrizo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrizo.activity.R;
import com.zenrizo.entity.DataStatisticDatalistEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 
 * 查看某个考试的成绩
 * 
 */

public class AdapterGrade extends BaseAdapter {

	LayoutInflater inflater;
	ArrayList<DataStatisticDatalistEntity> data;

	public int getCount() {
		return data == null ? 0 : data.size();
	}

	public AdapterGrade(LayoutInflater inflater, Context context,
			ArrayList<DataStatisticDatalistEntity> data) {
		this.inflater = inflater;
		this.data = data;

	}

	/**
	 * If no list was given yet the incoming list itself is adopted; otherwise its items are
	 * appended. It does not call notifyDataSetChanged, so new rows appear only after the caller
	 * refreshes.
	 */
	public void addData(ArrayList<DataStatisticDatalistEntity> dataStatisticDatalistEntities) {
		if (data == null) {
			data = dataStatisticDatalistEntities;
		} else {
			data.addAll(dataStatisticDatalistEntities);
		}
	}

	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int arg0) {

		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_grade, parent, false);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			holder.tv_hs = (TextView) convertView.findViewById(R.id.tv_hs);
			holder.tv_zql = (TextView) convertView.findViewById(R.id.tv_zql);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_num.setText(position + 1 + "");
		// The number view is measured with no size limit and then given its larger side as both
		// width and height, so a badge measuring 20 by 30 becomes 30 by 30.
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		holder.tv_num.measure(w, h);
		int width = holder.tv_num.getMeasuredWidth();
		int height = holder.tv_num.getMeasuredHeight();
		width = width > height ? width : height;
		android.view.ViewGroup.LayoutParams lp = holder.tv_num.getLayoutParams();
		lp.width = width;
		lp.height = width;
		holder.tv_num.setLayoutParams(lp);
		DataStatisticDatalistEntity dataStatisticDatalistEntity = data.get(position);
		// Appending "000" turns a seconds value into milliseconds, e.g. 123 becomes 123000; a
		// non-numeric createtime makes Long.parseLong throw NumberFormatException.
		holder.tv_time.setText(timeFormat(Long.parseLong(dataStatisticDatalistEntity.getCreatetime() + "000")));
		holder.tv_hs.setText(formatTime(dataStatisticDatalistEntity.getTime()));
		holder.tv_zql.setText(dataStatisticDatalistEntity.getZql() + "%");
		holder.tv_name.setText(dataStatisticDatalistEntity.getName());
		// An empty name falls back to the email.
		if (dataStatisticDatalistEntity.getName().equals("")) {
			holder.tv_name.setText(dataStatisticDatalistEntity.getEmail());
		}
		return convertView;
	}

	/**
	 * 时间戳转日期
	 */
	public static String timeFormat(long time) {
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
		Date date = new Date(time);
		return sdf.format(date);
	}

	/**
	 * Splits a count of seconds into days, hours, minutes and seconds and leaves out each zero
	 * part, so 3725 gives "1时2分5秒" and 0 gives an empty string.
	 */
	private String formatTime(long time) {
		int day = (int) (time / 24 / 60 / 60);
		int hour = (int) (time / 60 / 60 % 24);
		int min = (int) (time / 60 % 60);
		int second = (int) (time % 60);
		StringBuilder sb = new StringBuilder();
		sb.append(day > 0 ? day + "天" : "");
		sb.append(hour > 0 ? hour + "时" : "");
		sb.append(min > 0 ? min + "分" : "");
		sb.append(second > 0 ? second + "秒" : "");
		return sb.toString();
	}

	class ViewHolder {
		public TextView tv_name;
		public TextView tv_num;
		public TextView tv_hs;
		public TextView tv_zql;
		public TextView tv_time;
	}

}
