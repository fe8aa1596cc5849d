package com.zenrizo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrizo.activity.R;
import com.zenrizo.entity.NotifyEntity;
import com.zenrizo.tools.Tools;

import java.util.ArrayList;

/**
 * Class notices a teacher has published: number, text and date, in the row of the homework list
 * on the same screen. (MyCenterMyNotifyAdapter is the receiver's list, with read state.)
 */
public class MyCenterNotifyAdapter extends BaseAdapter {
	Context context;
	LayoutInflater inflater;
	ArrayList<NotifyEntity> data;

	public MyCenterNotifyAdapter(Context context, LayoutInflater inflater, ArrayList<NotifyEntity> data) {
		this.context = context;
		this.inflater = inflater;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	public void addData(ArrayList<NotifyEntity> data) {
		if (this.data != null && data != null) {
			this.data.addAll(data);
			notifyDataSetChanged();
		}
	}

	public void clearData() {
		if (data != null) {
			data.clear();
			notifyDataSetChanged();
		}
	}

	/**
	 * The same as clearData, under the name the homework screen uses.
	 */
	public void cleareAll() {
		clearData();
	}

	/**
	 * Removes only the first notice with a matching id.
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
	public NotifyEntity getItem(int position) {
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
		NotifyEntity notifyEntity = data.get(position);
		viewHolder.tv_title.setText(notifyEntity.getContent());
		// createtime is in seconds; "000" makes it milliseconds
		viewHolder.tv_time.setText(Tools.timeFormat(Long.parseLong(notifyEntity.getCreatetime() + "000")));
		return convertView;
	}

	class ViewHolder {
		TextView tv_num;
		TextView tv_title;
		TextView tv_time;
	}
}
