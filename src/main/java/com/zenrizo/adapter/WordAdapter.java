/*
 * Shows vocabulary entries with a running number from 1, taken from the row's position. The number
 * therefore follows list order and not anything stored in the entry. addData appends pages to the
 * caller's list. Each bind measures the number badge with no limits and then sets it square, so
 * the badge grows with the number of digits.
 */
package com.zenrizo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrizo.activity.R;
import com.zenrizo.entity.VocabularyEntity;

import java.util.ArrayList;

/**
 * Vocabulary list: number and word of each entry. getItem gives the entry's id, which the screens
 * pass on to WordCountActivity.
 */
public class WordAdapter extends BaseAdapter {
	LayoutInflater inflater;
	Context context;
	ArrayList<VocabularyEntity> data;

	public WordAdapter(LayoutInflater inflater, Context context, ArrayList<VocabularyEntity> data) {
		this.inflater = inflater;
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	public void addData(ArrayList<VocabularyEntity> data) {
		if (this.data != null && data != null) {
			this.data.addAll(data);
			notifyDataSetChanged();
		}
	}

	/**
	 * Returns the entry's id, not the entry.
	 */
	@Override
	public String getItem(int position) {
		// Callers get a String id, so the entry's title is not reachable through getItem.
		return data.get(position).getId();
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
			convertView = inflater.inflate(R.layout.item_word, null);
			viewHolder.item_word_num = (TextView) convertView.findViewById(R.id.item_word_num);
			viewHolder.item_word = (TextView) convertView.findViewById(R.id.item_word);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Position 0 shows "1" and position 9 shows "10". The empty string makes the int text, so
		// setText does not treat it as a resource id.
		viewHolder.item_word_num.setText((position + 1) + "");
		// make the number badge square, sized by its larger side
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		// UNSPECIFIED lets the badge report its natural size for the current digits, whatever size
		// an earlier bind gave it.
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		viewHolder.item_word_num.measure(w, h);
		int width = viewHolder.item_word_num.getMeasuredWidth();
		int height = viewHolder.item_word_num.getMeasuredHeight();
		// The larger side wins; for example, a measured 40 by 56 pixels gives 56 for both sides.
		int max = width > height ? width : height;
		ViewGroup.LayoutParams lp = viewHolder.item_word_num.getLayoutParams();
		lp.width = max;
		lp.height = max;
		// Applied on every bind, so a reused badge that was sized for "10" is resized for the
		// number it now shows.
		viewHolder.item_word_num.setLayoutParams(lp);
		viewHolder.item_word.setText(data.get(position).getTitle());
		return convertView;
	}

	class ViewHolder {
		TextView item_word_num;
		TextView item_word;
	}
}
