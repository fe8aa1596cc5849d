/*
 * Covers sign-in from the login screen. The right password with the remember box ticked reaches
 * the home screen and stores the user's details. Empty fields are caught locally, and a wrong
 * password shows the server's message and saves nothing.
 */
package com.zenrizo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.zenrizo.AppTest;
import com.zenrizo.entity.UserInfoEntity;
import com.zenrizo.tools.Tools;

public class SignInTest extends AppTest {

	@Test
	public void theRightPasswordReachesTheHomeScreenAndSavesTheUser() {
		UsreLoginActivity login = host.launch(UsreLoginActivity.class, new Intent());
		typeSignIn(login, "teacher@example.com", "teacher123");
		// Ticking this box is what makes isRememberPassword true below.
		login.findViewById(R.id.check).performClick();
		login.findViewById(R.id.btn_login).performClick();

		host.reach(MainActivity.class, 15000);
		UserInfoEntity user = Tools.getUserInfo();
		assertEquals("王丽", user.getName());
		assertEquals(1, user.getType());
		assertEquals("T0301", user.getStuid());
		assertEquals("teacher@example.com", user.getmEmaile());
		assertEquals("teacher123", user.getMpassword());
		assertTrue(user.isRememberPassword());
	}

	@Test
	public void aWrongPasswordShowsTheServersWordsAndAnEmptyFieldIsCaughtOnScreen() {
		UsreLoginActivity login = host.launch(UsreLoginActivity.class, new Intent());
		typeSignIn(login, "", "teacher123");
		login.findViewById(R.id.btn_login).performClick();
		assertEquals("请输入邮箱", ShadowToast.getTextOfLatestToast());
		typeSignIn(login, "teacher@example.com", "");
		login.findViewById(R.id.btn_login).performClick();
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		// One looper step gives any request a chance to start; with no progress dialog and no
		// token fetched, the empty-field checks stopped before reaching the network.
		host.step();
		assertNull("no request (its progress dialog)", ShadowDialog.getLatestDialog());
		assertEquals("no token fetched", "", Tools.getHeaderInfo().getTokean());

		typeSignIn(login, "teacher@example.com", "wrong-password");
		login.findViewById(R.id.btn_login).performClick();
		assertTrue(host.runUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()), 15000));
		assertEquals(login, host.top());
		// The saved email stays empty, so a refused sign-in stores nothing.
		assertEquals("", Tools.getUserInfo().getmEmaile());
	}
}
