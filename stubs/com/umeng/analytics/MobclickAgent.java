// Stand-in for the Umeng statistics agent (com.umeng.analytics.MobclickAgent): settings, page and
// event reports are accepted and go nowhere.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

    public enum EScenarioType {
        E_DUM_NORMAL
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void openActivityDurationTrack(boolean track) {
    }

    public static void setScenarioType(Context context, EScenarioType type) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> map, int du) {
    }
}
