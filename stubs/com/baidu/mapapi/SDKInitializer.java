// Stand-in for the Baidu Map SDK's SDKInitializer: the app calls initialize(Context) once at start-up
// (App.onCreate). The stand-in keeps the application context, which BitmapDescriptorFactory.fromResource
// needs to load the app's images.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context sContext;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }

    /**
     * The context given to initialize; null before it is called.
     */
    public static Context getContext() {
        return sContext;
    }
}
