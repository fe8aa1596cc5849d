/*
 * Drives the flea-market screens end to end through AppTest's helpers. Each test signs in a new
 * account and moves between screens by clicking views. It takes each screen with host.reach and
 * waits with host.runUntil for server data before asserting on it. The first test filters the list
 * by class and by the for-sale and wanted tabs, opens one item, and sends comments that are read
 * back on a fresh detail screen. The second posts an item with a gallery picture from the personal
 * centre, finds it in its class, then edits and deletes it through the swipe menu of the centre's
 * list.
 */
package com.zenrizo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import com.zenrizo.AppTest;
import com.zenrizo.adapter.MyCenterMyFabuAdapter;
import com.zenrizo.tools.UrlConstant;
import com.zenrizo.view.CanCutImageView;
import com.zenrizo.view.PullToRefreshSwipeMenueListView;

/**
 * The home grid's 跳蚤 page: all items, one class's items for sale and wanted, an item with its
 * comments, and a comment written (an empty one refused) and read back. Then the personal centre's
 * 我的出售: an item posted with a picture (a form without a class stopped by the screen), shown on the
 * 跳蚤 page, changed and deleted. The accounts are the tests' own.
 */
public class TiaoZaoTest extends AppTest {

	/**
	 * A seeded for-sale item of the class tapped below; it is looked up by row text and then
	 * checked as the detail title.
	 */
	private static final String ITEM = "九成新电子词典";

	@Test
	public void anItemOfAClassIsOpenedAndCommentedOn() {
		ChoiceActivity choice = openSection(signInNewAccount(), 15);
		ListView all = listOf(choice);
		// rowShowing gives a row position, so zero or more means the row is shown; the unfiltered
		// list mixes classes and both kinds.
		assertTrue(rowShowing(all, "二手自行车") >= 0);
		assertTrue(rowShowing(all, "求购四级真题") >= 0);

		choice.findViewById(R.id.tiaozao_shuma).performClick();
		TiaoZaoActivity shuma = host.reach(TiaoZaoActivity.class, 10000);
		ListView list = listOf(shuma);
		// for sale first, then wanted: the class's items of each kind
		assertTrue(rowShowing(list, "复读机") > rowShowing(list, ITEM));
		assertFalse(rows(list).contains("求购二手耳机"));
		assertFalse(rows(list).contains("二手自行车"));
		// The second tab swaps the same ListView to wanted items, so list stays valid; the first
		// tab is picked again before ITEM is tapped.
		shuma.findViewById(R.id.ll_tiaozao_count_2).performClick();
		assertTrue(rowShowing(list, "求购二手耳机") >= 0);
		assertFalse(rows(list).contains(ITEM));
		shuma.findViewById(R.id.ll_tiaozao_count_1).performClick();
		tapRow(list, ITEM);

		TiaoZaoDetailActivity detail = host.reach(TiaoZaoDetailActivity.class, 10000);
		// The detail fills in after its request returns; waiting on the title lets the plain
		// assertions on seller, price, phone and pictures follow without their own waits.
		assertTrue(host.runUntil(() -> ITEM.equals(text(detail, R.id.tv_detail_name)), 20000));
		assertEquals("李明", text(detail, R.id.tv_name));
		assertEquals("180元", text(detail, R.id.tv_detail_money));
		assertEquals("13800000002", text(detail, R.id.tv_detail_phone));
		assertEquals(2, ((ViewGroup) detail.findViewById(R.id.myGridview_tiaozao)).getChildCount());
		ListView comments = listOf(detail);
		assertTrue(rowShowing(comments, "还在的，可以小刀") < rowShowing(comments, "请问还在吗？可以便宜一点吗"));

		comment(detail, "");
		// comment() resets ShadowToast first, so only a toast raised by this send can end the
		// wait.
		assertTrue(host.runUntil(() -> "评论内容不能为空".equals(ShadowToast.getTextOfLatestToast()), 20000));
		comment(detail, "周末可以面交吗");
		assertTrue(host.runUntil(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()), 20000));
		// Position 1 puts the new comment ahead of the seeded ones.
		assertEquals(1, rowShowing(comments, "周末可以面交吗"));

		// opened again, the comment comes back from the server, newest first
		detail.findViewById(R.id.ll_left).performClick();
		host.reach(TiaoZaoActivity.class, 10000);
		// Back resumes the class's TiaoZaoActivity, so the list reference taken earlier still
		// serves for the tap.
		tapRow(list, ITEM);
		TiaoZaoDetailActivity again = host.reach(TiaoZaoDetailActivity.class, 10000);
		ListView read = listOf(again);
		assertEquals(1, rowShowing(read, "周末可以面交吗"));
		assertTrue(rowShowing(read, "还在的，可以小刀") > 1);
	}

	@Test
	public void anItemIsPostedWithAPictureChangedAndDeletedInTheCentre() throws Exception {
		openCentre(signInNewAccount()).findViewById(R.id.rl_mychushou).performClick();
		ListView mine = myList(host.reach(MyCenterSellAndBuyActivity.class, 10000));
		// The adapter is set only once the first load returns; a new account then has no items.
		assertTrue(host.runUntil(() -> mine.getAdapter() != null, 20000));
		assertEquals(0, mine.getAdapter().getCount());
		host.top().findViewById(R.id.ll_list_top).performClick();
		MyCenterMyfabuCountActivity form = host.reach(MyCenterMyfabuCountActivity.class, 10000);
		// The nanoTime suffix keeps the title unique, so the later tapRow cannot hit an item left
		// by an earlier run.
		String title = "民谣吉他 " + System.nanoTime();
		type(form, R.id.edt_fabu_title, title);
		type(form, R.id.edt_fabu_phone, "13900001111");
		type(form, R.id.edt_fabu_jiage_1, "260");
		type(form, R.id.edt_fabu_count_1, "音色好，送琴包");
		// Sending before a class is chosen brings the class toast; the 生活 class picked next is the
		// one opened on the 跳蚤 page later.
		clickAndWaitToast(form, R.id.tv_right, "请选择分类");
		form.findViewById(R.id.ll_shenghuo).performClick();

		// the + tile: a picture from the gallery, uploaded at once
		GridView pictures = (GridView) form.findViewById(R.id.myGridview_fabu);
		pictures.getChildAt(0).performClick();
		// step lets the + tile's click start the picker before the started intent is read.
		host.step();
		IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		File picked = new File(form.getCacheDir(), "guitar.png");
		Files.copy(Paths.get("stubs/server/files/picture.png"), picked.toPath());
		// Answers the picker as a gallery would: RESULT_OK with the copied file's Uri as data.
		shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		MyCenterMyFabuAdapter thumbs = (MyCenterMyFabuAdapter) pictures.getAdapter();
		// The upload is done once the first tile's entry holds a file; waiting here keeps the send
		// after the upload.
		assertTrue(host.runUntil(() -> thumbs.getData().get(0).getFile() != null, 20000));
		form.findViewById(R.id.tv_right).performClick();
		assertTrue(host.runUntil(() -> rows(mine).contains("260元"), 20000));
		// Rows read as a newline, the row position and the state, so this asks for row 0 with the
		// state 审核通过.
		assertTrue(rows(mine).contains("\n0 审核通过"));

		// on the 跳蚤 page, in its class, with its picture
		host.top().findViewById(R.id.btn_bottom_frind).performClick();
		openSection(host.reach(MainActivity.class, 10000), 15).findViewById(R.id.tiaozao_shenghuo).performClick();
		tapRow(listOf(host.reach(TiaoZaoActivity.class, 10000)), title);
		TiaoZaoDetailActivity detail = host.reach(TiaoZaoDetailActivity.class, 10000);
		assertTrue(host.runUntil(() -> title.equals(text(detail, R.id.tv_detail_name)), 20000));
		ViewGroup shown = (ViewGroup) detail.findViewById(R.id.myGridview_tiaozao);
		assertEquals(1, shown.getChildCount());
		String url = ((CanCutImageView) shown.getChildAt(0).findViewById(R.id.img_job_item)).getImageURL();
		assertTrue(url, url.startsWith(UrlConstant.uplodfile + "upload/flea/"));

		// changed (the picture kept), then deleted
		detail.findViewById(R.id.btn_bottom_my).performClick();
		host.reach(MyCenterActivity.class, 10000).findViewById(R.id.rl_mychushou).performClick();
		ListView again = myList(host.reach(MyCenterSellAndBuyActivity.class, 10000));
		// Menu item 0 opens the form with the item's values; item 1, used below, deletes it.
		swipeMenu(again, title, 0);
		MyCenterMyfabuCountActivity change = host.reach(MyCenterMyfabuCountActivity.class, 10000);
		// The form fills in asynchronously; waiting for the old price keeps the load from
		// overwriting the new one.
		assertTrue(host.runUntil(() -> "260".equals(text(change, R.id.edt_fabu_jiage_1)), 20000));
		type(change, R.id.edt_fabu_jiage_1, "240");
		change.findViewById(R.id.tv_right).performClick();
		assertTrue(host.runUntil(() -> rows(again).contains("240元"), 20000));
		swipeMenu(again, title, 1);
		assertTrue(host.runUntil(() -> again.getAdapter().getCount() == 0, 20000));
	}

	/** The list of the centre's 我的出售 or 我的求购 screen. */
	private static ListView myList(MyCenterSellAndBuyActivity screen) {
		return ((PullToRefreshSwipeMenueListView) screen.findViewById(R.id.mycenter_mylistview)).getRefreshableView();
	}

	/** Taps the comment box, types the text in the dialog and sends it. */
	private void comment(TiaoZaoDetailActivity detail, String text) {
		ShadowToast.reset();
		detail.findViewById(R.id.tv_comment).performClick();
		// The tap on the comment box opens the dialog, so the latest dialog is the one to fill.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.info)).setText(text);
		dialog.findViewById(R.id.btn_comment_send).performClick();
	}
}
