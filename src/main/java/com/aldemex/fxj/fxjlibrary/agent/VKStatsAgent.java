/*
 * Static holder for the app's IStatsAgent; BaseApplication.onCreate installs a UMStatsAgent, and
 * calling getInstance before that logs an error and returns null.
 */
package com.aldemex.fxj.fxjlibrary.agent;

import com.aldemex.fxj.fxjlibrary.util.LogUtils;

public class VKStatsAgent {

    private static IStatsAgent INSTANCE = null;
    public static final String TAG = "StatsAgent";

    private VKStatsAgent() {

    }

    public static final synchronized void initAgent(IStatsAgent statsAgent) {
        INSTANCE = statsAgent;
    }

    public final static IStatsAgent getInstance() {
        if (INSTANCE == null) {
            LogUtils.e(TAG, "请先初始化VKStatsAgent.initAgent");
        }
        return INSTANCE;
    }

}
