package com.zenrizo.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.zenrizo.activity.R;

/**
 * List of question sets on screens that load none yet: a fixed ten item_questions rows, each
 * showing only its number.
 */
public class AdapterQuestions extends BaseNumberedRowsAdapter {

	public AdapterQuestions(LayoutInflater inflater, Context context) {
		super(inflater, context, R.layout.item_questions);
	}
}
