/*
 * Searches readings by title from the bottom bar. Blank input sends no request. A single word
 * matches regardless of case across two readings. Two words given in a different order from the
 * title narrow the hits to one reading, and tapping that hit opens the reading screen.
 */
package com.zenrizo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.Test;

import com.zenrizo.AppTest;

/** Search (查找, the bottom bar's 搜索): the readings whose titles hold every typed word, a hit opening its reading. */
public class SearchTest extends AppTest {

	@Test
	public void theTypedWordsFindReadingsAndAHitOpensIt() {
		signIn("student@example.com", "student123").findViewById(R.id.btn_bottom_select).performClick();
		SearchActivity search = host.reach(SearchActivity.class, 10000);
		ListView hits = refreshable(search.findViewById(R.id.pullto_listView));
		// nothing typed: nothing is asked
		type(search, R.id.tv_search, "  ");
		search.findViewById(R.id.btn_select).performClick();
		// The looper runs for half a second on a condition that never holds, so any request has
		// time to start before the adapter is checked to be still unset.
		host.runUntil(() -> false, 500);
		assertNull(hits.getAdapter());

		type(search, R.id.tv_search, "THE");
		search.findViewById(R.id.btn_select).performClick();
		waitForRows(hits, 2);
		// Both titles hold "the" in a different case from the typed word, and they come back in
		// this order.
		assertEquals("四级:The Story of Tea", text(row(hits, 0), R.id.tv_kaoshi_name));
		assertEquals("考研:A Day at the Library", text(row(hits, 1), R.id.tv_kaoshi_name));

		type(search, R.id.tv_search, "library day");
		search.findViewById(R.id.btn_select).performClick();
		waitForRows(hits, 1);
		tapRow(hits, 0);
		ReadActivity read = host.reach(ReadActivity.class, 10000);
		// The reading's body loads after the screen opens, so only its opening words are awaited.
		assertTrue(host.runUntil(() -> text(read, R.id.tv_read_count_2).startsWith("Directions：Fill in each blank"), 20000));
		assertEquals("Ⅰ.Banked Cloze", text(read, R.id.tv_read_count_1));
	}
}
