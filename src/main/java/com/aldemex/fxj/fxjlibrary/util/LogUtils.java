/*
 * Thin wrappers over android.util.Log, with a default tag for the single-argument overloads.
 */
package com.aldemex.fxj.fxjlibrary.util;

import android.util.Log;

/**
 * 日志，输出到android.util.Log
 */
public class LogUtils {

    /**
     * Used by the overloads that take no tag.
     */
    private static final String TAG = "fxj";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void v(String msg) {
        Log.v(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
