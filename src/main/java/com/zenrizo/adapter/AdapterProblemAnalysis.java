package com.zenrizo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenrizo.activity.R;

/**
 * Question analyses of a reading page that loads none yet: a fixed five rows of the analysis row
 * (question, answer, explanation) that ReadCountJXAdapter and TestJXAdapter use, bound to no data.
 */
public class AdapterProblemAnalysis extends BaseAdapter {
	LayoutInflater inflater;
	Context context;

	public AdapterProblemAnalysis(LayoutInflater inflater, Context context) {
		this.inflater = inflater;
		this.context = context;
	}

	@Override
	public int getCount() {
		return 5;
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
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_read_count_jiexi_item, null);
		}
		return convertView;
	}
}
