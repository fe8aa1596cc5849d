/*
 * Wraps one Activity, handed to the static Builder, and sets that window's brightness as a 0 to
 * 255 level mapped onto the window attribute's 0 to 1 range; reading converts back and falls back
 * to the system setting.
 */
package com.zenrizo.media;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * 调节当前窗口的亮度（0~255），不改系统设置
 */
public class ScreenBrightnessTool {

	private Activity activity;

	private ScreenBrightnessTool(Activity activity) {
		this.activity = activity;
	}

	public static ScreenBrightnessTool Builder(Activity activity) {
		return new ScreenBrightnessTool(activity);
	}

	/**
	 * 当前亮度 0~255：窗口已设过亮度时取窗口的，否则取系统设置的
	 */
	public int getLightness(Activity activity) {
		// Reads from the activity passed in, not the one held by the tool.
		float windowBrightness = activity.getWindow().getAttributes().screenBrightness;
		// A negative window value means no override is set, so the system level is returned
		// instead, with 255 as the default if the setting is missing.
		if (windowBrightness >= 0) {
			return (int) (windowBrightness * 255);
		}
		return Settings.System.getInt(activity.getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS, 255);
	}

	/**
	 * 设置窗口亮度，brightness 为 0~255
	 */
	public void setBrightness(int brightness) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		// e.g. 128 becomes 128 / 255f, about 0.502; values outside 0 to 255 are not clamped here.
		lp.screenBrightness = brightness / 255f;
		activity.getWindow().setAttributes(lp);
	}
}
