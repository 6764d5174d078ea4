/*
 * Thin wrapper over android.util.Log that writes under the tag htjy_price at verbose, debug, info
 * and error levels. Each one-argument form passes a null throwable to its two-argument form.
 * Output happens only while the private enabled flag is true, and it starts false.
 */
package com.evnetra.htjy.android;

import android.util.Log;

public class PriceLog {
	
	private static boolean enabled = false;

	public static void verbose(String string) {
		PriceLog.verbose(string, null);
	}
	public static void verbose(String string, Throwable error) {
		if(!enabled) return;
		Log.v("htjy_price", string, error);
	}
	public static void debug(String string) {
		PriceLog.debug(string, null);
	}
	public static void debug(String string, Throwable error) {
		if(!enabled) return;
		Log.d("htjy_price", string, error);
	}
	public static void info(String string) {
		PriceLog.info(string, null);
	}
	public static void info(String string, Throwable error) {
		if(!enabled) return;
		Log.i("htjy_price", string, error);
	}
	public static void error(String string) {
		PriceLog.error(string, null);
	}
	public static void error(String string, Throwable error) {
		if(!enabled) return;
		Log.e("htjy_price", string, error);
	}
	
}
