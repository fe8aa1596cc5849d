/*
 * Shows translation orders from a list shared with the caller. addData appends pages to that list
 * and clearAll empties it, and each change calls notifyDataSetChanged so the list redraws. getView
 * fills a reused row with four values from the order: its title, the publisher's name, the price
 * with the yuan sign after it, and the creation date formatted by Tools.timeFormat.
 */
package com.zenrizo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrizo.activity.R;
import com.zenrizo.entity.TranslationListEntity;
import com.zenrizo.tools.Tools;

import java.util.ArrayList;

/**
 * Translation orders on offer: text to translate, who published it, price and date.
 */
public class TranslationAdapter extends BaseAdapter {
	LayoutInflater inflater;
	Context context;
	ArrayList<TranslationListEntity> data;

	public TranslationAdapter(LayoutInflater inflater, Context context, ArrayList<TranslationListEntity> data) {
		this.inflater = inflater;
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		// A null list shows no rows. getItem and getView index the list directly, so they rely on
		// this count.
		return data == null ? 0 : data.size();
	}

	/**
	 * Appends in place, so the caller's list (which its item clicks read) grows with it. A null
	 * page or a null list changes nothing.
	 */
	public void addData(ArrayList<TranslationListEntity> data) {
		if (this.data != null && data != null) {
			this.data.addAll(data);
			notifyDataSetChanged();
		}
	}

	/**
	 * Empties the shared list in place, so the caller's list is cleared too; a null list is left
	 * alone.
	 */
	public void clearAll() {
		if (data != null) {
			data.clear();
			notifyDataSetChanged();
		}
	}

	@Override
	public TranslationListEntity getItem(int position) {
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
			convertView = inflater.inflate(R.layout.layout_translation_item, null);
			viewHolder.tv_translation_sell_title = (TextView) convertView.findViewById(R.id.tv_translation_sell_title);
			viewHolder.tv_translation_sell_name = (TextView) convertView.findViewById(R.id.tv_translation_sell_name);
			viewHolder.tv_translation_sell_money = (TextView) convertView.findViewById(R.id.tv_translation_sell_money);
			viewHolder.tv_translation_sell_time = (TextView) convertView.findViewById(R.id.tv_translation_sell_time);
			// The holder rides in the view's tag, so a reused row skips all four lookups.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		TranslationListEntity translationListEntity = data.get(position);
		viewHolder.tv_translation_sell_title.setText(translationListEntity.getTitle());
		viewHolder.tv_translation_sell_name.setText(translationListEntity.getUname());
		// The price is shown as it comes, with 元 appended; for example, "50" becomes "50元".
		viewHolder.tv_translation_sell_money.setText(translationListEntity.getPrice() + "元");
		// createtime is in seconds; "000" makes it milliseconds
		viewHolder.tv_translation_sell_time.setText(Tools.timeFormat(Long.parseLong(translationListEntity.getCreatetime() + "000")));
		return convertView;
	}

	class ViewHolder {
		TextView tv_translation_sell_title;
		TextView tv_translation_sell_name;
		TextView tv_translation_sell_money;
		TextView tv_translation_sell_time;
	}
}
