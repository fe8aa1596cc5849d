/*
 * Lists StudentLiuyanEntity entries, each marked received ("收信") or sent ("发信"). A received row
 * shows a coloured tag with the entry's own name and face; a sent row shows its tag with the
 * current user's name and face. The message text and a month-day time appear in every row. The
 * list is the caller's and is edited in place by remove, clearData and addData, each followed by a
 * redraw. getView reads the current user through Tools.getUserInfo on each call and formats times
 * with this class's own timeFormat.
 */
package com.zenrizo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrizo.activity.BaseActivity;
import com.zenrizo.activity.R;
import com.zenrizo.asynchttp.RequestManager;
import com.zenrizo.entity.StudentLiuyanEntity;
import com.zenrizo.entity.UserInfoEntity;
import com.zenrizo.tools.Tools;
import com.zenrizo.tools.UrlConstant;
import com.zenrizo.view.CanCutImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class AdapterStudentLiuyanList extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	ArrayList<StudentLiuyanEntity> data;
	/**
	 * Refreshed in every getView call, so sent rows always show the user who is logged in at
	 * redraw time.
	 */
	private UserInfoEntity serInfoEntity;
	public AdapterStudentLiuyanList(Context context, LayoutInflater inflater, ArrayList<StudentLiuyanEntity> data) {
		mContext = context;
		this.inflater = inflater;
		this.data = data;
	}
	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}
	/**
	 * getItem returns the entity itself rather than its id.
	 */
	@Override
	public StudentLiuyanEntity getItem(int position) {
		return data.get(position);
	}
	/**
	 * Removes only the first entry whose id matches; with no match nothing changes.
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
	public void clearData(){
		if(data!=null){
			data.clear();
			notifyDataSetChanged();
		}
	}
	public void addData(ArrayList<StudentLiuyanEntity> data){
		if(this.data!=null && data!=null){
			this.data.addAll(data);
			notifyDataSetChanged();
		}
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_mycenter_myfrind_item, parent, false);
			holder = new ViewHolder();
			holder.tv = (TextView) convertView.findViewById(R.id.tv);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_static = (TextView) convertView.findViewById(R.id.tv_static);
			holder.tv_email = (TextView) convertView.findViewById(R.id.tv_email);
			holder.img = (CanCutImageView) convertView.findViewById(R.id.img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		StudentLiuyanEntity studentLiuyanEntity = data.get(position);
		serInfoEntity = Tools.getUserInfo();
		// received messages show the sender, sent ones show the current user
		if(studentLiuyanEntity.getRecv().equals("收信")){
			holder.tv_static.setText("【收信】");
			holder.tv.setText(studentLiuyanEntity.getName());
			// mContext must be a BaseActivity or this cast throws. Received tags use title_bg, and
			// sent tags use btn_banji_change.
			holder.tv_static.setTextColor(((BaseActivity)mContext).getResources().getColor(R.color.title_bg));
			// Face paths are relative and are joined onto UrlConstant.uplodfile.
			holder.img.setImageUrl(UrlConstant.uplodfile + studentLiuyanEntity.getFace(), RequestManager.getImageLoader(),1);
		}else if(studentLiuyanEntity.getRecv().equals("发信")){
			holder.tv_static.setText("【发信】");
			holder.tv_static.setTextColor(((BaseActivity)mContext).getResources().getColor(R.color.btn_banji_change));
			holder.tv.setText(serInfoEntity.getName());
			holder.img.setImageUrl(UrlConstant.uplodfile + serInfoEntity.getFace(), RequestManager.getImageLoader(),1);
		}
		holder.tv_email.setText(studentLiuyanEntity.getMessage());
		// Seconds to milliseconds by appending "000", e.g. "1500000000" becomes 1500000000000,
		// then printed as MM-dd HH:mm.
		holder.tv_time.setText(timeFormat(Long.parseLong(data.get(position).getCreatetime()+"000")));
		return convertView;
	}
	
	/**
	 * "HH" is the 24-hour clock, so 13:05 and 01:05 print apart, and
	 * no year is shown. Uses the default time zone. A fresh formatter per call keeps calls
	 * independent, since SimpleDateFormat instances are not thread-safe.
	 */
	public static String timeFormat(long time) {
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
		Date date = new Date(time);
		return sdf.format(date);
	};
	
	class ViewHolder {
        public TextView tv, tv_email, tv_time, tv_static;
        public CanCutImageView img;
	} 
}
