/*
 * A bridge object for page JavaScript. It hands a preset params string to the page, takes share
 * text back from it and trims it for later reading through getContent, and lets the page go back
 * or close the activity. The page can call only the methods marked with @JavascriptInterface;
 * setParams and getContent are for Java callers.
 */
package com.aldemex.fxj.webview;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.aldemex.fxj.fxjlibrary.util.StringUtils;

public class JavaScriptFunction {
    private Activity mActivity;
    private WebView mWebView;
    private String params;
    private String shareContent;

    public JavaScriptFunction(Activity activity, WebView webView) {
        mActivity = activity;
        mWebView = webView;
    }

    @JavascriptInterface
    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    /**
     * share content
     */
    @JavascriptInterface
    public void getShareContent(String result) {
        // Leading newlines are stripped first. Text of 50 or more characters that doesn't end in 。
        // is cut to 50 and gets "...", so 60 characters become 53. Null or empty input keeps the
        // previous shareContent.
        if (StringUtils.isNotEmpty(result)) {
            while (result.startsWith("\n")) {
                result = result.substring(1, result.length());
            }

            if (result.length() >= 50 && !result.endsWith("。")) {
                shareContent = result.substring(0, 50) + "...";
            } else {
                shareContent = result;
            }
        }

    }

    /**
     * content
     */
    public String getContent() {
        // This returns an empty string until the page has sent some share text.
        if(shareContent == null){
            return "";
        }
        return shareContent;
    }

    @JavascriptInterface
    public void goBack() {
        // JavaScript bridge calls arrive off the UI thread, so the WebView and the activity are
        // touched only inside a Runnable posted to the UI thread.
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    mActivity.finish();
                }
            }
        });
    }
}
