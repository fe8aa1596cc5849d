/*
 * Fills a list of exactly ten rows with fixed text, in which only the leading number changes: the
 * row at position p shows p+1. On each bind the number view is measured without constraints and
 * resized to a square whose side is the larger of its natural width and height.
 */
package com.zenrizo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrizo.activity.R;

public class MyCenterMyBanjiCountAdapter extends BaseAdapter{
	LayoutInflater inflater;
	Context context;
	public MyCenterMyBanjiCountAdapter(LayoutInflater inflater, Context context) {
		super();
		this.inflater = inflater;
		this.context = context;
	}

	@Override
	public int getCount() {
		// The row count is fixed at 10 and does not depend on any data.
		return 10;
	}

	@Override
	public Object getItem(int position) {
		return null;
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
			// Inflating with a null parent means the row root's layout_ attributes are not applied
			// as LayoutParams from a parent.
			convertView = inflater
					.inflate(R.layout.layout_mycenter_mybanji_count_item, null);
			viewHolder.tv_zuoye_num = (TextView) convertView.findViewById(R.id.tv_zuoye_num);
			viewHolder.tv_zuoye_name = (TextView) convertView.findViewById(R.id.tv_zuoye_name);
			viewHolder.tv_zuoye_score = (TextView) convertView.findViewById(R.id.tv_zuoye_score);
			viewHolder.tv_zuoye_time = (TextView) convertView.findViewById(R.id.tv_zuoye_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Position 0 shows "1", so the rows are numbered 1 to 10.
		viewHolder.tv_zuoye_num.setText(""+(position+1));
		//measure textview 
		int w = View.MeasureSpec.makeMeasureSpec(0,  
	                  View.MeasureSpec.UNSPECIFIED);  
		int h = View.MeasureSpec.makeMeasureSpec(0,  
                View.MeasureSpec.UNSPECIFIED);  
		viewHolder.tv_zuoye_num.measure(w, h);
		int width = viewHolder.tv_zuoye_num.getMeasuredWidth();
		int height = viewHolder.tv_zuoye_num.getMeasuredHeight();
		// Takes the larger dimension for both; for example, a measurement of 40 wide by 52 high
		// gives 52 and 52.
		if(width>height){
			height = width;
		}else{
			width = height;
		}
		
		//获取TextView的布局参数  

		ViewGroup.LayoutParams lp= viewHolder.tv_zuoye_num.getLayoutParams();  
		//改变TextView的宽高，使其成为正方形  

		lp.width = width; 
		// Width and height are equal after the branch above, so using width for both sides gives a
		// square.
		lp.height = width;  
		//使参数生效

		viewHolder.tv_zuoye_num.setLayoutParams(lp); 
		
		viewHolder.tv_zuoye_name.setText("如果明天环视i是件女童的第三代啊啊大大");
		viewHolder.tv_zuoye_score.setText("得分：100");
		viewHolder.tv_zuoye_time.setText("2015-05-08");
		return convertView;
	}
	
	/**
	 * Caches the four child views of a row, stored in the row view's tag.
	 */
	class ViewHolder{
		TextView tv_zuoye_num,tv_zuoye_name,tv_zuoye_score,tv_zuoye_time;
	}
}
