/*
 * LinearLayout stacking a header strip, the list built by the subclass and a footer strip, with
 * negative padding so both strips start outside the visible area. onInterceptTouchEvent claims a
 * vertical drag only when the mode allows that direction and the list is at its top for a pull
 * down or its bottom for a pull up; onTouchEvent then scrolls the whole layout by half the finger
 * distance and switches the strip's label between its pull and release states. Releasing past one
 * strip height enters REFRESHING, holds the strip fully shown and calls the listener. state,
 * pullFrom and isBeingDragged are shared by both touch handlers.
 */
package com.zenrizo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.zenrizo.activity.R;

/**
 * 下拉刷新、上拉加载的基类：列表上下各有一条提示（pull_to_refresh_header），平时藏在
 * 边界外。列表到顶时下拉、到底时上拉，拉过提示条的高度后松手就进入刷新状态并调用监听；
 * 调用方加载完后用 onRefreshComplete() 收起提示条。
 */
public abstract class PullToRefreshBase<T extends AbsListView> extends LinearLayout {

	/**
	 * Called on each pull that passes the threshold, from the top or from the bottom.
	 */
	public static interface OnRefreshListener {
		public void onRefresh();
	}

	// R.styleable.PullToRefresh 的 mode 取值
	static final int MODE_PULL_DOWN_TO_REFRESH = 0x1;
	static final int MODE_PULL_UP_TO_REFRESH = 0x2;
	/**
	 * Bit flags: MODE_BOTH is the other two combined, tested with & when a drag starts.
	 */
	static final int MODE_BOTH = 0x3;

	// 手指移动距离是提示条移动距离的两倍
	private static final float FRICTION = 2.0f;

	/**
	 * REFRESHING also blocks new drags until onRefreshComplete resets the state.
	 */
	private static final int PULL_TO_REFRESH = 0;
	private static final int RELEASE_TO_REFRESH = 1;
	private static final int REFRESHING = 2;

	private int mode = MODE_BOTH;
	private int state = PULL_TO_REFRESH;
	// 当前拉动的方向：MODE_PULL_DOWN_TO_REFRESH 或 MODE_PULL_UP_TO_REFRESH
	private int pullFrom;
	private boolean isBeingDragged;
	private float initialX, initialY;
	/**
	 * Minimum movement in pixels before a move counts as a drag, from the system's scaled touch
	 * slop.
	 */
	private final int touchSlop;
	/**
	 * Measured once here; both the hidden offset and the release threshold use it, and the footer,
	 * inflated from the same layout, gets the same offset.
	 */
	private int headerHeight;

	private T refreshableView;
	private View header, footer;
	private OnRefreshListener onRefreshListener;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Vertical so header, list and footer stack top to bottom.
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
			// Without attrs, as when built from code, both directions stay enabled.
			mode = a.getInt(R.styleable.PullToRefresh_mode, MODE_BOTH);
			a.recycle();
		}

		LayoutInflater inflater = LayoutInflater.from(context);
		header = inflater.inflate(R.layout.pull_to_refresh_header, this, false);
		footer = inflater.inflate(R.layout.pull_to_refresh_header, this, false);
		refreshableView = createRefreshableView(context, attrs);
		// attrs carry this view's id too; the inner list gets its own
		refreshableView.setId(android.R.id.list);
		addView(header);
		// Height 0 with weight 1 gives the list all the space left between the strips.
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
		addView(footer);

		// 用负的上下内边距把两条提示藏到边界外，拉动时靠 scrollTo 露出来
		header.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headerHeight = header.getMeasuredHeight();
		// e.g. a 60px strip gives padding -60 top and bottom, so scrollY -60 reveals the header
		// and +60 the footer.
		setPadding(0, -headerHeight, 0, -headerHeight);
		// pullFrom is still 0, which counts as the top, so the header starts with its pull-down
		// label.
		setState(PULL_TO_REFRESH);
	}

	/**
	 * Builds the wrapped list. attrs are the ones given to this view, so list attributes such as
	 * the divider reach the list.
	 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public T getRefreshableView() {
		return refreshableView;
	}

	/**
	 * A null listener turns pulling off.
	 */
	public void setOnRefreshListener(OnRefreshListener listener) {
		onRefreshListener = listener;
	}

	/**
	 * Hides the header or footer again. Safe to call at any time, also when no refresh runs.
	 */
	public void onRefreshComplete() {
		setState(PULL_TO_REFRESH);
		// Scroll 0 is the resting position with both strips hidden.
		scrollTo(0, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// With no listener or during a refresh, touches go to the list untouched.
		if (onRefreshListener == null || state == REFRESHING) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			initialX = ev.getX();
			initialY = ev.getY();
			// Each new gesture starts undragged, so an earlier drag cannot carry over.
			isBeingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - initialY;
			// A drag starts only past the touch slop and when more vertical than horizontal;
			// otherwise the list keeps the gesture.
			if (!isBeingDragged && Math.abs(dy) > touchSlop
					&& Math.abs(dy) > Math.abs(ev.getX() - initialX)) {
				// Down needs the pull-down bit and the list at its top; up needs the pull-up bit
				// and the list at its bottom.
				if (dy > 0 && (mode & MODE_PULL_DOWN_TO_REFRESH) != 0 && isFirstItemVisible()) {
					pullFrom = MODE_PULL_DOWN_TO_REFRESH;
					isBeingDragged = true;
				} else if (dy < 0 && (mode & MODE_PULL_UP_TO_REFRESH) != 0 && isLastItemVisible()) {
					pullFrom = MODE_PULL_UP_TO_REFRESH;
					isBeingDragged = true;
				}
				// 从这里开始计算拉动距离，提示条不会一下跳出一段
				initialY = ev.getY();
			}
			break;
		}
		// Returning true takes the rest of the gesture from the list, which receives
		// ACTION_CANCEL, and sends later events to onTouchEvent.
		return isBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Touches not claimed as a drag are not consumed here.
		if (!isBeingDragged) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			// e.g. a finger 180px below the start with FRICTION 2 gives scroll -90, past a 60px
			// strip.
			int scroll = Math.round((initialY - ev.getY()) / FRICTION);
			// Clamping stops a pull-down from turning into a pull-up past the starting point, and
			// the reverse.
			scroll = pullFrom == MODE_PULL_DOWN_TO_REFRESH ? Math.min(scroll, 0) : Math.max(scroll, 0);
			scrollTo(0, scroll);
			// At one strip height or more the label asks for release; less than that, letting go
			// springs back.
			int next = Math.abs(scroll) >= headerHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
			// Labels are rewritten only when the state actually changes.
			if (next != state) {
				setState(next);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			isBeingDragged = false;
			// The listener is checked again because it may have been cleared during the drag.
			if (state == RELEASE_TO_REFRESH && onRefreshListener != null) {
				// 刷新期间提示条停在完全露出的位置
				setState(REFRESHING);
				// Exactly one strip height keeps the strip fully shown while refreshing.
				scrollTo(0, pullFrom == MODE_PULL_DOWN_TO_REFRESH ? -headerHeight : headerHeight);
				// Called after the state is REFRESHING, so a listener that calls onRefreshComplete
				// at once ends in the resting state.
				onRefreshListener.onRefresh();
			} else {
				setState(PULL_TO_REFRESH);
				scrollTo(0, 0);
			}
			break;
		}
		return true;
	}

	private boolean isFirstItemVisible() {
		ListAdapter adapter = refreshableView.getAdapter();
		// A missing or empty adapter counts as being at the edge, so an empty list can still be
		// pulled either way.
		if (adapter == null || adapter.isEmpty()) {
			return true;
		}
		View first = refreshableView.getChildAt(0);
		// The first row's top must be at or below the list's top edge, not just position 0 partly
		// visible.
		return refreshableView.getFirstVisiblePosition() == 0 && first != null
				&& first.getTop() >= 0;
	}

	private boolean isLastItemVisible() {
		ListAdapter adapter = refreshableView.getAdapter();
		if (adapter == null || adapter.isEmpty()) {
			return true;
		}
		int last = refreshableView.getLastVisiblePosition();
		// The child index is the position minus the first visible position, since the list holds
		// only on-screen rows.
		View lastChild = refreshableView.getChildAt(last - refreshableView.getFirstVisiblePosition());
		// A bottom at or above the list's height means the last row is fully shown.
		return last == refreshableView.getCount() - 1 && lastChild != null
				&& lastChild.getBottom() <= refreshableView.getHeight();
	}

	private void setState(int newState) {
		state = newState;
		// pullFrom picks the strip, so it is set before any state change during a drag; any value
		// other than pull-up means the header.
		boolean top = pullFrom != MODE_PULL_UP_TO_REFRESH;
		View strip = top ? header : footer;
		TextView text = (TextView) strip.findViewById(R.id.pull_to_refresh_text);
		// The progress view shows only while refreshing.
		strip.findViewById(R.id.pull_to_refresh_progress).setVisibility(
				newState == REFRESHING ? View.VISIBLE : View.GONE);
		if (newState == REFRESHING) {
			text.setText(R.string.pull_to_refresh_refreshing_label);
		} else if (newState == RELEASE_TO_REFRESH) {
			text.setText(R.string.pull_to_refresh_release_label);
		} else if (top) {
			text.setText(R.string.pull_to_refresh_pull_down_label);
		} else {
			// 上拉还没拉够时底部只露出空白条
			text.setText("");
		}
	}
}
