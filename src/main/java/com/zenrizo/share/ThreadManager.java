package com.zenrizo.share;

import android.os.Handler;
import android.os.Looper;

/**
 * Gives the share screens a handler on the main thread, where the share SDK calls must run.
 */
public class ThreadManager {

	private static Handler mainHandler;

	public static synchronized Handler getMainHandler() {
		if (mainHandler == null) {
			mainHandler = new Handler(Looper.getMainLooper());
		}
		return mainHandler;
	}
}
