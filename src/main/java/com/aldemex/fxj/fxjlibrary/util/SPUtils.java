/*
 * Stores int values in the same preferences file that SharePreferenceHelper uses.
 */
package com.aldemex.fxj.fxjlibrary.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences存取，与SharePreferenceHelper同一个文件
 */
public class SPUtils {

    private static SPUtils instance;

    public static synchronized SPUtils getInstance() {
        if (instance == null) {
            instance = new SPUtils();
        }
        return instance;
    }

    public void put(String key, int value) {
        // apply updates memory at once and writes to disk in the background.
        preferences().edit().putInt(key, value).apply();
    }

    /** 0 when the key was never put. */
    public int getInt(String key) {
        return preferences().getInt(key, 0);
    }

    private SharedPreferences preferences() {
        // Using FILE_NAME places these ints beside the helper's values, so keys must not clash
        // across the two classes.
        return Utils.getContext().getSharedPreferences(SharePreferenceHelper.FILE_NAME, Context.MODE_PRIVATE);
    }
}
