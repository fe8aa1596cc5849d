/*
 * Draws a vertical picker measured for five rows of adapter text around a highlighted centre row.
 * A drag adds to a pixel offset, and each time the offset passes half a row it trades a row height
 * for a step of currentItem. That step goes through setCurrentItem, which notifies the change
 * listeners. onDraw paints the rows around currentItem shifted by that offset, and lifting the
 * finger sets the offset back to zero. Row height is twice TEXT_SIZE, so changing that field
 * rescales measuring, drawing and drag steps together.
 */
package com.zenrizo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.zenrizo.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：上下拖动换选中项，中间一行是当前项，可循环滚动
 */
public class WheelView extends View {
	private static final int VISIBLE_ITEMS = 5;

	/**
	 * Text size in pixels; callers may change it before the wheel is shown.
	 */
	public int TEXT_SIZE;

	private WheelAdapter adapter;
	private boolean cyclic;
	private int currentItem;
	// 拖动中当前项离中线的距离
	private float offset;
	private float lastY;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TEXT_SIZE = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
				getResources().getDisplayMetrics());
	}

	/**
	 * The current item is kept, moved back to the last item if the new adapter is shorter.
	 */
	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// Math.max keeps an empty adapter at 0; for example, item 9 with a 4-item adapter becomes
		// 3.
		if (currentItem >= adapter.getItemsCount()) {
			currentItem = Math.max(adapter.getItemsCount() - 1, 0);
		}
		offset = 0;
		requestLayout();
		invalidate();
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Wraps around on a cyclic wheel, otherwise stops at the ends. Tells the changing listeners
	 * when the item changes.
	 */
	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		// On a cyclic wheel the double modulo also folds negatives into range, so -1 with count 5
		// gives (-1 % 5 + 5) % 5 = 4; otherwise the index is clamped to 0..count-1.
		index = cyclic ? (index % count + count) % count : Math.max(0, Math.min(index, count - 1));
		// Listeners hear only real changes; the redraw below happens either way.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, index);
			}
		}
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private int itemHeight() {
		// With the default 16sp text, each row is 32sp tall.
		return TEXT_SIZE * 2;
	}

	/**
	 * On a cyclic wheel this is true whenever an adapter is set, since every index wraps.
	 */
	private boolean canMove(int step) {
		int index = currentItem + step;
		return adapter != null && (cyclic || (index >= 0 && index < adapter.getItemsCount()));
	}

	private String itemText(int index) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		// Null tells onDraw to leave the slot blank, past the ends of a non-cyclic wheel or when
		// there are no items.
		if (count == 0 || (!cyclic && (index < 0 || index >= count))) {
			return null;
		}
		return adapter.getItem((index % count + count) % count);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Allows TEXT_SIZE pixels per character of the longest item; resolveSize lets an exact or
		// at-most spec from the parent override that.
		int width = adapter == null ? 0 : adapter.getMaximumLength() * TEXT_SIZE;
		setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(itemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(),
						heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int h = itemHeight();
		float centerY = getHeight() / 2f;
		paint.setTextSize(TEXT_SIZE);
		// 中间选中行的上下两条线
		paint.setColor(getResources().getColor(R.color.hui));
		canvas.drawLine(0, centerY - h / 2f, getWidth(), centerY - h / 2f, paint);
		canvas.drawLine(0, centerY + h / 2f, getWidth(), centerY + h / 2f, paint);
		Paint.FontMetrics fm = paint.getFontMetrics();
		// Runs i from -3 to 3, one row beyond the five measured at each end, so a row sliding in
		// during a drag is already drawn.
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			String text = itemText(currentItem + i);
			if (text == null) {
				continue;
			}
			// Row i sits i row heights from the centre line, moved by the drag offset.
			float y = centerY + i * h + offset;
			paint.setColor(getResources().getColor(i == 0 ? R.color.tv_33 : R.color.hui));
			// Ascent is negative, so subtracting the mean of ascent and descent puts the glyphs'
			// vertical middle on y.
			canvas.drawText(text, (getWidth() - paint.measureText(text)) / 2,
					y - (fm.ascent + fm.descent) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			// Stops the parent from taking over the vertical drag once it starts here.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			offset += event.getY() - lastY;
			lastY = event.getY();
			float half = itemHeight() / 2f;
			// 往下拖露出前一项，往上拖露出后一项
			while (offset > half && canMove(-1)) {
				offset -= itemHeight();
				setCurrentItem(currentItem - 1);
			}
			while (offset < -half && canMove(1)) {
				offset += itemHeight();
				setCurrentItem(currentItem + 1);
			}
			// At a non-cyclic end there is no neighbour to reveal, so a drag past it is dropped
			// instead of showing empty space.
			if ((offset > 0 && !canMove(-1)) || (offset < 0 && !canMove(1))) {
				offset = 0;
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 松手后对齐到当前项
			offset = 0;
			invalidate();
			break;
		}
		return true;
	}
}
