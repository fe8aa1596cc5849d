/*
 * Binds download records to layout_download_item rows for a ListView. The adapter keeps the
 * caller's list itself rather than a copy, so addData and clearAll change that list in place and
 * then call notifyDataSetChanged to redraw. getView reuses a row's ViewHolder and fills the image,
 * title, price, date and count from the entity at that position. It sets every field on each call,
 * because a recycled row still shows the values of the row it held before.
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
import com.zenrizo.entity.DownloadEntity;
import com.zenrizo.tools.Tools;
import com.zenrizo.tools.UrlConstant;
import com.zenrizo.view.CanCutImageView;

import java.util.ArrayList;

/**
 * Download list: thumbnail, title, price in yuanbao (0 when free), date and download count.
 */
public class DownloadAdapter extends BaseAdapter {
	LayoutInflater inflater;
	Context context;
	/**
	 * This is the caller's own list, shared with it. If it is null the adapter stays empty for
	 * good, since addData cannot replace it.
	 */
	ArrayList<DownloadEntity> data;

	public DownloadAdapter(LayoutInflater inflater, Context context, ArrayList<DownloadEntity> data) {
		this.inflater = inflater;
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	/**
	 * Appends in place, so the caller's list grows with it. A null page or a null list changes
	 * nothing.
	 */
	public void addData(ArrayList<DownloadEntity> data) {
		if (this.data != null && data != null) {
			this.data.addAll(data);
			notifyDataSetChanged();
		}
	}

	/**
	 * Empties the shared list itself, so the caller sees it empty too. A null list is left alone.
	 */
	public void clearAll() {
		if (data != null) {
			data.clear();
			notifyDataSetChanged();
		}
	}

	@Override
	public DownloadEntity getItem(int position) {
		// Only positions 0 to getCount() - 1 are valid, and a ListView asks only within that
		// range.
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an item's id changes whenever the list changes before it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.layout_download_item, null);
			viewHolder.img = (CanCutImageView) convertView.findViewById(R.id.img);
			viewHolder.tv_download_name = (TextView) convertView.findViewById(R.id.tv_download_name);
			viewHolder.tv_download_money = (TextView) convertView.findViewById(R.id.tv_download_money);
			viewHolder.tv_download_time = (TextView) convertView.findViewById(R.id.tv_download_time);
			viewHolder.tv_download_num = (TextView) convertView.findViewById(R.id.tv_download_num);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		DownloadEntity downloadEntity = data.get(position);
		// download_bg serves as both the placeholder and the error image, and both are set before
		// the URL is given.
		viewHolder.img.setDefaultImageResId(R.drawable.download_bg);
		viewHolder.img.setErrorImageResId(R.drawable.download_bg);
		viewHolder.img.setImageUrl(UrlConstant.uplodfile + downloadEntity.getThumb(), RequestManager.getImageLoader(), 0);
		viewHolder.tv_download_name.setText(downloadEntity.getTitle());
		// is_charge "0" is free, whatever money says (as on the download's own page)
		if ("0".equals(downloadEntity.getIs_charge())) {
			viewHolder.tv_download_money.setText("0元宝");
		} else {
			// For example, money 5 shows "5元宝". Each branch sets the text, so a recycled row never
			// keeps the price of the row it showed before.
			viewHolder.tv_download_money.setText(downloadEntity.getMoney() + "元宝");
		}
		// createtime is in seconds; "000" makes it milliseconds
		viewHolder.tv_download_time.setText(Tools.timeFormat(Long.parseLong(downloadEntity.getCreatetime() + "000")));
		viewHolder.tv_download_num.setText(downloadEntity.getClick());
		return convertView;
	}

	class ViewHolder {
		CanCutImageView img;
		TextView tv_download_name;
		TextView tv_download_money;
		TextView tv_download_time;
		TextView tv_download_num;
	}
}
