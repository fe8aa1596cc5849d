package com.zenrizo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrizo.activity.R;

/**
 * Encyclopedia entry list before it has data: a fixed ten rows of the culture list's
 * item_culture_encyclopedias layout, each showing only its number.
 */
public class AdapterCultureOrEncyclopedias extends BaseAdapter {
	LayoutInflater inflater;
	Context context;

	public AdapterCultureOrEncyclopedias(LayoutInflater inflater, Context context) {
		this.inflater = inflater;
		this.context = context;
	}

	@Override
	public int getCount() {
		return 10;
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
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_culture_encyclopedias, null);
			viewHolder.num = (TextView) convertView.findViewById(R.id.num);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.num.setText((position + 1) + "");
		// make the number badge square, sized by its larger side
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		viewHolder.num.measure(w, h);
		int width = viewHolder.num.getMeasuredWidth();
		int height = viewHolder.num.getMeasuredHeight();
		int max = width > height ? width : height;
		ViewGroup.LayoutParams lp = viewHolder.num.getLayoutParams();
		lp.width = max;
		lp.height = max;
		viewHolder.num.setLayoutParams(lp);
		return convertView;
	}

	class ViewHolder {
		TextView num;
	}
}
