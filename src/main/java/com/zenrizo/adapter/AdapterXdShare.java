/*
 * Lists TeacherMyShareEntity items as rows with a square 1-based number badge, the share notes as
 * the title line, and the creation time. The mutation methods (addData, clearData and the two
 * refreshDataById overloads) change the shared list and notify the view. Rows are reached by
 * position through getData, because getItem and getItemId return fixed values.
 */
package com.zenrizo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrizo.activity.R;
import com.zenrizo.entity.TeacherMyShareEntity;
import com.zenrizo.tools.Tools;

import java.util.ArrayList;

public class AdapterXdShare extends BaseAdapter{
	
	private LayoutInflater inflater;
	ArrayList<TeacherMyShareEntity> data;
	private Context context;
	
	public AdapterXdShare(Context context,LayoutInflater inflater,ArrayList<TeacherMyShareEntity> data){
		this.data=data;
		this.inflater=inflater;
		this.context=context;
	}
	
	/**
	 * Appends when both lists exist. If the current list is null, the incoming one, even a null
	 * one, becomes the backing list. If only the incoming list is null, nothing changes.
	 */
	public void addData(ArrayList<TeacherMyShareEntity> data){
		if(data!=null&&this.data!=null){
			this.data.addAll(data);
			notifyDataSetChanged();
		}else if(this.data==null){
			this.data=data;
			notifyDataSetChanged();
		}
		
	}
	
	public TeacherMyShareEntity getData(int position){
		return data.get(position);
	}
	
	/**
	 * Updates only the first item whose id matches, notifies the view, then stops the loop with
	 * break.
	 */
	public void refreshDataById(String id,String plan_id,String body){
		if(data!=null){
			for(int i=0;i<data.size();i++){
				TeacherMyShareEntity teacherMyShareEntity=data.get(i);
				if(teacherMyShareEntity.getId().equals(id)){
					teacherMyShareEntity.setSharestudent(plan_id);
					teacherMyShareEntity.setSharenotes(body);
					data.set(i, teacherMyShareEntity);
					notifyDataSetChanged();
					break;
				}
			}
		}
	}
	
	/**
	 * Removes all matching entries. The i-- step re-checks the index that the following element
	 * shifted into, so adjacent duplicates are not skipped.
	 */
	public void refreshDataById(String id){
		if(data!=null){
			for(int i=0;i<data.size();i++){
				TeacherMyShareEntity teacherMyShareEntity=data.get(i);
				if(teacherMyShareEntity.getId().equals(id)){
					data.remove(i);
					i--;
				}
			}
			notifyDataSetChanged();
		}
	}
	
	public void clearData(){
		if(data!=null){
			data.clear();
			notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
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
		if(convertView==null){
			convertView=inflater.inflate(R.layout.item_tui_jian, parent,false);
			viewHolder=new ViewHolder();
			viewHolder.tv_num=(TextView) convertView.findViewById(R.id.tv_num);
			viewHolder.tv_title=(TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.tv_time=(TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		viewHolder.tv_num.setText(position+1+"");
		// Measures the number text at its natural size and uses the larger side for both
		// dimensions, which keeps the badge square as the digit count grows.
		int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        viewHolder.tv_num.measure(w, h);
        int width = viewHolder.tv_num.getMeasuredWidth();
        int height = viewHolder.tv_num.getMeasuredHeight();
        int usewidth=width>height?width:height;
        ViewGroup.LayoutParams layoutParams = viewHolder.tv_num.getLayoutParams();
        layoutParams.width=usewidth;
        layoutParams.height=usewidth;
        viewHolder.tv_num.setLayoutParams(layoutParams);
        
		// The title line shows the share notes, not the entity's title.
		viewHolder.tv_title.setText(data.get(position).getSharenotes());
		// createtime is seconds as text, and "000" turns it into milliseconds; text that is not
		// numeric throws NumberFormatException.
		viewHolder.tv_time.setText(Tools.timeFormat(Long.parseLong(data.get(position).getCreatetime()+"000")));
		return convertView;
	}
	
	class ViewHolder{
		public TextView tv_num;
		public TextView tv_title;
		public TextView tv_statue;
		public TextView tv_time;
	}

}
