/*
 * Static registry of open activities kept in one shared Stack; callers push each activity with
 * addActivity and end them one at a time or by simple class name.
 */
package com.zenrizo.tools;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 打开的Activity栈
 */
public class ActivityManager {
	private static Stack<Activity> activityStack = new Stack<Activity>();

	public static Stack<Activity> getActivityStack() {
		return activityStack;
	}

	public static void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/**
	 * 移出栈并结束
	 */
	public static void finishActivity(Activity activity) {
		// remove does nothing for an activity not in the stack, yet that activity is still
		// finished.
		activityStack.remove(activity);
		if (!activity.isFinishing()) {
			activity.finish();
		}
	}

	/**
	 * 结束类名（getSimpleName）在列表中的Activity
	 */
	public static void finishActivitybyName(ArrayList<String> classnames) {
		// Iterating a copy lets finishActivity remove entries from the stack without a
		// ConcurrentModificationException.
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			if (classnames.contains(activity.getClass().getSimpleName())) {
				finishActivity(activity);
			}
		}
	}
}
