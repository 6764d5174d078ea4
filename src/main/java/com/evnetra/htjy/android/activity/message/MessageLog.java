/*
 * Static logging helpers that write info and error lines to Android's Log under one tag, but only
 * while the private enabled flag is true. The flag starts false and nothing here changes it, so
 * every call is silent as written.
 */
package com.evnetra.htjy.android.activity.message;

import android.util.Log;

public class MessageLog {
    private static String TAG = "Htjy-message";
    
    private static boolean enabled = false;

    public static void info(String message) {
        info(message, null);
    }
    
    public static void info(String message, Throwable t) {
        if(enabled) {
            Log.i(TAG, message, t);
        }
    }
    
    public static void error(String message) {
        error(message, null);
    }
    
    public static void error(String message, Throwable t) {
        if(enabled) {
            Log.e(TAG, message, t);
        }
    }
}
