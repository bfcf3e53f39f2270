package com.aldemex.fxj.util;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏颜色
 */
public class StatusBarCompat {

    /**
     * Paints the activity's status bar in the given colour (API 21 and up; earlier systems keep
     * their bar).
     */
    public static void compat(Activity activity, int statusColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // Android applies setStatusBarColor only when the translucent status flag is off and
            // the window draws the system bar backgrounds, so both flags are set first.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(statusColor);
        }
    }
}
