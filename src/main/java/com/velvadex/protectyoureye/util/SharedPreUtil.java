/*
 * Typed get and set helpers over one private SharedPreferences file, so all callers' keys share
 * one namespace, and reading a key with a type other than the one it was written with throws
 * ClassCastException.
 */
package com.velvadex.protectyoureye.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 说明:　the app's settings, all kept in one preferences file
 */
public class SharedPreUtil {

    private static final String FILE_NAME = "protect_your_eye";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void setInt(Context context, String key, int value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // get right after sees the new value, but a crash just after may lose it.
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return getPreferences(context).getInt(key, defValue);
    }

    public static void setString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }

    public static void setLong(Context context, String key, long value) {
        getPreferences(context).edit().putLong(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return getPreferences(context).getLong(key, defValue);
    }
}
