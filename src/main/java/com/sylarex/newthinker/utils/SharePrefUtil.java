/*
 * Reads and writes typed values in one private SharedPreferences file named by SP_NAME, through
 * static helpers that each take a Context and a key. Every call reopens the file through getSp, so
 * callers never hold a preferences object. Writes use apply, which updates the in-memory copy at
 * once and saves to disk later, so a get right after a save already sees the new value.
 */
package com.sylarex.newthinker.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in one SharedPreferences file.
 */
public class SharePrefUtil {

    private static final String SP_NAME = "config";

    private static SharedPreferences getSp(Context context) {
        // The application context is used so that an Activity or Service context passed in yields
        // the same file.
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getSp(context).getBoolean(key, defValue);
    }

    public static void saveString(Context context, String key, String value) {
        getSp(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }

    public static void delStringData(Context context, String key) {
        // remove drops the key whatever type its value was stored as, not only strings.
        getSp(context).edit().remove(key).apply();
    }

    public static void saveInt(Context context, String key, int value) {
        getSp(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        // A key saved with another type makes the typed getter throw ClassCastException instead of
        // returning defValue.
        return getSp(context).getInt(key, defValue);
    }

    public static void saveFloat(Context context, String key, float value) {
        getSp(context).edit().putFloat(key, value).apply();
    }

    public static float getFloat(Context context, String key, float defValue) {
        return getSp(context).getFloat(key, defValue);
    }

    public static long getLong(Context context, String key, long defValue) {
        return getSp(context).getLong(key, defValue);
    }
}
