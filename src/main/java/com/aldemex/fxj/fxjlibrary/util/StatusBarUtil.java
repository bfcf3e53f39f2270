/*
 * Makes the status bar translucent so content draws beneath it. On Lollipop and later it uses a
 * black bar colour with the given alpha; on KitKat it sets the translucent flag. An optional view
 * can be pushed down by the status bar height, and this happens at most once per view.
 */
package com.aldemex.fxj.fxjlibrary.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 沉浸式状态栏：内容画到状态栏下面，状态栏为半透明黑色
 */
public class StatusBarUtil {

    /**
     * 已经下移过的View（每个View只下移一次）
     */
    private static final Map<View, Boolean> sOffsetViews = new WeakHashMap<>();

    /**
     * @param alpha          状态栏黑色的透明度 0~255
     * @param needOffsetView 顶部要让出状态栏高度的View（下移状态栏高度），可为null
     */
    public static void setTranslucentForImageView(Activity activity, int alpha, View needOffsetView) {
        // Below KitKat the window is left unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        Window window = activity.getWindow();
        // Lollipop and later draw the bar background with the given colour, and the layout flags
        // let content extend under the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.argb(alpha, 0, 0, 0));
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // A view already in sOffsetViews is skipped, so repeated calls do not keep adding margin;
        // its weak keys let discarded views be collected.
        if (needOffsetView != null && !sOffsetViews.containsKey(needOffsetView)) {
            ViewGroup.LayoutParams lp = needOffsetView.getLayoutParams();
            // Only margin layout params can be shifted; other views are neither moved nor
            // recorded.
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) lp).topMargin += getStatusBarHeight(activity);
                needOffsetView.setLayoutParams(lp);
                sOffsetViews.put(needOffsetView, Boolean.TRUE);
            }
        }
    }

    private static int getStatusBarHeight(Activity activity) {
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the system dimension cannot be found.
        return resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
