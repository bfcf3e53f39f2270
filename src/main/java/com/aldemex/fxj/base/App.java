/*
 * Starts app-wide services once, when the process is created. attachBaseContext installs MultiDex
 * first. onCreate then stores the singleton and sets up the utilities, push, WeChat, the map SDK,
 * the monitoring agent and the X5 web core, in that order. The static block runs when the class
 * loads. It registers the default header and footer used by every SmartRefreshLayout built
 * afterwards. The license key and WeChat app id are read from the manifest's meta-data.
 */
package com.aldemex.fxj.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.multidex.MultiDex;

import com.baidu.mapapi.SDKInitializer;
import com.networkbench.agent.impl.NBSAppAgent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.QbSdk;
import com.aldemex.fxj.R;
import com.aldemex.fxj.fxjlibrary.agent.VKPushAgent;
import com.aldemex.fxj.fxjlibrary.base.BaseApplication;
import com.aldemex.fxj.fxjlibrary.constant.Cfg;
import com.aldemex.fxj.fxjlibrary.util.PackageUtil;
import com.aldemex.fxj.fxjlibrary.util.Utils;
import com.aldemex.fxj.jpush.JPushAgent;

import java.util.Map;

public class App extends BaseApplication {

    public static boolean isShowAuthention = true;

    /**
     * Stays null until onCreate runs, so getInstance must not be called before the application is
     * created.
     */
    private static App mInstance;
    public static App getInstance() {
        return mInstance;
    }
    public static boolean resetData = false;

    @Override
    public boolean isDebug() {
        // The debug flag comes from the shared library's config, not from the build variant.
        return Cfg.isDebug;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before Utils.init and initWechat, because both of them use mInstance.
        mInstance = this;
        Utils.init(mInstance);
        initJpushConfig();
        initWechat();
        SDKInitializer.initialize(getApplicationContext());

        // The license key is read from manifest meta-data, and the agent starts with location and
        // HTTP tracking enabled.
        NBSAppAgent.setLicenseKey(getDataFromManifest("LISTEN_TO_THE_CLOUDS")).setRedirectHost("metrics.example:8081")
                .withLocationServiceEnabled(true).setHttpEnabled(true).start(getApplicationContext());
        setX5();
    }

    private void setX5() {
        //x5内核初始化接口
        QbSdk.setDownloadWithoutWifi(true);
        // Both callbacks are empty, so the outcome of the core setup is not observed, and startup
        // does not wait for it.
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
            }

            @Override
            public void onViewInitFinished(boolean b) {
            }
        };
        QbSdk.initX5Environment(getApplicationContext(), cb);
    }


    static {
        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            // The layout's primary colors are set to transparent and a project color before the
            // classic header is returned, and this happens for each refresh layout that asks for
            // one.
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(android.R.color.transparent, R.color.color_666666);//全局设置主题颜色
                return new ClassicsHeader(context).setSpinnerStyle(SpinnerStyle.Translate);//指定为经典Header
            }
        });
        //设置全局的Footer构建器 Classics
        SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                //指定为经典Footer
                return new ClassicsFooter(context).setSpinnerStyle(SpinnerStyle.Translate);
            }
        });
    }

    /**
     * 初始化微信
     */
    private void initWechat() {
        String appId = getDataFromManifest("WECHAT_APPID");
        // The same app id is used to create the API and to register the app.
        IWXAPI api = WXAPIFactory.createWXAPI(mInstance, appId, true);
        // 将该app注册到微信
        api.registerApp(appId);
    }

    private void initJpushConfig() {
        // The push agent must be set before VKPushAgent.getInstance is used, so it is created
        // ahead of the alias step below.
        VKPushAgent.initAgent(new JPushAgent(this));
        //首次安装时以空字符串清除别名
        if (PackageUtil.isFirstLaunch(this)) {
            VKPushAgent.getInstance().setAlias(this, "", null);
        }
    }

    private String getDataFromManifest(String key) {
        // Stays empty when the package lookup fails. If the key is missing from the meta-data,
        // getString returns null.
        String appId = "";
        try {
            ApplicationInfo appInfo = this.getPackageManager()
                    .getApplicationInfo(getPackageName(),
                            PackageManager.GET_META_DATA);
            appId = appInfo.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appId;
    }

    public static Map<String,Long> map;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so the extra dex files are installed before the
        // SDK classes load.
        MultiDex.install(this);
    }
}
