/*
 * Converts between dp and pixels with the display density, reads the screen size in pixels, and
 * saves the keyboard height to the price settings preferences; dipToPx and dip2px just call
 * dpToPx.
 */
package com.evnetra.htjy.android.util;

import android.app.Activity;
import android.content.Context;

public class DensityUtil {

	public static int dpToPx(Context context, float dp) {
		// Adding 0.5 before the int cast rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5
		// = 28.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dipToPx(Context context, float dp) {
		return dpToPx(context, dp);
	}

	public static int dip2px(Context context, float dp) {
		return dpToPx(context, dp);
	}

	public static float pxToScreenSize(Context context, float px) {
		// Inverse of dpToPx without rounding: 45 px at density 1.5 gives 30.
		return px / context.getResources().getDisplayMetrics().density;
	}

	public static int getDensity(Context context) {
		return context.getResources().getDisplayMetrics().densityDpi;
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/** Width of a list row's visible part; the swipe buttons lie beyond it. */
	public static int getScreenOffset(Context context) {
		return getScreenWidth(context);
	}

	public static int getMargin(Context context) {
		return getScreenWidth(context);
	}

	/** Height of the system status bar. */
	public static int getTitleBarHeight(Activity activity) {
		int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// Zero when the platform has no such dimen resource.
		return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
	}

	/** Screen height below the status bar. */
	public static int getDisplayHeight(Activity activity) {
		return getScreenHeight(activity) - getTitleBarHeight(activity);
	}

	public static void setKeyboardHeight(Context context, int height) {
		// Stored under key_keyboard_height; each call overwrites the previous value.
		new PrefsHelper(context, "Htjy_Price_Setting_SharedPreferences").putInt(context, "key_keyboard_height", height);
	}
}
