/*
 * Shows the analysis entries of a reading item in a list. The constructor inflates the layout and
 * finds the list, and setData builds a ReadCountJXAdapter over the given entries and attaches it,
 * replacing any earlier adapter. The context must be an Activity, because it is cast for its
 * inflater.
 */
package com.zenrizo.layout;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zenrizo.activity.BaseActivity;
import com.zenrizo.activity.R;
import com.zenrizo.adapter.ReadCountJXAdapter;
import com.zenrizo.entity.AnalyticalEntity;

import java.util.ArrayList;

public class ReadcountjiexiLayout extends LinearLayout {

	private View v;
	private ListView mylistview_jiexi;
	private ListAdapter jxAdapter;

	private Context context;
	private String explanation;

	public ReadcountjiexiLayout(Context context) {
		super(context);
		this.context = context;
		v = ((Activity) context).getLayoutInflater().inflate(
				R.layout.layout_read_count_jiexi, null);
		addView(v);
		initView();
	}
	
	/**
	 * The explanation string is only kept in a field; just the entries reach the adapter.
	 */
	public void setData(ArrayList<AnalyticalEntity> analytical,String explanation) {
		this.explanation = explanation;
		jxAdapter = new ReadCountJXAdapter(
				((BaseActivity) context).getLayoutInflater(),
				context, analytical);
		mylistview_jiexi.setAdapter(jxAdapter);
	}
	
	private void initView(){
		mylistview_jiexi = (ListView) v.findViewById(R.id.mylistview_jiexi);
	}
}
