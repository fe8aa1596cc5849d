/*
 * Builds a SwipeMenuListView with a header row and a two-item menu on each row. It swipes one row
 * open with synthetic touch events, taps its second item, then clicks a row, and checks the
 * positions the menu and row listeners get. Both listeners write to one buffer, so the final
 * string also fixes the order of the two reports.
 */
package com.zenrizo.android_qqcehualistview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenrizo.tools.OnClickItem;
import com.zenrizo.view.RowSwipeMenuCreator;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SwipeMenuListViewTest {
	private final StringBuilder reported = new StringBuilder();

	private void touch(SwipeMenuListView list, int action, float x, float y) {
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	@Test
	public void swipedRowReportsItsAdapterPositionAndItemIndex() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final SwipeMenuListView list = new SwipeMenuListView(activity);
		list.addHeaderView(new TextView(activity));
		list.setMenuCreator(new RowSwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu, int position) {
				// Two items of 100 px make each menu 200 px wide.
				for (int i = 0; i < 2; i++) {
					SwipeMenuItem item = new SwipeMenuItem(list.getContext());
					item.setTitle("item" + i);
					item.setWidth(100);
					menu.addMenuItem(item);
				}
			}
		});
		list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				reported.append("menu " + position + "," + index + ";");
			}
		});
		list.setOnClickItem(new OnClickItem() {
			@Override
			public void clickItem(int pos) {
				reported.append("row " + pos + ";");
			}
		});
		String[] rows = new String[10];
		Arrays.fill(rows, "row");
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
		activity.setContentView(list);
		// Idling the main looper lays out the list so its children have positions.
		shadowOf(Looper.getMainLooper()).idle();

		// child 0 is the header, so child 3 holds adapter row 2
		View row = list.getChildAt(3);
		float y = row.getTop() + row.getHeight() / 2f;
		touch(list, MotionEvent.ACTION_DOWN, 300, y);
		// Moving from 300 to 50 drags 250 px left, past the 200 px menu, so the row settles fully
		// open.
		for (int x = 280; x >= 50; x -= 10) {
			touch(list, MotionEvent.ACTION_MOVE, x, y);
		}
		touch(list, MotionEvent.ACTION_UP, 50, y);
		assertEquals(200, row.getScrollX());

		// the second item shows in the last 100 px of the row
		touch(list, MotionEvent.ACTION_DOWN, list.getWidth() - 50, y);
		// Down and up 50 px from the right edge hit the second item, index 1, which reports and
		// closes the row.
		touch(list, MotionEvent.ACTION_UP, list.getWidth() - 50, y);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, row.getScrollX());

		list.performItemClick(list.getChildAt(4), 4, 0);
		// The menu gets adapter position 2 for child 3; the row click on position 4 reports 3 once
		// the header is taken off.
		assertEquals("menu 2,1;row 3;", reported.toString());
	}
}
