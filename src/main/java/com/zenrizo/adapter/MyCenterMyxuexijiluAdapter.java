package com.zenrizo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrizo.activity.R;
import com.zenrizo.entity.StudyRecordWrapper;
import com.zenrizo.tools.Tools;

import java.util.ArrayList;

/**
 * Study record: number, title, kind (r_type_name) and date of each reading, test or homework done.
 */
public class MyCenterMyxuexijiluAdapter extends BaseAdapter {
	LayoutInflater inflater;
	Context context;
	ArrayList<StudyRecordWrapper.Item> data;

	public MyCenterMyxuexijiluAdapter(LayoutInflater inflater, Context context, ArrayList<StudyRecordWrapper.Item> data) {
		this.inflater = inflater;
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	/**
	 * Appends in place, so the caller's list (which its item clicks read) grows with it. A null
	 * page or a null list changes nothing.
	 */
	public void addData(ArrayList<StudyRecordWrapper.Item> data) {
		if (this.data != null && data != null) {
			this.data.addAll(data);
			notifyDataSetChanged();
		}
	}

	@Override
	public StudyRecordWrapper.Item getItem(int position) {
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
			convertView = inflater.inflate(R.layout.mycenter_myxuexijilu_item, null);
			viewHolder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.tv_static = (TextView) convertView.findViewById(R.id.tv_static);
			viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_num.setText((position + 1) + "");
		// make the number badge square, sized by its larger side
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		viewHolder.tv_num.measure(w, h);
		int width = viewHolder.tv_num.getMeasuredWidth();
		int height = viewHolder.tv_num.getMeasuredHeight();
		int max = width > height ? width : height;
		ViewGroup.LayoutParams lp = viewHolder.tv_num.getLayoutParams();
		lp.width = max;
		lp.height = max;
		viewHolder.tv_num.setLayoutParams(lp);
		StudyRecordWrapper.Item item = data.get(position);
		viewHolder.tv_title.setText(item.getTitle());
		viewHolder.tv_static.setText(item.getR_type_name());
		// createtime is in seconds; "000" makes it milliseconds
		viewHolder.tv_time.setText(Tools.timeFormat(Long.parseLong(item.getCreatetime() + "000")));
		return convertView;
	}

	class ViewHolder {
		TextView tv_num;
		TextView tv_title;
		TextView tv_static;
		TextView tv_time;
	}
}
