/*
 * Provides package helpers. A first-launch flag is kept in shared preferences, the foreground
 * check reads the running tasks, and manifest meta-data and string resources are read through the
 * application's package and context.
 */
package com.aldemex.fxj.fxjlibrary.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.List;

/**
 * 包相关：首次启动、前台判断、manifest meta-data、字符串资源
 */
public class PackageUtil {

    private static final String KEY_LAUNCHED = "APP_HAS_LAUNCHED";

    /**
     * 安装后第一次调用返回true，之后返回false
     */
    public static boolean isFirstLaunch(Context context) {
        // The flag lives in the shared preferences file, so clearing app data makes the next call
        // return true again.
        if (SharePreferenceHelper.getBoolean(context, KEY_LAUNCHED)) {
            return false;
        }
        // The flag is written before returning true, so a second call in the same run already
        // returns false.
        SharePreferenceHelper.putBoolean(context, KEY_LAUNCHED, true);
        return true;
    }

    /**
     * App的任务是否在最前面
     */
    public static boolean isTop(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }
        // Only the first task returned is checked.
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) {
            return false;
        }
        ComponentName top = tasks.get(0).topActivity;
        return top != null && context.getPackageName().equals(top.getPackageName());
    }

    /**
     * 读取manifest中application的meta-data，没有时返回""
     */
    public static String getKeyString(Context context, String metaKey) {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // An application with no meta-data at all returns "".
            if (appInfo.metaData == null) {
                return "";
            }
            Object value = appInfo.metaData.get(metaKey);
            // Non-string meta-data, such as an integer, is converted with String.valueOf.
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getString(int resId) {
        return Utils.getContext().getString(resId);
    }
}
