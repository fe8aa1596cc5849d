package com.zenrizo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.Test;

import com.zenrizo.AppTest;
import com.zenrizo.entity.YanYuWrapper;
import com.zenrizo.layout.YanyuLayout;
import com.zenrizo.view.PullToRefreshListView;

/** The sayings (谚语): the latest day first, fifteen a page, the next page on pulling the list up. */
public class YanyuTest extends AppTest {

	@Test
	public void theSayingsComeLatestFirstAndPullingUpAddsTheNextPage() {
		YanyuLayout page = openSection(signIn("student@example.com", "student123"), 1, YanyuLayout.class);
		assertTrue(host.runUntil(() -> page.getChildCount() == 1, 20000)); // the list shows once the first page is there
		PullToRefreshListView pull = (PullToRefreshListView) page.findViewById(R.id.listView);
		ListView list = pull.getRefreshableView();
		waitForRows(list, 15);
		assertEquals("Learning is a treasure that follows its owner everywhere.", saying(list, 0).getEnglish());
		assertEquals("学问是永远跟随主人的财富。", saying(list, 0).getChinese());

		pullUp(pull);
		waitForRows(list, 17);
		assertEquals("Time and tide wait for no man.", saying(list, 14).getEnglish());
		assertEquals("Practice makes perfect.", saying(list, 16).getEnglish());

		// past the last page nothing more comes
		pullUp(pull);
		assertEquals(17, list.getCount());
	}

	private static YanYuWrapper.Item saying(ListView list, int position) {
		return (YanYuWrapper.Item) list.getAdapter().getItem(position);
	}
}
