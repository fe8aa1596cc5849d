/*
 * A fresh menu is made for every row bind and filled by the menu creator. The constructor is
 * package-private, so only code in this package creates menus.
 */
package com.zenrizo.android_qqcehualistview;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行的侧滑菜单：按加入顺序从左到右排列的菜单项，下标即 onMenuItemClick 的 index
 */
public class SwipeMenu {
	final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

	SwipeMenu() {
	}

	public void addMenuItem(SwipeMenuItem item) {
		items.add(item);
	}
}
