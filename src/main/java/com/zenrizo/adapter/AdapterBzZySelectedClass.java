/*
 * Lists classes with a checkbox on each row. Each row also shows a numbered badge, "specialty-name
 * (count人)" and "school-grade-college". A click on a checkbox writes the checked state into that
 * ClassEntity. getPid later collects the ids of selected entries into a comma-separated string,
 * and remove deletes an entry by id. The list passed to the constructor is used directly, so
 * selection changes are also visible in the caller's list.
 */
package com.zenrizo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zenrizo.activity.R;
import com.zenrizo.entity.ClassEntity;

import java.util.ArrayList;

public class AdapterBzZySelectedClass extends BaseAdapter {
	private Context mContext;
	LayoutInflater inflater;

	public AdapterBzZySelectedClass(Context mContext, LayoutInflater inflater, ArrayList<ClassEntity> classEntitys) {
		this.mContext = mContext;
		this.inflater = inflater;
		this.classEntitys = classEntitys;
	}

	/**
	 * Removes only the first entry whose id equals the argument, then redraws. An unknown id or a
	 * null list changes nothing.
	 */
	public void remove(String id) {
		if (classEntitys != null) {
			for (int i = 0; i < classEntitys.size(); i++) {
				if (classEntitys.get(i).getId().equals(id)) {
					classEntitys.remove(i);
					notifyDataSetChanged();
					return;
				}
			}
		}
	}

	/**
	 * Example: if the entries with ids "3" and "7" are selected, the loop builds "3,7," and the
	 * trim below returns "3,7". With nothing selected it returns "".
	 */
	public String getPid(){
		String pid = "";
		if (classEntitys != null && classEntitys.size() > 0) {
			for (int i = 0; i < classEntitys.size(); i++) {
				if (classEntitys.get(i).isSelect()) {
					pid += (classEntitys.get(i).getId() + ",");
				}
			}
		}
		if (pid.length() > 1) {
			pid = pid.substring(0,pid.length()-1);
		}else{
			pid = "";
		}
		return pid;
	}

	@Override
	public int getCount() {
		return classEntitys == null ? 0 : classEntitys.size();
	}

	@Override
	public String getItem(int position) {
		// getItem gives the id string, not the entity; use getMyClass for the entity.
		return classEntitys.get(position).getId();
	}
	public String  getclassName(int position) {
		return classEntitys.get(position).getName();
	}

	public ClassEntity getMyClass(int position) {
		return classEntitys.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		public TextView tv_num;
		public TextView tv_banji;
		public TextView tv_school;
		CheckBox check;
	}

	private ArrayList<ClassEntity> classEntitys;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_share_selected_class, parent, false);
			holder = new ViewHolder();
			holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			holder.tv_banji = (TextView) convertView.findViewById(R.id.tv_banji);
			holder.tv_school = (TextView) convertView.findViewById(R.id.tv_school);
			holder.check = (CheckBox) convertView.findViewById(R.id.check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_banji.setText(classEntitys.get(position).getSpecialty() + "-" + classEntitys.get(position).getName() + " (" + classEntitys.get(position).getNumber() + "人)");
		holder.tv_num.setText((position + 1) + "");
		// The badge is measured with no constraints, and the larger of its width and height is
		// used for both sides so it is square. For example, 40x30 becomes 40x40 and 20x30 becomes
		// 30x30.
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		holder.tv_num.measure(w, h);
		int width = holder.tv_num.getMeasuredWidth();
		int height = holder.tv_num.getMeasuredHeight();
		if (width > height) {
		} else {
			width = height;
		}
		ViewGroup.LayoutParams lp = holder.tv_num.getLayoutParams();
		lp.width = width;
		lp.height = width;
		holder.tv_num.setLayoutParams(lp);
		// The checkbox is set from the entity on every bind because rows are recycled and may
		// still show another row's state.
		holder.check.setChecked(classEntitys.get(position).isSelect());
		final ViewHolder finalHolder = holder;
		holder.check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// By the time this runs the click has already toggled the box, so isChecked is the
				// new state.
				ClassEntity classEntity =   classEntitys.get(position);
				classEntity.setSelect(finalHolder.check.isChecked());
				classEntitys.set(position, classEntity);
			}
		});
		holder.tv_school.setText(classEntitys.get(position).getSchool_name() + "-" + classEntitys.get(position).getGradename() + "-" + classEntitys.get(position).getCollege());
		return convertView;
	}

}
