/*
 * Starts an activity from the top tracked activity, or from the application context when none is
 * tracked.
 */
package com.aldemex.fxj.fxjlibrary.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 启动Activity：从栈顶Activity启动，没有时用Application的Context新开任务
 */
public class ActivityUtils {

    public static void startActivity(Class<?> cls) {
        Context context = ActivityManagerUtil.getInstance().currentActivity();
        if (context == null) {
            context = Utils.getContext();
        }
        Intent intent = new Intent(context, cls);
        // Starting from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, which Android
        // enforces.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
