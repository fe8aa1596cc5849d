/*
 * Shows the caller's list of favourites, which the adapter holds by reference rather than copying.
 * addData and remove change that list in place and then call notifyDataSetChanged so the list view
 * redraws. getView binds each row by position. getItem returns only the favourite's id.
 */
package com.zenrizo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrizo.activity.R;
import com.zenrizo.entity.ShouCangEntity;
import com.zenrizo.tools.Tools;

import java.util.ArrayList;

/**
 * A student's favourites: number, label and title, date and grade. Unlike AdapterShouCang the rows
 * have no delete icon and no teacher actions; the screen deletes through its swipe menu.
 */
public class AdapterStudentShouCang extends BaseAdapter {
	private Context mContext;
	LayoutInflater inflater;
	/**
	 * Same object the caller passed in, so changes here and the caller's own changes meet in one
	 * list; the caller must notify after its own edits.
	 */
	private ArrayList<ShouCangEntity> data;

	public AdapterStudentShouCang(Context context, LayoutInflater inflater, ArrayList<ShouCangEntity> data) {
		mContext = context;
		this.inflater = inflater;
		this.data = data;
	}

	/**
	 * Appends a page of favourites. If either list is null nothing happens, so an adapter built
	 * with a null list stays empty.
	 */
	public void addData(ArrayList<ShouCangEntity> data) {
		if (this.data != null && data != null) {
			this.data.addAll(data);
			notifyDataSetChanged();
		}
	}

	/**
	 * Removes only the first favourite whose id matches, then stops. With no match the list is
	 * left unchanged and no redraw is requested.
	 */
	public void remove(String id) {
		if (data != null) {
			for (int i = 0; i < data.size(); i++) {
				if (data.get(i).getId().equals(id)) {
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

	public ArrayList<ShouCangEntity> getData() {
		return data;
	}

	@Override
	public String getItem(int position) {
		// Gives the id, not the entity; callers that need other fields read getData.
		return data.get(position).getId();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_shoucang_student, parent, false);
			holder = new ViewHolder();
			holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Numbers are 1-based, so position 0 shows "1".
		holder.tv_num.setText(position + 1 + "");
		// make the number badge square
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		holder.tv_num.measure(w, h);
		int width = holder.tv_num.getMeasuredWidth();
		int height = holder.tv_num.getMeasuredHeight();
		// A badge measured 30 wide and 40 high becomes 40 by 40.
		int max = width > height ? width : height;
		ViewGroup.LayoutParams lp = holder.tv_num.getLayoutParams();
		lp.width = max;
		lp.height = max;
		holder.tv_num.setLayoutParams(lp);
		ShouCangEntity shouCangEntity = data.get(position);
		holder.tv_title.setText(shouCangEntity.getLabel() + ":" + shouCangEntity.getTitle());
		// createtime is in seconds; "000" makes it milliseconds
		holder.tv_time.setText(Tools.timeFormat(Long.parseLong(shouCangEntity.getCreatetime() + "000")) + "  " + shouCangEntity.getGrade_name());
		return convertView;
	}

	class ViewHolder {
		public TextView tv_num, tv_title, tv_time;
	}
}
