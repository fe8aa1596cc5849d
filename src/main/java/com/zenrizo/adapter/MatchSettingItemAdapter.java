/*
 * Lists award entries with one row each, showing the entry's title and award text. Only the row at
 * position 0 shows a medal image. Rows reuse recycled views through a ViewHolder kept in the
 * view's tag.
 */
package com.zenrizo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrizo.activity.R;
import com.zenrizo.entity.MatchAwardsettingEntity;

import java.util.ArrayList;

/**
 * 大赛奖项设置-- 小item
 */
public class MatchSettingItemAdapter extends BaseAdapter {

	private Context context;
	LayoutInflater inflater;
	private ArrayList<MatchAwardsettingEntity> data;

	public MatchSettingItemAdapter(Context context, LayoutInflater inflater,
			ArrayList<MatchAwardsettingEntity> data) {
		super();
		this.context = context;
		this.inflater = inflater;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public String getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflation and lookups happen only when no recycled view is given.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_match_set, parent,
					false);
			holder = new ViewHolder();
			 holder.img_item_match_name = (ImageView) convertView
					 .findViewById(R.id.img_item_match_name);
			 holder.tv_item_match_name = (TextView) convertView
					 .findViewById(R.id.tv_item_match_name);
			holder.tv_match_item = (TextView) convertView
					.findViewById(R.id.tv_match_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MatchAwardsettingEntity settingEntity = data.get(position);
		// 第一名的前面显示金牌
		if (position == 0) {
			holder.img_item_match_name.setVisibility(View.VISIBLE);
			holder.img_item_match_name.setImageResource(R.drawable.match_no1);
		}else{
			holder.img_item_match_name.setVisibility(View.GONE);
		}
		// Text is overwritten on every bind, so recycled rows never keep a previous entry's
		// values.
		holder.tv_item_match_name.setText(settingEntity.getTitle());
		holder.tv_match_item.setText(settingEntity.getAwardsetting());
		return convertView;
	}

	class ViewHolder {
		public TextView tv_item_match_name;
		public TextView tv_match_item;
		public ImageView img_item_match_name;
	}
}
