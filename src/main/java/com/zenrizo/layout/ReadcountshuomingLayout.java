/*
 * Shows the instructions block of a reading item: a heading chosen from the question type and a
 * directions line built from HTML text. setData must follow construction, since initView, called
 * from the constructor, looks up both text views.
 */
package com.zenrizo.layout;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrizo.activity.R;

public class ReadcountshuomingLayout extends LinearLayout {

	private View v;
	private Context context;
	private TextView tv_read_count_1;
	private TextView tv_read_count_2;

	public ReadcountshuomingLayout(Context context) {
		super(context);
		this.context = context;
		v = ((Activity) context).getLayoutInflater().inflate(
				R.layout.layout_read_count_shuoming, null);
		addView(v);
		initView();
	}
	
	public void initView(){
		tv_read_count_1 = (TextView) v.findViewById(R.id.tv_read_count_1);
		tv_read_count_2 = (TextView) v.findViewById(R.id.tv_read_count_2);
	}
	/**
	 * Type codes "1" to "4" pick the heading, e.g. "2" gives the true-or-false heading; any other
	 * value, or null, leaves the heading unchanged.
	 */
	public void setData(String data,String type) {
		if ("1".equals(type)) {
			tv_read_count_1.setText("Ⅰ.Multiple choice questions");
		}else if ("2".equals(type)) {
			tv_read_count_1.setText("Ⅰ.True or false statements");
		}else if ("3".equals(type)) {
			tv_read_count_1.setText("Ⅰ.Identification work");
		}else if ("4".equals(type)) {
			tv_read_count_1.setText("Ⅰ.Banked Cloze");
		}
		// "&nbsp;" becomes a plain space before HTML parsing. Concatenating with the prefix turns
		// the Spanned into a plain String, so HTML styling is dropped.
		tv_read_count_2.setText("Directions："+Html.fromHtml(data.replaceAll("&nbsp;", " ")));
	}
}
