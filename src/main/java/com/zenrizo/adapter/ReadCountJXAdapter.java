/*
 * Lists answer explanations, one row per analytical entity, showing its question, correct answer
 * and explanation. Rows are recycled through a view holder. The caller's list is read directly, so
 * it must not be null, and after changing it the caller has to call notifyDataSetChanged.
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
import com.zenrizo.entity.AnalyticalEntity;

import java.util.ArrayList;

public class ReadCountJXAdapter extends BaseAdapter {
	LayoutInflater inflater;
	Context context;
	ArrayList<AnalyticalEntity> analytical;

	public ReadCountJXAdapter(LayoutInflater inflater, Context context,
			ArrayList<AnalyticalEntity> analytical) {
		this.inflater = inflater;
		this.context = context;
		this.analytical = analytical;
	}

	@Override
	public int getCount() {
		return analytical.size();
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
			convertView = inflater.inflate(
					R.layout.layout_read_count_jiexi_item, null);
			viewHolder.tv_wenti = (TextView) convertView
					.findViewById(R.id.tv_wenti);
			viewHolder.tv_daan = (TextView) convertView
					.findViewById(R.id.tv_daan);
			viewHolder.tv_jiesei = (TextView) convertView
					.findViewById(R.id.tv_jiesei);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		AnalyticalEntity analyticalEntity = analytical.get(position);
		// An empty question hides the question line, while the answer and explanation still show.
		// Visibility is set in both branches because a recycled row keeps its last state.
		if(analyticalEntity.getQuestion().equals("")){
			viewHolder.tv_wenti.setVisibility(View.GONE);
		}else {
			viewHolder.tv_wenti.setVisibility(View.VISIBLE);
			viewHolder.tv_wenti.setText("　　" + (position + 1) + "."
					+ analyticalEntity.getQuestion());
		}
		// fromHtml parses the stored markup, and joining it to the indented prefix keeps only its
		// text content.
		viewHolder.tv_daan.setText("　　答案:"
				+ Html.fromHtml(analyticalEntity.getR_answer()));
		viewHolder.tv_jiesei.setText("　　" + Html.fromHtml(analyticalEntity.getDecipher()));
		return convertView;
	}

	class ViewHolder {
		TextView tv_wenti, tv_daan, tv_jiesei;
	}

}
