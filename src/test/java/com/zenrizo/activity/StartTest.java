/*
 * Starts the app at the welcome screen. With no saved account it moves on to the login screen.
 * With a remembered account it signs in by itself and saves the user, whose type for this account
 * is 0.
 */
package com.zenrizo.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;

import com.zenrizo.AppTest;
import com.zenrizo.entity.UserInfoEntity;
import com.zenrizo.tools.Tools;

public class StartTest extends AppTest {

	@Test
	public void withNoSavedAccountTheAppReachesTheLoginScreen() {
		host.launch(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN));
		host.reach(UsreLoginActivity.class, 10000);
	}

	@Test
	public void withARememberedAccountTheAppSignsInByItself() {
		rememberAccount("student@example.com", "student123");

		host.launch(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN));
		host.reach(MainActivity.class, 10000);
		UserInfoEntity user = Tools.getUserInfo();
		assertEquals("student@example.com", user.getmEmaile());
		assertEquals(0, user.getType());
		assertEquals("李明", user.getName());
	}
}
