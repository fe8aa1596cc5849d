/*
 * Lists short videos from a list shared with the caller, and addData appends pages to it and
 * redraws. For each reused row, getView binds three things: the thumbnail URL built on
 * UrlConstant.uplodfile, the name parsed as HTML with null taken as empty, and the creation date
 * formatted by Tools.timeFormat.
 */
package com.zenrizo.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrizo.activity.R;
import com.zenrizo.asynchttp.RequestManager;
import com.zenrizo.entity.VideoEntity;
import com.zenrizo.tools.Tools;
import com.zenrizo.tools.UrlConstant;
import com.zenrizo.view.CanCutImageView;

import java.util.ArrayList;

/**
 * Short videos: picture, name and date of each.
 */
public class VideoAdapter extends BaseAdapter {
	LayoutInflater inflater;
	Context context;
	ArrayList<VideoEntity> data;

	public VideoAdapter(LayoutInflater inflater, Context context, ArrayList<VideoEntity> data) {
		this.inflater = inflater;
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		// A null list shows no rows; getItem and getView index the list directly.
		return data == null ? 0 : data.size();
	}

	/**
	 * Appends in place, so the caller's list (which its item clicks read) grows with it. A null
	 * page or a null list changes nothing.
	 */
	public void addData(ArrayList<VideoEntity> data) {
		if (this.data != null && data != null) {
			this.data.addAll(data);
			notifyDataSetChanged();
		}
	}

	@Override
	public VideoEntity getItem(int position) {
		// Returns the entity itself, which item clicks read.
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
			convertView = inflater.inflate(R.layout.layout_video_item, null);
			viewHolder.img_video_item = (CanCutImageView) convertView.findViewById(R.id.img_video_item);
			viewHolder.tv_video_item_name = (TextView) convertView.findViewById(R.id.tv_video_item_name);
			viewHolder.tv_video_item_time = (TextView) convertView.findViewById(R.id.tv_video_item_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		VideoEntity videoEntity = data.get(position);
		// download_bg is set on every bind, both as the loading picture and as the failure
		// picture, before the new URL is given.
		viewHolder.img_video_item.setDefaultImageResId(R.drawable.download_bg);
		viewHolder.img_video_item.setErrorImageResId(R.drawable.download_bg);
		// thumb is a path joined to the upload base; for example, thumb "v/1.jpg" gives uplodfile
		// + "v/1.jpg".
		viewHolder.img_video_item.setImageUrl(UrlConstant.uplodfile + videoEntity.getThumb(), RequestManager.getImageLoader(), 0);
		// the name may hold HTML entities, as on the video's own page
		viewHolder.tv_video_item_name.setText(Html.fromHtml(videoEntity.getW_name() == null ? "" : videoEntity.getW_name()));
		// createtime is in seconds; "000" makes it milliseconds
		viewHolder.tv_video_item_time.setText(Tools.timeFormat(Long.parseLong(videoEntity.getCreatetime() + "000")));
		return convertView;
	}

	class ViewHolder {
		CanCutImageView img_video_item;
		TextView tv_video_item_name;
		TextView tv_video_item_time;
	}
}
