/*
 * Analytics contract: onPageStart and onPageEnd bracket each named page, onResume and onPause
 * follow the screen lifecycle, and trackEvent records an event alone, with properties, or with a
 * numeric value. Super properties register or remove a named value for the user. StatsConfig lets
 * a caller replace an implementation's default SDK setup, as the UMStatsAgent constructor allows.
 */
package com.aldemex.fxj.fxjlibrary.agent;

import android.content.Context;

import java.util.Map;

public interface IStatsAgent {

    /**
     * 页面打开后调用
     */
    void onPageStart(Context context,String pagerName);

    /**
     * 页面关闭时调用
     */
    void onPageEnd(Context context, String pagerName);

    /**
     * 页面首次打开时调用
     */
    void onResume(Context context);

    /**
     * 页面首次关闭时调用
     */
    void onPause(Context context);

    void trackEvent(Context context,String eventId);

    /**
     * 事件发生时调用此接口
     */
    void trackEvent(Context context, String eventId, Map<String, Object> properties);

    /*
     * 事件发生时调用此接口
     **/
    void trackEvent(Context context, String eventId, Map<String, String> properties, int du);

    void registerSuperProperty(Context context,String property, Object value);

    void unregisterSuperProperty(Context context,String property);

    interface StatsConfig {
        void initConfig(Context context);
    }
}
