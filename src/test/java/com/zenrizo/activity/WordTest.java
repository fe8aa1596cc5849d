/*
 * Signs in, opens the vocabulary section, checks the page's own list and a type's list from the
 * grid, and opens a word's entry from each.
 */
package com.zenrizo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.ListView;

import org.junit.Test;

import com.zenrizo.AppTest;
import com.zenrizo.layout.WordLayout;

/** Vocabulary (词汇): every word on the page, a type's words from the grid, and a word's entry. */
public class WordTest extends AppTest {

	@Test
	public void aTypesWordsOpenTheirEntries() {
		WordLayout page = openSection(signIn("student@example.com", "student123"), 4, WordLayout.class);
		ListView all = refreshable(page.findViewById(R.id.listView));
		// Seven rows are awaited before reading; words are read from row 1 on both lists.
		waitForRows(all, 7);
		assertEquals("abandon", text(row(all, 1), R.id.item_word));

		tapRow((GridView) page.findViewById(R.id.word_gridview), 1);
		WordListActivity words = host.reach(WordListActivity.class, 10000);
		assertEquals("大学英语四级", text(words, R.id.mtitle));
		ListView list = refreshable(words.findViewById(R.id.listView));
		waitForRows(list, 2);
		assertEquals("ability", text(row(list, 1), R.id.item_word));
		tapRow(list, 1);

		WordCountActivity word = host.reach(WordCountActivity.class, 10000);
		waitForText(word, R.id.tv_kaoshi_title, "ability");
		assertTrue(text(word, R.id.tv_kaoshi_conut).startsWith("n. 能力；才能"));

		// from the page's own list too
		word.findViewById(R.id.ll_left).performClick();
		words.findViewById(R.id.ll_left).performClick();
		host.reach(ChoiceActivity.class, 10000);
		// After both back taps the page is on top again, and its list, taken at the start, still
		// serves for the tap on row 6.
		tapRow(all, 6);
		WordCountActivity last = host.reach(WordCountActivity.class, 10000);
		waitForText(last, R.id.tv_kaoshi_title, "account");
	}
}
