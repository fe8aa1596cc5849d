package com.zenrizo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * 顶部标签栏：可以在布局完成前指定要滚到中间的标签
 */
public class MyHorizontalScrollView extends HorizontalScrollView {
	// 布局后要居中的标签下标，-1 表示没有
	private int scrollPosition = -1;
	private int halfWidth;

	public MyHorizontalScrollView(Context context) {
		super(context);
	}

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Centres the position-th child of the strip at the next layout. halfWidth is half a tab's
	 * width, the same correction ChoiceActivity uses when a tab is tapped.
	 */
	public void setScroll(int position, int halfWidth) {
		this.scrollPosition = position;
		this.halfWidth = halfWidth;
		requestLayout();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (scrollPosition >= 0 && getChildCount() > 0 && getChildAt(0) instanceof ViewGroup) {
			ViewGroup strip = (ViewGroup) getChildAt(0);
			if (scrollPosition < strip.getChildCount()) {
				int left = strip.getChildAt(scrollPosition).getLeft();
				scrollTo(left - getWidth() / 2 + halfWidth, 0);
			}
			scrollPosition = -1;
		}
	}
}
