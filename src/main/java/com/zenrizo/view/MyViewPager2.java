/*
 * ViewPager that records where a touch began and, once a move is more horizontal than vertical,
 * asks its parents to stop intercepting so the gesture stays with the pager.
 */
package com.zenrizo.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 轮播图用的 ViewPager：放在列表头部时，横向拖动不让外层列表或下拉刷新抢走
 */
public class MyViewPager2 extends ViewPager {
	private float downX, downY;

	public MyViewPager2(Context context) {
		super(context);
	}

	public MyViewPager2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Distances count from the down point, so a mostly vertical swipe leaves the parent
			// free to scroll or refresh.
			if (Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
				// The request holds for the rest of this gesture; ViewGroup clears it again on the
				// next ACTION_DOWN.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
