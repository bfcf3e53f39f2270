/*
 * Receives broadcasts from the push library and turns notification and custom-message payloads
 * into app actions. onReceive dispatches on the intent action: custom messages, arriving
 * notifications and opened notifications go through checkBasicData, and other actions are only
 * logged or ignored. That step needs a logged-in flag in shared preferences and a non-empty extras
 * JSON, which it parses into a string map that checkSpecialData copies into a PushBean. A bean
 * that passes PushDataHelpUtil.isDataRight is posted on the default EventBus when the app is in
 * front with an activity whose class name contains MainActivityV2. It is handed to
 * PushDataHelpUtil.doAction when the user opened the notification.
 */
package com.aldemex.fxj.jpush;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.aldemex.fxj.bean.PushBean;
import com.aldemex.fxj.fxjlibrary.util.LogUtils;
import com.aldemex.fxj.fxjlibrary.util.PackageUtil;
import com.aldemex.fxj.fxjlibrary.util.SharePreferenceHelper;
import com.aldemex.fxj.fxjlibrary.util.StringUtils;
import com.aldemex.fxj.fxjlibrary.util.Utils;
import com.aldemex.fxj.util.PushDataHelpUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class JPushReceiver extends BroadcastReceiver {

    private static final String TAG = "JPush";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        String action = intent.getAction();
        // The full extras dump is built for every broadcast, before any action is matched.
        LogUtils.d(TAG, "[aldemex] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(action)) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            LogUtils.d(TAG, "[aldemex] 接收Registration Id : " + regId);
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)) {
            LogUtils.d(TAG, "[aldemex] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            // Custom messages, arriving notifications and opened notifications share one path, and
            // checkSpecialData later tells them apart by the intent action.
            checkBasicData(context, bundle, intent);
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)) {
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            LogUtils.d(TAG, "[aldemex] 接收到推送下来的通知的ID: " + notifactionId);
            checkBasicData(context, bundle, intent);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {
            LogUtils.d(TAG, "[aldemex] 用户点击打开了通知:");
            checkBasicData(context, bundle, intent);
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(action)) {
            LogUtils.d(TAG, "[aldemex] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(action)) {
            // 连接状态变化不做处理
        } else {
            LogUtils.d(TAG, "[aldemex] Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * 检查登录状态和数据是否缺失
     *
     * @param context
     * @param bundle
     * @param intent
     */
    private void checkBasicData(Context context, Bundle bundle, Intent intent) {
        //没有登录,啥事儿也别干
        if (!SharePreferenceHelper.getBoolean("is_login") || bundle == null) {
            return;
        }

        //没有附加数据的
        if (StringUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
            return;
        }

        // EXTRA_EXTRA holds a JSON object as text. parseToMap yields an empty map for malformed
        // JSON, so checkSpecialData still runs and every bean field becomes null.
        String localJpush = bundle.getString(JPushInterface.EXTRA_EXTRA);
        if (StringUtils.isNotEmpty(localJpush)) {
            Map<String, String> map = parseToMap(localJpush);
            checkSpecialData(context, bundle, intent, map);
        }
    }


    /**
     * Copies known keys from the extras map into a PushBean, and a key absent from the map leaves
     * that field null. Both camelCase and underscore spellings of the city and item keys are
     * copied, so either payload style is kept.
     */
    private void checkSpecialData(Context context, Bundle bundle, Intent intent, Map<String, String> map) {
        PushBean pushBean = new PushBean();
        pushBean.setAt(map.get("at"));
        //跳转的url
        pushBean.setUrl(map.get("url"));
        //跳转的类型,对应模块
        pushBean.setModule(map.get("module"));
        pushBean.setAgentId(map.get("agentId"));
        pushBean.setAgentType(map.get("agentType"));
        pushBean.setItemId(map.get("itemId"));
        pushBean.setCityId(map.get("cityId"));
        pushBean.setCityName(map.get("cityName"));
        pushBean.setItemType(map.get("itemType"));
        pushBean.setDesc(map.get("desc"));
        pushBean.setClueId(map.get("clueId"));
        pushBean.setClueType(map.get("clueType"));
        pushBean.setTradeType(map.get("tradeType"));

        pushBean.setCity_id(map.get("city_id"));
        pushBean.setCity_name(map.get("city_name"));
        pushBean.setItem_id(map.get("item_id"));
        pushBean.setItem_type(map.get("item_type"));
        pushBean.setPostType(map.get("postType"));

        // The notification alert text is preferred. When it is empty or absent, the custom-message
        // body is used, and both default to an empty string.
        if (StringUtils.isNotEmpty(bundle.getString("cn.jpush.android.ALERT", ""))) {
            pushBean.setMsg(bundle.getString("cn.jpush.android.ALERT", ""));
        } else {
            pushBean.setMsg(bundle.getString("cn.jpush.android.MESSAGE", ""));
        }

        //类型校验
        if (PushDataHelpUtil.isDataRight(pushBean)) {
            // Foreground case: the app is on top and the running top activity's class name
            // contains MainActivityV2. Otherwise control falls to the else branch, which acts only
            // for opened notifications.
            if (PackageUtil.isTop(context) && getRunningActivityName().contains("MainActivityV2")) {
                String action = intent.getAction();
                // Custom messages are skipped here. Only notification actions are posted, and only
                // when the bean has message text.
                if (!JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)) {
                    //消息内容不为空时,通知首页处理
                    if (StringUtils.isNotEmpty(pushBean.getMsg())) {
                        // The PushBean itself is the EventBus event, so subscribers receive it by
                        // its type.
                        org.greenrobot.eventbus.EventBus.getDefault().post(pushBean);
                        //同时把该消息在通知栏里清除
                        if(bundle != null) {
                            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
                            // An ID of 0 is what getInt returns when the key is missing, so
                            // clearing is skipped in that case.
                            if (notifactionId != 0) {
                                JPushInterface.clearNotificationById(context, bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));
                            }
                        }
                    }
                }
            } else {
                String action = intent.getAction();
                //只有点击通知栏才需要跳转
                if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {
                    PushDataHelpUtil.doAction(context, pushBean);
                }
            }
        }
    }


    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Builds a multi-line string of every extra for logging. The notification ID and
        // connection state are read with their typed getters, and the extras JSON is expanded into
        // one line per top-level key. Extras JSON that cannot be parsed is logged and adds no
        // lines.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                if (bundle.getString(JPushInterface.EXTRA_EXTRA).isEmpty()) {
                    LogUtils.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = NBSJSONObjectInstrumentation.init(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    LogUtils.e(TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    /**
     * 解析为Map
     *
     * @param param
     * @return
     */
    private static Map<String, String> parseToMap(String param) {
        GsonBuilder gb = new GsonBuilder();
        Gson g = gb.create();

        Gson instrumentedGson = (g instanceof Gson ? g : null);
        // The anonymous TypeToken subclass keeps the generic Map<String, String> type, which a
        // plain Map.class could not express.
        Type type = new TypeToken<Map<String, String>>() {}.getType();
        Map<String, String> map;
        try {
            map = (instrumentedGson == null ? g.fromJson(param, type) : NBSGsonInstrumentation.fromJson(instrumentedGson, param, type));
        } catch (JsonParseException e) {
            // Malformed extras, or a value that is an object or array: no page to open.
            map = new HashMap<>();
        }

        return map;
    }

    /**
     * 获取栈顶activity
     *
     * @return
     */
    private String getRunningActivityName() {
        // Asks ActivityManager for the single most recent task and returns its top activity's
        // class name. It uses the app-wide context from Utils rather than the receiver's context.
        ActivityManager activityManager = (ActivityManager) Utils.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        return activityManager.getRunningTasks(1).get(0).topActivity.getClassName();
    }

}
