/*
 * Drives the teacher's centre end to end in the app's screens, checking each feature from both
 * sides. Each test signs in through centre and walks from MyCenterActivity to a feature screen,
 * using host.reach to wait for every next activity. It acts as the teacher or dean, then calls
 * host.finishAll and signs in again as a student or teacher to check what arrived. New bodies and
 * titles carry System.nanoTime, so the row a test adds can be told apart from rows added by
 * earlier runs. share chains collection, collected and pickStudents and returns through 我的收藏.
 * publish goes through classScreen to 英语1班's list.
 */
package com.zenrizo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ExpandableListView;
import android.widget.ListView;

import org.junit.Test;

import com.zenrizo.AppTest;

/**
 * The teacher's centre II, with the data file's teacher (王丽, classes 英语1班 with 李明 and 陈静, and
 * 商务英语1班), its dean and students: notices to a class and to teachers, homework set, changed and
 * found by the student, collected readings set as homework, shared and recommended, notes to
 * students, and the readings shared with a student.
 */
public class TeacherCentre2Test extends AppTest {

	@Test
	public void aClassNoticeIsPostedAndReadByTheClassStudent() {
		// publish first checks that the data file's notice is on the list, so the list is loaded
		// before 发布 is pressed; the returned list is kept to find the new notice after posting.
		ListView sent = publish(centre("teacher@example.com", "teacher123"), R.id.rl_notify, "本周五的英语角改在图书馆一楼。");
		MyCenterNotifyFabuActivity write = host.reach(MyCenterNotifyFabuActivity.class, 10000);
		// The first tap comes before any text is typed, so it must be refused with a toast and
		// post nothing.
		clickAndWaitToast(write, R.id.tv_right, "请填写内容");
		String body = "听力课改到下午三点 " + System.nanoTime();
		type(write, R.id.edt_zuoyebuzhi_neirong, body);
		write.findViewById(R.id.tv_right).performClick();
		// Posting returns to the same list screen that classScreen opened, and 20000 ms allows for
		// the round trip; the row must then open the notice's detail.
		host.reach(MyCenterZuoyebuzhiActivity.class, 20000);
		tapRow(sent, body);
		assertEquals(body, text(host.reach(MyCenterNotifyChakanActivity.class, 10000), R.id.tv_zuoyebuzhi_neirong));
		host.finishAll();

		// A fresh sign-in after finishAll; received has already asserted that the new notice is
		// marked 未查看.
		ListView received = received(centre("student2@example.com", "student123"), R.id.rl_mynotify, "班级通知", body);
		// The row's position is taken before opening, because the status check afterwards is tied
		// to that position.
		int row = rowShowing(received, body);
		tapRow(received, body);
		MyCenterNotifyChakanActivity detail = host.reach(MyCenterNotifyChakanActivity.class, 10000);
		waitForText(detail, R.id.tv_zuoyebuzhi_neirong, body);
		detail.findViewById(R.id.ll_left).performClick();
		host.reach(MyCenterMyNotifyActivity.class, 10000);
		// The text must contain a line break, this row's position and then 已查看, so the status is
		// tied to this notice's row and not to any other row; for row 0 it looks for "\n0 已查看".
		assertTrue(host.runUntil(() -> rows(received).contains("\n" + row + " 已查看"), 20000));
	}

	@Test
	public void theDeansNoticeReachesTheChosenTeacher() {
		MyCenterNotifyJSActivity sent = open(centre("dean@example.com", "dean123"), R.id.rl_js_notify, MyCenterNotifyJSActivity.class);
		ListView list = refreshable(sent.findViewById(R.id.mycenter_mylistview));
		// a notice taken back is gone for the teacher too
		swipeMenu(list, rowShowing(list, "期末成绩请在下周五前录入。")).getChildAt(0).performClick();
		// Waits up to 20000 ms for the deletion to be answered and the row to leave the list.
		assertTrue(host.runUntil(() -> !rows(list).contains("期末成绩"), 20000));
		// The list's top row starts a new notice by choosing a college and then its teachers.
		sent.findViewById(R.id.ll_list_top).performClick();
		tapRow(refreshable(host.reach(MyCenterChoiceXueYuanActivity.class, 10000).findViewById(R.id.mycenter_mylistview)), "外国语学院");
		TeacherListActivity teachers = host.reach(TeacherListActivity.class, 10000);
		// 王丽's position is kept because her checkbox is later found through it.
		int wang = rowShowing(listOf(teachers), "王丽");
		// below the select-all header, the first teacher's row opens that teacher's classes
		tapRow(listOf(teachers), listOf(teachers).getHeaderViewsCount());
		SelectedClassActivity classes = host.reach(SelectedClassActivity.class, 10000);
		// The first row below the header must carry id "1" and name 王丽 to the class screen.
		assertEquals("1", classes.getIntent().getStringExtra("id"));
		assertEquals("王丽", classes.getIntent().getStringExtra("name"));
		classes.findViewById(R.id.ll_left).performClick();
		host.reach(TeacherListActivity.class, 10000);
		// With nobody ticked, tv_right is refused with 请选择老师.
		clickAndWaitToast(teachers, R.id.tv_right, "请选择老师");
		row(listOf(teachers), wang).findViewById(R.id.check).performClick();
		teachers.findViewById(R.id.tv_right).performClick();
		MyCenterNotifyFabuActivity write = host.reach(MyCenterNotifyFabuActivity.class, 10000);
		String body = "周四下午交期中试卷 " + System.nanoTime();
		type(write, R.id.edt_zuoyebuzhi_neirong, body);
		write.findViewById(R.id.tv_right).performClick();
		host.reach(MyCenterNotifyJSActivity.class, 20000);
		// Back on the dean's list, the new notice must already be shown.
		assertTrue(rowShowing(list, body) >= 0);
		host.finishAll();

		ListView received = received(centre("teacher@example.com", "teacher123"), R.id.rl_xueyuan_notify, "学院通知", body);
		// The teacher sees the data file's other college notice, but not the one the dean
		// withdrew.
		assertTrue(rows(received).contains("请各位老师周三下午参加教研会。"));
		assertFalse(rows(received).contains("期末成绩"));
	}

	@Test
	public void homeworkIsSetChangedAndFoundByTheStudent() {
		ListView list = publish(centre("teacher@example.com", "teacher123"), R.id.rl_zuoye, "写一段英文自我介绍");
		MyCenterZuoyebuzhiFabuActivity write = host.reach(MyCenterZuoyebuzhiFabuActivity.class, 10000);
		type(write, R.id.edt_zuoyebuzhi_neirong, "用英文描述你的家乡。");
		// The content is filled in but the title is empty, so the title check fails on its own and
		// nothing is posted.
		clickAndWaitToast(write, R.id.tv_right, "请填写标题");
		String title = "家乡 " + System.nanoTime();
		type(write, R.id.edt_zuoyebuzi_biaoti, title);
		write.findViewById(R.id.tv_right).performClick();
		host.reach(MyCenterZuoyebuzhiActivity.class, 20000);
		// written homework's menu: 编辑, 删除
		swipeMenu(list, rowShowing(list, title)).getChildAt(0).performClick();
		// The edit opens the same writing screen, prefilled with the saved title.
		MyCenterZuoyebuzhiFabuActivity change = host.reach(MyCenterZuoyebuzhiFabuActivity.class, 10000);
		assertEquals(title, text(change, R.id.edt_zuoyebuzi_biaoti));
		type(change, R.id.edt_zuoyebuzi_biaoti, title + "改");
		change.findViewById(R.id.tv_right).performClick();
		host.reach(MyCenterZuoyebuzhiActivity.class, 20000);
		// Opening the row by the changed title shows that the new title was saved and the content
		// was kept.
		tapRow(list, title + "改");
		assertEquals("用英文描述你的家乡。", text(host.reach(MyCenterZuoyebuzhiChakanActivity.class, 10000), R.id.tv_zuoyebuzhi_neirong));
		host.finishAll();

		MyCenterMyzuoyeActivity mine = open(centre("student2@example.com", "student123"), R.id.rl_myzuoye, MyCenterMyzuoyeActivity.class);
		// The student's homework list shows the changed title, not the first one.
		tapRow(refreshable(mine.findViewById(R.id.listView_xuexijilu)), title + "改");
		MyCenterMyzuoyeCountActivity answer = host.reach(MyCenterMyzuoyeCountActivity.class, 10000);
		assertEquals(title + "改", text(answer, R.id.tv_zuoye_wenti));
		assertEquals("用英文描述你的家乡。", text(answer, R.id.tv_zuoye_miaosu));
	}

	@Test
	public void aCollectedReadingIsSetAsHomeworkForAClass() {
		MyCenterShouCangActivity collection = collection();
		collected(collection, "六级:Why We Sleep", R.id.btn_sc_zuoye);
		BzZySelectedClassActivity classes = host.reach(BzZySelectedClassActivity.class, 10000);
		ListView list = classes.findViewById(R.id.mycenter_mylistview);
		// The class's position is found first, because its checkbox is reached through that row.
		int plan = rowShowing(list, "商务英语-商务英语1班");
		// With no class ticked, tv_right is refused with 请选择班级.
		clickAndWaitToast(classes, R.id.tv_right, "请选择班级");
		row(list, plan).findViewById(R.id.check).performClick();
		classes.findViewById(R.id.tv_right).performClick();
		// Confirming returns to 我的收藏, and ll_left there goes back to the centre.
		host.reach(MyCenterShouCangActivity.class, 20000).findViewById(R.id.ll_left).performClick();

		// The reading must now be on 商务英语1班's homework list, reached through the class picker.
		MyCenterZuoyebuzhiActivity works = classScreen(host.reach(MyCenterActivity.class, 10000), R.id.rl_zuoye, "商务英语-商务英语1班");
		ListView set = refreshable(works.findViewById(R.id.mycenter_mylistview));
		tapRow(set, "Why We Sleep");
		ReadActivity read = host.reach(ReadActivity.class, 10000);
		// The row opens the reading it was set from, by readid, and not a written homework's
		// detail.
		assertEquals("3", read.getIntent().getStringExtra("readid"));
		read.findViewById(R.id.ll_left).performClick();
		host.reach(MyCenterZuoyebuzhiActivity.class, 10000);
		// a reading set has no 编辑: its menu's one item deletes it
		swipeMenu(set, rowShowing(set, "Why We Sleep")).getChildAt(0).performClick();
		assertTrue(host.runUntil(() -> !rows(set).contains("Why We Sleep"), 20000));
	}

	@Test
	public void aReadingAndANoteAreSharedWithStudents() {
		String notes = "注意文中的研究方法 " + System.nanoTime();
		// share presses 分享 on the collected reading, types the notes in the picker, ticks
		// everyone, confirms, and opens the centre's sharing screen.
		MyCenterShareActivity shares = share("六级:Why We Sleep", R.id.btn_sc_shape, notes, R.id.rl_shape, MyCenterShareActivity.class);
		ListView list = refreshable(shares.findViewById(R.id.listview));
		assertTrue(rowShowing(list, "Why We Sleep") >= 0);
		// rbtn_xdfx switches the same list to the notes, where the following rows are checked.
		shares.findViewById(R.id.rbtn_xdfx).performClick();
		swipeMenu(list, rowShowing(list, "做阅读题时先看题目再读全文。")).getChildAt(0).performClick();
		assertTrue(host.runUntil(() -> !rows(list).contains("做阅读题时"), 20000));
		// ll_add opens the students picker with no reading, so pickStudents's typed text becomes a
		// note on its own.
		shares.findViewById(R.id.ll_add).performClick();
		String note = "背单词要放进句子里 " + System.nanoTime();
		pickStudents(note);
		assertTrue(rowShowing(list, note) >= 0);
		host.finishAll();

		// Another student sees the same shares under the title 老师分享.
		MyCenterShareActivity mine = open(centre("student@example.com", "student123"), R.id.rl_shape, MyCenterShareActivity.class);
		assertEquals("老师分享", text(mine, R.id.tv_tt));
		ListView got = refreshable(mine.findViewById(R.id.listview));
		// The row's share button shows the notes typed when sharing, with the teacher's name.
		row(got, rowShowing(got, "Why We Sleep")).findViewById(R.id.share).performClick();
		ChakanXdActivity shown = host.reach(ChakanXdActivity.class, 10000);
		assertEquals(notes, text(shown, R.id.content));
		assertEquals("王丽", text(shown, R.id.name));
		shown.findViewById(R.id.ll_left).performClick();
		host.reach(MyCenterShareActivity.class, 10000).findViewById(R.id.rbtn_xdfx).performClick();
		assertTrue(rowShowing(got, note) >= 0);
		// The note withdrawn by the teacher is gone for the student too.
		assertFalse(rows(got).contains("做阅读题时"));
		tapRow(got, note);
		assertEquals(note, text(host.reach(ChakanXdActivity.class, 10000), R.id.content));
	}

	@Test
	public void aRecommendationReachesTheStudentsTillWithdrawn() {
		// null text means nothing is typed on the picker before students are ticked.
		TuiJianActivity recom = share("四级:Learning a Language Online", R.id.btn_sc_tuijian, null, R.id.rl_tuijian, TuiJianActivity.class);
		ListView list = refreshable(recom.findViewById(R.id.mycenter_mylistview));
		assertTrue(rowShowing(list, "四级:Learning a Language Online") >= 0);
		// The data file's recommendation of Why We Sleep is withdrawn through the row's single
		// menu item.
		swipeMenu(list, rowShowing(list, "六级:Why We Sleep")).getChildAt(0).performClick();
		assertTrue(host.runUntil(() -> !rows(list).contains("Why We Sleep"), 20000));
		host.finishAll();

		TuiJianActivity mine = open(centre("student2@example.com", "student123"), R.id.rl_student_tuijian, TuiJianActivity.class);
		assertEquals("老师推荐", text(mine, R.id.tv_tt));
		ListView got = refreshable(mine.findViewById(R.id.mycenter_mylistview));
		// The data file's other recommendations stay on the student's list.
		assertTrue(rowShowing(got, "四级:The Story of Tea") >= 0);
		assertFalse(rows(got).contains("Why We Sleep"));
		tapRow(got, "四级:Learning a Language Online");
		// Tapping the recommendation opens the reading by its id.
		assertEquals("2", host.reach(ReadActivity.class, 10000).getIntent().getStringExtra("readid"));
	}

	@Test
	public void theStudentOpensTheReadingsSharedWithTheClass() {
		MyCenterPlanShareActivity shared = open(centre("student@example.com", "student123"), R.id.rl_planshare, MyCenterPlanShareActivity.class);
		ListView list = refreshable(shared.findViewById(R.id.listView_xuexijilu));
		int sleep = rowShowing(list, "Why We Sleep");
		int library = rowShowing(list, "A Day at the Library");
		// Each row's status follows its position: the unread reading shows 未做 and the done one
		// shows 已做.
		assertTrue(rows(list).contains("\n" + sleep + " 未做") && rows(list).contains("\n" + library + " 已做"));
		tapRow(list, "Why We Sleep");
		ReadActivity read = host.reach(ReadActivity.class, 10000);
		assertEquals("3", read.getIntent().getStringExtra("readid"));
		read.findViewById(R.id.ll_left).performClick();
		host.reach(MyCenterPlanShareActivity.class, 10000);
		// Coming back from the reading leaves the shared list in place.
		assertTrue(rowShowing(list, "Why We Sleep") >= 0);
	}

	private MyCenterActivity centre(String account, String pwd) {
		// Signs in with the account and opens MyCenterActivity for it.
		return openCentre(signIn(account, pwd));
	}

	/**
	 * Taps the centre's row and waits up to 10000 ms for the screen it should open.
	 */
	private <T extends Activity> T open(MyCenterActivity centre, int row, Class<T> screen) {
		centre.findViewById(row).performClick();
		return host.reach(screen, 10000);
	}

	/** The centre's row (作业布置 or 发布通知), then the class on the class picker. */
	private MyCenterZuoyebuzhiActivity classScreen(MyCenterActivity centre, int row, String plan) {
		// The class picker's rows read major-class, such as "英语-英语1班"; tapping one opens the
		// chosen feature's list for that class.
		tapRow((ListView) open(centre, row, SelectedClassActivity.class).findViewById(R.id.mycenter_mylistview), plan);
		return host.reach(MyCenterZuoyebuzhiActivity.class, 10000);
	}

	/** 英语1班's notices or homework (the centre's row), once its list shows the row; taps 发布 (the list's header) and returns the list. */
	private ListView publish(MyCenterActivity centre, int row, String shown) {
		MyCenterZuoyebuzhiActivity screen = classScreen(centre, row, "英语-英语1班");
		ListView list = refreshable(screen.findViewById(R.id.mycenter_mylistview));
		// Waiting for the known row proves the list is loaded before its header is pressed.
		assertTrue(rowShowing(list, shown) >= 0);
		screen.findViewById(R.id.ll_list_top).performClick();
		return list;
	}

	/** The notices received (the centre's row, the screen titled so), once they show the notice, unread. */
	private ListView received(MyCenterActivity centre, int row, String title, String notice) {
		MyCenterMyNotifyActivity mine = open(centre, row, MyCenterMyNotifyActivity.class);
		assertEquals(title, text(mine, R.id.tv_tt));
		ListView received = refreshable(mine.findViewById(R.id.listView_zhanghu));
		int shown = rowShowing(received, notice);
		// The new notice must still be unread, so later checks can see its status change.
		assertTrue(rows(received).contains("\n" + shown + " 未查看"));
		return received;
	}

	/** The teacher's 我的收藏. */
	private MyCenterShouCangActivity collection() {
		return open(centre("teacher@example.com", "teacher123"), R.id.rl_shoucang, MyCenterShouCangActivity.class);
	}

	/** Taps the button (布置作业, 分享, 推荐) of the collected reading's row. */
	private void collected(MyCenterShouCangActivity collection, String reading, int button) {
		ListView list = refreshable(collection.findViewById(R.id.mycenter_mylistview));
		// The button is found inside the reading's own row, so the action applies to that reading.
		row(list, rowShowing(list, reading)).findViewById(button).performClick();
	}

	/** From the teacher's 我的收藏, the reading's button (分享, 推荐) and the students picker; then the centre's row's screen. */
	private <T extends Activity> T share(String reading, int button, String text, int row, Class<T> screen) {
		collected(collection(), reading, button);
		pickStudents(text);
		// Confirming on the picker returns to 我的收藏; 20000 ms allows for the server call.
		host.reach(MyCenterShouCangActivity.class, 20000).findViewById(R.id.ll_left).performClick();
		return open(host.reach(MyCenterActivity.class, 10000), row, screen);
	}

	/** On the students picker: the text typed (if any); 确定 with nobody picked is refused; then all picked, 确定. */
	private void pickStudents(String text) {
		ShareSelectedClassActivity pick = host.reach(ShareSelectedClassActivity.class, 10000);
		ExpandableListView classes = pick.findViewById(R.id.expandableListView);
		// Waits until the picker's classes are loaded, so the refusal and the ticking below act on
		// the real list.
		assertTrue(host.runUntil(() -> classes.getExpandableListAdapter() != null, 20000));
		if (text != null) {
			type(pick, R.id.body, text);
		}
		// Confirming with nobody ticked is refused with 请选择学生.
		clickAndWaitToast(pick, R.id.tv_right, "请选择学生");
		// findViewById returns the first view with this id, and the picker's first checkbox ticks
		// everyone.
		pick.findViewById(R.id.check).performClick();
		pick.findViewById(R.id.tv_right).performClick();
		// The picker finishing shows that the confirmation was accepted.
		assertTrue(host.runUntil(pick::isFinishing, 20000));
	}
}
