/*
 * Callback that fills the swipe menu for the list row at a given position.
 */
package com.zenrizo.view;

import com.zenrizo.android_qqcehualistview.SwipeMenu;

/**
 * 创建侧滑菜单要实现的接口
 */
public interface RowSwipeMenuCreator {

	void create(SwipeMenu menu, int position);
}
