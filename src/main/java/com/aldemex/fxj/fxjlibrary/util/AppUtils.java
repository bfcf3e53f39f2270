/*
 * Reads the app's version name from the package manager, falling back to "".
 */
package com.aldemex.fxj.fxjlibrary.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * App信息
 */
public class AppUtils {

    /**
     * 版本名，取不到时返回""
     */
    public static String getAppVersionName() {
        Context context = Utils.getContext();
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // A package without a versionName also yields "", never null.
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
