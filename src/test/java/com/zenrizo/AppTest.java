package com.zenrizo;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;

/**
 * Base of the job tests: the app (application ApplicationUtil, from the manifest) pointed at one
 * API server stand-in on this machine, and a host that runs it. The server starts before the app
 * reads its address (UrlConstant reads the setting once).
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
}
