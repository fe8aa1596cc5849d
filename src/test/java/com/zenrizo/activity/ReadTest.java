package com.zenrizo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.zenrizo.AppTest;
import com.zenrizo.entity.ReadlistEntity;
import com.zenrizo.layout.ReadLayout;

/**
 * Reading (阅读): the list and its label filter, a reading's pages, its questions answered and
 * scored by the server against the stored answers, the explanations, the comments written and read
 * back; and a reading collected, removed and seen in the personal centre's 我的收藏.
 */
public class ReadTest extends AppTest {

	@Test
	public void aReadingIsAnsweredScoredExplainedAndCommented() {
		ReadLayout page = openSection(signIn("dean@example.com", "dean123"), 2, ReadLayout.class);
		ListView list = refreshable(page.findViewById(R.id.listView));
		waitForRows(list, 4);
		// the label filter: 六级 has one reading
		pickLabel(page, 2);
		waitForRows(list, 1);
		assertEquals("Why We Sleep", ((ReadlistEntity) list.getItemAtPosition(1)).getTitle());
		assertEquals("六级", text(page, R.id.tv_view));
		pickLabel(page, 0);
		waitForRows(list, 4);

		tapRow(list, 1);
		ReadActivity read = host.reach(ReadActivity.class, 10000);
		assertTrue(host.runUntil(() -> text(read, R.id.tv_read_count_2).startsWith("Directions：In this section"), 20000));
		assertEquals("Ⅰ.Multiple choice questions", text(read, R.id.tv_read_count_1));
		assertFalse(read.findViewById(R.id.rbtn_3).isClickable());
		read.findViewById(R.id.rbtn_2).performClick();
		assertTrue(text(read, R.id.webView1).startsWith("Tea was first drunk in China more than four thousand years ago. It reached"));
		View dati = tab(read, R.id.rbtn_3);
		ListView questions = (ListView) dati.findViewById(R.id.mylistview_choice);
		// both pages are laid out with a height: the questions and the written page's answer box
		assertTrue(questions.getHeight() > 0 && dati.findViewById(R.id.edt_wenda_a).getHeight() > 0);
		assertEquals("1.Where was tea first drunk?", text(row(questions, 0), R.id.questionTitle));
		row(questions, 2).findViewById(R.id.btnNext).performClick();
		type(dati, R.id.edt_wenda_a, "");
		clickAndWaitToast(dati.findViewById(R.id.ll_wd).findViewById(R.id.btnNext), "请完成所有题目");

		choose(questions, 0, 1); // B, right
		choose(questions, 1, 2); // C, wrong: A is right
		type(dati, R.id.edt_wenda_a, "Dutch ships carried it there.");
		clickAndWaitToast(dati.findViewById(R.id.ll_wd).findViewById(R.id.btnNext), "提交成功");
		Dialog score = ShadowDialog.getLatestDialog();
		assertEquals("恭喜你答对了1道题", text(score.getWindow().getDecorView(), R.id.tv_dialog_1));
		assertEquals("获得了1个元宝", text(score.getWindow().getDecorView(), R.id.tv_dialog_2));
		score.findViewById(R.id.img_dimss).performClick();

		ListView explanations = (ListView) tab(read, R.id.rbtn_4).findViewById(R.id.mylistview_jiexi);
		assertEquals("　　答案:A", text(row(explanations, 1), R.id.tv_daan));
		assertEquals("　　第二句说茶由荷兰船只带到欧洲。", text(row(explanations, 1), R.id.tv_jiesei));

		View comments = tab(read, R.id.rbtn_5);
		assertEquals(View.VISIBLE, comments.findViewById(R.id.add_comment).getVisibility());
		clickAndWaitToast(comments.findViewById(R.id.btnComment), "请输入评论内容");
		type(comments, R.id.commentInfo, "Well answered, look again at the second question.");
		comments.findViewById(R.id.btnComment).performClick();
		ListView commentList = (ListView) comments.findViewById(R.id.listView);
		waitForRows(commentList, 1);

		// opened again, the server has the answers and the comment
		read.findViewById(R.id.ll_left).performClick();
		host.reach(ChoiceActivity.class, 10000);
		tapRow(list, 1);
		ReadActivity again = host.reach(ReadActivity.class, 10000);
		assertTrue(host.runUntil(() -> again.findViewById(R.id.rbtn_5).isClickable(), 20000));
		View answered = tab(again, R.id.rbtn_3);
		assertEquals("Dutch ships carried it there.", text(answered, R.id.tv_wenda_a));
		assertEquals(View.GONE, answered.findViewById(R.id.ll_wd).getVisibility());
		ListView readBack = (ListView) tab(again, R.id.rbtn_5).findViewById(R.id.listView);
		waitForRows(readBack, 1);
		assertEquals("赵刚", text(row(readBack, 0), R.id.tv_comment_user));
		assertEquals("Well answered, look again at the second question.", text(row(readBack, 0), R.id.tv_comment_count));
	}

	@Test
	public void aReadingIsCollectedRemovedAndSeenInMyCollection() {
		// the data file's student collected The Story of Tea and A Day at the Library
		ReadActivity read = openReading(signIn("student@example.com", "student123"), 4);
		ImageView star = (ImageView) read.findViewById(R.id.img_right);
		assertTrue(host.runUntil(() -> starred(star) == R.drawable.shoucang_true, 20000));
		tapStar(star, R.drawable.shoucang_false);
		tapStar(star, R.drawable.shoucang_true);
		tapStar(star, R.drawable.shoucang_false);

		MyCenterStudentShouCangActivity mine = myCollection(read, MyCenterStudentShouCangActivity.class);
		ListView collected = refreshable(mine.findViewById(R.id.mycenter_mylistview));
		waitForRows(collected, 1);
		assertEquals("四级:The Story of Tea", text(row(collected, 0), R.id.tv_title));
		assertTrue(text(row(collected, 0), R.id.tv_time).endsWith("  3星"));

		// the row opens the reading, starred
		tapRow(collected, 0);
		ImageView starAgain = (ImageView) host.reach(ReadActivity.class, 10000).findViewById(R.id.img_right);
		assertTrue(host.runUntil(() -> starred(starAgain) == R.drawable.shoucang_true, 20000));
		host.top().findViewById(R.id.ll_left).performClick();
		host.reach(MyCenterStudentShouCangActivity.class, 10000);

		// the swipe menu's 删除 removes it, and the server no longer lists it
		swipeMenu(collected, 0).getChildAt(0).performClick();
		waitForRows(collected, 0);
		mine.findViewById(R.id.ll_left).performClick();
		host.reach(MyCenterActivity.class, 10000).findViewById(R.id.rl_shoucang).performClick();
		ListView reopened = refreshable(host.reach(MyCenterStudentShouCangActivity.class, 10000).findViewById(R.id.mycenter_mylistview));
		assertTrue(host.runUntil(() -> reopened.getAdapter() != null, 20000));
		assertEquals(0, reopened.getCount());
	}

	@Test
	public void aTeachersCollectionShowsTheTeachersActionsAndItsDeleteIcon() {
		ReadActivity read = openReading(signIn("teacher@example.com", "teacher123"), 4);
		ImageView star = (ImageView) read.findViewById(R.id.img_right);
		assertTrue(host.runUntil(() -> starred(star) == R.drawable.shoucang_false, 20000));
		tapStar(star, R.drawable.shoucang_true);
		MyCenterShouCangActivity mine = myCollection(read, MyCenterShouCangActivity.class);
		ListView collected = refreshable(mine.findViewById(R.id.mycenter_mylistview));
		assertTrue(host.runUntil(() -> collected.getCount() > 0, 20000));
		View first = row(collected, 0);
		assertEquals("考研:A Day at the Library", text(first, R.id.tv_title));
		assertEquals(View.VISIBLE, first.findViewById(R.id.menue).getVisibility());
		int before = collected.getCount();
		first.findViewById(R.id.img_delete).performClick();
		waitForRows(collected, before - 1);
		for (int i = 0; i < collected.getCount(); i++) {
			assertFalse(text(row(collected, i), R.id.tv_title).equals("考研:A Day at the Library"));
		}
	}

	@Test
	public void theReadingAndTestCountScreensOpenOnTheirTwoPages() {
		ReadMainActivity reading = host.launch(ReadMainActivity.class, new Intent());
		assertEquals(2, ((ViewPager) reading.findViewById(R.id.viewpager)).getAdapter().getCount());
		TestCountActivity count = host.launch(TestCountActivity.class, new Intent());
		assertEquals(2, ((ViewPager) count.findViewById(R.id.viewpager)).getAdapter().getCount());
	}

	/** From the home grid's 阅读 page, opens the reading the list shows at position (1 is the first). */
	private ReadActivity openReading(MainActivity main, int position) {
		ListView list = refreshable(openSection(main, 2, ReadLayout.class).findViewById(R.id.listView));
		waitForRows(list, 4);
		tapRow(list, position);
		return host.reach(ReadActivity.class, 10000);
	}

	/** Taps the label above the list and picks the popup's label at position (0 is 全部). */
	private void pickLabel(ReadLayout page, int position) {
		page.findViewById(R.id.tv_view).performClick();
		PopupWindow labels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		tapRow((ListView) labels.getContentView().findViewById(R.id.lv_popup_list), position);
	}

	/** From the reading back to the home screen, and on to the personal centre's 我的收藏. */
	private <T extends Activity> T myCollection(ReadActivity read, Class<T> screen) {
		read.findViewById(R.id.ll_left).performClick();
		back(host.reach(ChoiceActivity.class, 10000));
		openCentre(host.reach(MainActivity.class, 10000)).findViewById(R.id.rl_shoucang).performClick();
		return host.reach(screen, 10000);
	}

	/** Taps the collection star and waits for the server's answer to turn it to the picture. */
	private void tapStar(ImageView star, int picture) {
		star.performClick();
		assertTrue(host.runUntil(() -> starred(star) == picture, 20000));
	}

	private static int starred(ImageView star) {
		return star.getDrawable() == null ? 0 : shadowOf(star.getDrawable()).getCreatedFromResId();
	}
}
