/*
 * Drives the teacher's class management, class messages, the dean's college view, the grades of
 * readings and a student's choice of class through the app's screens. Each test signs in, opens
 * MyCenterActivity, waits for each next activity with host.reach, and waits for server-loaded text
 * with shows. openClass1 builds on openClasses. list unwraps pull-to-refresh lists. pick drives
 * the custom drop-downs through Robolectric's latest PopupWindow. chart reads GradeView's private
 * texts field by reflection. rowTexts draws a single row through the list's adapter.
 */
package com.zenrizo.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.zenrizo.AppTest;
import com.zenrizo.Host;
import com.zenrizo.tools.Tools;
import com.zenrizo.view.GradeView;
import com.zenrizo.view.PullToRefreshBase;

/**
 * The teacher's centre, signed in as the data file's teacher (王丽, classes 英语1班 with 李明 and
 * 陈静, and 商务英语1班): classes made, changed and deleted; a class's students added and removed,
 * their study records and the class's messages; a message to the class that its student reads; the
 * college seen by the data file's dean; the grades of the readings the students answered.
 */
public class TeacherCentreTest extends AppTest {

	@Test
	public void classesAreCreatedChangedAndDeleted() {
		MyCenterMybanjiActivity classes = openClasses();
		ListView list = classes.findViewById(R.id.mycenter_mylistview);
		assertTrue(shows(classes, "京华外语学院-2015级-外国语学院"));
		// The count is taken after the data file's classes show, so that the later deletion can be
		// checked by the count going back to this number.
		int before = list.getAdapter().getCount();

		classes.findViewById(R.id.ll_list_top).performClick();
		MyCenterMybanjiChuangjianActivity create = host.reach(MyCenterMybanjiChuangjianActivity.class, 10000);
		// the teacher's school comes from the profile: its pickers hide
		assertTrue(host.runUntil(() -> create.findViewById(R.id.li1).getVisibility() == View.GONE, 20000));
		// The empty form is refused first on the grade, with 请选择年级.
		clickAndWaitToast(create, R.id.tv_right, "请选择年级");
		pick(create, R.id.spinner_nianji, "2016级");
		type(create, R.id.edt_xueyuan, "外国语学院");
		type(create, R.id.edt_zhuanye, "商务英语");
		type(create, R.id.edt_banji2, "商务英语1班");
		// A class name the teacher already has is refused with 该班级名称已存在.
		clickAndWaitToast(create, R.id.tv_right, "该班级名称已存在");
		String name = "商务英语" + (2 + System.nanoTime() % 1000) + "班"; // 1班 is the data file's
		type(create, R.id.edt_banji2, name);
		create.findViewById(R.id.tv_right).performClick();
		host.reach(MyCenterMybanjiActivity.class, 20000);
		// A new class has no students, so its row ends in (0人).
		assertTrue(shows(classes, "商务英语-" + name + " (0人)"));

		// Menu item 0 of the row's swipe menu opens the class for editing.
		swipeMenu(list, name, 0);
		MyCenterMybanjiChuangjianActivity change = host.reach(MyCenterMybanjiChuangjianActivity.class, 10000);
		assertEquals("修改班级", text(change, R.id.tv_tt));
		// The edit screen is titled 修改班级 and prefilled with the grade chosen when the class was
		// made.
		assertEquals("2016级", text(change, R.id.tv_nianji));
		assertTrue(host.runUntil(() -> change.findViewById(R.id.li1).getVisibility() == View.GONE, 20000));
		type(change, R.id.edt_banji2, name + "A");
		change.findViewById(R.id.tv_right).performClick();
		host.reach(MyCenterMybanjiActivity.class, 20000);
		assertTrue(shows(classes, "商务英语-" + name + "A (0人)"));

		// Menu item 1 deletes the class.
		swipeMenu(list, name + "A", 1);
		// The count back at before shows that exactly one class went.
		assertTrue(host.runUntil(() -> list.getAdapter().getCount() == before, 20000));
		assertTrue(!Host.describe(classes).contains(name));
	}

	@Test
	public void studentsAreFoundAddedAndRemoved() {
		// A new account is registered so that the first add cannot meet 该学生已在本班 from an earlier
		// run.
		String account = register("cls" + System.nanoTime() + "@example.com", "secret123");
		MyCenterMybanjiActivity classes = openClasses();
		tapRow(classes.findViewById(R.id.mycenter_mylistview), "商务英语1班");
		MyCenterMybanjiChangeActivtiy students = host.reach(MyCenterMybanjiChangeActivtiy.class, 10000);
		assertEquals("商务英语1班", text(students, R.id.tv_tt));

		students.findViewById(R.id.ll_add).performClick();
		AddStudentActivity add = host.reach(AddStudentActivity.class, 10000);
		ListView found = add.findViewById(R.id.listView);
		// an unknown account is refused: nothing to add
		type(add, R.id.tv_search, "nobody@example.com");
		add.findViewById(R.id.btn_select).performClick();
		// Searching an unknown account still sets an adapter, but an empty one.
		assertTrue(host.runUntil(() -> found.getAdapter() != null, 20000));
		assertEquals(0, found.getAdapter().getCount());
		type(add, R.id.tv_search, account);
		add.findViewById(R.id.btn_select).performClick();
		// Waits for both the single result and its drawn row, because the 添加 button is found among
		// the drawn views.
		assertTrue(host.runUntil(() -> found.getAdapter().getCount() == 1 && found.getChildCount() == 1, 20000));
		// the one row found: its 添加 button
		clickAndWaitToast(add, R.id.addStudent, "添加成功");
		// Adding the same account again is refused.
		clickAndWaitToast(add, R.id.addStudent, "该学生已在本班");

		add.findViewById(R.id.ll_left).performClick();
		host.reach(MyCenterMybanjiChangeActivtiy.class, 10000);
		assertTrue(shows(students, account));
		// Menu item 0 of a student's row removes the student from the class.
		swipeMenu(list(students), account, 0);
		assertTrue(host.runUntil(() -> !Host.describe(students).contains(account), 20000));
		// the server has it too: the class opened again lists no such student
		students.findViewById(R.id.ll_left).performClick();
		// Opening the class again reloads its students, so the check below reads what the server
		// returns.
		tapRow(host.reach(MyCenterMybanjiActivity.class, 10000).findViewById(R.id.mycenter_mylistview), "商务英语1班");
		MyCenterMybanjiChangeActivtiy again = host.reach(MyCenterMybanjiChangeActivtiy.class, 10000);
		assertTrue(host.runUntil(() -> list(again).getAdapter() != null, 20000));
		assertTrue(!Host.describe(again).contains(account));
	}

	@Test
	public void aStudentsRecordsOpenAndTheClassMessagesAreDeleted() {
		MyCenterMybanjiChangeActivtiy students = openClass1();
		tapRow(list(students), "李明");
		MyCenterMybanjiChangeCountActivity records = host.reach(MyCenterMybanjiChangeCountActivity.class, 10000);
		assertTrue(shows(records, "写一段英文自我介绍"));
		assertTrue(shows(records, "A Day at the Library"));
		// The records screen keeps its list under listView_xuexijilu, not the default id.
		tapRow(list(records, R.id.listView_xuexijilu), "专业英语四级语法练习");
		KaoShishitiActivity test = host.reach(KaoShishitiActivity.class, 10000);
		// The test screen opens in record mode for this paper and for the student's u_id, so it
		// shows the answers given.
		assertTrue(test.getIntent().getBooleanExtra("isRecord", false));
		assertEquals("3", test.getIntent().getStringExtra("id"));
		assertEquals("专业英语", test.getIntent().getStringExtra("ltype"));
		assertEquals("2", test.getIntent().getStringExtra("u_id"));
		// the paper the student answered, from the server
		assertTrue(shows(test, "Hardly ____ the station when the train left."));
		host.finishAll();

		MyCenterMybanjiChangeActivtiy messages = openClass1();
		// rbtn_liuyan switches the class screen from students to messages.
		messages.findViewById(R.id.rbtn_liuyan).performClick();
		assertTrue(shows(messages, "老师，作业已经交了。"));
		// 【收信】 marks the message as received by the teacher.
		assertTrue(Host.describe(messages).contains("【收信】"));
		swipeMenu(list(messages), "老师，作业已经交了。", 0);
		assertTrue(host.runUntil(() -> !Host.describe(messages).contains("老师，作业已经交了。"), 20000));
		// deleted for the teacher on the server as well
		host.finishAll();
		MyCenterMybanjiChangeActivtiy again = openClass1();
		again.findViewById(R.id.rbtn_liuyan).performClick();
		assertTrue(shows(again, "周五前交自我介绍作业。"));
		assertTrue(!Host.describe(again).contains("老师，作业已经交了。"));
	}

	@Test
	public void aMessageToTheClassReachesItsStudent() {
		MyCenterMybanjiChangeActivtiy students = openClass1();
		// tv_right on the class screen opens the message writer for the class's students.
		students.findViewById(R.id.tv_right).performClick();
		MyCenterTeacherLiuyanActivity write = host.reach(MyCenterTeacherLiuyanActivity.class, 10000);
		assertTrue(shows(write, "陈静"));
		type(write, R.id.body, "明早八点在三号楼上课 " + System.nanoTime());
		// The body is read back from the field, so the later check uses exactly what was entered.
		String body = text(write, R.id.body);
		// With no student ticked, sending is refused with 请选择留言学生.
		clickAndWaitToast(write, R.id.tv_right, "请选择留言学生");
		// The first checkbox found is ticked before sending.
		write.findViewById(R.id.check).performClick();
		write.findViewById(R.id.tv_right).performClick();
		host.reach(MyCenterMybanjiChangeActivtiy.class, 20000);

		host.finishAll();
		MyCenterActivity centre = openCentre(signIn("student2@example.com", "student123"));
		centre.findViewById(R.id.rl_mybanji_student).performClick();
		MyCenterStudentMybanjiActivtiy mine = host.reach(MyCenterStudentMybanjiActivtiy.class, 10000);
		mine.findViewById(R.id.rbtn_liuyan).performClick();
		// The student's class screen lists the teacher's message and shows the sender 王丽.
		assertTrue(shows(mine, body));
		assertTrue(Host.describe(mine).contains("王丽"));
	}

	@Test
	public void theDeanSeesTheCollegesTeachersClassesAndStudents() {
		MyCenterActivity centre = openCentre(signIn("dean@example.com", "dean123"));
		centre.findViewById(R.id.rl_js).performClick();
		MyCenterChoiceXueYuanActivity colleges = host.reach(MyCenterChoiceXueYuanActivity.class, 10000);
		assertTrue(shows(colleges, "外国语学院"));
		tapRow(list(colleges), "外国语学院");
		TeacherListActivity teachers = host.reach(TeacherListActivity.class, 10000);
		// The college's teachers list shows each teacher's account.
		assertTrue(shows(teachers, "teacher@example.com"));
		tapRow(list(teachers, R.id.listView), "王丽");
		SelectedClassActivity classes = host.reach(SelectedClassActivity.class, 10000);
		assertEquals("王丽", text(classes, R.id.tv_tt));
		assertTrue(shows(classes, "英语-英语1班"));
		tapRow(classes.findViewById(R.id.mycenter_mylistview), "英语-英语1班");
		StudentListActivity students = host.reach(StudentListActivity.class, 10000);
		assertTrue(shows(students, "李明"));
		// The class's students list shows both names and accounts.
		assertTrue(Host.describe(students).contains("student2@example.com"));
	}

	@Test
	public void eachGradeRowOpensItsReadingWhoseGradesAreComputedFromTheAnswers() throws Exception {
		openCentre(signIn("teacher@example.com", "teacher123")).findViewById(R.id.rl_grade).performClick();
		GradeListActivity items = host.reach(GradeListActivity.class, 10000);
		assertTrue(shows(items, "选词填空:A Day at the Library"));
		// every row opens its reading, with its text and its questions
		for (int i = list(items).getHeaderViewsCount(); i < list(items).getCount(); i++) {
			// Each row, from the first below the header to the last, opens its reading in turn.
			tapRow(list(items), i);
			ReadActivity read = host.reach(ReadActivity.class, 10000);
			// Waits until the reading's count text is filled, which shows that its data has
			// loaded.
			assertTrue(host.runUntil(() -> text(read, R.id.tv_read_count_2).length() > 0, 20000));
			tab(read, R.id.rbtn_2);
			// The second tab must show the reading's text, and the third its questions as
			// non-empty text.
			assertTrue(text(read, R.id.webView1).length() > 0);
			assertTrue(Host.texts(tab(read, R.id.rbtn_3)).trim().length() > 0);
			read.findViewById(R.id.ll_left).performClick();
			host.reach(GradeListActivity.class, 10000);
		}

		GradeActivity reading = grades(items, "选词填空:A Day at the Library", "英语-英语1班");
		// tv_dtNum counts the students who answered: two in 英语1班.
		assertTrue(host.runUntil(() -> "2".equals(text(reading, R.id.tv_dtNum)), 20000));
		assertEquals("英语1班", text(reading, R.id.className));
		// The chart gives each question's share of right answers among those two: 1题 both, 2题 one,
		// 3题 none. That makes three right answers, matching 李明's 2 of 3 (67%) and 陈静's 1 of 3
		// (33%).
		assertArrayEquals(new String[] { "1题100%", "2题50%", "3题0%" }, chart(reading));
		// best first: name, time, time taken, share right
		assertTrue(rowTexts(reading, 1).matches("\n1\n李明\n.*\n7分\n67%\n"));
		assertTrue(rowTexts(reading, 2).matches("\n2\n陈静\n.*\n9分20秒\n33%\n"));
		// a class that answered none has no grades
		reading.findViewById(R.id.ll_left).performClick();
		// Going back from the grades lands on the class picker again, so grades is called with no
		// list row to press.
		GradeActivity none = grades(null, null, "商务英语-商务英语1班");
		assertTrue(host.runUntil(() -> "0".equals(text(none, R.id.tv_dtNum)), 20000));
	}

	@Test
	public void aStudentPicksTheClassInTheProfileFromTheSchoolsClasses() {
		String account = register("pick" + System.nanoTime() + "@example.com", "secret123");
		openCentre(signIn(account, "secret123")).findViewById(R.id.rl_ziliao).performClick();
		MyCenterMyziliaoActivity profile = host.reach(MyCenterMyziliaoActivity.class, 10000);
		// Waits for the profile to load before it is changed.
		assertTrue(host.runUntil(() -> profile.userInfoEntity != null, 20000));
		profile.findViewById(R.id.tv_right).performClick();
		MyCenterMyziliaoChangeActivity change = host.reach(MyCenterMyziliaoChangeActivity.class, 10000);
		change.findViewById(R.id.change_school).performClick();
		MyCenterMybanjiChuangjianActivity school = host.reach(MyCenterMybanjiChuangjianActivity.class, 10000);
		assertEquals("选择学校", text(school, R.id.tv_tt));
		// The school screen is refused until a province is picked; each pick below narrows the
		// next drop-down.
		clickAndWaitToast(school, R.id.tv_right, "请选择省份");
		pick(school, R.id.spinner_sheng, "北京");
		pick(school, R.id.spinner_school, "京华外语学院");
		pick(school, R.id.spinner_nianji, "2015级");
		pick(school, R.id.spinner_xueyuan, "外国语学院");
		pick(school, R.id.spinner_zhuanye, "英语");
		pick(school, R.id.spinner_banji, "英语1班");
		school.findViewById(R.id.tv_right).performClick();
		host.reach(MyCenterMyziliaoChangeActivity.class, 10000);
		// The chosen class shows as grade, college, major and class joined by hyphens.
		assertEquals("2015级-外国语学院-英语-英语1班", text(change, R.id.tv_class));
		change.findViewById(R.id.tv_right).performClick();
		host.reach(MyCenterMyziliaoActivity.class, 20000);
		// Saving updates the stored user's plan name to the chosen class.
		assertTrue(host.runUntil(() -> "英语1班".equals(Tools.getUserInfo().getPlanname()), 20000));
	}

	private MyCenterMybanjiActivity openClasses() {
		openCentre(signIn("teacher@example.com", "teacher123")).findViewById(R.id.rl_mybanji).performClick();
		MyCenterMybanjiActivity classes = host.reach(MyCenterMybanjiActivity.class, 10000);
		// Waiting for 英语1班 proves the teacher's classes are loaded before the callers use the
		// list.
		assertTrue(shows(classes, "英语-英语1班"));
		return classes;
	}

	/** 英语1班 from the teacher's classes, its students loaded. */
	private MyCenterMybanjiChangeActivtiy openClass1() {
		tapRow(openClasses().findViewById(R.id.mycenter_mylistview), "英语-英语1班");
		MyCenterMybanjiChangeActivtiy students = host.reach(MyCenterMybanjiChangeActivtiy.class, 10000);
		assertTrue(shows(students, "李明"));
		return students;
	}

	/** On the grade list, the row's 查看 (with items null, the class picker is on top already), then the class. */
	private GradeActivity grades(GradeListActivity items, String item, String planRow) {
		if (items != null) {
			// The row's 查看 button opens the class picker for that reading.
			row(list(items), rowShowing(list(items), item)).findViewById(R.id.chakan).performClick();
		}
		SelectedClassActivity classes = host.reach(SelectedClassActivity.class, 10000);
		assertTrue(shows(classes, planRow));
		tapRow(classes.findViewById(R.id.mycenter_mylistview), planRow);
		return host.reach(GradeActivity.class, 10000);
	}

	private static String[] chart(GradeActivity grades) throws Exception {
		// texts is private in GradeView, so it is read by reflection from the screen's chart view.
		Field texts = GradeView.class.getDeclaredField("texts");
		texts.setAccessible(true);
		return (String[]) texts.get(grades.findViewById(R.id.grade));
	}

	private static ListView list(Activity screen) {
		return list(screen, R.id.mycenter_mylistview);
	}

	/** The list, or the list inside a pull-to-refresh one. */
	private static ListView list(Activity screen, int id) {
		View view = screen.findViewById(id);
		// A pull-to-refresh wrapper gives its inner ListView; any other view is cast as it is.
		return view instanceof PullToRefreshBase ? (ListView) ((PullToRefreshBase<?>) view).getRefreshableView() : (ListView) view;
	}

	private boolean shows(Activity screen, String text) {
		return host.runUntil(() -> Host.describe(screen).contains(text), 20000);
	}

	/** The texts of the list's row at the position, drawn as the list draws it, each on a line of its own. */
	private static String rowTexts(Activity screen, int position) {
		ListView list = list(screen);
		// getView with no view to reuse draws a fresh row; dropping the two spaces after each line
		// break lets each field start its line, so the patterns in the test can match.
		return Host.texts(list.getAdapter().getView(position, null, list)).replace("\n  ", "\n");
	}

	/** Taps the drop-down row and picks the entry in the list it drops down. */
	private void pick(Activity screen, int spinner, String entry) {
		screen.findViewById(spinner).performClick();
		// The drop-down's list lives in a popup window, so the test waits until that window shows.
		assertTrue(host.runUntil(() -> popup() != null && popup().isShowing(), 20000));
		AdapterView<?> entries = popup().getContentView().findViewById(R.id.spr_listView);
		for (int i = 0; i < entries.getAdapter().getCount(); i++) {
			if (entry.equals(entries.getAdapter().getItem(i))) {
				// The item click goes through the list's listener, and host.step runs before
				// returning so the choice is handled before the next pick.
				entries.performItemClick(null, i, i);
				host.step();
				return;
			}
		}
		// An entry missing from the drop-down fails the test and names the entry.
		throw new AssertionError("no entry " + entry);
	}

	private static PopupWindow popup() {
		// Robolectric's shadow of the application keeps the most recently shown popup window.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}
}
