package com.zenrizo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.zenrizo.AppTest;

/**
 * The home grid's 跳蚤 page: all items, one class's items for sale and wanted, an item with its
 * comments, and a comment written (an empty one refused) and read back. The account is the test's
 * own.
 */
public class TiaoZaoTest extends AppTest {

	private static final String ITEM = "九成新电子词典";

	@Test
	public void anItemOfAClassIsOpenedAndCommentedOn() {
		ChoiceActivity choice = openSection(signInNewAccount(), 15);
		ListView all = listOf(choice);
		assertTrue(rowShowing(all, "二手自行车") >= 0);
		assertTrue(rowShowing(all, "求购四级真题") >= 0);

		choice.findViewById(R.id.tiaozao_shuma).performClick();
		TiaoZaoActivity shuma = host.reach(TiaoZaoActivity.class, 10000);
		ListView list = listOf(shuma);
		// for sale first, then wanted: the class's items of each kind
		assertTrue(rowShowing(list, "复读机") > rowShowing(list, ITEM));
		assertFalse(rows(list).contains("求购二手耳机"));
		assertFalse(rows(list).contains("二手自行车"));
		shuma.findViewById(R.id.ll_tiaozao_count_2).performClick();
		assertTrue(rowShowing(list, "求购二手耳机") >= 0);
		assertFalse(rows(list).contains(ITEM));
		shuma.findViewById(R.id.ll_tiaozao_count_1).performClick();
		tapRow(list, ITEM);

		TiaoZaoDetailActivity detail = host.reach(TiaoZaoDetailActivity.class, 10000);
		assertTrue(host.runUntil(() -> ITEM.equals(text(detail, R.id.tv_detail_name)), 20000));
		assertEquals("李明", text(detail, R.id.tv_name));
		assertEquals("180元", text(detail, R.id.tv_detail_money));
		assertEquals("13800000002", text(detail, R.id.tv_detail_phone));
		assertEquals(2, ((ViewGroup) detail.findViewById(R.id.myGridview_tiaozao)).getChildCount());
		ListView comments = listOf(detail);
		assertTrue(rowShowing(comments, "还在的，可以小刀") < rowShowing(comments, "请问还在吗？可以便宜一点吗"));

		comment(detail, "");
		assertTrue(host.runUntil(() -> "评论内容不能为空".equals(ShadowToast.getTextOfLatestToast()), 20000));
		comment(detail, "周末可以面交吗");
		assertTrue(host.runUntil(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()), 20000));
		assertEquals(1, rowShowing(comments, "周末可以面交吗"));

		// opened again, the comment comes back from the server, newest first
		detail.findViewById(R.id.ll_left).performClick();
		host.reach(TiaoZaoActivity.class, 10000);
		tapRow(list, ITEM);
		TiaoZaoDetailActivity again = host.reach(TiaoZaoDetailActivity.class, 10000);
		ListView read = listOf(again);
		assertEquals(1, rowShowing(read, "周末可以面交吗"));
		assertTrue(rowShowing(read, "还在的，可以小刀") > 1);
	}

	/** Taps the comment box, types the text in the dialog and sends it. */
	private void comment(TiaoZaoDetailActivity detail, String text) {
		ShadowToast.reset();
		detail.findViewById(R.id.tv_comment).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.info)).setText(text);
		dialog.findViewById(R.id.btn_comment_send).performClick();
	}
}
