/*
 * Exercises one KaoShiLayout, which serves indexes 5, 6 and 7. The first test covers the news and
 * tips lists switched by radio tabs, plus an item's text screen. The second has a new account
 * answer an exam paper, then checks submission, the score dialog and the explanation tab. It also
 * opens the paper a second time, when the server's stored answers lock it. Row 0 of each list is
 * the tab header.
 */
package com.zenrizo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ImageView;
import android.widget.FrameLayout;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import com.zenrizo.AppTest;
import com.zenrizo.layout.KaoShiLayout;

/**
 * News, tips and exam papers (资讯, 技巧, 试题): each page's rows by its tabs, an item's text, and a
 * paper's questions answered, scored by the server and explained.
 */
public class KaoShiTest extends AppTest {

	@Test
	public void newsAndTipsListByTabAndOpenTheirText() {
		MainActivity main = signIn("student@example.com", "student123");
		KaoShiLayout news = openSection(main, 5, KaoShiLayout.class);
		ListView list = refreshable(news.findViewById(R.id.listView));
		waitForRows(list, 2);
		assertEquals("2016年6月大学英语四六级考试报名通知", text(row(list, 1), R.id.tv_kaoshi_name));
		// The rbtn_zy tab reloads the list with that tab's news, one item here, which is then
		// opened.
		news.findViewById(R.id.rbtn_zy).performClick();
		waitForRows(list, 1);
		tapRow(list, 1);
		KaoShiActivity item = host.reach(KaoShiActivity.class, 10000);
		waitForText(item, R.id.tv_kaoshi_title, "专业英语四级考试大纲修订");
		assertEquals("资讯", text(item, R.id.tv_tt));
		assertEquals("新大纲增加了听写部分的分值。", text(item, R.id.tv_kaoshi_conut).trim());
		item.findViewById(R.id.ll_left).performClick();
		back(host.reach(ChoiceActivity.class, 10000));

		// Tips use index 6 and the same layout class as news; the rbtn_ky tab switches the list to
		// its own tips.
		KaoShiLayout tips = openSection(host.reach(MainActivity.class, 10000), 6, KaoShiLayout.class);
		waitForRows(refreshable(tips.findViewById(R.id.listView)), 2);
		assertEquals("四级听力的五个技巧", text(row(refreshable(tips.findViewById(R.id.listView)), 1), R.id.tv_kaoshi_name));
		tips.findViewById(R.id.rbtn_ky).performClick();
		waitForRows(refreshable(tips.findViewById(R.id.listView)), 1);
		assertEquals("考研英语作文的结构", text(row(refreshable(tips.findViewById(R.id.listView)), 1), R.id.tv_kaoshi_name));
	}

	@Test
	public void aPaperIsAnsweredScoredAndExplained() {
		// A fresh address each run gives an account that has never submitted this paper, so its
		// answers start open.
		String account = register("k" + System.nanoTime() + "@example.com", "secret123");
		KaoShiLayout papers = openSection(signIn(account, "secret123"), 7, KaoShiLayout.class);
		ListView list = refreshable(papers.findViewById(R.id.listView));
		waitForRows(list, 2);
		// the header row, the tabs, opens nothing
		tapRow(list, 0);
		// One step lets anything the header tap could start run before the check that nothing
		// opened.
		host.step();
		assertTrue(host.top() instanceof ChoiceActivity && papers.isShown());
		// a paper with no questions is a text
		tapRow(list, 2);
		KaoShiActivity essay = host.reach(KaoShiActivity.class, 10000);
		waitForText(essay, R.id.tv_kaoshi_title, "2015年6月大学英语四级作文题");
		assertEquals("试题", text(essay, R.id.tv_tt));
		essay.findViewById(R.id.ll_left).performClick();
		host.reach(ChoiceActivity.class, 10000);

		// Row 1 has questions, so it opens the question screen rather than a text screen.
		tapRow(list, 1);
		KaoShishitiActivity paper = host.reach(KaoShishitiActivity.class, 10000);
		assertEquals("公共英语", text(paper, R.id.tv_tt));
		ListView questions = (ListView) paper.findViewById(R.id.mylistview_choice);
		waitForRows(questions, 4);
		assertEquals("1.She ____ to school every day.", text(row(questions, 0), R.id.questionTitle));
		// The explanation tab stays unclickable until the paper is submitted.
		assertFalse(paper.findViewById(R.id.rbtn_xitijiexi).isClickable());
		choose(questions, 0, 1); // B, right
		choose(questions, 1, 2); // C, right
		// Submitting with the third question still unanswered is refused with a toast.
		clickAndWaitToast(row(questions, 3).findViewById(R.id.btnNext), "请完成所有题目");
		choose(questions, 2, 3); // D, wrong: A is right
		clickAndWaitToast(row(questions, 3).findViewById(R.id.btnNext), "交卷成功");
		Dialog score = ShadowDialog.getLatestDialog();
		// Two of three right: 2/3 of 100 is 66.7, shown as 67 points.
		assertEquals("恭喜你答对了2道题", text(score.getWindow().getDecorView(), R.id.tv_dialog_1));
		assertEquals("得到了67分", text(score.getWindow().getDecorView(), R.id.tv_dialog_2));
		score.findViewById(R.id.img_dimss).performClick();
		waitForRows(questions, 3); // the submit row goes

		assertTrue(paper.findViewById(R.id.rbtn_xitijiexi).isClickable());
		paper.findViewById(R.id.rbtn_xitijiexi).performClick();
		// The explanation tab puts its page as the first child of the linear frame. Row 2 there is
		// the third question, the one answered D.
		ListView explanations = (ListView) ((FrameLayout) paper.findViewById(R.id.linear)).getChildAt(0)
				.findViewById(R.id.mylistview_jiexi);
		assertEquals("　　答案:A", text(row(explanations, 2), R.id.tv_daan));
		assertEquals("　　解析be good at 擅长。", text(row(explanations, 2), R.id.tv_jiesei));

		// opened again, the server has the answers: locked, the explanations open at once
		paper.findViewById(R.id.ll_left).performClick();
		host.reach(ChoiceActivity.class, 10000);
		tapRow(list, 1);
		KaoShishitiActivity again = host.reach(KaoShishitiActivity.class, 10000);
		assertTrue(host.runUntil(() -> again.findViewById(R.id.rbtn_xitijiexi).isClickable(), 20000));
		ListView answered = (ListView) again.findViewById(R.id.mylistview_choice);
		waitForRows(answered, 3);
		// Option 3, D, shows as chosen from the stored answers; tapping option 0 next must leave D
		// chosen and A unchosen.
		assertEquals(R.drawable.choice_t, option(answered, 2, 3));
		choose(answered, 2, 0);
		assertEquals(R.drawable.choice_t, option(answered, 2, 3));
		assertEquals(R.drawable.choice_f, option(answered, 2, 0));
	}

	/** The picture of the option's button: chosen or not. */
	private int option(ListView questions, int position, int option) {
		// Options are found by child position in the question's inner list, so they must be laid
		// out. The drawable's resource id tells choice_t from choice_f.
		ListView options = (ListView) row(questions, position).findViewById(R.id.myListView);
		return shadowOf(((ImageView) options.getChildAt(option).findViewById(R.id.answerNum)).getDrawable()).getCreatedFromResId();
	}
}
