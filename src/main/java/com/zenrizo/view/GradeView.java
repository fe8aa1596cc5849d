/*
 * Horizontal bar chart: setMyText supplies one label per row, onMeasure derives the height from
 * the row count, and onDraw draws each label on the left with a grey track and a filled bar whose
 * length is the percentage parsed from that label. Every size derives from one 14sp text size, so
 * rows, bars and gaps scale with the user's font setting.
 */
package com.zenrizo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.zenrizo.activity.R;

/**
 * 成绩统计图：每题一行，左边是文字（如 "1题80%"），右边是按文字里的百分比画的横条
 */
public class GradeView extends View {
	/**
	 * Starts empty so measuring and drawing work before setMyText; setMyText must not get null,
	 * since onMeasure reads its length.
	 */
	private String[] texts = new String[0];
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float rowHeight;
	private final float barHeight;
	private final float gap;

	public GradeView(Context context) {
		this(context, null);
	}

	public GradeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
				getResources().getDisplayMetrics());
		paint.setTextSize(textSize);
		// Rows are twice the text size, bars one text size, the label-to-bar gap half; at scaled
		// density 3, 14sp is 42px, giving 84px rows, 42px bars and a 21px gap.
		rowHeight = textSize * 2;
		barHeight = textSize;
		gap = textSize / 2;
	}

	/**
	 * One row per label. Each label ends with its percentage before "%", e.g. "1题80%".
	 */
	public void setMyText(String[] text) {
		texts = text;
		// Both calls are needed: a new row count changes the height, and new percentages change
		// the bars even when the height stays the same.
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// e.g. 5 rows of 84px plus 10px padding top and bottom measure 440px, then capped by an
		// AT_MOST parent.
		int height = (int) (texts.length * rowHeight) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// All bars start at the same x, right of the widest label, so they line up.
		float labelWidth = 0;
		for (String text : texts) {
			labelWidth = Math.max(labelWidth, paint.measureText(text));
		}
		float left = getPaddingLeft() + labelWidth + gap;
		float barWidth = getWidth() - getPaddingRight() - left;
		Paint.FontMetrics fm = paint.getFontMetrics();
		for (int i = 0; i < texts.length; i++) {
			float centerY = getPaddingTop() + rowHeight * i + rowHeight / 2;
			paint.setColor(getResources().getColor(R.color.tv_33));
			// Offsetting the baseline by half of ascent plus descent centres the text vertically
			// on centerY.
			canvas.drawText(texts[i], getPaddingLeft(), centerY - (fm.ascent + fm.descent) / 2, paint);
			float top = centerY - barHeight / 2;
			paint.setColor(getResources().getColor(R.color.hui));
			canvas.drawRect(left, top, left + barWidth, top + barHeight, paint);
			paint.setColor(getResources().getColor(R.color.title_bg));
			// e.g. a 600px track and the label "1题80%" give a 480px filled bar.
			canvas.drawRect(left, top, left + barWidth * percent(texts[i]) / 100, top + barHeight, paint);
		}
	}

	/**
	 * The number between "题" and "%", kept within 0 to 100; 0 when there is none.
	 */
	private static float percent(String text) {
		// e.g. "1题80%" parses "80"; with no 题 the parse starts at index 0, and with no % substring
		// throws, which the catch turns into 0.
		int end = text.lastIndexOf('%');
		try {
			float value = Float.parseFloat(text.substring(text.indexOf('题') + 1, end).trim());
			// Clamping keeps the bar inside its track: 150 draws full, a negative number draws
			// nothing.
			return Math.max(0, Math.min(value, 100));
		} catch (RuntimeException e) {
			return 0;
		}
	}
}
