/*
 * Shows plan share records in a list, one row per entity with a running number, title, creation
 * time and status label. The caller's list is held by reference, so addData and cleareAll change
 * that same list and then ask the view to redraw. A view holder caches each row's four text views
 * so recycled rows skip the lookups.
 */
package com.zenrizo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrizo.activity.R;
import com.zenrizo.entity.PlanShareEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PlanShapeAdapter extends BaseAdapter {
	LayoutInflater inflater;
	Context context;
	String type;

	ArrayList<PlanShareEntity> data;

	public PlanShapeAdapter(LayoutInflater inflater, Context context,
			ArrayList<PlanShareEntity> data) {
		this.inflater = inflater;
		this.context = context;
		this.data = data;
		// With null replaced by an empty list, data is never null after construction, so getCount
		// returns 0 and addData can append.
		if (this.data == null) {
			this.data = new ArrayList<>();
		}
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	public void cleareAll() {
		if (data != null) {
			data.clear();
			notifyDataSetChanged();
		}
	}

	@Override
	public PlanShareEntity getItem(int position) {
		return data == null ? null : data.get(position);
	}

	public void addData(ArrayList<PlanShareEntity> data) {
		if (this.data != null && data != null) {
			this.data.addAll(data);
			notifyDataSetChanged();
		}
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_pay_history, null);
			viewHolder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			viewHolder.tv_zhanghu_name = (TextView) convertView
					.findViewById(R.id.tv_zhanghu_name);
			viewHolder.tv_zhanghu_time = (TextView) convertView
					.findViewById(R.id.tv_zhanghu_time);
			viewHolder.tv_staue = (TextView) convertView
					.findViewById(R.id.tv_staue);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_num.setText((position + 1) + "");
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		// Measuring with unspecified specs after the number is set gives the text's natural size.
		// Both sides then take the larger value so the badge is square, e.g. 30 by 22 pixels
		// becomes 30 by 30.
		viewHolder.tv_num.measure(w, h);
		int width = viewHolder.tv_num.getMeasuredWidth();
		int height = viewHolder.tv_num.getMeasuredHeight();
		int max = width > height ? width : height;
		ViewGroup.LayoutParams lp = viewHolder.tv_num.getLayoutParams();
		lp.width = max;
		lp.height = max;
		viewHolder.tv_num.setLayoutParams(lp);
		PlanShareEntity notifyEntity = data.get(position);
		viewHolder.tv_zhanghu_name.setText(notifyEntity.getTitle());
		// The creation time is read as seconds: appending three zeros turns "1500000000" into
		// 1500000000000 milliseconds before formatting, and a non-numeric value makes parseLong
		// throw.
		viewHolder.tv_zhanghu_time
				.setText(timeFormat(Long.parseLong(notifyEntity.getCreatetime()
						+ "000")));
		// Flags "0" and "1" each pick a label and colour. Any other flag clears the label so a
		// recycled row does not keep the previous row's text.
		if(notifyEntity.getFlag().equals("0")){
			viewHolder.tv_staue
			.setText("未做");
			viewHolder.tv_staue
			.setTextColor(Color.parseColor("#f3cf3d"));
			
		}else if(notifyEntity.getFlag().equals("1")){
			viewHolder.tv_staue
			.setText("已做");
			viewHolder.tv_staue
			.setTextColor(context.getResources().getColor(R.color.title_bg));
		}else {
			viewHolder.tv_staue
			.setText("");
		}

		return convertView;
	}

	class ViewHolder {
		TextView tv_num, tv_zhanghu_name, tv_zhanghu_time,tv_staue;
	}

	/**
	 * A new formatter is built on each call and formats in the device's default time zone as
	 * year-month-day hour:minute.
	 */
	public String timeFormat(long time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// 将时间戳转为时间
		Date date = new Date(time);
		return sdf.format(date);
	}

}
