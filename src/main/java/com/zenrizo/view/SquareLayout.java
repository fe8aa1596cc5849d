/*
 * RelativeLayout whose height follows its width at a set ratio; the default 1:1 makes it measure
 * square, and setViewSizeProportion changes the ratio.
 */
package com.zenrizo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 外圈布局
 */
public class SquareLayout extends RelativeLayout {
	/**
	 * Ratio parts; a zero in either one turns the ratio off and the layout measures normally.
	 */
	private float widthProportion = 1;
	private float heightProportion = 1;

	public SquareLayout(Context context) {
		super(context);
	}

	public SquareLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setViewSizeProportion(float widthProportion, float heightProportion) {
		this.widthProportion = widthProportion;
		this.heightProportion = heightProportion;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// Example: 600 px wide at 1:1 gives an exact 600 px height; under an UNSPECIFIED width
		// spec getDefaultSize returns 0, so both sizes come out 0.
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
