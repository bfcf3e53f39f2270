/*
 * Application base class that, on start, records itself as the global instance, sets up
 * screen-size adaptation, installs the analytics agent, reads the network state and configures the
 * OkGo HTTP client. Subclasses supply isDebug, which here only switches OkGo request logging.
 */
package com.aldemex.fxj.fxjlibrary.base;

import android.app.Application;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.store.PersistentCookieStore;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.aldemex.fxj.fxjlibrary.agent.VKStatsAgent;
import com.aldemex.fxj.fxjlibrary.agent.impl.UMStatsAgent;
import com.aldemex.fxj.fxjlibrary.util.DeviceUtils;
import com.aldemex.fxj.fxjlibrary.util.MapToJsonUtil;
import com.aldemex.fxj.fxjlibrary.util.NetUtil;
import com.aldemex.fxj.fxjlibrary.util.SharePreferenceHelper;
import com.zhy.autolayout.config.AutoLayoutConifg;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

public abstract class BaseApplication extends Application {
    private static final int DEFAULT_MILLISECONDS = 30000;      //默认的超时时间

    private static BaseApplication mInstance;
    /**
     * Network state read once in onCreate through NetUtil; nothing in this class updates it
     * afterwards.
     */
    public static int mNetWorkState;

    public static BaseApplication getInstance() {
        return mInstance;
    }

    public abstract boolean isDebug();

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else so later code, such as BaseAppData's preference access, can
        // reach the Context through getInstance.
        mInstance = this;
        AutoLayoutConifg.getInstance().useDeviceSize().init(this);
        initStatsAgent();
        mNetWorkState = NetUtil.getNetWorkState(this);
        initOkHttpUtils();
    }

    public void initOkHttpUtils() {
        HttpHeaders headers = new HttpHeaders();
        HttpParams params = new HttpParams();
        Map<String, String> map = new HashMap<>();
        map.put("domain", "fxj-app-android");
        // loginId, traceId and the Authorization token are read once, when this method runs, and
        // go into the common headers as those values.
        map.put("loginId", SharePreferenceHelper.getString(this, "LOGIN_ID"));
        map.put("traceId", DeviceUtils.getMyuuId());
        headers.put("Authorization", SharePreferenceHelper.getString(this, "accessToken"));
        // UserAccessInfo carries the domain, loginId and traceId map after conversion by
        // MapToJsonUtil.
        headers.put("UserAccessInfo", MapToJsonUtil.MapToJsonUtil(map));
        OkGo.init(this);
        // Any exception while configuring is printed and swallowed, so application start
        // continues.
        try {
           //logger打印log
            if (isDebug()) {
                OkGo.getInstance().debug("OkGo", Level.INFO, isDebug());
            }
            // DEFAULT_MILLISECONDS is 30000, so the connect, read and write timeouts are 30
            // seconds each; failed requests are retried up to 3 times.
            OkGo.getInstance().setConnectTimeout(DEFAULT_MILLISECONDS)               //全局的连接超时时间
                    .setReadTimeOut(DEFAULT_MILLISECONDS)                 //全局的读取超时时间
                    .setWriteTimeOut(DEFAULT_MILLISECONDS)                //全局的写入超时时间
                    .setCacheMode(CacheMode.NO_CACHE)          //设置缓存模式
                    .setCacheTime(-1)  //设置缓存时间，默认永不过期
                    .setRetryCount(3)  //设置重连次数
                    .setCookieStore(new PersistentCookieStore())            //cookie持久化存储，如果cookie不过期，则一直有效
                    .addCommonHeaders(headers)                                 //设置全局公共头
                    .addCommonParams(params);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
   /**
    * 统计初始化
    */

    private void initStatsAgent() {
        VKStatsAgent.initAgent(new UMStatsAgent(this));
    }

}
