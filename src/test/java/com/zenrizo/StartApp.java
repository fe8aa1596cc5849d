package com.zenrizo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;

/**
 * The start, not a test: starts the API server's stand-in on this machine, points the app at it,
 * then does what Android would: launches the manifest's launcher activity in the application, runs
 * the main looper, and prints the screen the app reaches (README: the start command).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	public static void main(String[] args) throws Exception {
		ApiServer server = ApiServer.start(0);
		System.setProperty("zenrizo.server", server.baseUrl());
		System.out.println("API server stand-in at " + server.baseUrl());
		Result result = JUnitCore.runClasses(StartApp.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		server.stop();
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Host host = new Host();
		Activity first = host.launch((Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName()), launcher);
		// the welcome screen moves on by itself; then the reached screen settles for a second
		host.runUntil(() -> host.top() != first, 15000);
		host.runUntil(() -> false, 1000);
		System.out.println("Screen reached: " + Host.describe(host.top()));
	}
}
