/*
 * Lists job postings, binding each entity's title, company name, salary and creation date into a
 * recycled item_recruitment row. The adapter works on the caller's ArrayList itself. getCount and
 * getView read it, addData extends it with later pages, and getItem returns the entity at a
 * position.
 */
package com.zenrizo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrizo.activity.R;
import com.zenrizo.entity.RecruitmentEntity;
import com.zenrizo.tools.Tools;

import java.util.ArrayList;

/**
 * Job notices: position, company, salary and date of each.
 */
public class AdapterRecruitment extends BaseAdapter {
	LayoutInflater inflater;
	Context context;
	ArrayList<RecruitmentEntity> data;

	public AdapterRecruitment(LayoutInflater inflater, Context context, ArrayList<RecruitmentEntity> data) {
		this.inflater = inflater;
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list draws nothing until data arrives.
		return data == null ? 0 : data.size();
	}

	/**
	 * Appends the next page in place, so the caller's list grows with it. A null page or a null
	 * list changes nothing.
	 */
	public void addData(ArrayList<RecruitmentEntity> data) {
		if (this.data != null && data != null) {
			this.data.addAll(data);
			notifyDataSetChanged();
		}
	}

	@Override
	public RecruitmentEntity getItem(int position) {
		// Returns the entity itself; a position past the end of the list throws
		// IndexOutOfBoundsException.
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// With a null root, the row root's own layout_ sizes from the XML are not applied, and
			// the list view uses its default row params.
			convertView = inflater.inflate(R.layout.item_recruitment, null);
			viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.tv_company = (TextView) convertView.findViewById(R.id.tv_company);
			viewHolder.salary = (TextView) convertView.findViewById(R.id.salary);
			viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The entity is read on every bind, so a recycled row shows the current position. A
		// createtime that is not all digits, such as a null that becomes "null000", makes
		// Long.parseLong below throw from getView.
		RecruitmentEntity recruitmentEntity = data.get(position);
		viewHolder.tv_title.setText(recruitmentEntity.getTitle());
		viewHolder.tv_company.setText(recruitmentEntity.getName());
		viewHolder.salary.setText(recruitmentEntity.getSalary());
		// createtime is in seconds; "000" makes it milliseconds
		viewHolder.tv_time.setText(Tools.timeFormat(Long.parseLong(recruitmentEntity.getCreatetime() + "000")));
		return convertView;
	}

	class ViewHolder {
		TextView tv_title;
		TextView tv_company;
		TextView salary;
		TextView tv_time;
	}
}
