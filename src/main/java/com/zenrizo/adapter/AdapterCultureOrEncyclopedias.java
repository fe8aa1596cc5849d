package com.zenrizo.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.zenrizo.activity.R;

/**
 * Encyclopedia entry list before it has data: a fixed ten rows of the culture list's
 * item_culture_encyclopedias layout, each showing only its number.
 */
public class AdapterCultureOrEncyclopedias extends BaseNumberedRowsAdapter {

	public AdapterCultureOrEncyclopedias(LayoutInflater inflater, Context context) {
		super(inflater, context, R.layout.item_culture_encyclopedias);
	}
}
