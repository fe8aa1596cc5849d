/*
 * TextView that draws its own lines on top of the layout TextView already computed, stretching
 * every line except a paragraph's last so it fills the content width. Line breaks, baselines and
 * colour come from the normal layout; only the horizontal positions change.
 */
package com.zenrizo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 两端对齐的 TextView：除段落最后一行外，每行把空白分到词间（没有空格时分到字间）
 */
public class JustifyTextView extends TextView {

	public JustifyTextView(Context context) {
		super(context);
	}

	public JustifyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Layout layout = getLayout();
		// Before the first layout there is no Layout to read, so normal drawing is used.
		if (layout == null) {
			super.onDraw(canvas);
			return;
		}
		TextPaint paint = getPaint();
		// Colour and drawable state are set on the paint here because drawText bypasses TextView's
		// own drawing.
		paint.setColor(getCurrentTextColor());
		paint.drawableState = getDrawableState();
		CharSequence text = getText();
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int lines = layout.getLineCount();
		for (int i = 0; i < lines; i++) {
			String line = text.subSequence(layout.getLineStart(i), layout.getLineEnd(i)).toString();
			boolean lastOfParagraph = i == lines - 1 || line.endsWith("\n");
			// Trailing whitespace, newline included, is stripped so it takes no width.
			line = line.replaceAll("\\s+$", "");
			float x = getPaddingLeft();
			float y = getPaddingTop() + layout.getLineBaseline(i);
			// A single character has no gaps to share, which would divide by zero below.
			if (lastOfParagraph || line.length() < 2) {
				canvas.drawText(line, x, y, paint);
				continue;
			}
			// 有空格按词分，否则按字分
			String[] parts = line.indexOf(' ') >= 0 ? line.split(" ") : line.split("(?!^)");
			// e.g. width 300, text measuring 240 without spaces and 4 parts give a gap of (300 -
			// 240) / 3 = 20; repeated spaces yield empty parts that still get a gap.
			float gap = (width - paint.measureText(line.replace(" ", ""))) / (parts.length - 1);
			for (String part : parts) {
				canvas.drawText(part, x, y, paint);
				x += paint.measureText(part) + gap;
			}
		}
	}
}
