/*
 * Binds culture entries to rows that show a badge, a title and a formatted creation time. addData
 * appends a further page and redraws. When showTypeName is true the badge shows the first
 * character of the entry's type name; otherwise it shows the 1-based row number. The badge is made
 * square from its measured size.
 */
package com.zenrizo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrizo.activity.R;
import com.zenrizo.entity.CultureListEntity;
import com.zenrizo.tools.Tools;

import java.util.ArrayList;

public class AdapterCulture extends BaseAdapter {

	LayoutInflater inflater;
	Context context;
	ArrayList<CultureListEntity> data;
	/**
	 * Chooses the badge text: the first character of the type name when true, the row number when
	 * false.
	 */
	private boolean showTypeName;

	public AdapterCulture(LayoutInflater inflater, Context context, ArrayList<CultureListEntity> data,
	                      boolean showTypeName) {
		this.inflater = inflater;
		this.context = context;
		this.data = data;
		this.showTypeName = showTypeName;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	public void addData(ArrayList<CultureListEntity> data) {
		// Appends only when both lists are non-null; otherwise the call does nothing and no redraw
		// happens.
		if (this.data != null && data != null) {
			this.data.addAll(data);
			notifyDataSetChanged();
		}
	}

	@Override
	public CultureListEntity getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	class ViewHolder {
		TextView num;
		TextView space;
		TextView mtitle;
		TextView time;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_culture_encyclopedias, null);
			viewHolder.num = (TextView) convertView.findViewById(R.id.num);
			viewHolder.mtitle = (TextView) convertView.findViewById(R.id.mtitle);
			viewHolder.time = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		CultureListEntity cultureListEntity = data.get(position);

		if (showTypeName) {
			// This needs a non-empty type name, because it takes the substring from 0 to 1.
			viewHolder.num.setText(cultureListEntity.getType_name().substring(0, 1));
		} else {
			viewHolder.num.setText((position + 1) + "");
		}
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		viewHolder.num.measure(w, h);
		int width = viewHolder.num.getMeasuredWidth();
		int height = viewHolder.num.getMeasuredHeight();
		// The badge uses the larger measured side for both width and height; for example, 18x24
		// becomes 24x24.
		if (width > height) {
		} else {
			width = height;
		}
		ViewGroup.LayoutParams lp = viewHolder.num.getLayoutParams();
		lp.width = width;
		lp.height = width;
		viewHolder.num.setLayoutParams(lp);
		viewHolder.mtitle.setText(cultureListEntity.getTitle());
		// The creation time is read as seconds and "000" is appended to make milliseconds, so
		// "123" becomes 123000 before it is formatted.
		viewHolder.time.setText(Tools.timeFormat(Long.parseLong(cultureListEntity.getCreatetime() + "000")));
		return convertView;
	}
}
