/*
 * Displays company images, each inside a SquareLayout holding a CanCutImageView. Each image URL is
 * UrlConstant.uplodfile followed by the entity's file path, and it loads through RequestManager's
 * shared image loader. getItem and getItemId return fixed values, so rows are tied to data only by
 * position.
 */
package com.zenrizo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenrizo.activity.R;
import com.zenrizo.asynchttp.RequestManager;
import com.zenrizo.entity.CompanyImageEntity;
import com.zenrizo.tools.UrlConstant;
import com.zenrizo.view.CanCutImageView;
import com.zenrizo.view.SquareLayout;

import java.util.ArrayList;

public class CompanyAdapter extends BaseAdapter {
	Context context;
	LayoutInflater inflater;
	ArrayList<CompanyImageEntity> data;
	public CompanyAdapter(Context context, LayoutInflater inflater,
			ArrayList<CompanyImageEntity> data) {
		this.context = context;
		this.inflater = inflater;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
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
		viewHoder hoder;
		// Row views are recycled through the tag, so the lookups run once per inflated row.
		if (convertView == null) {
			hoder = new viewHoder();
			convertView = inflater.inflate(R.layout.layout_job_img_item, null);
			hoder.img_job_item = (CanCutImageView) convertView
					.findViewById(R.id.img_job_item);
			hoder.squareLayout=(SquareLayout)convertView.findViewById(R.id.squareLayout);
			convertView.setTag(hoder);
		} else {
			hoder = (viewHoder) convertView.getTag();
		}
		// The proportion values 14 and 11 are applied again on every bind, whether the row is
		// recycled or new.
		hoder.squareLayout.setViewSizeProportion(14f, 11f);
		// Each bind issues the load for the current position, which replaces the image of the
		// entity the recycled row showed before.
		hoder.img_job_item.setImageUrl(UrlConstant.uplodfile+data.get(position).getFile(),
				RequestManager.getImageLoader(),0);
		return convertView;
	}

	class viewHoder {
		CanCutImageView img_job_item;
		SquareLayout squareLayout;
	}
}
