// Stand-in for the Tencent X5 SDK's DownloadListener (PeriodicalWebviewAct): the same callback as
// android.webkit.DownloadListener, handed on by WebView.setDownloadListener.
package com.tencent.smtt.sdk;

public interface DownloadListener {
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);
}
