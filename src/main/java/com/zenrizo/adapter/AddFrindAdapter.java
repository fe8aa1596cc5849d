package com.zenrizo.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.zenrizo.activity.R;

import java.util.ArrayList;

/**
 * Friend search results: one name per row in the item_add_student row, with its add button.
 */
public class AddFrindAdapter extends MyCenterMyFrindAdapter {

	public AddFrindAdapter(Context context, LayoutInflater inflater, ArrayList<String> data) {
		super(context, inflater, data, R.layout.item_add_student);
	}
}
