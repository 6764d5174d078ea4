/*
 * Wraps one private SharedPreferences file, opened by name in the constructor. Its typed getters
 * fall back to the given default, and its setters each write one value at once. Every setter
 * commits synchronously and returns whether the write succeeded, and any exception becomes false.
 */
package com.evnetra.htjy.android.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
    public PrefsHelper(Context ctx, String prefName) {
        preferences = ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    private SharedPreferences preferences;

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    public String refreshTimeKey(int kTimeType, int period, int platform) {
        // For example, 1, 5, 2 gives key_kline_last_refresh_time_1_5_2, so each time type, period
        // and platform gets its own entry.
        return "key_kline_last_refresh_time_" + kTimeType + "_" + period + "_" + platform;
    }

    public int getInt(Context ctx, String name, int value) {
        // Reading a key that was stored under another type throws ClassCastException.
        return preferences.getInt(name, value);
    }

    public boolean putInt(Context ctx, String name, int value) {
        boolean flag = true;
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(name, value);
            // Unlike apply, commit blocks until the value is written and reports failure as false.
            flag = editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    public long getLong(Context ctx, String name, long value) {
        return preferences.getLong(name, value);
    }

    public boolean putLong(Context ctx, String name, long value) {
        boolean flag = true;
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong(name, value);
            flag = editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    public boolean getBoolean(Context ctx, String name, boolean value) {
        return preferences.getBoolean(name, value);
    }

    public boolean putBoolean(Context ctx, String name, boolean value) {
        boolean flag = true;
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(name, value);
            flag = editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    public String getString(Context ctx, String name, String value) {

        return preferences.getString(name, value);
    }

    public boolean putString(Context ctx, String name, String value) {
        boolean flag = true;
        try {
            SharedPreferences.Editor editor = preferences.edit();
            // A null value removes the key, as SharedPreferences defines for putString.
            editor.putString(name, value);
            flag = editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }
}
