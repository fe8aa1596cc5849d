/*
 * Drives the culture section as a signed-in student, with index 8 opening CultureLayout. It reads
 * the page's full article list, picks a type in the grid, and opens one article from that type's
 * list. It then goes back and opens a history article from the first list. Each screen is awaited
 * with host.reach and each list with waitForRows.
 */
package com.zenrizo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.ListView;

import org.junit.Test;

import com.zenrizo.AppTest;
import com.zenrizo.layout.CultureLayout;
import com.zenrizo.tools.Tools;

/** Culture (文化): every article on the page, a type's articles from the grid, and an article. */
public class CultureTest extends AppTest {

	@Test
	public void aTypesArticlesOpenTheArticle() {
		CultureLayout page = openSection(signIn("student@example.com", "student123"), 8, CultureLayout.class);
		ListView all = refreshable(page.findViewById(R.id.listView));
		waitForRows(all, 7);
		assertEquals("历", text(row(all, 3), R.id.num));
		assertEquals("The Boston Tea Party", text(row(all, 3), R.id.mtitle));

		tapRow((GridView) page.findViewById(R.id.culture_gridview), 0);
		CultureActivity customs = host.reach(CultureActivity.class, 10000);
		assertEquals("风俗", text(customs, R.id.mtitle));
		ListView list = refreshable(customs.findViewById(R.id.listView));
		waitForRows(list, 2);
		tapRow(list, 1);

		CultureCountActivity article = host.reach(CultureCountActivity.class, 10000);
		waitForText(article, R.id.tv_culture_name, "Halloween");
		assertEquals("风俗", text(article, R.id.tv_tt));
		assertEquals("On Halloween children dress up and go trick-or-treating.", text(article, R.id.tv_culture_count).trim());
		// The expected time goes through the same Tools.timeFormat the screen uses, so the check
		// follows its format and time zone rather than a fixed string.
		assertEquals(Tools.timeFormat(1465049600000L), text(article, R.id.tv_culture_time));

		article.findViewById(R.id.ll_left).performClick();
		customs.findViewById(R.id.ll_left).performClick();
		// Two back taps return to the same ChoiceActivity, so the page list read at the start is
		// still on screen and can be tapped again.
		host.reach(ChoiceActivity.class, 10000);
		tapRow(all, 3);
		CultureCountActivity history = host.reach(CultureCountActivity.class, 10000);
		waitForText(history, R.id.tv_culture_name, "The Boston Tea Party");
		assertEquals("历史", text(history, R.id.tv_tt));
	}
}
