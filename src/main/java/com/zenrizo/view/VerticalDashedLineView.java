/*
 * Draws a light gray dashed stroke down the whole height of the view, rebuilt on every draw.
 */
package com.zenrizo.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

/**
 * 让虚线一直贯穿成为一个view
 */
public class VerticalDashedLineView extends View {

	public VerticalDashedLineView(Context context) {
		super(context);
	}

	public VerticalDashedLineView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public VerticalDashedLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	@SuppressLint("DrawAllocation") protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A new Paint, Path and effect are made on each draw; the annotation silences the lint
		// warning about allocating here.
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(0xFFE0DDDD);
		paint.setStrokeWidth(30); // 虚线宽度(虚线的高度)

		// The path runs from the top-left corner to 2 px right at the bottom, and the 30 px stroke
		// is centred on it, spreading about 15 px to each side.
		Path path = new Path();
		path.moveTo(0, 0);
		path.lineTo(2, getHeight());

		PathEffect effects = new DashPathEffect(new float[] { 8, 8, 0, 2 }, 2); // 实线8、间隔8、实线0、间隔2，起始偏移2
		paint.setPathEffect(effects);
		canvas.drawPath(path, paint);
	}
}
