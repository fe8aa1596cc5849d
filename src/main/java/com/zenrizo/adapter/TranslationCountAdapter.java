/*
 * Binds a list of TranslationItemListEntity rows, each showing an avatar image, the trimmed user
 * name, the trimmed content and the formatted creation time. The adapter reads the list it was
 * given by reference. getView reuses inflated rows through a ViewHolder kept as the row tag and
 * rebinds every field on each call, so no value from a recycled row remains.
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
import com.zenrizo.entity.TranslationItemListEntity;
import com.zenrizo.tools.Tools;
import com.zenrizo.tools.UrlConstant;
import com.zenrizo.view.CanCutImageView;

import java.util.ArrayList;

public class TranslationCountAdapter extends BaseAdapter
{

	LayoutInflater inflater;
	Context context;
	ArrayList<TranslationItemListEntity> data;

	public TranslationCountAdapter(LayoutInflater inflater, Context context,
			ArrayList<TranslationItemListEntity> data)
	{
		this.inflater = inflater;
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount()
	{
		// A null list counts as empty, giving zero rows.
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
		ViewHolder viewHolder;
		// The holder is attached as the tag on first inflation, so recycled rows reuse the
		// looked-up views.
		if (convertView == null)
		{
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.layout_translation_count_item, null);
			viewHolder.img = (CanCutImageView) convertView
					.findViewById(R.id.img_translation);
			viewHolder.tv_translation_name = (TextView) convertView
					.findViewById(R.id.tv_translation_name);
			viewHolder.tv_translation_count = (TextView) convertView
					.findViewById(R.id.tv_translation_count);
			viewHolder.tv_translation_time = (TextView) convertView
					.findViewById(R.id.tv_translation_time);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		TranslationItemListEntity translationItemListEntity = data
				.get(position);
		// The face value is appended directly to the upload base with no separator added.
		viewHolder.img.setImageUrl(UrlConstant.uplodfile
				+ translationItemListEntity.getFace(), RequestManager
				.getImageLoader(),1);
		// Leading and trailing whitespace is trimmed from the name and the content before they are
		// shown.
		viewHolder.tv_translation_name.setText(translationItemListEntity
				.getUname().trim());
		viewHolder.tv_translation_count.setText(translationItemListEntity
				.getContent().trim());
		// Createtime is taken as seconds: appending "000" turns e.g. "1500000000" into
		// 1500000000000 milliseconds, and a non-numeric value makes parseLong throw.
		viewHolder.tv_translation_time.setText(Tools
				.timeFormat(Long.parseLong(translationItemListEntity
						.getCreatetime() + "000")));

		return convertView;
	}

	class ViewHolder
	{
		CanCutImageView img;
		TextView tv_translation_name, tv_translation_count,
				tv_translation_time;
	}

}
