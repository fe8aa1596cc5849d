/*
 * Shows ShouCangEntity rows, each with an index badge, label and title, creation time with grade
 * name, a delete icon and three action buttons. Taps on the icon and the buttons go to the four
 * OnClickItem callbacks given to the constructor, and each callback receives the row position, so
 * the caller decides what each action does. The user type is read once at construction and decides
 * whether the button menu is shown. cilearData, addData and remove edit the caller's list in place
 * and then redraw.
 */
package com.zenrizo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrizo.activity.R;
import com.zenrizo.entity.ShouCangEntity;
import com.zenrizo.tools.OnClickItem;
import com.zenrizo.tools.Tools;

import java.util.ArrayList;

public class AdapterShouCang extends BaseAdapter {
	/**
	 * Callbacks for the delete icon and the btn_sc_zuoye, btn_sc_shape and btn_sc_tuijian buttons;
	 * any of them may be null, in which case that tap does nothing.
	 */
	OnClickItem onClickItem;
	OnClickItem onClickItem_zuoye;
	OnClickItem onClickItem_shape;
	OnClickItem onClickItem_tuijian;
	private Context mContext;
	LayoutInflater inflater;
	private ArrayList<ShouCangEntity> data;
	/**
	 * User type captured in the constructor; a later change of logged-in user does not affect an
	 * adapter that already exists.
	 */
	private int type;
	public AdapterShouCang(Context context, LayoutInflater inflater, ArrayList<ShouCangEntity> data,OnClickItem onClickItem, OnClickItem onClickItem_zuoye, OnClickItem onClickItem_shape, OnClickItem onClickItem_tuijian) {
		mContext = context;
		this.inflater = inflater;
		this.data = data;
		this.onClickItem = onClickItem;
		this.onClickItem_zuoye = onClickItem_zuoye;
		this.onClickItem_shape = onClickItem_shape;
		this.onClickItem_tuijian = onClickItem_tuijian;
		// Tools.getUserInfo() must return a user here, or the getType() call throws and
		// construction fails.
		type = Tools.getUserInfo().getType();
	}
	public void cilearData(){
		if(data != null){
			data.clear();
			notifyDataSetChanged();
		}
	}
	/**
	 * The parameter shadows the field, so this.data is the adapter's list and data is the page
	 * being appended; either being null makes this a no-op.
	 */
	public void addData(ArrayList<ShouCangEntity> data){
		if(this.data!=null && data != null){
			this.data.addAll(data);
			notifyDataSetChanged();
		}
	}
	/**
	 * Removes only the first entry whose id matches, then returns; with no match no redraw
	 * happens.
	 */
	public void remove(String id){
		if(data!= null){
			for(int i= 0; i < data.size(); i++){
				if(data.get(i).getId().equals(id)){
					data.remove(i);
					notifyDataSetChanged();
					return;
				}
			}
		}
	}
	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}
	public ArrayList<ShouCangEntity> getData(){
		return data;
	}
	@Override
	public String getItem(int position) {
		// Returns the entry's id, not the entity.
		return data.get(position).getId();
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_shoucang, parent, false);
			holder = new ViewHolder();
			holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.img_delete = (ImageView) convertView.findViewById(R.id.img_delete);
			holder.btn_sc_zuoye = (Button)convertView.findViewById(R.id.btn_sc_zuoye);
			holder.btn_sc_shape = (Button)convertView.findViewById(R.id.btn_sc_shape);
			holder.btn_sc_tuijian = (Button)convertView.findViewById(R.id.btn_sc_tuijian);
			holder.menue = (LinearLayout) convertView.findViewById(R.id.menue);
			holder.divider =  convertView.findViewById(R.id.divider);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_num.setText(position+1+"");
		// make the number badge square
		int w = View.MeasureSpec.makeMeasureSpec(0,   View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,   View.MeasureSpec.UNSPECIFIED);
		holder.tv_num.measure(w, h);
		int width = holder.tv_num.getMeasuredWidth(); 
		int height = holder.tv_num.getMeasuredHeight(); 
		int max = width > height ? width : height;
		ViewGroup.LayoutParams lp = holder.tv_num.getLayoutParams();
		lp.width=max;
		lp.height=max;
		holder.tv_num.setLayoutParams(lp);
		holder.tv_title.setText(data.get(position).getLabel()+":"+data.get(position).getTitle());
		// Seconds become milliseconds by appending "000", and the formatted time is followed by
		// two spaces and the grade name.
		holder.tv_time.setText(Tools.timeFormat(Long.parseLong(data.get(position).getCreatetime()+"000"))+"  "+data.get(position).getGrade_name());
		// All four listeners are reassigned on every call, so a reused row reports the position it
		// now shows and not the one it was first bound to.
		holder.img_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onClickItem != null){
					onClickItem.clickItem(position);
				}
			}
		});
		
		holder.btn_sc_zuoye.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(onClickItem_zuoye != null){
					onClickItem_zuoye.clickItem(position);
				}
				
			}
		});
		holder.btn_sc_shape.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(onClickItem_shape != null){
					onClickItem_shape.clickItem(position);
				}
				
			}
		});
		holder.btn_sc_tuijian.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(onClickItem_tuijian != null){
					onClickItem_tuijian.clickItem(position);
				}
				
			}
		});
		// the action menu is only shown for user types 1 and 2
		if(type!=1 && type!=2){
			// Visibility is only ever set to GONE. This holds on reused rows because type is the
			// same for every row of this adapter.
			holder.menue.setVisibility(View.GONE);
			holder.divider.setVisibility(View.GONE);
		}
		return convertView;
	}
	class ViewHolder {
        public TextView tv_num, tv_title, tv_time;
        public Button btn_sc_zuoye, btn_sc_shape, btn_sc_tuijian;
        public ImageView img_delete;
        LinearLayout menue;
        View divider;
	} 
	
}
