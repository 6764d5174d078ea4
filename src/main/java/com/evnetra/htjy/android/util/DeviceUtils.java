/*
 * Reads the platform API level and device model from Build, and this app's version name and code
 * from its own package info.
 */
package com.evnetra.htjy.android.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public class DeviceUtils {

	public static String getApiVersion() {
		return String.valueOf(Build.VERSION.SDK_INT);
	}

	public static String getDeviceModel() {
		return Build.MODEL;
	}

	public static String getAppVersion(Context context) {
		return packageInfo(context).versionName;
	}

	public static int getVersionCode(Context context) {
		return packageInfo(context).versionCode;
	}

	private static PackageInfo packageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// Rethrown unchecked, so callers need no handling for the lookup of the app's own
			// package.
			throw new RuntimeException(e);
		}
	}
}
