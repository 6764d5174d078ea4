package com.evnetra.htjy.android.receiver;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers for the Baidu push start in the Shu and Htny main tabs.
 */
public class PushHelper {

	/** The "bind_flag" pref of a push binding (no receiver in the tree writes it yet). */
	public static boolean isPushStarted(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("bind_flag", false);
	}

	/** A manifest meta-data string, or null. */
	public static String getMetaValue(Context context, String key) {
		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			return appInfo.metaData == null ? null : appInfo.metaData.getString(key);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/** Splits a comma-separated tag string into trimmed, non-empty tags. */
	public static List<String> splitTags(String tags) {
		List<String> list = new ArrayList<String>();
		for (String tag : tags.split(",")) {
			if (tag.trim().length() > 0) {
				list.add(tag.trim());
			}
		}
		return list;
	}
}
