package com.aldemex.fxj.fxjlibrary.util;

import android.app.Application;
import android.content.Context;

import com.aldemex.fxj.fxjlibrary.base.BaseApplication;

/**
 * 保存Application，供工具类取Context
 */
public class Utils {

    private static Context sContext;

    public static void init(Application application) {
        // The application context is stored, so no Activity is held.
        sContext = application.getApplicationContext();
    }

    /**
     * Before init runs (BaseApplication.onCreate reads preferences first) the application
     * instance is used.
     */
    public static Context getContext() {
        if (sContext != null) {
            return sContext;
        }
        // Used until init runs.
        return BaseApplication.getInstance();
    }
}
