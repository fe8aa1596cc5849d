/*
 * ViewPager that, when its height is not exact, measures each page with no height limit and uses
 * the tallest, capped by an AT_MOST limit; an exact height goes straight to ViewPager.
 */
package com.zenrizo.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 答题页用的 ViewPager：高度不固定时取最高一页的高度（不超过父布局给的高度），放在 ScrollView 里也能显示
 */
public class MyViewPager extends ViewPager {

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int mode = MeasureSpec.getMode(heightMeasureSpec);
		if (mode != MeasureSpec.EXACTLY) {
			// ViewPager adds its pages in its own onMeasure, so it measures once before they are counted
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			int height = 0;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				// Pages get the pager's own width spec and no height limit, so they report their
				// natural height.
				child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				height = Math.max(height, child.getMeasuredHeight());
			}
			if (mode == MeasureSpec.AT_MOST) {
				// e.g. a tallest page of 900px under AT_MOST 600 gives 600; UNSPECIFIED keeps 900,
				// and no pages give 0.
				height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
			}
			// Making the height EXACTLY lets the final ViewPager pass size the pages to it.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
