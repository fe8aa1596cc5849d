package com.zenrizo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrizo.activity.R;
import com.zenrizo.asynchttp.RequestManager;
import com.zenrizo.entity.BaseCommentEntity;
import com.zenrizo.tools.Tools;
import com.zenrizo.tools.UrlConstant;
import com.zenrizo.view.CanCutImageView;

import java.util.ArrayList;

/**
 * Comments, newest first, in the item_comment rows of the reading comments: avatar, name, date and text.
 * AdapterDownloadComment, AdapterVideoComment and AdapterTiaoZaoComment each show their own comment entity.
 */
public abstract class BaseCommentAdapter<T extends BaseCommentEntity> extends BaseAdapter {
	LayoutInflater inflater;
	Context context;
	ArrayList<T> data;

	protected BaseCommentAdapter(LayoutInflater inflater, Context context, ArrayList<T> data) {
		this.inflater = inflater;
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	/**
	 * Appends a page of older comments. A null page or a null list changes nothing.
	 */
	public void addData(ArrayList<T> data) {
		if (this.data != null && data != null) {
			this.data.addAll(data);
			notifyDataSetChanged();
		}
	}

	/**
	 * Shows a comment just written at the top, without a reload.
	 */
	public void addDataToFirst(T entity) {
		if (data != null) {
			data.add(0, entity);
			notifyDataSetChanged();
		}
	}

	@Override
	public T getItem(int position) {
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
			convertView = inflater.inflate(R.layout.item_comment, null);
			viewHolder.img_comment_user = (CanCutImageView) convertView.findViewById(R.id.img_comment_user);
			viewHolder.tv_comment_user = (TextView) convertView.findViewById(R.id.tv_comment_user);
			viewHolder.tv_comment_time = (TextView) convertView.findViewById(R.id.tv_comment_time);
			viewHolder.img_comment_zan = (ImageView) convertView.findViewById(R.id.img_comment_zan);
			viewHolder.tv_comment_zan = (TextView) convertView.findViewById(R.id.tv_comment_zan);
			viewHolder.tv_comment_count = (TextView) convertView.findViewById(R.id.tv_comment_count);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// these comments have no likes
		viewHolder.img_comment_zan.setVisibility(View.GONE);
		viewHolder.tv_comment_zan.setVisibility(View.GONE);
		T entity = data.get(position);
		viewHolder.img_comment_user.setImageUrl(UrlConstant.uplodfile + entity.getFace(),
				RequestManager.getImageLoader(), 1);
		viewHolder.tv_comment_user.setText(entity.getName());
		// createtime is in seconds; "000" makes it milliseconds
		viewHolder.tv_comment_time.setText(Tools.timeFormat(Long.parseLong(entity.getCreatetime() + "000")));
		viewHolder.tv_comment_count.setText(entity.getM_body());
		return convertView;
	}

	static class ViewHolder {
		CanCutImageView img_comment_user;
		TextView tv_comment_user;
		TextView tv_comment_time;
		ImageView img_comment_zan;
		TextView tv_comment_zan;
		TextView tv_comment_count;
	}
}
