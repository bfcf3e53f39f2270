// Stand-in for the Tencent X5 SDK's WebChromeClient (PeriodicalWebviewAct sets a plain one): the
// code overrides nothing, so WebView.setWebChromeClient gives the framework web view a plain
// android.webkit.WebChromeClient.
package com.tencent.smtt.sdk;

public class WebChromeClient {
}
