/*
 * Shows one image per FleaCountThumbEntity, each loaded from the upload base URL joined with the
 * entry's file value. getView reuses rows through a tag-held viewHoder and, on each bind, resets
 * the image URL and fixes the container proportion at 14 to 11.
 */
package com.zenrizo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenrizo.activity.R;
import com.zenrizo.asynchttp.RequestManager;
import com.zenrizo.entity.FleaCountThumbEntity;
import com.zenrizo.tools.UrlConstant;
import com.zenrizo.view.CanCutImageView;
import com.zenrizo.view.SquareLayout;

import java.util.ArrayList;

public class TiaozaoDetailAdapter extends BaseAdapter
{

	Context context;
	LayoutInflater inflater;
	ArrayList<FleaCountThumbEntity> data;

	public TiaozaoDetailAdapter(Context context, LayoutInflater inflater, ArrayList<FleaCountThumbEntity> data)
	{
		this.context = context;
		this.inflater = inflater;
		this.data = data;
	}

	@Override
	public int getCount()
	{
		// A null list counts as empty, giving zero items.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}
	
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		viewHoder hoder;
		// The holder is stored as the tag on first inflation so recycled rows skip the view
		// lookups.
		if (convertView == null)
		{
			hoder = new viewHoder();
			convertView = inflater.inflate(R.layout.layout_job_img_item, null);
			hoder.img_job_item = (CanCutImageView) convertView
					.findViewById(R.id.img_job_item);
			hoder.squareLayout = (SquareLayout) convertView.findViewById(R.id.squareLayout);
			convertView.setTag(hoder);

		}
		else
		{
			hoder = (viewHoder) convertView.getTag();
		}

		// No separator is inserted between the base constant and the file value; they are joined
		// directly.
		hoder.img_job_item.setImageUrl(UrlConstant.uplodfile
				+ data.get(position).getFile(), RequestManager
				.getImageLoader(),0);
		// This is set on every bind, so a recycled view always ends up at the 14:11 proportion.
		hoder.squareLayout.setViewSizeProportion(14, 11);
		return convertView;
	}

	class viewHoder
	{
		CanCutImageView img_job_item;
		SquareLayout squareLayout;
	}
}
