/*
 * Shows test-list entries as rows with a square 1-based number badge, the title, and the update
 * time as month-day. getItem returns the entity's id and getItemFlag returns its flag, so a click
 * handler can work from a position alone. addData appends to the list passed to the constructor,
 * and clearAll empties that same list.
 */
package com.zenrizo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrizo.activity.R;
import com.zenrizo.entity.TestListEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class AdapterTestList extends BaseAdapter {
	LayoutInflater inflater;
	Context context;
	ArrayList<TestListEntity> data;

	public AdapterTestList(LayoutInflater inflater, Context context, ArrayList<TestListEntity> data) {
		this.inflater = inflater;
		this.context=context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data==null?0:data.size();
	}
	
	/**
	 * Appends only when both lists are non-null. A null backing list is never replaced here.
	 */
	public void addData(ArrayList<TestListEntity> data){
		if(this.data!=null&&data!=null){
			this.data.addAll(data);
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Precondition: the backing list is non-null.
	 */
	public void clearAll(){
		data.clear();
		notifyDataSetChanged();
	}

	/**
	 * Returns the entity's id string rather than the entity itself.
	 */
	@Override
	public String getItem(int position) {

		return data.get(position).getId();
	}
	public int getItemFlag(int position){
		return data.get(position).getFlag();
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
			convertView = inflater.inflate(R.layout.layout_kaoshi_item, null);
			viewHolder.tv_kaoshi_num = (TextView) convertView
					.findViewById(R.id.tv_kaoshi_num);
			viewHolder.tv_kaoshi_name = (TextView) convertView
					.findViewById(R.id.tv_kaoshi_name);
			viewHolder.tv_kaoshi_time = (TextView) convertView
					.findViewById(R.id.tv_kaoshi_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.tv_kaoshi_num.setText(position+1+"");
		
		// The badge is measured unconstrained and then set square at its larger side: 36x28
		// becomes 36x36.
		int w = View.MeasureSpec.makeMeasureSpec(0,
		                View.MeasureSpec.UNSPECIFIED);
		            int h = View.MeasureSpec.makeMeasureSpec(0,
		                    View.MeasureSpec.UNSPECIFIED);
		            viewHolder.tv_kaoshi_num.measure(w, h);
		            int width = viewHolder.tv_kaoshi_num.getMeasuredWidth();
		            int height = viewHolder.tv_kaoshi_num.getMeasuredHeight();
		            int usewidth = width > height ? width : height;
		            ViewGroup.LayoutParams layoutParams = viewHolder.tv_kaoshi_num
		                    .getLayoutParams();
		            layoutParams.width = usewidth;
		            layoutParams.height = usewidth;
		            viewHolder.tv_kaoshi_num.setLayoutParams(layoutParams);
			
		TestListEntity testListEntity=data.get(position);
		viewHolder.tv_kaoshi_name.setText(testListEntity.getTitle());
		// updatetime holds seconds as text, and appending "000" gives milliseconds for timeFormat.
		viewHolder.tv_kaoshi_time.setText(timeFormat(Long.parseLong(testListEntity.getUpdatetime()+"000")));

		return convertView;
	}
	
	/**
	 * Formats epoch milliseconds as month-day ("MM-dd") in the device's default time zone and
	 * locale. It builds a new formatter on each call, so it holds no state shared between calls.
	 */
	public String timeFormat(long time){
		String format="";
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
		Date date = new Date(time);
		format = sdf.format(date);
		return format;
	}

	class ViewHolder {
		TextView tv_kaoshi_num;
		TextView tv_kaoshi_name;
		TextView tv_kaoshi_time;
	}

}
