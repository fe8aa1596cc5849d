/*
 * Walks the student's personal centre against the server. It covers the class screen and its
 * messages, homework answered once, and a reading scored into the class grades. It also checks the
 * study records of an answered paper and of marked homework, the comments a user writes on section
 * items, and the friends, news and messages lists. Tests that add data use a newly registered
 * account or text with a nanoTime suffix, so repeated runs find their own rows. commentOn and
 * myClass chain navigation that several tests share.
 */
package com.zenrizo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import com.zenrizo.AppTest;
import com.zenrizo.Host;
import com.zenrizo.layout.KaoShiLayout;

/**
 * The student's centre: my class (the data file's 李明 in 英语1班) and messages to its teacher,
 * written, read and deleted; homework handed in once, and a reading set as homework scored for the
 * class's grades; the study records of a paper answered and of marked homework; the comments written
 * in the sections, read and deleted; friends, friends' news and messages as their screens build them.
 */
public class StudentCentreTest extends AppTest {

	@Test
	public void myClassListsTheTeacherAndClassmatesAndAMessageToTheTeacherIsReadAndDeleted() {
		// a student in no class: the server has no class for him, the screen no messages
		clickAndWaitToast(myClass("student3@example.com"), R.id.tv_right, "您还没有加入班级\n不能进行留言操作");
		host.finishAll();

		MyCenterStudentMybanjiActivtiy mine = myClass("student@example.com");
		ListView list = refreshable(mine.findViewById(R.id.mycenter_mylistview));
		// The header is polled until the class name and a member count appear; the count is
		// matched as any number rather than a fixed one.
		assertTrue(host.runUntil(() -> text(mine, R.id.tv_add).matches("英语1班\\(\\d+人\\)"), 20000));
		// The teacher heads the list at row 0 and classmates follow, while the signed-in student
		// is left out.
		assertEquals(0, rowShowing(list, "王丽(老师)"));
		assertTrue(rowShowing(list, "陈静") > 0);
		assertFalse(rows(list).contains("李明"));

		// The message tab swaps the contents of the same list view, so list is still used below.
		mine.findViewById(R.id.rbtn_liuyan).performClick();
		assertTrue(rowShowing(list, "周五前交自我介绍作业。") >= 0);
		mine.findViewById(R.id.tv_right).performClick();
		MyCenterLiuyanActivity write = host.reach(MyCenterLiuyanActivity.class, 10000);
		ListView to = refreshable(write.findViewById(R.id.mycenter_mylistview));
		// A recipient is ticked first, and an empty body is then refused with a toast before
		// anything is sent.
		row(to, rowShowing(to, "王丽(老师)")).findViewById(R.id.check).performClick();
		clickAndWaitToast(write, R.id.tv_right, "请填写内容");
		// The nanoTime suffix keeps the body unique, so the row found below is this run's message.
		String body = "王老师，我下周一请假 " + System.nanoTime();
		type(write, R.id.body, body);
		write.findViewById(R.id.tv_right).performClick();
		host.reach(MyCenterStudentMybanjiActivtiy.class, 20000);

		// The sent message shows sender and receiver as stored; the received one below shows them
		// the other way round.
		tapRow(list, body);
		MyCenterLiuyanChakanActivity sent = host.reach(MyCenterLiuyanChakanActivity.class, 10000);
		waitForText(sent, R.id.tv_liuyan_count, body);
		assertEquals("李明", text(sent, R.id.tv_liuyan_name_fa));
		assertEquals("王丽", text(sent, R.id.tv_liuyan_name_shou));
		sent.findViewById(R.id.ll_left).performClick();
		host.reach(MyCenterStudentMybanjiActivtiy.class, 10000);
		tapRow(list, "周五前交自我介绍作业。");
		MyCenterLiuyanChakanActivity got = host.reach(MyCenterLiuyanChakanActivity.class, 10000);
		waitForText(got, R.id.tv_liuyan_count, "周五前交自我介绍作业。");
		assertEquals("王丽", text(got, R.id.tv_liuyan_name_fa));
		assertEquals("李明", text(got, R.id.tv_liuyan_name_shou));
		got.findViewById(R.id.ll_left).performClick();
		host.reach(MyCenterStudentMybanjiActivtiy.class, 10000);

		// Swiping the row open and pressing the menu's item 0 deletes the message, and the list is
		// polled until the row is gone.
		swipeMenu(list, body, 0);
		assertTrue(host.runUntil(() -> !rows(list).contains(body), 20000));
		// one message to all (select-all), sent while a pull reloads the list: the teacher and a classmate get it
		mine.findViewById(R.id.tv_right).performClick();
		MyCenterLiuyanActivity all = host.reach(MyCenterLiuyanActivity.class, 10000);
		View pull = all.findViewById(R.id.mycenter_mylistview);
		assertTrue(rowShowing(refreshable(pull), "陈静") > 0);
		// Builds a drag by hand: a down at y 10, twenty moves each 40 pixels lower and 10 ms
		// apart, then an up at 810. The header is pulled 800 pixels, and the negative scrollY
		// confirms the view scrolled past its top.
		long t = SystemClock.uptimeMillis();
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		for (int i = 1; i <= 20; i++) {
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 50, 10 + 40 * i, 0));
		}
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 50, 810, 0));
		assertTrue(pull.getScrollY() < 0);
		// While the list is still reloading, the select-all box ticks every recipient.
		all.findViewById(R.id.check).performClick();
		String toAll = "周一的班会我来主持 " + System.nanoTime();
		type(all, R.id.body, toAll);
		all.findViewById(R.id.tv_right).performClick();
		host.reach(MyCenterStudentMybanjiActivtiy.class, 20000);
		// gone from the student's list only: the teacher has it among the class's messages
		host.finishAll();
		// The teacher's view of the class still holds both messages, including the one the student
		// deleted.
		openCentre(signIn("teacher@example.com", "teacher123")).findViewById(R.id.rl_mybanji).performClick();
		tapRow((ListView) host.reach(MyCenterMybanjiActivity.class, 10000).findViewById(R.id.mycenter_mylistview), "英语-英语1班");
		MyCenterMybanjiChangeActivtiy classes = host.reach(MyCenterMybanjiChangeActivtiy.class, 10000);
		classes.findViewById(R.id.rbtn_liuyan).performClick();
		assertTrue(host.runUntil(() -> Host.describe(classes).contains(body), 20000));
		assertTrue(Host.describe(classes).contains(toAll));
		host.finishAll();
		// A classmate signs in to confirm the select-all message reached her as well.
		MyCenterStudentMybanjiActivtiy hers = myClass("student2@example.com");
		hers.findViewById(R.id.rbtn_liuyan).performClick();
		assertTrue(rowShowing(refreshable(hers.findViewById(R.id.mycenter_mylistview)), toAll) >= 0);
	}

	@Test
	public void homeworkIsHandedInOnceAndAReadingSetIsScoredForTheClassGrades() {
		openCentre(signIn("student@example.com", "student123")).findViewById(R.id.rl_myzuoye).performClick();
		MyCenterMyzuoyeActivity mine = host.reach(MyCenterMyzuoyeActivity.class, 10000);
		ListView works = refreshable(mine.findViewById(R.id.listView_xuexijilu));
		tapRow(works, "用英文写一张请假条");
		MyCenterMyzuoyeCountActivity answer = host.reach(MyCenterMyzuoyeCountActivity.class, 10000);
		assertEquals("写给王老师，说明请假的原因和天数。", text(answer, R.id.tv_zuoye_miaosu));
		// Submitting with no answer is refused by a toast before anything is sent.
		clickAndWaitToast(answer, R.id.tv_right, "请先答题");
		String note = "Dear Ms Wang, I have a fever and ask for two days off. " + System.nanoTime();
		type(answer, R.id.edt_daan, note);
		answer.findViewById(R.id.tv_right).performClick();
		host.reach(MyCenterMyzuoyeActivity.class, 20000);
		// handed in: the row opens what the server keeps, not the form again
		tapRow(works, "用英文写一张请假条");
		MyCenterMyxuexijiluCountActivity handedIn = host.reach(MyCenterMyxuexijiluCountActivity.class, 10000);
		waitForText(handedIn, R.id.tv_daan, note);
		// Homework that has not been marked yet hides the grade block.
		assertEquals(View.GONE, handedIn.findViewById(R.id.ll_xuexichengji).getVisibility());
		handedIn.findViewById(R.id.ll_left).performClick();
		host.reach(MyCenterMyzuoyeActivity.class, 10000);

		// the reading set: answered in the reading, scored against its answers, in the class's grades
		tapRow(works, "The Story of Tea");
		ReadActivity read = host.reach(ReadActivity.class, 10000);
		// The reading is ready once its first text view is filled.
		assertTrue(host.runUntil(() -> text(read, R.id.tv_read_count_1).length() > 0, 20000));
		tab(read, R.id.rbtn_2);
		View dati = tab(read, R.id.rbtn_3);
		ListView questions = (ListView) dati.findViewById(R.id.mylistview_choice);
		choose(questions, 0, 1); // B, right
		choose(questions, 1, 2); // C, wrong: A is right
		type(dati, R.id.edt_wenda_a, "Dutch ships carried it.");
		// Submitting from the short-answer page's next button sends all the answers and shows a
		// success toast, followed by a result dialog that is closed through its dismiss image.
		clickAndWaitToast(dati.findViewById(R.id.ll_wd).findViewById(R.id.btnNext), "提交成功");
		ShadowDialog.getLatestDialog().findViewById(R.id.img_dimss).performClick();
		read.findViewById(R.id.ll_left).performClick();
		host.reach(MyCenterMyzuoyeActivity.class, 10000);
		// The row's comment link, not the row itself, opens the grades screen.
		row(works, rowShowing(works, "The Story of Tea")).findViewById(R.id.tv_zuoye_pingyu).performClick();
		GradeActivity grades = host.reach(GradeActivity.class, 10000);
		waitForText(grades, R.id.tv_dtNum, "1");
		assertEquals("英语1班", text(grades, R.id.className));
		// Host.describe flattens the screen to text; the pattern finds the student's row with any
		// time and a 50% score, since one of the two choices was right.
		assertTrue(Host.describe(grades).matches("(?s).*\n  李明\n  [-0-9: ]+\n  50%\n.*"));
	}

	@Test
	public void aPaperAnsweredIsInTheStudyRecordsAndOpensFromThem() {
		KaoShiLayout papers = openSection(signInNewAccount(), 7, KaoShiLayout.class);
		ListView list = refreshable(papers.findViewById(R.id.listView));
		waitForRows(list, 2);
		tapRow(list, 1);
		KaoShishitiActivity paper = host.reach(KaoShishitiActivity.class, 10000);
		ListView questions = (ListView) paper.findViewById(R.id.mylistview_choice);
		// Four rows are awaited: three questions and a fourth row that carries the submit button.
		waitForRows(questions, 4);
		choose(questions, 0, 1);
		choose(questions, 1, 0);
		// Submitting with one question unanswered is refused; once it is answered, the paper goes
		// in.
		clickAndWaitToast(row(questions, 3).findViewById(R.id.btnNext), "请完成所有题目");
		choose(questions, 2, 0);
		clickAndWaitToast(row(questions, 3).findViewById(R.id.btnNext), "交卷成功");
		ShadowDialog.getLatestDialog().findViewById(R.id.img_dimss).performClick();
		paper.findViewById(R.id.ll_left).performClick();
		back(host.reach(ChoiceActivity.class, 10000));

		openCentre(host.reach(MainActivity.class, 10000)).findViewById(R.id.rl_xuexijilv).performClick();
		MyCenterMyxuexijiluActivity records = host.reach(MyCenterMyxuexijiluActivity.class, 10000);
		ListView done = refreshable(records.findViewById(R.id.listView_xuexijilu));
		// A new account has no earlier records, so this paper is the only row.
		waitForRows(done, 1);
		// The pattern pins the single record's lines while allowing any date.
		assertTrue(rows(done).matches("\n0 1\n0 大学英语四级词汇与语法练习\n0 [-0-9]+\n0 公共英语\n"));
		tapRow(done, 0);
		KaoShishitiActivity record = host.reach(KaoShishitiActivity.class, 10000);
		assertEquals("公共英语", text(record, R.id.tv_tt));
		// the paper as answered: scored, its explanations open
		waitForRows((ListView) record.findViewById(R.id.mylistview_choice), 3);
		// The paper reopened as answered has its explanation tab clickable.
		assertTrue(record.findViewById(R.id.rbtn_xitijiexi).isClickable());
		host.finishAll();

		// the data file's student: homework handed in and marked
		openCentre(signIn("student@example.com", "student123")).findViewById(R.id.rl_xuexijilv).performClick();
		tapRow(refreshable(host.reach(MyCenterMyxuexijiluActivity.class, 10000).findViewById(R.id.listView_xuexijilu)), "写一段英文自我介绍");
		MyCenterMyxuexijiluCountActivity marked = host.reach(MyCenterMyxuexijiluCountActivity.class, 10000);
		waitForText(marked, R.id.tv_xuexi_chengji, "成绩：85分");
		assertEquals("My name is Li Ming. I am a student of English.", text(marked, R.id.tv_daan));
		assertEquals("内容完整，注意时态。", text(marked, R.id.tv_xuexi_pingyu));
	}

	@Test
	public void theCommentsWrittenInTheSectionsAreListedReadAndDeleted() {
		// items whose comments no other test counts
		String onVideo = commentOn(signInNewAccount(), 11, 3, "中国文化：春节", VideoActivity.class, R.id.tv_video_name);
		String onFile = commentOn(host.reach(MainActivity.class, 10000), 12, 4, "考研英语真题", DownloadActivity.class,
				R.id.download_count_title);

		MyCenterActivity centre = openCentre(host.reach(MainActivity.class, 10000));
		centre.findViewById(R.id.rl_pinglun).performClick();
		MyCenterPingLunActivity mine = host.reach(MyCenterPingLunActivity.class, 10000);
		ListView list = refreshable(mine.findViewById(R.id.mycenter_mylistview));
		// The later comment, on the file, is listed first.
		waitForRows(list, 2);
		assertEquals(0, rowShowing(list, onFile));
		assertEquals(1, rowShowing(list, onVideo));
		tapRow(list, onVideo);
		MyCenterPingLunChakanActivity one = host.reach(MyCenterPingLunChakanActivity.class, 10000);
		assertEquals(onVideo, text(one, R.id.info));
		one.findViewById(R.id.ll_left).performClick();
		host.reach(MyCenterPingLunActivity.class, 10000);

		// Deleting the file comment leaves one row, and reopening the screen shows the server kept
		// the deletion.
		swipeMenu(list, onFile, 0);
		waitForRows(list, 1);
		mine.findViewById(R.id.ll_left).performClick();
		host.reach(MyCenterActivity.class, 10000).findViewById(R.id.rl_pinglun).performClick();
		ListView again = refreshable(host.reach(MyCenterPingLunActivity.class, 10000).findViewById(R.id.mycenter_mylistview));
		waitForRows(again, 1);
		assertEquals(0, rowShowing(again, onVideo));
	}

	@Test
	public void friendsTheirNewsAndMessagesShowWhatTheirScreensBuild() {
		MyCenterActivity centre = openCentre(signIn("student@example.com", "student123"));
		centre.findViewById(R.id.rl_frind).performClick();
		MyCenterMyfrindActivity friends = host.reach(MyCenterMyfrindActivity.class, 10000);
		ListView list = friends.findViewById(R.id.mycenter_mylistview);
		ListView found = friends.findViewById(R.id.listView);
		// The 24 rows are the list the friends screen builds itself; a search hides it and shows
		// matches in the second list.
		assertEquals(24, list.getCount());
		type(friends, R.id.tv_search, "李四");
		friends.findViewById(R.id.btn_select).performClick();
		assertEquals(View.GONE, list.getVisibility());
		// The checked match sits at row 2 of the results.
		assertEquals("李四", text(row(found, 2), R.id.tv));
		// an empty search shows the friends again
		type(friends, R.id.tv_search, "");
		friends.findViewById(R.id.btn_select).performClick();
		assertEquals(View.VISIBLE, list.getVisibility());
		// Deleting one row through its menu drops the count to 23 at once, with no wait.
		swipeMenu(list, "样的", 0);
		assertEquals(23, list.getCount());
		tapRow(list, "李四");
		host.reach(MyCenterMyziliaoActivity.class, 10000).findViewById(R.id.ll_left).performClick();
		host.reach(MyCenterMyfrindActivity.class, 10000).findViewById(R.id.ll_left).performClick();

		host.reach(MyCenterActivity.class, 10000).findViewById(R.id.rl_frind_dong).performClick();
		MyCenterMyfrindDongtaiActivity news = host.reach(MyCenterMyfrindDongtaiActivity.class, 10000);
		assertEquals(15, listOf(news).getCount());
		news.findViewById(R.id.ll_left).performClick();

		host.reach(MyCenterActivity.class, 10000).findViewById(R.id.rl_new).performClick();
		ListView messages = host.reach(MyCenterNewActivity.class, 10000).findViewById(R.id.mycenter_mylistview);
		assertEquals(15, messages.getCount());
		// getItemAtPosition returns the row's string; deleting the item at position 1 shifts the
		// next one up into its place.
		assertEquals("翻译专区", messages.getItemAtPosition(1));
		swipeMenu(messages, "翻译专区", 0);
		assertEquals(14, messages.getCount());
		assertEquals("作业专区", messages.getItemAtPosition(1));
	}

	/** From the home grid's page (its list holding rows rows), opens the item and comments on it; returns the comment, back on the home screen. */
	private String commentOn(MainActivity main, int page, int rows, String item, Class<? extends Activity> screen, int title) {
		tapRow(listIn(openPage(main, page), rows), item);
		Activity opened = host.reach(screen, 10000);
		waitForText(opened, title, item);
		String text = item + " 说得好 " + System.nanoTime();
		comment(opened, text, "评论成功");
		opened.findViewById(R.id.ll_left).performClick();
		// Backing out of the item and then the choice screen returns to the home screen, where the
		// next call starts.
		back(host.reach(ChoiceActivity.class, 10000));
		return text;
	}

	/** The student's 我的班级, from the personal centre. */
	private MyCenterStudentMybanjiActivtiy myClass(String account) {
		// Every student account used here shares one password, so only the address is passed.
		openCentre(signIn(account, "student123")).findViewById(R.id.rl_mybanji_student).performClick();
		return host.reach(MyCenterStudentMybanjiActivtiy.class, 10000);
	}
}
