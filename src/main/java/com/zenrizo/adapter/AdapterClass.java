/*
 * Shows a read-only list of classes. Each row has a 1-based number in a square badge,
 * "specialty-name (count人)", and "school-grade-college" in a fixed color, with the time field
 * hidden. Callers get an id with getItem, a name with getclassName and the whole entity with
 * getMyClass. remove(id) deletes the first entry with that id and redraws.
 */
package com.zenrizo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrizo.activity.R;
import com.zenrizo.entity.ClassEntity;

import java.util.ArrayList;

public class AdapterClass extends BaseAdapter {
	private Context mContext;
	LayoutInflater inflater;

	/**
	 * The caller's list is kept without copying, so remove also changes the caller's list.
	 */
	public AdapterClass(Context mContext, LayoutInflater inflater, ArrayList<ClassEntity> classEntitys) {
		this.mContext = mContext;
		this.inflater = inflater;
		this.classEntitys = classEntitys;
	}

	/**
	 * Only the first match is removed; an unknown id or a null list leaves the data as it was.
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

	@Override
	public int getCount() {
		return classEntitys == null ? 0 : classEntitys.size();
	}

	/**
	 * Returns the class id, not the entity.
	 */
	@Override
	public String getItem(int position) {
		return classEntitys.get(position).getId();
	}

	public String getclassName(int position) {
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
		public TextView tv_time;
	}

	private ArrayList<ClassEntity> classEntitys;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_mycenter_mybanji_item, parent, false);
			holder = new ViewHolder();
			holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			holder.tv_banji = (TextView) convertView.findViewById(R.id.tv_banji);
			holder.tv_school = (TextView) convertView.findViewById(R.id.tv_school);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The badge shows the 1-based position, so the first row reads "1".
		holder.tv_num.setText((position + 1) + "");
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		holder.tv_num.measure(w, h);
		int width = holder.tv_num.getMeasuredWidth();
		int height = holder.tv_num.getMeasuredHeight();
		// The badge is squared to the larger measured side. For example, a 25x30 measurement gives
		// 30x30.
		if (width > height) {
		} else {
			width = height;
		}
		ViewGroup.LayoutParams lp = holder.tv_num.getLayoutParams();
		lp.width = width;
		lp.height = width;
		holder.tv_num.setLayoutParams(lp);
		holder.tv_banji.setText(classEntitys.get(position).getSpecialty() + "-" + classEntitys.get(position).getName() + " (" + classEntitys.get(position).getNumber() + "人)");
		holder.tv_school.setText(classEntitys.get(position).getSchool_name() + "-" + classEntitys.get(position).getGradename() + "-" + classEntitys.get(position).getCollege());

		// The color and the hidden time view are set on every bind so that recycled rows look the
		// same.
		holder.tv_school.setTextColor(mContext.getResources().getColor(R.color.tv_66));
		holder.tv_time.setVisibility(View.GONE);

		return convertView;
	}

}
