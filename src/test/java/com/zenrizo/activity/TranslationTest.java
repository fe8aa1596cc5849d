package com.zenrizo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import com.zenrizo.AppTest;
import com.zenrizo.entity.TranslationListEntity;

/**
 * The home grid's 翻译 page: an open order taken (a second tap on it refused), the taken order as
 * the user's own order screen shows it, and a finished order with its adopted translation. The
 * account is the test's own.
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
		String id = ((TranslationListEntity) list.getItemAtPosition(rowShowing(list, OPEN))).getId();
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

		// as the centre's 我的接单 row opens it: the user's translation, none yet
		TranslaionFinishActivity mine = host.launch(TranslaionFinishActivity.class,
				new Intent().putExtra("isMyOrder", true).putExtra("translaionid", id));
		assertTrue(host.runUntil(() -> mine.findViewById(R.id.translation_no).getVisibility() == View.VISIBLE, 20000));
		assertEquals(OPEN, text(mine, R.id.tv_translation_sell_title));
		assertEquals("暂未翻译", text(mine, R.id.translation_no));
		mine.findViewById(R.id.ll_left).performClick();

		// a done order shows the translation its orderer adopted
		assertEquals(choice, host.reach(ChoiceActivity.class, 10000));
		choice.findViewById(R.id.ll_translation_old).performClick();
		tapRow(list, "短诗英译");
		TranslaionFinishActivity done = host.reach(TranslaionFinishActivity.class, 10000);
		assertTrue(host.runUntil(() -> "王丽".equals(text(done, R.id.tv_translation_buy_name)), 20000));
		assertEquals("李明", text(done, R.id.tv_translation_sell_name));
		assertEquals("已采用", text(done, R.id.tv_translation_buy_zhuangtai));
		assertTrue(text(done, R.id.tv_translation_buy_yuanwen).startsWith("Spring wind"));
	}
}
