/*
 * Scales sizes measured on a 750 x 1334 design canvas to the current screen's pixels, by width or
 * by height.
 */
package com.aldemex.fxj.fxjlibrary.util;

import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * 尺寸换算：设计稿（750 x 1334 px）上的尺寸换算到当前屏幕的像素
 */
public class SizeUtils {

    private static final float DESIGN_WIDTH = 750f;
    private static final float DESIGN_HEIGHT = 1334f;

    /**
     * 按屏幕宽度换算设计稿像素
     */
    public static int px2dp(float designPx) {
        DisplayMetrics dm = Utils.getContext().getResources().getDisplayMetrics();
        // Adding 0.5 rounds to the nearest pixel: 100 design px on a 1080 px wide screen gives
        // 100*1080/750 = 144.
        return (int) (designPx * dm.widthPixels / DESIGN_WIDTH + 0.5f);
    }

    /**
     * 按屏幕高度换算设计稿像素
     */
    public static int px2dpH(int designPx) {
        DisplayMetrics dm = Utils.getContext().getResources().getDisplayMetrics();
        // For a 1920 px tall screen, 100 gives 100*1920/1334 ≈ 143.93, and adding 0.5 then
        // truncating gives 144.
        return (int) (designPx * dm.heightPixels / DESIGN_HEIGHT + 0.5f);
    }

    /**
     * unit为TypedValue.COMPLEX_UNIT_*，返回像素值
     */
    public static float applyDimension(int unit, float value, DisplayMetrics metrics) {
        // Delegates unchanged to TypedValue.applyDimension.
        return TypedValue.applyDimension(unit, value, metrics);
    }
}
