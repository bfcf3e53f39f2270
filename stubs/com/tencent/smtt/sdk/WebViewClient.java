// Stand-in for the Tencent X5 SDK's WebViewClient (PeriodicalWebviewAct): WebView.setWebViewClient
// hands the framework's shouldOverrideUrlLoading on to this class, with the stand-in WebView.
package com.tencent.smtt.sdk;

public class WebViewClient {

    // false: the web view loads the url itself.
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}
