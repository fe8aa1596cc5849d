package com.zenrizo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrizo.activity.R;

/**
 * List before it has data: a fixed ten rows of the given layout, each showing only its number
 * (in the layout's num). AdapterCultureOrEncyclopedias and AdapterQuestions pick the layout.
 */
public abstract class BaseNumberedRowsAdapter extends BaseAdapter {
	LayoutInflater inflater;
	Context context;
	int layout;

	protected BaseNumberedRowsAdapter(LayoutInflater inflater, Context context, int layout) {
		this.inflater = inflater;
		this.context = context;
		this.layout = layout;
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
			convertView = inflater.inflate(layout, null);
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

	static class ViewHolder {
		TextView num;
	}
}
