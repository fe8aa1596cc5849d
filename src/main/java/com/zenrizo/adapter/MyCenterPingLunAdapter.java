/*
 * Lists the user's comments in item_pinglun rows for a ListView, working on the caller's own list
 * without a copy. addData appends a page and remove drops one comment by id, and each then calls
 * notifyDataSetChanged so that getView redraws. getView numbers each row from its position,
 * squares the number badge, and fills the text and date from the comment at that position.
 */
package com.zenrizo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrizo.activity.R;
import com.zenrizo.entity.CommentsEntity;
import com.zenrizo.tools.Tools;

import java.util.ArrayList;

/**
 * The user's own comments: number, text and date.
 */
public class MyCenterPingLunAdapter extends BaseAdapter {
	Context context;
	LayoutInflater inflater;
	ArrayList<CommentsEntity> data;

	public MyCenterPingLunAdapter(Context context, LayoutInflater inflater, ArrayList<CommentsEntity> data) {
		this.context = context;
		this.inflater = inflater;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	/**
	 * Appends to the shared list. A null page, or a list that was null at construction, changes
	 * nothing.
	 */
	public void addData(ArrayList<CommentsEntity> data) {
		if (this.data != null && data != null) {
			this.data.addAll(data);
			notifyDataSetChanged();
		}
	}

	/**
	 * Removes only the first comment with a matching id.
	 */
	public void remove(String id) {
		if (data != null) {
			for (int i = 0; i < data.size(); i++) {
				// Each listed comment's id must be non-null, since equals is called on it.
				// Returning right after the removal keeps the loop from stepping past the shifted
				// items: for ids [a, b, a], remove("a") leaves [b, a]. With no match nothing
				// changes and no redraw is asked for.
				if (data.get(i).getId().equals(id)) {
					data.remove(i);
					notifyDataSetChanged();
					return;
				}
			}
		}
	}

	@Override
	public CommentsEntity getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position serves as the id, so after a remove the later rows take new ids.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_pinglun, null);
			viewHolder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			viewHolder.m_body = (TextView) convertView.findViewById(R.id.m_body);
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
		CommentsEntity commentsEntity = data.get(position);
		viewHolder.m_body.setText(commentsEntity.getM_body());
		// createtime is in seconds; "000" makes it milliseconds
		viewHolder.tv_time.setText(Tools.timeFormat(Long.parseLong(commentsEntity.getCreatetime() + "000")));
		return convertView;
	}

	class ViewHolder {
		TextView tv_num;
		TextView m_body;
		TextView tv_time;
	}
}
