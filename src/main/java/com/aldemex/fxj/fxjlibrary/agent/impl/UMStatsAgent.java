/*
 * Implements IStatsAgent on the analytics SDK: construction runs either the default setup or a
 * caller's StatsConfig, and each method then forwards to MobclickAgent, UMADplus or both. Property
 * maps go to UMADplus as given and to MobclickAgent as String-valued copies, which is the map type
 * its onEvent takes.
 */
package com.aldemex.fxj.fxjlibrary.agent.impl;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.dplus.UMADplus;
import com.umeng.commonsdk.UMConfigure;
import com.aldemex.fxj.fxjlibrary.agent.IStatsAgent;
import com.aldemex.fxj.fxjlibrary.base.BaseConfig;

import java.util.HashMap;
import java.util.Map;

public class UMStatsAgent implements IStatsAgent {

    public UMStatsAgent(Context context) {
        this(context, null);
    }

    public UMStatsAgent(Context context, StatsConfig config) {

        // A null config means the built-in setup below; a non-null config takes full charge of SDK
        // setup, so initDefaultConfig is then not run.
        if (config == null) {
            initDefaultConfig(context);
        } else {
            config.initConfig(context);
        }
    }

    public void initDefaultConfig(Context context) {
        // SDK logging and debug mode follow BaseConfig.isDebug, not the application's abstract
        // isDebug.
        UMConfigure.setLogEnabled(BaseConfig.isDebug());
        UMConfigure.init(context, UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setDebugMode(BaseConfig.isDebug());
        // Automatic activity-duration tracking is off, so page timing comes only from the
        // onPageStart and onPageEnd calls.
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_DUM_NORMAL); // 统计类型
    }


    @Override
    public void onResume(Context context) {
        MobclickAgent.onResume(context);
    }


    @Override
    public void onPause(Context context) {
        MobclickAgent.onPause(context);
    }


    @Override
    public void onPageStart(Context context,String pagerName) {
        MobclickAgent.onPageStart(pagerName);
    }

    @Override
    public void onPageEnd(Context context, String pagerName) {
        MobclickAgent.onPageEnd(pagerName);
    }


    @Override
    public void trackEvent(Context context, String eventId, Map<String, Object> properties) {
        Log.e("StatsAgent", "统计点击行为各属性被触发的次数：" + eventId);
        UMADplus.track(context, eventId, properties);
        // Each value becomes its String.valueOf form, e.g. {count=3, vip=true} becomes {count="3",
        // vip="true"}, and a null value becomes "null"; an empty map yields an empty copy that is
        // still sent.
        HashMap<String, String> stringProperties = new HashMap<String, String>();
        if (properties.size() > 0) {
            for (String key : properties.keySet()) {
                stringProperties.put(key, String.valueOf(properties.get(key)));
            }
        }
        MobclickAgent.onEvent(context, eventId, stringProperties);
    }

    @Override
    public void trackEvent(Context context, String eventId) {
        Log.e("StatsAgent", "统计事件：" + eventId);
        UMADplus.track(context, eventId);
        MobclickAgent.onEvent(context, eventId);
    }

    @Override
    public void trackEvent(Context context, String eventId, Map<String, String> properties, int du) {
        Log.e("StatsAgent", "统计数值型变量值的分布：" + eventId);
        // du is sent as the event's numeric value for MobclickAgent's distribution statistics;
        // UMADplus is not called for this overload.
        MobclickAgent.onEventValue(context, eventId, properties, du);

    }


    /**
     * 为用户添加超属性
     */
    @Override
    public void registerSuperProperty(Context context, String property, Object value) {
        UMADplus.registerSuperProperty(context, property, value);
    }

    /**
     * 为用户注销单个超属性
     */
    @Override
    public void unregisterSuperProperty(Context context, String property) {
        UMADplus.unregisterSuperProperty(context, property);
    }
}
