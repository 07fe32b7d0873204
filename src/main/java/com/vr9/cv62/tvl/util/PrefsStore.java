/*
 * Every call fetches the "app_prefs" file again through App.getInstance(), so the App instance
 * must exist before any read or write. Writes use apply, which updates the in-memory values at
 * once and writes to disk later, so a read right after a put already sees the new value.
 */
package com.vr9.cv62.tvl.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.vr9.cv62.tvl.application.App;

/**
 * Typed get/put over the app's one SharedPreferences file.
 */
public class PrefsStore {

    private static SharedPreferences prefs() {
        return App.getInstance().getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    public static int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public static boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public static String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public static long getLong(String key, long def) {
        return prefs().getLong(key, def);
    }

    public static void putInt(String key, int v) {
        prefs().edit().putInt(key, v).apply();
    }

    public static void putBoolean(String key, boolean v) {
        prefs().edit().putBoolean(key, v).apply();
    }

    public static void putString(String key, String v) {
        prefs().edit().putString(key, v).apply();
    }

    public static void putLong(String key, long v) {
        prefs().edit().putLong(key, v).apply();
    }
}
