/*
 * Supplies a list of fifteen rows from one layout, with no data source behind it. getCount is
 * fixed at 15, and getView only inflates the row and caches its child views in a ViewHolder stored
 * in the tag, setting no text or images.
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

public class MyCenterMyFrindDongtaiAdapter extends BaseAdapter{
	LayoutInflater inflater;
	Context context;
	public MyCenterMyFrindDongtaiAdapter(Context context,LayoutInflater inflater) {
		super();
		this.inflater = inflater;
		this.context = context;
	}

	@Override
	public int getCount() {
		// The row count is a constant and does not depend on any data.
		return 15;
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
		// Inflation happens only without a recycled view; a recycled view is returned as it is.
		if (convertView == null) {
			ViewHolder viewHolder= new ViewHolder();
			convertView = inflater
					.inflate(R.layout.layout_mycenter_myfrind_dongtai_item, null);
			viewHolder.img_frind = (ImageView) convertView.findViewById(R.id.img_frind);
			viewHolder.tv_frind_name = (TextView) convertView.findViewById(R.id.tv_frind_name);
			viewHolder.tv_frind_time = (TextView) convertView.findViewById(R.id.tv_frind_time);
			viewHolder.tv_dongtai = (TextView) convertView.findViewById(R.id.tv_dongtai);
			viewHolder.tv_dongtais = (TextView) convertView.findViewById(R.id.tv_dongtais);
			convertView.setTag(viewHolder);
		} else {
			ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		}
		return convertView;
	}
	
	/**
	 * Caches the row's image view and four text views.
	 */
	class ViewHolder{
		ImageView img_frind;
		TextView tv_frind_name,tv_frind_time,tv_dongtai,tv_dongtais;
	}
}
