package com.zenrizo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import com.zenrizo.AppTest;
import com.zenrizo.view.PullToRefreshListView;

/**
 * The home grid's 翻译 page: an open order taken (a second tap on it refused), a finished order with
 * its adopted translation, and the taken order under the personal centre's 我的翻译 (我的接单); the
 * account is the test's own. Then 我的发单: a user's orders, the translations handed in for one, and
 * a new order (an empty text stopped by the screen) that then shows on the 翻译 page.
 */
public class TranslationTest extends AppTest {

	private static final String OPEN = "校园开放日通知中译英";

	@Test
	public void anOpenOrderIsTakenOnceAndADoneOneShowsItsTranslation() {
		ChoiceActivity choice = openSection(signInNewAccount(), 13);
		ListView list = listOf(choice);
		// a double tap opens the order twice
		tapRow(list, OPEN);
		tapRow(list, OPEN);
		TranslaionCountActivity second = host.reach(TranslaionCountActivity.class, 10000);
		assertTrue(host.runUntil(() -> OPEN.equals(text(second, R.id.tv_translation_sell_title)), 20000));
		assertEquals("王丽", text(second, R.id.tv_translation_sell_name));
		assertEquals("50元", text(second, R.id.tv_translation_sell_money));
		assertTrue(text(second, R.id.tv_translation_sell_time).endsWith(" 有效期：五天"));

		second.findViewById(R.id.tv_jiedan).performClick();
		assertTrue(host.runUntil(() -> "已接单".equals(text(second, R.id.tv_jiedan)), 20000));
		assertFalse(second.findViewById(R.id.tv_jiedan).isEnabled());
		Dialog taken = ShadowDialog.getLatestDialog();
		assertTrue(taken.isShowing());
		taken.findViewById(R.id.img_dimss).performClick();
		second.findViewById(R.id.ll_left).performClick();

		// the first screen still offers it: the server refuses a second taking
		TranslaionCountActivity first = host.reach(TranslaionCountActivity.class, 10000);
		assertNotSame(second, first);
		assertEquals("接单", text(first, R.id.tv_jiedan));
		clickAndWaitToast(first, R.id.tv_jiedan, "该订单已被接");

		// opened again, the order reads back taken
		first.findViewById(R.id.ll_left).performClick();
		host.reach(ChoiceActivity.class, 10000);
		tapRow(list, OPEN);
		TranslaionCountActivity again = host.reach(TranslaionCountActivity.class, 10000);
		assertTrue(host.runUntil(() -> "已接单".equals(text(again, R.id.tv_jiedan)), 20000));
		again.findViewById(R.id.ll_left).performClick();
		host.reach(ChoiceActivity.class, 10000);

		// a done order shows the translation its orderer adopted
		choice.findViewById(R.id.ll_translation_old).performClick();
		tapRow(list, "短诗英译");
		TranslaionFinishActivity done = host.reach(TranslaionFinishActivity.class, 10000);
		assertTrue(host.runUntil(() -> "王丽".equals(text(done, R.id.tv_translation_buy_name)), 20000));
		assertEquals("李明", text(done, R.id.tv_translation_sell_name));
		assertEquals("已采用", text(done, R.id.tv_translation_buy_zhuangtai));
		assertTrue(text(done, R.id.tv_translation_buy_yuanwen).startsWith("Spring wind"));

		// the centre's 我的翻译, 我的接单: the order taken, with the user's translation, none yet
		done.findViewById(R.id.btn_bottom_my).performClick();
		host.reach(MyCenterActivity.class, 10000).findViewById(R.id.rl_myfanyi).performClick();
		MyCenterTranslaionActivity centre = host.reach(MyCenterTranslaionActivity.class, 10000);
		centre.findViewById(R.id.rbtn_fanyi_jiedan).performClick();
		ListView mineList = myList(centre);
		assertTrue(shows(mineList, OPEN, "未采用"));
		tapRow(mineList, OPEN);
		TranslaionFinishActivity mine = host.reach(TranslaionFinishActivity.class, 10000);
		assertTrue(host.runUntil(() -> mine.findViewById(R.id.translation_no).getVisibility() == View.VISIBLE, 20000));
		assertEquals(OPEN, text(mine, R.id.tv_translation_sell_title));
		assertEquals("暂未翻译", text(mine, R.id.translation_no));
	}

	@Test
	public void aUserReadsHisOrdersAndPublishesOne() {
		MainActivity main = signIn("student3@example.com", "student123");
		openCentre(main).findViewById(R.id.rl_myfanyi).performClick();
		MyCenterTranslaionActivity centre = host.reach(MyCenterTranslaionActivity.class, 10000);
		ListView orders = myList(centre);
		assertTrue(shows(orders, "景区导览词英译", "已完成"));
		tapRow(orders, "留学申请信润色");
		MyCenterTranslaionChakanActivity handedIn = host.reach(MyCenterTranslaionChakanActivity.class, 10000);
		ListView translators = (ListView) handedIn.findViewById(R.id.listView);
		assertTrue(host.runUntil(() -> rows(translators).contains("陈静"), 20000));
		translators.getChildAt(0).findViewById(R.id.addStudent).performClick();
		TranslaionFinishActivity one = host.reach(TranslaionFinishActivity.class, 10000);
		assertEquals("未采用", text(one, R.id.tv_translation_buy_zhuangtai));
		assertTrue(text(one, R.id.tv_translation_buy_yuanwen).contains("Master's programme"));
		one.findViewById(R.id.ll_left).performClick();
		host.reach(MyCenterTranslaionChakanActivity.class, 10000).findViewById(R.id.ll_left).performClick();

		host.reach(MyCenterTranslaionActivity.class, 10000).findViewById(R.id.ll_add).performClick();
		MyCenterTranslaionAddActivity add = host.reach(MyCenterTranslaionAddActivity.class, 10000);
		String title = "请假条英译 " + System.nanoTime();
		type(add, R.id.edt_fanyi_title, title);
		type(add, R.id.edt_fanyi_shuoming, "写给外教");
		type(add, R.id.edt_fanyi_money, "12");
		add.findViewById(R.id.rbtn_fanyi_time_yizhou).performClick();
		clickAndWaitToast(add, R.id.tv_right, "请填写内容");
		type(add, R.id.edt_fanyi_count, "因病请假一天 & 明天补交作业");
		add.findViewById(R.id.tv_right).performClick();
		assertEquals(centre, host.reach(MyCenterTranslaionActivity.class, 10000));
		assertTrue(shows(orders, title, "未完成"));

		// on the 翻译 page, the newest open order, its text as typed
		centre.findViewById(R.id.btn_bottom_frind).performClick();
		ListView open = listOf(openSection(host.reach(MainActivity.class, 10000), 13));
		assertEquals(1, rowShowing(open, title));
		tapRow(open, title);
		TranslaionCountActivity order = host.reach(TranslaionCountActivity.class, 10000);
		assertTrue(host.runUntil(() -> "因病请假一天 & 明天补交作业".equals(text(order, R.id.tv_translation_sell_yuanwen)), 20000));
		assertEquals("周宇", text(order, R.id.tv_translation_sell_name));
		assertTrue(text(order, R.id.tv_translation_sell_time).endsWith(" 有效期：一周"));
	}

	/** Whether the list shows the order, once it does, with this state. */
	private boolean shows(ListView list, String title, String state) {
		int row = rowShowing(list, title);
		return rows(list).contains("\n" + row + " " + state);
	}

	/** The list of the centre's 我的翻译 screen. */
	private static ListView myList(MyCenterTranslaionActivity screen) {
		return ((PullToRefreshListView) screen.findViewById(R.id.pull_listview)).getRefreshableView();
	}
}
