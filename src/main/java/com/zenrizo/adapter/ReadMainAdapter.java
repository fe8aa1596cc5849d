/*
 * Keeps the reading entities in one list: the caller's list when one is passed, else a new empty
 * one. addData appends a page to that list and cleareAll empties it, and each change is followed
 * by notifyDataSetChanged so the list redraws. getView binds each entity into a reused row. It
 * loads the picture from the upload base URL through the shared image loader, then sets the title
 * and read count as text.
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
import com.zenrizo.entity.ReadlistEntity;
import com.zenrizo.tools.UrlConstant;
import com.zenrizo.view.CanCutImageView;

import java.util.ArrayList;

/**
 * Reading list: picture, title and number of reads of each reading. getItem gives the entity,
 * which the screen hands to ReadActivity.
 */
public class ReadMainAdapter extends BaseAdapter {
	LayoutInflater inflater;
	Context context;
	ArrayList<ReadlistEntity> data;

	/**
	 * A null list (a first page without data) becomes an empty one, so later pages can be added.
	 */
	public ReadMainAdapter(LayoutInflater inflater, Context context, ArrayList<ReadlistEntity> data) {
		this.inflater = inflater;
		this.context = context;
		this.data = data;
		if (this.data == null) {
			this.data = new ArrayList<ReadlistEntity>();
		}
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	public void addData(ArrayList<ReadlistEntity> data) {
		// A null page is ignored. Entries are appended to the same list the caller passed in, so a
		// caller holding that list sees the new page too.
		if (this.data != null && data != null) {
			this.data.addAll(data);
			notifyDataSetChanged();
		}
	}

	/**
	 * Clears in place, so a caller holding the same list sees it empty as well.
	 */
	public void cleareAll() {
		if (data != null) {
			data.clear();
			notifyDataSetChanged();
		}
	}

	@Override
	public ReadlistEntity getItem(int position) {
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
			convertView = inflater.inflate(R.layout.layout_read_main_item, null);
			viewHolder.img = (CanCutImageView) convertView.findViewById(R.id.img);
			viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.tv_read_num = (TextView) convertView.findViewById(R.id.tv_read_num);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ReadlistEntity readlistEntity = data.get(position);
		// The default and error pictures are set on every bind before setImageUrl, so they are in
		// place when the load starts or fails.
		viewHolder.img.setDefaultImageResId(R.drawable.readbg);
		viewHolder.img.setErrorImageResId(R.drawable.readbg);
		// The entity's image is a path joined to UrlConstant.uplodfile; for example, an image
		// "a/b.jpg" gives uplodfile + "a/b.jpg".
		viewHolder.img.setImageUrl(UrlConstant.uplodfile + readlistEntity.getImage(), RequestManager.getImageLoader(), 0);
		viewHolder.tv_title.setText(readlistEntity.getTitle());
		viewHolder.tv_read_num.setText(readlistEntity.getClick());
		return convertView;
	}

	class ViewHolder {
		CanCutImageView img;
		TextView tv_title;
		TextView tv_read_num;
	}
}
