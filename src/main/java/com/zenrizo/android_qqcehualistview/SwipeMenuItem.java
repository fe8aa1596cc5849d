/*
 * Holds the look of one menu button. The list reads these fields directly when it builds the
 * button, and adds up the widths to learn how far a row can slide open.
 */
package com.zenrizo.android_qqcehualistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 侧滑菜单中的一个按钮
 */
public class SwipeMenuItem {
	String title;
	Drawable background;
	int width;
	// sp，0 为默认字号
	int titleSize;
	int titleColor;

	public SwipeMenuItem(Context context) {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	/**
	 * Width in pixels.
	 */
	public void setWidth(int width) {
		// The list gives the button exactly this width, and the sum over all items limits how far
		// the row scrolls.
		this.width = width;
	}

	/**
	 * Size in sp.
	 */
	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}
}
