/*
 * Adapts the push library's static interface to the app's IPushAgent contract. Construction
 * chooses the setup: without a PushConfig it sets debug mode from Cfg.isDebug and initialises the
 * library, and otherwise the given config's initConfig does the setup instead. Alias calls are
 * forwarded to the library, and its asynchronous result is translated into the caller's optional
 * callback. Clearing an alias reuses the same path with an empty string.
 */
package com.aldemex.fxj.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.aldemex.fxj.fxjlibrary.agent.IPushAgent;
import com.aldemex.fxj.fxjlibrary.constant.Cfg;
import com.aldemex.fxj.fxjlibrary.util.LogUtils;

import java.util.Set;

/**
 * description: 极光推送代理类
 */
public class JPushAgent implements IPushAgent {

    private static final String TAG = "PushAgent";

    public JPushAgent(Context context) {
        // Delegates with a null config, so the default initialisation runs.
        this(context, null);
    }

    public JPushAgent(Context context, PushConfig iPushConfig) {
        if (iPushConfig == null) {
            initDefaultConfig(context);
        } else {
            iPushConfig.initConfig(context);
        }
    }

    /**
     * 初始化默认配置
     *
     * @param context
     */
    private void initDefaultConfig(Context context) {
        JPushInterface.setDebugMode(Cfg.isDebug);
        JPushInterface.init(context);
    }

    @Override
    public void setAliasAndTags(Context context, String alias, Set<String> tags, final TagAliasCallback callbacko) {

        JPushInterface.setAliasAndTags(context, alias, tags, new cn.jpush.android.api.TagAliasCallback() {
            @Override
            public void gotResult(int code, String alias, Set<String> tags) {
                // 结果不做处理,也不回调
            }
        });
    }

    @Override
    public void setAlias(Context context, String alias, final TagAliasCallback callbacko) {
        JPushInterface.setAlias(context, alias, new cn.jpush.android.api.TagAliasCallback() {
            @Override
            public void gotResult(int code, String alias, Set<String> tags) {
                // Result code 0 reports success. Every other code, including the separately logged
                // timeout code 6002, reaches onFaile. The callback is optional, so each branch
                // checks it for null.
                switch (code) {
                    case 0:
                        LogUtils.i(TAG, "Set alias success!!!");
                        if (callbacko != null) {
                            callbacko.onSuccess(code, alias, tags);
                        }
                        break;
                    case 6002:
                        LogUtils.i(TAG, "Failed to set alias due to timeout!!!");
                        if (callbacko != null) {
                            callbacko.onFaile(code, alias, tags);
                        }
                        break;
                    default:
                        LogUtils.i(TAG, "Failed to set alias by code + " + code + "!!!");
                        if (callbacko != null) {
                            callbacko.onFaile(code, alias, tags);
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void clearAlias(Context context, TagAliasCallback callback) {
        // An empty alias goes through setAlias, so the callback gets the same success or failure
        // reporting.
        setAlias(context, "", callback);
    }
}
