/*
 * Drives the settings screen reached from the personal centre. It covers changing the password
 * with a wrong and then a right old one, and changing it on a session nobody signed in on. It
 * checks for updates both when the server has a newer version and when it does not, and it opens
 * the about page and signs out. Helpers open settings, wait for a dialog by its message, read the
 * download notification, and attempt a sign-in that must be refused. Password tests register a
 * fresh address with a nanoTime suffix, so each run gets an unused account.
 */
package com.zenrizo.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.zenrizo.AppTest;
import com.zenrizo.entity.UserInfoEntity;
import com.zenrizo.tools.Tools;
import com.zenrizo.tools.UrlConstant;

/** The jobs of the personal centre's 设置 screen (MyCenterSetActivity) and its 关于 row. */
public class SettingsTest extends AppTest {

	@Test
	public void changePasswordChecksTheOldOneOnTheServerAndTheNewOneSignsIn() {
		String account = register("pwd" + System.nanoTime() + "@example.com", "first123");
		signIn(account, "first123");
		MyCenterSetActivity set = openSettings();
		set.findViewById(R.id.rl_changepwd).performClick();
		MyCenterSetChangePwdActivity change = host.reach(MyCenterSetChangePwdActivity.class, 10000);
		assertEquals(account, text(change, R.id.tv_email));

		type(change, R.id.edt_oldpwd, "wrong123");
		type(change, R.id.edt_newpwd, "second123");
		type(change, R.id.edt_newpwds, "second123");
		clickAndWaitToast(change, R.id.tv_right, "原密码错误");
		// A refused change leaves the screen open so the user can try again.
		assertFalse(change.isFinishing());

		type(change, R.id.edt_oldpwd, "first123");
		change.findViewById(R.id.tv_right).performClick();
		host.reach(MyCenterSetActivity.class, 20000);
		assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
		// The saved user's password changes locally as well as on the server, which the sign-ins
		// below confirm.
		assertEquals("second123", Tools.getUserInfo().getMpassword());

		host.finishAll();
		// With every screen closed, the old password must now fail against the server and the new
		// one succeed.
		assertEquals("账号或密码错误", refusedSignIn(account, "first123"));
		signIn(account, "second123");
	}

	@Test
	public void changePasswordOnASessionNotSignedInAsksToSignInAgainAndThenGoesThrough() {
		// registering leaves the app a session of its own that nobody signed in on
		String account = register("again" + System.nanoTime() + "@example.com", "first123");
		UserInfoEntity saved = new UserInfoEntity();
		saved.setmEmaile(account);
		saved.setMpassword("first123");
		Tools.saveUserInfo(saved);
		MyCenterSetChangePwdActivity change = host.launch(MyCenterSetChangePwdActivity.class, new Intent());
		type(change, R.id.edt_oldpwd, "first123");
		type(change, R.id.edt_newpwd, "second123");
		type(change, R.id.edt_newpwds, "second123");
		change.findViewById(R.id.tv_right).performClick();
		// The first submit is stopped by the re-login dialog, and the change screen stays open
		// behind it.
		Dialog ask = awaitDialog("账号已在其他设备登录,\n是否要重新登录?");
		assertFalse(change.isFinishing());

		ask.findViewById(R.id.btnConfirm).performClick();
		// the app signs in again with the saved account behind its progress dialog
		assertTrue(host.runUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 20000));
		// The second submit goes out on the freshly signed-in session and finishes the screen.
		change.findViewById(R.id.tv_right).performClick();
		assertTrue(host.runUntil(change::isFinishing, 20000));
		assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void checkForUpdateOffersTheServersVersionAndDownloadsIt() throws Exception {
		File apk = new File(Environment.getExternalStorageDirectory(), "zenrizo.apk");
		// Deleting any earlier download first means the byte comparison below proves this run
		// wrote the file.
		apk.delete();
		signIn("student@example.com", "student123");
		MyCenterSetActivity set = openSettings();
		set.findViewById(R.id.rl_updates).performClick();
		Dialog offer = awaitDialog(set.getString(R.string.soft_update_info));

		offer.findViewById(R.id.btnConfirm).performClick();
		assertFalse(offer.isShowing());
		// The notification shows its in-progress text at once; the finished title appears only
		// after the download ends.
		assertEquals("下载中……", notificationTitleOrText(Notification.EXTRA_TEXT));
		assertTrue(host.runUntil(() -> "下载完成".equals(notificationTitleOrText(Notification.EXTRA_TITLE)), 20000));
		assertEquals("点击安装", notificationTitleOrText(Notification.EXTRA_TEXT));
		byte[] served = new URL(UrlConstant.dowloadApk).openStream().readAllBytes();
		// The file on external storage must match, byte for byte, what the server serves at the
		// download address.
		assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
	}

	@Test
	public void checkForUpdateWithTheServersVersionInstalledSaysSo() {
		Context app = RuntimeEnvironment.getApplication();
		// the installed app already has data.json's version
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
		signIn("student@example.com", "student123");
		MyCenterSetActivity set = openSettings();
		// Clearing the toasts so the count starts at zero lets any toast the check shows be seen.
		ShadowToast.reset();
		set.findViewById(R.id.rl_updates).performClick();
		assertTrue(host.runUntil(() -> ShadowToast.shownToastCount() > 0, 20000));
		// The toast shown has empty text, and no update dialog is left showing.
		assertEquals("", ShadowToast.getTextOfLatestToast());
		Dialog last = ShadowDialog.getLatestDialog();
		assertTrue(last == null || !last.isShowing());
	}

	@Test
	public void aboutOpensFromThePersonalCentreAndGoesBack() {
		signIn("teacher@example.com", "teacher123");
		MyCenterActivity centre = host.launch(MyCenterActivity.class, new Intent());
		centre.findViewById(R.id.rl_xichuang).performClick();
		MyCenterAboutActivity about = host.reach(MyCenterAboutActivity.class, 10000);
		assertEquals("关于习传", text(about, R.id.tv_tt));
		about.findViewById(R.id.ll_left).performClick();
		host.reach(MyCenterActivity.class, 10000);
	}

	@Test
	public void signOutReturnsToTheLoginScreenWithTheSavedUserCleared() {
		MainActivity main = signIn("teacher@example.com", "teacher123");
		MyCenterActivity centre = host.launch(MyCenterActivity.class, new Intent());
		centre.findViewById(R.id.rl_set).performClick();
		MyCenterSetActivity set = host.reach(MyCenterSetActivity.class, 10000);
		set.findViewById(R.id.rl_exit).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("确定注销当前用户？", ((TextView) ask.findViewById(R.id.info)).getText().toString());
		ask.findViewById(R.id.btnConfirm).performClick();

		host.reach(UsreLoginActivity.class, 10000);
		// Signing out destroys every screen above the login screen, not just settings.
		assertTrue(main.isDestroyed() && centre.isDestroyed() && set.isDestroyed());
		assertEquals("", Tools.getUserInfo().getmEmaile());
		assertEquals("", Tools.getUserInfo().getMpassword());
	}

	/**
	 * Launches a fresh login screen, submits the pair and waits for a toast. The screen must still
	 * be open afterwards, and the toast's text is returned for the caller to check.
	 */
	private String refusedSignIn(String account, String pwd) {
		ShadowToast.reset();
		UsreLoginActivity login = host.launch(UsreLoginActivity.class, new Intent());
		typeSignIn(login, account, pwd);
		login.findViewById(R.id.btn_login).performClick();
		assertTrue(host.runUntil(() -> ShadowToast.shownToastCount() > 0, 20000));
		assertFalse(login.isFinishing());
		return ShadowToast.getTextOfLatestToast();
	}

	/** The personal centre, then its 设置 row. */
	private MyCenterSetActivity openSettings() {
		MyCenterActivity centre = host.launch(MyCenterActivity.class, new Intent());
		centre.findViewById(R.id.rl_set).performClick();
		return host.reach(MyCenterSetActivity.class, 10000);
	}

	/**
	 * Polls for up to 20 seconds until the latest dialog is showing and its info view holds
	 * exactly the given text; a failure message names the text that never appeared.
	 */
	private Dialog awaitDialog(String info) {
		assertTrue("dialog " + info + " not shown", host.runUntil(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d != null && d.isShowing() && d.findViewById(R.id.info) != null
					&& info.equals(((TextView) d.findViewById(R.id.info)).getText().toString());
		}, 20000));
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Reads one extra from the notification with id 102, returning null when either the
	 * notification or the extra is absent, so callers can poll before the notification exists.
	 */
	private static String notificationTitleOrText(String key) {
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getNotification(102);
		CharSequence s = n == null ? null : n.extras.getCharSequence(key);
		return s == null ? null : s.toString();
	}
}
