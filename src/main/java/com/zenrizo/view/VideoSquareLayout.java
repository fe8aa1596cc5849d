/*
 * RelativeLayout whose height is derived from its width at a 5:3 ratio unless
 * setViewSizeProportion sets another.
 */
package com.zenrizo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 用于控制视频界面高度
 */
public class VideoSquareLayout extends RelativeLayout {
	private float widthProportion = 5;
	private float heightProportion = 3;

	public VideoSquareLayout(Context context) {
		super(context);
	}

	public VideoSquareLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VideoSquareLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Stores the ratio without invalidating or requesting layout, so it shows only at the next
	 * measure pass.
	 */
	public void setViewSizeProportion(float widthProportion, float heightProportion) {
		this.widthProportion = widthProportion;
		this.heightProportion = heightProportion;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// Example: 1000 px wide at 5:3 gives 1000 × 3 / 5 = 600 px high, both passed to super as
		// EXACTLY; a zero part skips this and measures normally.
		if (widthProportion != 0 && heightProportion != 0) {
			setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
					getDefaultSize(0, heightMeasureSpec));

			// 按宽高比例由宽度计算高度
			int childWidthSize = getMeasuredWidth();

			heightMeasureSpec = (int) (childWidthSize * heightProportion / widthProportion);

			MeasureSpec.makeMeasureSpec(childWidthSize, heightMeasureSpec);

			widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize,
					MeasureSpec.EXACTLY);
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightMeasureSpec,
					MeasureSpec.EXACTLY);

		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	}

}
