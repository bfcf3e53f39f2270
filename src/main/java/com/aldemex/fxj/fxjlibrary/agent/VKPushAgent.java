/*
 * Process-wide holder for one IPushAgent: initAgent installs it, and getInstance returns it,
 * logging an error and returning null when nothing was installed yet.
 */
package com.aldemex.fxj.fxjlibrary.agent;

import android.util.Log;

public class VKPushAgent {

    private static IPushAgent INSTANCE = null;

    private static final String TAG = "PushAgent";

    private VKPushAgent() {

    }

    public static final synchronized void initAgent(IPushAgent statsAgent) {
        INSTANCE = statsAgent;
    }
    public final static IPushAgent getInstance() {
        if (INSTANCE == null) {
            Log.e(TAG,"请先初始化VKPushAgent.initAgent");
        }
        return INSTANCE;
    }

}
