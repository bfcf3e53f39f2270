/*
 * Reads the WeChat app id and secret from the manifest meta-data and builds a registered IWXAPI
 * for WeChat login. initWechatLogin first calls initKey whenever the id is still empty, so later
 * calls reuse the loaded static values.
 */
package com.aldemex.fxj.my.wechat;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.aldemex.fxj.base.App;
import com.aldemex.fxj.fxjlibrary.util.StringUtils;

public class  WechatLoginHelper {
    /**
     * Stays empty until initKey runs; the emptiness test is what stops the meta-data from being
     * read again.
     */
    public static String WechatAppId="";
    public static String WechatAppSecret="";
    public static void initKey(){
        if(StringUtils.isEmpty(WechatAppId)){
            try {
                ApplicationInfo appInfo = App.getInstance().getPackageManager().getApplicationInfo(App.getInstance().getPackageName(), PackageManager.GET_META_DATA);
                WechatAppId = appInfo.metaData.getString("WECHAT_APPID");
                WechatAppSecret=  appInfo.metaData.getString("WECHAT_APPSECRET");
            } catch (PackageManager.NameNotFoundException e) {
                // On this exception the static fields keep their earlier values, and
                // initWechatLogin goes on to create the API with them.
                e.printStackTrace();
            }
        }
    }

    public static IWXAPI initWechatLogin(){
        if(StringUtils.isEmpty(WechatAppId))
            initKey();
        // The true argument asks the SDK to check the app signature.
        IWXAPI api = WXAPIFactory.createWXAPI(App.getInstance(),WechatAppId, true);
        api.registerApp(WechatAppId);
        return  api;
    }
}
