/*
 * Checks the signed-in home screen in three ways. Each of the sixteen grid items opens
 * ChoiceActivity with the matching tab, title and page. The bottom bar moves between home, search,
 * the personal centre, a toast and the share sheet. Back asks in a dialog before the screen
 * finishes. Screens are awaited with host.reach and conditions with host.runUntil, each under a
 * time limit in milliseconds.
 */
package com.zenrizo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.zenrizo.AppTest;
import com.zenrizo.layout.CultureLayout;
import com.zenrizo.layout.DownloadLayout;
import com.zenrizo.layout.JianceLayout;
import com.zenrizo.layout.KaoShiLayout;
import com.zenrizo.layout.ListeningLayout;
import com.zenrizo.layout.MatchLayout;
import com.zenrizo.layout.MusicLayout;
import com.zenrizo.layout.ReadLayout;
import com.zenrizo.layout.RecruitmentLayout;
import com.zenrizo.layout.TiaoZaoLayout;
import com.zenrizo.layout.TranslationLayout;
import com.zenrizo.layout.VideoLayout;
import com.zenrizo.layout.WordLayout;
import com.zenrizo.layout.YanyuLayout;
import com.zenrizo.share.ShareDialog;

/** The home screen: its two grids, the bottom bar and leaving it. */
public class HomeTest extends AppTest {

	/** The page ChoiceActivity shows for each of the sixteen indexes. */
	private static final Class<?>[] PAGES = { JianceLayout.class, YanyuLayout.class, ReadLayout.class,
			ListeningLayout.class, WordLayout.class, KaoShiLayout.class, KaoShiLayout.class,
			KaoShiLayout.class, CultureLayout.class, MatchLayout.class, MusicLayout.class,
			VideoLayout.class, DownloadLayout.class, TranslationLayout.class, RecruitmentLayout.class,
			TiaoZaoLayout.class };

	@Test
	public void eachGridItemOpensItsPage() {
		MainActivity main = signIn("student@example.com", "student123");
		// the banner from the layout inflates its pager and dots once
		assertEquals(1, ((ViewGroup) main.findViewById(R.id.slideshowView)).getChildCount());
		// Indexes 0 to 7 are the top grid's children and 8 to 15 the bottom grid's, taken at index
		// % 8. For example, index 12 is the bottom grid's fifth child, whose page PAGES gives as
		// DownloadLayout.
		for (int index = 0; index < 16; index++) {
			GridView grid = (GridView) main.findViewById(index < 8 ? R.id.gridview_main_top
					: R.id.gridview_main_bottom);
			View item = grid.getChildAt(index % 8);
			String name = ((TextView) item.findViewById(R.id.main_item_tv_name)).getText().toString();
			// The id is taken from the grid's adapter, so the click carries the same id a real tap
			// would.
			grid.performItemClick(item, index % 8, grid.getItemIdAtPosition(index % 8));

			final ChoiceActivity choice = host.reach(ChoiceActivity.class, 10000);
			RadioGroup tabs = (RadioGroup) choice.findViewById(R.id.radioGroup1);
			RadioButton checked = (RadioButton) choice.findViewById(tabs.getCheckedRadioButtonId());
			assertEquals(name, checked.getText().toString());
			// The checked tab carries its index as a string tag, which ties the tab to the grid
			// position just tapped.
			assertEquals(String.valueOf(index), checked.getTag());
			assertEquals(name, text(choice, R.id.tv_tt));
			final FrameLayout page = (FrameLayout) choice.findViewById(R.id.line_cont);
			// The page is placed into line_cont after the screen starts; exactly one child must
			// appear within 10 s before its class is compared.
			assertTrue(name, host.runUntil(() -> page.getChildCount() == 1, 10000));
			assertEquals(name, PAGES[index], page.getChildAt(0).getClass());

			// Back must return to the same MainActivity instance, because the next pass reuses
			// main and its grids.
			choice.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			assertEquals(main, host.reach(MainActivity.class, 10000));
		}
	}

	@Test
	public void theBottomBarOpensSearchTheCentreAndTheShareSheetAndComesHome() {
		MainActivity main = signIn("student@example.com", "student123");
		main.findViewById(R.id.btn_bottom_select).performClick();
		SearchActivity search = host.reach(SearchActivity.class, 10000);
		// Search opens over home and leaves it alive, whereas the centre then replaces search,
		// which finishes.
		assertFalse(main.isFinishing());

		search.findViewById(R.id.btn_bottom_my).performClick();
		MyCenterActivity centre = host.reach(MyCenterActivity.class, 10000);
		assertTrue(search.isFinishing());

		centre.findViewById(R.id.btn_bottom_frind).performClick();
		assertEquals(main, host.reach(MainActivity.class, 10000));

		main.findViewById(R.id.btn_bottom_qiang).performClick();
		assertEquals("请期待下一版本", ShadowToast.getTextOfLatestToast());

		main.findViewById(R.id.btn_bottom_new).performClick();
		Dialog sheet = ShadowDialog.getLatestDialog();
		assertTrue(sheet instanceof ShareDialog);
		assertTrue(sheet.isShowing());
	}

	@Test
	public void backOnTheHomeScreenAsksBeforeLeaving() {
		MainActivity main = signIn("student@example.com", "student123");
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// A full down-and-up press through dispatchKeyEvent raises the dialog, and the home screen
		// does not finish until the dialog is answered.
		main.dispatchKeyEvent(back);
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		assertFalse(main.isFinishing());
		ask.findViewById(R.id.btnCancel).performClick();
		// One step lets the cancel's dismissal run before the dialog is checked.
		host.step();
		assertFalse(ask.isShowing());
		assertFalse(main.isFinishing());

		// The second time, onKeyDown is called directly with only the down event, which is enough
		// to show the dialog again.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		ask = ShadowDialog.getLatestDialog();
		ask.findViewById(R.id.btnConfirm).performClick();
		// Confirm finishes the home screen; the wait allows the finish to take effect after the
		// click returns.
		assertTrue(host.runUntil(() -> main.isFinishing(), 10000));
		assertFalse(ask.isShowing());
	}
}
