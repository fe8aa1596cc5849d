package com.zenrizo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrizo.activity.R;

/**
 * Comment list of screens that load no comments yet: a fixed ten item_comment rows, bound to no
 * data, so each row shows the layout's own content.
 */
public class AdapterComment extends BaseAdapter {
	LayoutInflater inflater;
	Context context;

	public AdapterComment(LayoutInflater inflater, Context context) {
		this.inflater = inflater;
		this.context = context;
	}

	@Override
	public int getCount() {
		return 10;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_comment, null);
			viewHolder.img_comment_zan = (ImageView) convertView.findViewById(R.id.img_comment_zan);
			viewHolder.tv_comment_zan = (TextView) convertView.findViewById(R.id.tv_comment_zan);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// no likes without data
		viewHolder.img_comment_zan.setVisibility(View.GONE);
		viewHolder.tv_comment_zan.setVisibility(View.GONE);
		return convertView;
	}

	class ViewHolder {
		ImageView img_comment_zan;
		TextView tv_comment_zan;
	}
}
