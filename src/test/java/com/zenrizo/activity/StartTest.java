package com.zenrizo.activity;

import android.content.Intent;

import org.junit.Test;

import com.zenrizo.AppTest;

public class StartTest extends AppTest {

	@Test
	public void withNoSavedAccountTheAppReachesTheLoginScreen() {
		host.launch(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN));
		host.reach(UsreLoginActivity.class, 10000);
	}
}
