/*
 * Wraps the caller's adapter so each row becomes a SwipeRow: the caller's row view, with its menu
 * laid out just past the right edge. On touch down the list records the row under the finger and
 * how far it is scrolled. If a different row is open, that touch only closes it, and the rest of
 * the gesture is swallowed until the finger lifts. A move that passes the touch slop and is more
 * horizontal than vertical becomes a swipe that scrolls the row; on lift the row snaps open or
 * shut. openRow links touch handling, rebinding and menu clicks, and each of them can clear it.
 */
package com.zenrizo.android_qqcehualistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.zenrizo.tools.OnClickItem;
import com.zenrizo.view.RowSwipeMenuCreator;

/**
 * 侧滑菜单列表：每行向左滑开后露出菜单创建器建的按钮，点按钮报告行号和按钮下标。
 * 同一时间只有一行打开，点别处先把它收起。行号都是适配器里的位置（不算 header）。
 */
public class SwipeMenuListView extends ListView {

	/**
	 * position is the adapter position, menu is the one built for that row, and index is the
	 * button's place in the order it was added.
	 */
	public static interface OnMenuItemClickListener {
		void onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	private SwipeMenuCreator menuCreator;
	private RowSwipeMenuCreator rowMenuCreator;
	private OnMenuItemClickListener onMenuItemClickListener;
	private OnClickItem onClickItem;

	/**
	 * The distance in pixels a finger must move before a drag can count as a swipe, taken from the
	 * platform's configuration for this context.
	 */
	private final int touchSlop;
	private float downX, downY;
	// 按下时手指下的行和它当时滑开的距离
	private SwipeRow touchRow;
	private int startScroll;
	// 正在横向拖动一行
	private boolean swiping;
	// 这次触摸只用来收起已打开的行
	private boolean swallow;
	/**
	 * The single row left open, or null. It is cleared by a new adapter, by rebinding that row, by
	 * a click on one of its buttons and by a touch elsewhere.
	 */
	private SwipeRow openRow;

	public SwipeMenuListView(Context context) {
		this(context, null);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * Only one creator is active at a time; setting one clears the other.
	 */
	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.menuCreator = menuCreator;
		this.rowMenuCreator = null;
	}

	/**
	 * The creator that gets the row position, for menus that differ by row.
	 */
	public void setMenuCreator(RowSwipeMenuCreator menuCreator) {
		this.rowMenuCreator = menuCreator;
		this.menuCreator = null;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		this.onMenuItemClickListener = listener;
	}

	/**
	 * Called with the adapter position when a closed row is tapped.
	 */
	public void setOnClickItem(OnClickItem onClickItem) {
		this.onClickItem = onClickItem;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The old adapter's rows are gone, so no row can stay open.
		openRow = null;
		// The list holds the MenuAdapter wrapper; the caller's adapter stays reachable through
		// getWrappedAdapter.
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	@Override
	public boolean performItemClick(View view, int position, long id) {
		// With one header, list position 3 is adapter position 2. Taps on a header give a negative
		// value and are not reported.
		int adapterPosition = position - getHeaderViewsCount();
		if (onClickItem != null && adapterPosition >= 0) {
			onClickItem.clickItem(adapterPosition);
		}
		// The normal item click still runs after onClickItem, with the list position.
		return super.performItemClick(view, position, id);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// super sees every event first, so the list keeps tracking the gesture even when this
		// method goes on to take it over.
		boolean intercept = super.onInterceptTouchEvent(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			swiping = false;
			swallow = false;
			// This is null when the touch lands between rows or on a header or footer, because
			// those are not SwipeRows.
			touchRow = rowAt(downX, downY);
			startScroll = touchRow == null ? 0 : touchRow.getScrollX();
			// 点在打开行露出的菜单上时交给菜单按钮，点别处先收起那一行
			if (openRow != null && !(touchRow == openRow
					&& downX >= openRow.getWidth() - openRow.getScrollX())) {
				// The open row's menu fills the rightmost getScrollX pixels. For example, in a
				// 1080-wide row scrolled 300, taps at x 780 or more reach the buttons; any other
				// touch down closes the row here.
				openRow.scrollTo(0, 0);
				openRow = null;
				// The rest of this gesture is swallowed, so the closing tap does not also click a
				// row or start a swipe.
				swallow = true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			startSwipeIfHorizontal(ev);
			break;
		}
		// Once swiping or swallowing, returning true sends the remaining events to onTouchEvent
		// instead of the row's children, such as the menu buttons.
		return intercept || swiping || swallow;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		// A swallowed gesture is used up to its end. The flag resets on up or cancel, and again on
		// the next touch down.
		if (swallow) {
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				swallow = false;
			}
			return true;
		}
		// A swipe can also start here, when no child took the touch down and intercept stops
		// seeing the moves.
		if (action == MotionEvent.ACTION_MOVE && !swiping && startSwipeIfHorizontal(ev)) {
			// 列表自己不再处理这次触摸（取消按下状态和长按）
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			// Sending the list a copy marked as a cancel drops its pressed state and pending long
			// press without ending the gesture for this view.
			super.onTouchEvent(cancel);
			cancel.recycle();
		}
		if (swiping) {
			if (action == MotionEvent.ACTION_MOVE) {
				// Moving left scrolls the row further open. Starting from 0, moving the finger
				// from x 500 to x 380 gives 120, which scrollMenu clamps to between 0 and
				// menuWidth.
				touchRow.scrollMenu(startScroll + (int) (downX - ev.getX()));
			} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				swiping = false;
				// 滑开超过菜单宽度一半就打开，否则收回
				boolean open = touchRow.getScrollX() > touchRow.menuWidth() / 2;
				// With a 300-wide menu, a release at 160 opens the row fully to 300, while a
				// release at 150 closes it, since 150 is not more than 150.
				touchRow.scrollMenu(open ? touchRow.menuWidth() : 0);
				// A swipe can only start when no other row was open, since touching elsewhere
				// closed that row and swallowed the gesture. So clearing openRow here affects only
				// this row.
				openRow = open ? touchRow : null;
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	private boolean startSwipeIfHorizontal(MotionEvent ev) {
		float dx = Math.abs(ev.getX() - downX);
		// A swipe never starts on a row with no menu items, during a swallowed gesture, or after a
		// touch down off any row. For example, with a slop of 16, a move of dx 20 and dy 25 stays
		// a vertical scroll.
		if (!swiping && !swallow && touchRow != null && touchRow.menuWidth() > 0
				&& dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
			swiping = true;
			// 外层（下拉刷新）不要抢走这次横向拖动
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		// Also true while a swipe is already under way. onTouchEvent checks !swiping first, so it
		// can tell a new start from an ongoing one.
		return swiping;
	}

	private SwipeRow rowAt(float x, float y) {
		// pointToPosition counts headers and gives list positions, so the child index subtracts
		// the first visible position.
		int position = pointToPosition((int) x, (int) y);
		if (position == INVALID_POSITION) {
			return null;
		}
		View child = getChildAt(position - getFirstVisiblePosition());
		// Headers and footers are not wrapped, so they give null and cannot swipe.
		return child instanceof SwipeRow ? (SwipeRow) child : null;
	}

	/**
	 * Wraps each row of the caller's adapter in a SwipeRow holding the row and its menu.
	 */
	private class MenuAdapter implements WrapperListAdapter {
		private final ListAdapter adapter;

		MenuAdapter(ListAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Views that come back for reuse were made here, so they are SwipeRows. The caller's
			// adapter gets back the content view it made earlier.
			SwipeRow row = (SwipeRow) convertView;
			View content = adapter.getView(position, row == null ? null : row.content, parent);
			if (row == null) {
				row = new SwipeRow(content);
			} else {
				row.setContent(content);
			}
			// A new menu per bind lets creators vary it by position, and a reused row never keeps
			// the previous row's buttons.
			SwipeMenu menu = new SwipeMenu();
			if (rowMenuCreator != null) {
				rowMenuCreator.create(menu, position);
			} else if (menuCreator != null) {
				menuCreator.create(menu);
			}
			row.bind(position, menu);
			return row;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return adapter;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return adapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return adapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			// Observers are registered on the caller's adapter, so its notifyDataSetChanged
			// refreshes this list directly.
			adapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			adapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return adapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return adapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return adapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return adapter.isEmpty();
		}
	}

	/**
	 * One row: the caller's row view, and right of it the menu, shown by scrolling the row left.
	 */
	private class SwipeRow extends ViewGroup {
		View content;
		final LinearLayout menuView;
		int position;
		SwipeMenu menu;

		SwipeRow(View content) {
			super(SwipeMenuListView.this.getContext());
			this.content = content;
			addView(content);
			menuView = new LinearLayout(getContext());
			addView(menuView);
		}

		void setContent(View newContent) {
			// Putting the new content at index 0 keeps the menu as the second child, where
			// measuring and layout expect it.
			if (newContent != content) {
				removeView(content);
				content = newContent;
				addView(content, 0);
			}
		}

		void bind(int position, SwipeMenu menu) {
			this.position = position;
			this.menu = menu;
			// 复用的行先收起
			scrollTo(0, 0);
			// A reused row that was the open one now shows another position, so it no longer
			// counts as open.
			if (openRow == this) {
				openRow = null;
			}
			menuView.removeAllViews();
			for (int i = 0; i < menu.items.size(); i++) {
				SwipeMenuItem item = menu.items.get(i);
				TextView button = new TextView(getContext());
				button.setGravity(Gravity.CENTER);
				button.setText(item.title);
				button.setTextColor(item.titleColor);
				if (item.titleSize > 0) {
					button.setTextSize(item.titleSize);
				}
				button.setBackground(item.background);
				// Copied into a final local for the listener; it is the button's place in the
				// order the items were added.
				final int index = i;
				button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The row is closed and openRow cleared before the listener runs, so a
						// listener that changes the data finds no row open.
						scrollTo(0, 0);
						openRow = null;
						if (onMenuItemClickListener != null) {
							// The position is read at click time, so a reused row reports the
							// position it is bound to now.
							onMenuItemClickListener.onMenuItemClick(SwipeRow.this.position,
									SwipeRow.this.menu, index);
						}
					}
				});
				// Each button is exactly item.width pixels wide and as tall as the row.
				menuView.addView(button, new LinearLayout.LayoutParams(item.width,
						LinearLayout.LayoutParams.MATCH_PARENT));
			}
		}

		/**
		 * Recomputed on each call from the current menu; measuring, swiping and the snap on
		 * release all read it.
		 */
		int menuWidth() {
			int width = 0;
			for (SwipeMenuItem item : menu.items) {
				width += item.width;
			}
			return width;
		}

		void scrollMenu(int x) {
			// With a 300-wide menu, x -40 scrolls to 0 and x 420 scrolls to 300.
			scrollTo(Math.max(0, Math.min(x, menuWidth())), 0);
		}

		@Override
		protected LayoutParams generateDefaultLayoutParams() {
			return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// The content sets the row's height, and the menu is forced to that height and to the
			// sum of the button widths.
			measureChild(content, widthMeasureSpec, heightMeasureSpec);
			int width = MeasureSpec.getSize(widthMeasureSpec);
			int height = content.getMeasuredHeight();
			menuView.measure(MeasureSpec.makeMeasureSpec(menuWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			// The row takes the full width offered, so the menu sits beyond its right edge until
			// the row scrolls.
			setMeasuredDimension(width, height);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			int width = r - l;
			content.layout(0, 0, width, content.getMeasuredHeight());
			// The menu starts at x = width, off screen; scrollTo(menuWidth) brings it fully into
			// view.
			menuView.layout(width, 0, width + menuView.getMeasuredWidth(), b - t);
		}
	}
}
