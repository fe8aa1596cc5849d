/*
 * Binds a list of TeacherMyShareEntity items to list rows, each showing a 1-based row number, a
 * title, the creation time with the grade name, and a share button. Callers change the shared list
 * through clearData, addData and the two refreshDataById overloads, and getView reads it by
 * position. A tap on the share button hands the row position to the OnClickItem listener, if one
 * is registered. When type is 0, the button appears only for items that have non-empty share
 * notes.
 */
package com.zenrizo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.zenrizo.activity.R;
import com.zenrizo.entity.TeacherMyShareEntity;
import com.zenrizo.tools.OnClickItem;
import com.zenrizo.tools.Tools;

import java.util.ArrayList;

public class AdapterTeacherMyShare extends BaseAdapter{
	private LayoutInflater inflater;
	private Context mContext;
	/**
	 * Backing list shared with the caller. It may be null, in which case getCount reports 0 rows.
	 */
	ArrayList<TeacherMyShareEntity> data;
	private int type;
	
	public AdapterTeacherMyShare(Context context,LayoutInflater inflater,ArrayList<TeacherMyShareEntity> data,int type){
		mContext=context;
		this.inflater=inflater;
		this.data=data;
		this.type=type;
	}
	
	public void clearData(){
		if(data!=null){
			data.clear();
			notifyDataSetChanged();
		}
	}

	/**
	 * Sets the student and notes on every item whose id matches, not only the first one, because
	 * the loop does not break after a match.
	 */
	public void refreshDataById(String id,String plan_id,String body){
		if(data!=null){
			for(int i=0;i<data.size();i++){
				TeacherMyShareEntity teacherMyShareEntity=data.get(i);
				if(teacherMyShareEntity.getId().equals(id)){
					teacherMyShareEntity.setSharestudent(plan_id);
					teacherMyShareEntity.setSharenotes(body);
					data.set(i, teacherMyShareEntity);
				}
			}
		}
	}
	
	/**
	 * Removes every entry with a matching id. After each removal, i-- revisits the slot that the
	 * next element shifted into: for ids [a,a,b], removing a deletes index 0 twice and leaves [b].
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
	
	/**
	 * Appends when both lists exist. If the current list is null, the incoming list, even a null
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

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}
	
	/**
	 * Use this to reach an entity by position, since getItem always returns null.
	 */
	public TeacherMyShareEntity getData(int position){
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	private  OnClickItem OnClickItem;
    
    public void setOnClickItem(OnClickItem OnClickItem){
    	this.OnClickItem=OnClickItem;
    }

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView==null){
			convertView=inflater.inflate(R.layout.item_teacher_my_share, parent,false);
			viewHolder=new ViewHolder();
			viewHolder.title=(TextView)convertView.findViewById(R.id.tv_title);
			viewHolder.share=(Button)convertView.findViewById(R.id.share);
			viewHolder.tv_num=(TextView)convertView.findViewById(R.id.tv_num);
			viewHolder.tv_time=(TextView)convertView.findViewById(R.id.tv_time);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder)convertView.getTag();
		}
		
		viewHolder.title.setText(data.get(position).getTitle());
		// A new listener is set on every bind so that a recycled row reports its current position
		// and not the one it was first built for.
		viewHolder.share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(OnClickItem!=null){
					OnClickItem.clickItem(position);
				}
			}
		});
		// Positions are 0-based, so the first row shows "1".
		viewHolder.tv_num.setText(position+1+"");
		// The number view is measured without constraints, and the larger dimension is used for
		// both sides so the badge stays square: a natural size of 40x30 becomes 40x40.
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
        
        // createtime holds seconds as text, and appending "000" turns it into milliseconds ("12"
        // becomes 12000). Text that is not numeric makes parseLong throw NumberFormatException.
        viewHolder.tv_time.setText(Tools.timeFormat(Long.parseLong(data.get(position).getCreatetime()+"000"))+"  "+data.get(position).getGrade_name());
		if(type==0){
			// Items with empty notes hide the button; otherwise it is shown with a fixed label.
			if(data.get(position).getSharenotes().equals("")){
				viewHolder.share.setVisibility(View.GONE);
			}else{
				viewHolder.share.setVisibility(View.VISIBLE);
				viewHolder.share.setText("查看心得");
			}		
		}
		return convertView;
	}
	
	class ViewHolder{
		public TextView title;
		public Button share;
		public TextView tv_num;
		public TextView tv_time;
	}
}
