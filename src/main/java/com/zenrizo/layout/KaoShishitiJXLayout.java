/*
 * Wraps the layout_read_count_jiexi view and shows a list of QuestionEntity items in it through a
 * TestJXAdapter.
 */
package com.zenrizo.layout;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenrizo.activity.R;
import com.zenrizo.adapter.TestJXAdapter;
import com.zenrizo.entity.QuestionEntity;

import java.util.ArrayList;

public class KaoShishitiJXLayout extends LinearLayout{
	View v;
	private ListView mylistview_jiexi;
    Context context;
	public KaoShishitiJXLayout(Context context) 
	{ 
		super(context);
		// The context must be an Activity for this cast.
		v=((Activity) context).getLayoutInflater().inflate(R.layout.layout_read_count_jiexi, null);
		this.context=context;
		mylistview_jiexi=(ListView)v.findViewById(R.id.mylistview_jiexi);
		addView(v);
	}
	/**
	 * Each call sets a new adapter, replacing whatever list was shown before.
	 */
	public void setData(ArrayList<QuestionEntity> item) {
		mylistview_jiexi.setAdapter(new TestJXAdapter(LayoutInflater.from(context),context,item));
	}

}
