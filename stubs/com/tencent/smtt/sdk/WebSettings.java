// Stand-in for the Tencent X5 SDK's WebSettings (PeriodicalWebviewAct): each setting is handed on
// to the android.webkit.WebSettings of the framework web view inside the stand-in WebView.
package com.tencent.smtt.sdk;

public class WebSettings {

    public static final int LOAD_DEFAULT = android.webkit.WebSettings.LOAD_DEFAULT;
    public static final int LOAD_NO_CACHE = android.webkit.WebSettings.LOAD_NO_CACHE;

    private final android.webkit.WebSettings mSettings;

    WebSettings(android.webkit.WebSettings settings) {
        mSettings = settings;
    }

    public void setJavaScriptEnabled(boolean flag) {
        mSettings.setJavaScriptEnabled(flag);
    }

    public void setMixedContentMode(int mode) {
        mSettings.setMixedContentMode(mode);
    }

    public void setUserAgentString(String ua) {
        mSettings.setUserAgentString(ua);
    }

    public void setCacheMode(int mode) {
        mSettings.setCacheMode(mode);
    }

    public void setDomStorageEnabled(boolean flag) {
        mSettings.setDomStorageEnabled(flag);
    }

    public void setBlockNetworkImage(boolean flag) {
        mSettings.setBlockNetworkImage(flag);
    }

    public void setUseWideViewPort(boolean use) {
        mSettings.setUseWideViewPort(use);
    }

    public void setLoadWithOverviewMode(boolean overview) {
        mSettings.setLoadWithOverviewMode(overview);
    }

    public void setJavaScriptCanOpenWindowsAutomatically(boolean flag) {
        mSettings.setJavaScriptCanOpenWindowsAutomatically(flag);
    }

    public void setBuiltInZoomControls(boolean enabled) {
        mSettings.setBuiltInZoomControls(enabled);
    }

    public void setDisplayZoomControls(boolean enabled) {
        mSettings.setDisplayZoomControls(enabled);
    }

    public void setSupportZoom(boolean support) {
        mSettings.setSupportZoom(support);
    }

    public boolean supportMultipleWindows() {
        return mSettings.supportMultipleWindows();
    }

    public void setSupportMultipleWindows(boolean support) {
        mSettings.setSupportMultipleWindows(support);
    }

    public void setDatabaseEnabled(boolean flag) {
        mSettings.setDatabaseEnabled(flag);
    }

    public void setAppCacheEnabled(boolean flag) {
        mSettings.setAppCacheEnabled(flag);
    }

    public void setAppCachePath(String appCachePath) {
        mSettings.setAppCachePath(appCachePath);
    }

    public void setAllowFileAccess(boolean allow) {
        mSettings.setAllowFileAccess(allow);
    }

    public void setNeedInitialFocus(boolean flag) {
        mSettings.setNeedInitialFocus(flag);
    }

    public void setLoadsImagesAutomatically(boolean flag) {
        mSettings.setLoadsImagesAutomatically(flag);
    }

    public void setDefaultTextEncodingName(String encoding) {
        mSettings.setDefaultTextEncodingName(encoding);
    }

    public void setLightTouchEnabled(boolean enabled) {
        mSettings.setLightTouchEnabled(enabled);
    }
}
