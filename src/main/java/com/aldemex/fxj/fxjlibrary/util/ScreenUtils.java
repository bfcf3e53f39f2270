/*
 * Returns the screen width in pixels from the application's display metrics.
 */
package com.aldemex.fxj.fxjlibrary.util;

/**
 * 屏幕尺寸
 */
public class ScreenUtils {

    /**
     * 屏幕宽度（px）
     */
    public static int getScreenWidth() {
        return Utils.getContext().getResources().getDisplayMetrics().widthPixels;
    }
}
