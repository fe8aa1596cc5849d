/*
 * Shows job seekers' resumes in a list, one recycled item_job_wanted row per entity: avatar, name,
 * last update date, a sex, age and education line, and the wanted category and salary. The adapter
 * reads the caller's ArrayList directly; addData appends later pages to that same list and
 * refreshes. getItem hands back only the resume id of a row. Each row keeps its ViewHolder as the
 * view's tag.
 */
package com.zenrizo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrizo.activity.R;
import com.zenrizo.asynchttp.RequestManager;
import com.zenrizo.entity.JobWantedEntity;
import com.zenrizo.tools.Tools;
import com.zenrizo.tools.UrlConstant;
import com.zenrizo.view.CanCutImageView;

import java.util.ArrayList;

/**
 * 求职列表（JobWantedActivity）
 */
public class AdapterJobWanted extends BaseAdapter {
	LayoutInflater inflater;
	Context context;
	ArrayList<JobWantedEntity> data;

	public AdapterJobWanted(LayoutInflater inflater, Context context, ArrayList<JobWantedEntity> data) {
		this.inflater = inflater;
		this.context = context;
		this.data = data;
	}

	/**
	 * Appends in place to the list given at construction, so the caller's list grows too. A null
	 * page or a null list leaves everything unchanged and skips the refresh.
	 */
	public void addData(ArrayList<JobWantedEntity> data) {
		if (data != null && this.data != null) {
			this.data.addAll(data);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		// A null list shows as an empty list instead of throwing.
		return data == null ? 0 : data.size();
	}

	/**
	 * 返回简历的 id
	 */
	@Override
	public String getItem(int position) {
		return data.get(position).getId();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		CanCutImageView face;
		TextView name;
		TextView updatetime;
		TextView birthday;
		TextView duty;
		TextView salary;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflating against parent with attachToRoot false applies the row root's XML layout
			// sizes without attaching the row, since the list view adds it.
			convertView = inflater.inflate(R.layout.item_job_wanted, parent, false);
			holder = new ViewHolder();
			holder.face = (CanCutImageView) convertView.findViewById(R.id.face);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.updatetime = (TextView) convertView.findViewById(R.id.updatetime);
			holder.birthday = (TextView) convertView.findViewById(R.id.birthday);
			holder.duty = (TextView) convertView.findViewById(R.id.duty);
			holder.salary = (TextView) convertView.findViewById(R.id.salary);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		JobWantedEntity entity = data.get(position);
		// The entity's face value is a relative path joined to the upload base URL.
		holder.face.setImageUrl(UrlConstant.uplodfile + entity.getFace(), RequestManager.getImageLoader(), 1);
		holder.name.setText(entity.getName());
		// updatetime 是秒
		try {
			// Appending "000" turns seconds into milliseconds as text, so "1500000000" becomes
			// 1500000000000. A null value ("null000") or a non-numeric one fails the parse, and
			// the catch shows an empty date.
			holder.updatetime.setText(Tools.timeFormat(Long.parseLong(entity.getUpdatetime() + "000")));
		} catch (Exception e) {
			holder.updatetime.setText("");
		}
		// 同简历详情：性别 年龄 学历
		holder.birthday.setText(entity.getSex() + "  " + entity.getBirthday() + "岁  " + entity.getEducation());
		// Category and salary are printed raw after fixed labels, so a null value shows as "null".
		holder.duty.setText("求职意向：" + entity.getCategory());
		holder.salary.setText("求职薪资：" + entity.getSalary());
		return convertView;
	}
}
