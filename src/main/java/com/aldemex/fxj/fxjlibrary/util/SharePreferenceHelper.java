/*
 * Reads and writes the app's single shared preferences file. The overloads without a Context use
 * Utils.getContext(), and every write goes through apply.
 */
package com.aldemex.fxj.fxjlibrary.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App的SharedPreferences存取（全App一个文件）；不带Context的方法使用Application的Context
 */
public class SharePreferenceHelper {

    /**
     * Package-private so SPUtils opens the same file.
     */
    static final String FILE_NAME = "fxj_share_data";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return getString(Utils.getContext(), key);
    }

    public static String getString(String key, String defValue) {
        return getSp(Utils.getContext()).getString(key, defValue);
    }

    public static String getString(Context context, String key) {
        // A missing key returns "", not null; use the overload with defValue to get a different
        // default.
        return getSp(context).getString(key, "");
    }

    public static void putString(String key, String value) {
        putString(Utils.getContext(), key, value);
    }

    public static void putString(Context context, String key, String value) {
        // apply writes asynchronously, but a later get in the same process already sees the new
        // value.
        getSp(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return getBoolean(Utils.getContext(), key);
    }

    public static boolean getBoolean(Context context, String key) {
        // A missing key reads as false.
        return getSp(context).getBoolean(key, false);
    }

    public static void putBoolean(String key, boolean value) {
        putBoolean(Utils.getContext(), key, value);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).apply();
    }

    public static void putLong(String key, long value) {
        // Only the Application-context form exists for longs.
        getSp(Utils.getContext()).edit().putLong(key, value).apply();
    }
}
