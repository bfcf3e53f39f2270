// Stand-in for the Umeng dplus event tracker (com.umeng.analytics.dplus.UMADplus): events and
// super properties are accepted and go nowhere.
package com.umeng.analytics.dplus;

import android.content.Context;

import java.util.Map;

public class UMADplus {

    public static void track(Context context, String eventName) {
    }

    public static void track(Context context, String eventName, Map<String, Object> property) {
    }

    public static void registerSuperProperty(Context context, String propertyName, Object propertyValue) {
    }

    public static void unregisterSuperProperty(Context context, String propertyName) {
    }
}
