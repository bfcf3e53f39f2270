/*
 * Gives lazy, shared access to one ACache built from the application instance. Creation happens
 * under a lock on ACache.class, so concurrent first calls still build only one cache.
 */
package com.aldemex.fxj.util;

import com.aldemex.fxj.base.App;
import com.aldemex.fxj.fxjlibrary.util.ACache;

public class ACacheUtils {
    private static ACache aCache;

    public static ACache getInstance() {
        synchronized (ACache.class) {
            if (aCache == null) {
                aCache = ACache.get(App.getInstance());
            }
        }
        return aCache;
    }
}
