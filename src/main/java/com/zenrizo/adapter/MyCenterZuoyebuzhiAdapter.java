/*
 * Lists the homework a teacher has set in layout_mycenter_zuoyebuzhi_item rows, working on the
 * caller's list without a copy. addData, cleareAll, remove and updateItem each change that list in
 * place and then call notifyDataSetChanged, and getData hands the same list out. getView numbers
 * each row by position, squares the number badge, and shows the title and date.
 */
package com.zenrizo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrizo.activity.R;
import com.zenrizo.entity.WorkEntity;
import com.zenrizo.tools.Tools;

import java.util.ArrayList;

/**
 * Homework a teacher has set for a class: number, title and date.
 */
public class MyCenterZuoyebuzhiAdapter extends BaseAdapter {
	Context context;
	LayoutInflater inflater;
	ArrayList<WorkEntity> data;

	public MyCenterZuoyebuzhiAdapter(Context context, LayoutInflater inflater, ArrayList<WorkEntity> data) {
		this.context = context;
		this.inflater = inflater;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	public void addData(ArrayList<WorkEntity> data) {
		if (this.data != null && data != null) {
			this.data.addAll(data);
			notifyDataSetChanged();
		}
	}

	/**
	 * Empties the shared list, so the caller's list is emptied too.
	 */
	public void cleareAll() {
		if (data != null) {
			data.clear();
			notifyDataSetChanged();
		}
	}

	/**
	 * Removes only the first homework with a matching id.
	 */
	public void remove(String id) {
		if (data != null) {
			for (int i = 0; i < data.size(); i++) {
				// Each listed id must be non-null, as equals is called on it. Returning after the
				// first removal stops the loop from running over shifted items, so ids [a, b, a]
				// with remove("a") leave [b, a].
				if (data.get(i).getId().equals(id)) {
					data.remove(i);
					notifyDataSetChanged();
					return;
				}
			}
		}
	}

	/**
	 * Puts an edited homework in the place of the one with its id.
	 */
	public void updateItem(WorkEntity workEntity) {
		if (data != null && workEntity != null) {
			for (int i = 0; i < data.size(); i++) {
				// Replacing by index keeps the homework in its place. When no id matches, nothing
				// is added and no redraw is asked for.
				if (data.get(i).getId().equals(workEntity.getId())) {
					data.set(i, workEntity);
					notifyDataSetChanged();
					return;
				}
			}
		}
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public ArrayList<WorkEntity> getData() {
		// Changes made through the returned list show only after the adapter's
		// notifyDataSetChanged is called.
		return data;
	}

	@Override
	public WorkEntity getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so a removal renumbers every later row.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.layout_mycenter_zuoyebuzhi_item, null);
			viewHolder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_num.setText((position + 1) + "");
		// make the number badge square, sized by its larger side
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		viewHolder.tv_num.measure(w, h);
		int width = viewHolder.tv_num.getMeasuredWidth();
		int height = viewHolder.tv_num.getMeasuredHeight();
		int max = width > height ? width : height;
		ViewGroup.LayoutParams lp = viewHolder.tv_num.getLayoutParams();
		lp.width = max;
		lp.height = max;
		viewHolder.tv_num.setLayoutParams(lp);
		WorkEntity workEntity = data.get(position);
		viewHolder.tv_title.setText(workEntity.getTitle());
		// createtime is in seconds; "000" makes it milliseconds
		viewHolder.tv_time.setText(Tools.timeFormat(Long.parseLong(workEntity.getCreatetime() + "000")));
		return convertView;
	}

	class ViewHolder {
		TextView tv_num;
		TextView tv_title;
		TextView tv_time;
	}
}
