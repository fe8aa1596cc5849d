package com.zenrizo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;

import androidx.test.platform.app.InstrumentationRegistry;

/**
 * Does the host's part for the app under Robolectric, as a device would: runs the main looper in
 * real time, launches the activities the app starts (stopping the one below, restarting it when it
 * is on top again), destroys those it finishes, hands a finished activity's result to the activity
 * that started it for one, connects the services it binds, and plays the sounds and videos the app
 * sets: each is MEDIA_MS long (the stand-in's are placeholders, no real recordings).
 */
public class Host {
	private static final long STEP_MS = 20;
	public static final int MEDIA_MS = 60000;

	private final List<ActivityController<? extends Activity>> running = new ArrayList<ActivityController<? extends Activity>>();
	private final List<ActivityController<? extends Activity>> stopped = new ArrayList<ActivityController<? extends Activity>>();
	/** The activities started for a result, and the activity each hands its result to. */
	private final Map<Activity, Activity> callers = new HashMap<Activity, Activity>();

	private boolean servicesBound = false;
	private final Set<VideoView> preparedVideos = new HashSet<VideoView>();

	public Host() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(MEDIA_MS, 0));
	}

	public <T extends Activity> T launch(Class<T> cls, Intent intent) {
		if (!servicesBound) {
			bindAppServices();
			servicesBound = true;
		}
		ActivityController<? extends Activity> below = topController();
		if (below != null) {
			below.pause();
		}
		// A device creates, starts, resumes and first lays out the activity in one go, so replies to
		// requests it sends from onCreate run after that; Robolectric runs the looper between the
		// steps: a sync barrier holds such messages back until the activity is laid out.
		MessageQueue queue = Looper.getMainLooper().getQueue();
		int barrier = queue.postSyncBarrier();
		ActivityController<T> controller;
		try {
			controller = Robolectric.buildActivity(cls, intent).setup();
		} finally {
			queue.removeSyncBarrier(barrier);
		}
		running.add(controller);
		if (below != null) {
			below.stop();
			stopped.add(below);
		}
		return controller.get();
	}

	/**
	 * Lets the app bind the services its manifest declares, as a device would (Robolectric alone
	 * connects a bound service with a null binder).
	 */
	@SuppressWarnings("unchecked")
	private void bindAppServices() {
		Application app = RuntimeEnvironment.getApplication();
		// a device calls onServiceDisconnected only when the service's process dies, not on unbind
		shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
		try {
			for (ServiceInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services) {
				Class<? extends Service> cls = (Class<? extends Service>) Class.forName(info.name);
				Intent intent = new Intent(app, cls);
				shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, cls),
						Robolectric.buildService(cls, intent).create().get().onBind(intent));
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Ends every activity still running, as the system does when the app's task goes away. */
	public void finishAll() {
		for (int i = running.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> controller = running.get(i);
			controller.get().finish();
			if (!stopped.contains(controller)) {
				controller.pause().stop();
			}
			controller.destroy();
		}
		running.clear();
		stopped.clear();
		callers.clear();
		preparedVideos.clear();
	}

	/** The activity on top: the last one launched that is not finishing. */
	public Activity top() {
		ActivityController<? extends Activity> top = topController();
		return top == null ? null : top.get();
	}

	private ActivityController<? extends Activity> topController() {
		for (int i = running.size() - 1; i >= 0; i--) {
			if (!running.get(i).get().isFinishing()) {
				return running.get(i);
			}
		}
		return null;
	}

	/** Runs what is due on the main looper, then starts and ends activities as the app asked. */
	@SuppressWarnings("unchecked")
	public void step() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
		if (top() != null) {
			playVideos(top().getWindow().getDecorView());
		}
		Intent next;
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			if (next.getComponent() == null) {
				continue; // no activity of this app handles it (e.g. the system's installer)
			}
			Activity caller = top();
			try {
				Activity started = launch((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next);
				if (caller != null && requestCode(next) >= 0) {
					callers.put(started, caller);
				}
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}
		for (ActivityController<? extends Activity> controller : new ArrayList<ActivityController<? extends Activity>>(running)) {
			if (controller.get().isFinishing()) {
				Activity callee = controller.get();
				Activity caller = callers.remove(callee);
				if (caller != null && !caller.isFinishing()) {
					shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(),
							shadowOf(callee).getResultIntent());
				}
				running.remove(controller);
				if (stopped.remove(controller)) {
					controller.destroy();
				} else {
					controller.pause().stop().destroy();
				}
			}
		}
		ActivityController<? extends Activity> top = topController();
		if (top != null && stopped.remove(top)) {
			top.restart().resume();
		}
	}

	/** Has a video ready once the app has set it and listens for that, and moves one that plays on. */
	private void playVideos(View view) {
		if (view instanceof VideoView) {
			VideoView video = (VideoView) view;
			ShadowVideoView shadow = shadowOf(video);
			if (preparedVideos.contains(video)) {
				if (video.isPlaying()) {
					video.seekTo(Math.min(video.getCurrentPosition() + (int) STEP_MS, MEDIA_MS));
				}
			} else if (shadow.getVideoPath() != null && shadow.getOnPreparedListener() != null) {
				preparedVideos.add(video);
				shadow.setDuration(MEDIA_MS);
				shadow.getOnPreparedListener().onPrepared(new MediaPlayer());
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				playVideos(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	/** The request code the intent was started with; -1 for a plain startActivity. */
	private static int requestCode(Intent intent) {
		try {
			Method lookUp = ShadowInstrumentation.class.getDeclaredMethod("getTargetAndRequestCodeForIntent", Intent.class);
			lookUp.setAccessible(true);
			Object targetAndCode = lookUp.invoke(Shadow.extract(InstrumentationRegistry.getInstrumentation()), intent);
			Field code = targetAndCode.getClass().getDeclaredField("requestCode");
			code.setAccessible(true);
			return code.getInt(targetAndCode);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Steps in real time until the condition holds; false when it did not within the time. */
	public boolean runUntil(BooleanSupplier condition, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			step();
			if (condition.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			try {
				Thread.sleep(STEP_MS);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** Waits until an activity of the class is on top, and returns it. */
	public <T extends Activity> T reach(final Class<T> cls, long timeoutMs) {
		if (!runUntil(() -> cls.isInstance(top()), timeoutMs)) {
			throw new AssertionError("expected " + cls.getSimpleName() + " on top, found " + describe(top()));
		}
		return cls.cast(top());
	}

	/** The activity's name and the texts it shows. */
	public static String describe(Activity activity) {
		if (activity == null) {
			return "no screen";
		}
		StringBuilder texts = new StringBuilder(activity.getClass().getName());
		collectTexts(activity.getWindow().getDecorView(), texts);
		return texts.toString();
	}

	/** The texts the view shows, each on a line of its own. */
	public static String texts(View view) {
		StringBuilder texts = new StringBuilder();
		collectTexts(view, texts);
		return texts.append("\n").toString();
	}

	private static void collectTexts(View view, StringBuilder texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			CharSequence hint = ((TextView) view).getHint();
			if (text != null && text.length() > 0) {
				texts.append("\n  ").append(text);
			} else if (hint != null && hint.length() > 0) {
				texts.append("\n  [").append(hint).append("]");
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collectTexts(group.getChildAt(i), texts);
			}
		}
	}
}
