/*
 * Lists StudentPlanEntity people with name, email and face image. When the adapter is built with
 * isCheck true, each row also gets a checkbox whose state is kept in the entity's select flag, so
 * getData returns the entities with the user's current choices. The list is the caller's and is
 * changed in place by remove, clearData and addData, each followed by a redraw.
 */
package com.zenrizo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zenrizo.activity.R;
import com.zenrizo.asynchttp.RequestManager;
import com.zenrizo.entity.StudentPlanEntity;
import com.zenrizo.tools.UrlConstant;
import com.zenrizo.view.CanCutImageView;

import java.util.ArrayList;

public class AdapterStudentPlanList extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	ArrayList<StudentPlanEntity> data;
	/**
	 * Fixed at construction; decides in getView whether each row's checkbox is shown and wired to
	 * its entity.
	 */
	private boolean isCheck;
	public AdapterStudentPlanList(Context context, LayoutInflater inflater, ArrayList<StudentPlanEntity> data, boolean isCheck) {
		mContext = context;
		this.inflater = inflater;
		this.data = data;
		this.isCheck = isCheck;
	}
	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}
	@Override
	public StudentPlanEntity getItem(int position) {
		return data.get(position);
	}
	/**
	 * Removes only the first entry whose id matches, then stops.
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
	public void addData(ArrayList<StudentPlanEntity> data){
		if(this.data!=null && data!=null){
			this.data.addAll(data);
			notifyDataSetChanged();
		}
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	public ArrayList<StudentPlanEntity> getData(){
		return data;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_mycenter_myfrind_item, parent, false);
			holder = new ViewHolder();
			holder.tv = (TextView) convertView.findViewById(R.id.tv);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_email = (TextView) convertView.findViewById(R.id.tv_email);
			holder.img = (CanCutImageView) convertView.findViewById(R.id.img);
			holder.check = (CheckBox) convertView.findViewById(R.id.check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Final so the checkbox listener can update this row's entity directly instead of looking
		// it up again by position.
		final StudentPlanEntity searchStudentEntity = data.get(position);
		if(isCheck){
			holder.check.setVisibility(View.VISIBLE);
			// The listener is set before setChecked, so restoring the flag on a reused row does
			// not fire a previous row's listener against the wrong entity.
			holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
					searchStudentEntity.setSelect(arg1);
				}
			});
			holder.check.setChecked(searchStudentEntity.isSelect());
		}
		// type "1" marks a teacher
		if(searchStudentEntity.getType().equals("1")){
			holder.tv.setText(searchStudentEntity.getName()+"(老师)");
		}else{
			holder.tv.setText(searchStudentEntity.getName());
		}
		holder.tv_email.setText(searchStudentEntity.getEmail());
		// Face image URL is the relative face path joined onto UrlConstant.uplodfile.
		holder.img.setImageUrl(UrlConstant.uplodfile + searchStudentEntity.getFace(), RequestManager.getImageLoader(),1);
		return convertView;
	}
	
	
	class ViewHolder {
        public TextView tv, tv_email, tv_time;
        public CanCutImageView img;
        public CheckBox check;
	} 
	
}
