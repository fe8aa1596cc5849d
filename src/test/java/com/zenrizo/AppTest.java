package com.zenrizo;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.zenrizo.activity.ChoiceActivity;
import com.zenrizo.activity.MainActivity;
import com.zenrizo.activity.MyCenterActivity;
import com.zenrizo.activity.R;
import com.zenrizo.activity.RegisterActivity;
import com.zenrizo.activity.UsreLoginActivity;
import com.zenrizo.entity.UserInfoEntity;
import com.zenrizo.tools.Tools;
import com.zenrizo.view.PullToRefreshBase;
import com.zenrizo.view.PullToRefreshListView;

import server.ApiServer;

/**
 * Base of the job tests: the app (application ApplicationUtil, from the manifest) pointed at one
 * API server stand-in on this machine, and a host that runs it. The server starts before the app
 * reads its address (UrlConstant reads the setting once). Also the steps the tests share.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected static final ApiServer server;

	static {
		try {
			server = ApiServer.start(0);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		System.setProperty("zenrizo.server", server.baseUrl());
	}

	protected final Host host = new Host();

	@After
	public void endActivities() {
		host.finishAll();
	}

	protected static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	protected static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Taps the view and waits for the toast; fails with the toast and the screen on top seen instead. */
	protected void clickAndWaitToast(Activity screen, int id, final String toast) {
		clickAndWaitToast(screen.findViewById(id), toast);
	}

	/** Taps the view and waits for the toast; fails with the toast and the screen on top seen instead. */
	protected void clickAndWaitToast(View view, final String toast) {
		ShadowToast.reset();
		view.performClick();
		if (!host.runUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()), 20000)) {
			throw new AssertionError("expected toast " + toast + ", saw " + ShadowToast.getTextOfLatestToast()
					+ " on " + Host.describe(host.top()));
		}
	}

	/**
	 * On the register or find-password screen: types the address, taps the captcha button and
	 * returns the code the server sent there.
	 */
	protected String askCaptcha(Activity screen, final String address) {
		type(screen, R.id.edt_user, address);
		clickAndWaitToast(screen, R.id.getyanzhen, "验证码已发送请注意查收");
		assertNotNull(server.lastCaptcha(address));
		return server.lastCaptcha(address);
	}

	/** Registers the account on the register screen, the captcha read from the server; the screen closes. */
	protected void register(RegisterActivity register, String account, String pwd) {
		String code = askCaptcha(register, account);
		type(register, R.id.edt_pwd, pwd);
		type(register, R.id.edt_pwd2, pwd);
		type(register, R.id.edt_yanzheng, code);
		register.findViewById(R.id.btn_register).performClick();
		assertTrue(host.runUntil(register::isFinishing, 20000));
		host.step();
	}

	/** An account of the test's own, made on a register screen launched for it; returns the account. */
	protected String register(String account, String pwd) {
		register(host.launch(RegisterActivity.class, new Intent()), account, pwd);
		return account;
	}

	protected static void typeSignIn(UsreLoginActivity login, String account, String pwd) {
		type(login, R.id.edt_login, account);
		type(login, R.id.edt_pwd, pwd);
	}

	/** Signs in on this login screen and returns the home screen it leads to. */
	protected MainActivity signIn(UsreLoginActivity login, String account, String pwd) {
		typeSignIn(login, account, pwd);
		login.findViewById(R.id.btn_login).performClick();
		return host.reach(MainActivity.class, 20000);
	}

	/** Signs in on a login screen launched for it and returns the home screen it leads to. */
	protected MainActivity signIn(String account, String pwd) {
		return signIn(host.launch(UsreLoginActivity.class, new Intent()), account, pwd);
	}

	/** The personal centre, from the home screen's bottom bar. */
	protected MyCenterActivity openCentre(MainActivity main) {
		main.findViewById(R.id.btn_bottom_my).performClick();
		return host.reach(MyCenterActivity.class, 10000);
	}

	/** Saves the account with 记住密码 on, as the login screen leaves it for the next start. */
	protected static void rememberAccount(String account, String pwd) {
		UserInfoEntity saved = new UserInfoEntity();
		saved.setmEmaile(account);
		saved.setMpassword(pwd);
		saved.setRememberPassword(true);
		Tools.saveUserInfo(saved);
	}

	// ---- the home grid's sections and their lists ----

	/** A new account of the test's own, made on a register screen and signed in; returns the home screen. */
	protected MainActivity signInNewAccount() {
		return signIn(register("n" + System.nanoTime() + "@example.com", "secret123"), "secret123");
	}

	/** The pull-to-refresh list (R.id.listView) the screen shows. */
	protected static ListView listOf(Activity screen) {
		return refreshable(screen.findViewById(R.id.listView));
	}

	/** Taps the home grid's item at index (0 to 15); returns ChoiceActivity once it shows the item's page. */
	protected ChoiceActivity openSection(MainActivity main, int index) {
		tapRow((GridView) main.findViewById(index < 8 ? R.id.gridview_main_top : R.id.gridview_main_bottom), index % 8);
		ChoiceActivity choice = host.reach(ChoiceActivity.class, 10000);
		FrameLayout page = (FrameLayout) choice.findViewById(R.id.line_cont);
		assertTrue(host.runUntil(() -> page.getChildCount() == 1, 10000));
		return choice;
	}

	/** The position of the list's first row (header rows counted) with a text that holds the text, once one does; -1 if none does within 20 s. */
	protected int rowShowing(ListView list, String text) {
		Pattern row = Pattern.compile("\n(\\d+) [^\n]*" + Pattern.quote(text));
		final int[] position = { -1 };
		BooleanSupplier shown = () -> {
			Matcher found = row.matcher(rows(list));
			return found.find() && (position[0] = Integer.parseInt(found.group(1))) >= 0;
		};
		if (!shown.getAsBoolean()) {
			host.runUntil(shown, 20000);
		}
		return position[0];
	}

	/** What the list's rows show, as its adapter makes them (header rows included), each row's texts one to a line. */
	protected static String rows(ListView list) {
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < list.getCount(); i++) {
			rows.append(Host.texts(list.getAdapter().getView(i, null, list)).replace("\n  ", "\n" + i + " "));
		}
		return rows.toString();
	}

	/** Scrolls the list's row that shows the text into sight if it isn't, and taps it, as a finger would. */
	protected void tapRow(ListView list, String text) {
		int position = rowShowing(list, text);
		assertTrue("no row " + text + " in\n" + rows(list), position >= 0);
		tapRow(list, position);
	}

	/** Swipes the row that shows the text open, as a finger would, and taps its menu item (0 the first). */
	protected void swipeMenu(ListView list, String text, int item) {
		swipeMenu(list, rowShowing(list, text)).getChildAt(item).performClick();
		host.step();
	}

	// ---- the home grid's sections and their comment dialogs (contests, music, video, downloads) ----

	/** Taps the home grid's item (index 0-15) and returns the page ChoiceActivity shows for it. */
	protected View openPage(MainActivity main, int index) {
		return ((FrameLayout) openSection(main, index).findViewById(R.id.line_cont)).getChildAt(0);
	}

	/** The pull-to-refresh list in the view, once its adapter holds this many rows (headers too) and it is laid out. */
	protected ListView listIn(View parent, int rows) {
		ListView list = refreshable(parent.findViewById(R.id.listView));
		assertTrue(host.runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows
				&& list.getChildCount() > 0, 20000));
		return list;
	}

	/** On a screen with a comment box (tv_comment): types the comment in its dialog, sends it and waits for the toast. */
	protected void comment(Activity screen, String text, String toast) {
		screen.findViewById(R.id.tv_comment).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.info)).setText(text);
		ShadowToast.reset();
		dialog.findViewById(R.id.btn_comment_send).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast(),
				host.runUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()), 20000));
	}

	// ---- the home sections: a page of the grid, its lists ----

	/** Taps the home grid's item (0 to 15) and returns the page ChoiceActivity shows for it. */
	protected <T extends View> T openSection(MainActivity main, int index, Class<T> page) {
		return page.cast(openPage(main, index));
	}

	/** Presses the back key on the screen. */
	protected static void back(Activity screen) {
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/** Types the text into the EditText with that id in the view. */
	protected static void type(View view, int id, String text) {
		((EditText) view.findViewById(id)).setText(text);
	}

	/** The text of the TextView with that id in the view. */
	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Waits until the TextView with that id on the screen shows the text (a reply has filled it). */
	protected void waitForText(Activity screen, int id, String text) {
		if (!host.runUntil(() -> text.equals(text(screen, id)), 20000)) {
			throw new AssertionError("expected " + text + ", saw " + text(screen, id));
		}
	}

	/** The list inside a pull-to-refresh view. */
	protected static ListView refreshable(View pull) {
		return (ListView) ((PullToRefreshBase<?>) pull).getRefreshableView();
	}

	/** Waits until the list holds that many rows (headers not counted). */
	protected void waitForRows(ListView list, int rows) {
		if (!host.runUntil(() -> list.getCount() - list.getHeaderViewsCount() == rows, 20000)) {
			throw new AssertionError("expected " + rows + " rows, saw " + (list.getCount() - list.getHeaderViewsCount()));
		}
	}

	/** The row (or cell) the list shows at position (headers counted), scrolled into view. */
	protected View row(AbsListView list, int position) {
		list.setSelection(position);
		assertTrue(host.runUntil(() -> list.getChildAt(position - list.getFirstVisiblePosition()) != null, 5000));
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** Swipes the list's row at position (headers counted) left, as a finger would, and returns its menu (the buttons in order). */
	protected ViewGroup swipeMenu(ListView list, int position) {
		ViewGroup row = (ViewGroup) row(list, position);
		float y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, row.getWidth() - 10, y, 0));
		for (int i = 1; i <= 10; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, row.getWidth() - 10 - 40 * i, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, row.getWidth() - 410, y, 0));
		assertTrue(row.getScrollX() > 0);
		return (ViewGroup) row.getChildAt(1);
	}

	/** Taps the row (or cell) at position (headers counted), as a finger would. */
	protected void tapRow(AbsListView list, int position) {
		list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
	}

	/** Taps the reading screen's tab (ReadActivity's rbtn_1 to rbtn_5) and returns the page it shows. */
	protected View tab(Activity read, int tab) {
		assertTrue(read.findViewById(tab).isClickable());
		read.findViewById(tab).performClick();
		host.step();
		return ((FrameLayout) read.findViewById(R.id.linear)).getChildAt(0);
	}

	/** In a list of questions, each row with its options (R.id.myListView), taps the option's button. */
	protected void choose(ListView questions, int position, int option) {
		ListView options = (ListView) row(questions, position).findViewById(R.id.myListView);
		options.getChildAt(option).findViewById(R.id.answerNum).performClick();
		host.step();
	}

	/**
	 * Scrolls to the list's end and pulls it up past the strip's height, as a finger would, to load
	 * the next page; returns when the strip is back (the refresh is over).
	 */
	protected void pullUp(PullToRefreshListView pull) {
		ListView list = pull.getRefreshableView();
		row(list, list.getCount() - 1);
		long t = SystemClock.uptimeMillis();
		float y = pull.getHeight() / 2f;
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		for (int i = 1; i <= 20; i++) {
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 10, y - 40 * i, 0));
		}
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 10, y - 800, 0));
		assertTrue(pull.getScrollY() > 0);
		assertTrue(host.runUntil(() -> pull.getScrollY() == 0, 20000));
	}
}
