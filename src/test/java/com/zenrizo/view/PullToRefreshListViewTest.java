/*
 * Drives PullToRefreshListView with synthetic touch drags under Robolectric and counts how often
 * its refresh listener fires. setUp fills the inner list with 30 rows and shows it in a started
 * activity. Each test then drags, idles the main looper, and checks the count and the scroll
 * offset. A pull down at the top refreshes once and stays pulled (negative scroll) until
 * onRefreshComplete. A pull up refreshes only with the last row selected, and then stays pulled
 * (positive scroll).
 */
package com.zenrizo.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PullToRefreshListViewTest {
	private PullToRefreshListView list;
	private int refreshes;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		list = new PullToRefreshListView(activity);
		String[] rows = new String[30];
		Arrays.fill(rows, "row");
		list.getRefreshableView().setAdapter(
				new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refreshes++;
			}
		});
		activity.setContentView(list);
		// Runs the work queued on the main looper, such as the layout pass, so that getHeight() in
		// drag is already set.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Drags from one fraction of the list's height to another and lets go. */
	private void drag(float from, float to) {
		float y0 = list.getHeight() * from, y1 = list.getHeight() * to;
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, y0, 0));
		// Ten moves, each a tenth of the way and 10 ms apart. For example, drag(0.1f, 0.9f) on a
		// 1000-pixel view goes from y=100 to y=900 in 80-pixel steps, and the up event follows at
		// t=110.
		for (int i = 1; i <= 10; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, MotionEvent.ACTION_MOVE, 50,
					y0 + (y1 - y0) * i / 10, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(0, 110, MotionEvent.ACTION_UP, 50, y1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pullDownAtTheTopRefreshesOnceUntilComplete() {
		drag(0.1f, 0.9f);
		assertEquals(1, refreshes);
		assertTrue(list.getScrollY() < 0);
		// A second pull while the first refresh is still open must not call the listener again.
		drag(0.1f, 0.9f);
		assertEquals(1, refreshes);

		list.onRefreshComplete();
		// Completion snaps the header back, so the next pull can start a new refresh.
		assertEquals(0, list.getScrollY());
		drag(0.1f, 0.9f);
		assertEquals(2, refreshes);
	}

	@Test
	public void pullUpAsksForTheNextPageOnlyFromTheLastRow() {
		// With the first rows showing, an upward drag is not a request for the next page.
		drag(0.9f, 0.5f);
		assertEquals(0, refreshes);

		// Selecting row 29 brings the end of the list into view, and idling lets that happen
		// before the drag.
		list.getRefreshableView().setSelection(29);
		shadowOf(Looper.getMainLooper()).idle();
		drag(0.9f, 0.1f);
		assertEquals(1, refreshes);
		assertTrue(list.getScrollY() > 0);
	}
}
