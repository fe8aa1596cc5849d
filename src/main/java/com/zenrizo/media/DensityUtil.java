/*
 * Static helpers that read the context's display metrics to turn dp into pixels and to report the
 * current screen size.
 */
package com.zenrizo.media;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * dp 与 px 换算，屏幕宽高（像素）
 */
public class DensityUtil {

	/**
	 * dp 转为 px，四舍五入，例如密度 3.0 时 10dp 为 30px
	 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive values to nearest; a negative value
		// truncates toward zero, e.g. -10dp at density 1.5 gives -15 + 0.5 = -14.5, cast to -14.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 屏幕宽度（像素），随当前横竖屏变化
	 */
	public static int getWidthInPx(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	/**
	 * 屏幕高度（像素），随当前横竖屏变化
	 */
	public static int getHeightInPx(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}
}
