/*
 * Gives PullToRefreshBase a SwipeMenuListView, built from the same context and XML attributes, as
 * its refreshable child, so the generic type makes that child come back as the swipe-menu list.
 */
package com.zenrizo.view;

import android.content.Context;
import android.util.AttributeSet;

import com.zenrizo.android_qqcehualistview.SwipeMenuListView;

/**
 * 可下拉刷新、上拉加载的侧滑菜单列表
 */
public class PullToRefreshSwipeMenueListView extends PullToRefreshBase<SwipeMenuListView> {

	public PullToRefreshSwipeMenueListView(Context context) {
		super(context);
	}

	public PullToRefreshSwipeMenueListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected SwipeMenuListView createRefreshableView(Context context, AttributeSet attrs) {
		return new SwipeMenuListView(context, attrs);
	}
}
