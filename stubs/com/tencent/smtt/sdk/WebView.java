// Stand-in for the Tencent X5 SDK's WebView (PeriodicalWebviewAct, layout act_share_webview0): a
// FrameLayout holding a framework android.webkit.WebView that fills it; the web calls are handed on
// to that view, and its client callbacks to the stand-in WebViewClient / DownloadListener.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class WebView extends FrameLayout {

    private final android.webkit.WebView mWebView;
    private final WebSettings mSettings;

    // Used when the layout is inflated.
    public WebView(Context context, AttributeSet attrs) {
        // Only this constructor exists, so unlike X5's WebView this one cannot be built with new
        // WebView(context).
        super(context, attrs);
        mWebView = new android.webkit.WebView(context);
        addView(mWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mSettings = new WebSettings(mWebView.getSettings());
    }

    public WebSettings getSettings() {
        return mSettings;
    }

    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    public void setWebViewClient(final WebViewClient client) {
        if (client == null) {
            mWebView.setWebViewClient(null);
            return;
        }
        // Only shouldOverrideUrlLoading reaches the client here; X5 also hands on page start,
        // finish and error callbacks.
        mWebView.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                return client.shouldOverrideUrlLoading(WebView.this, url);
            }
        });
    }

    // The stand-in WebChromeClient overrides nothing, so the framework's plain client does its work.
    public void setWebChromeClient(WebChromeClient client) {
        mWebView.setWebChromeClient(client == null ? null : new android.webkit.WebChromeClient());
    }

    public void setDownloadListener(final DownloadListener listener) {
        if (listener == null) {
            mWebView.setDownloadListener(null);
            return;
        }
        mWebView.setDownloadListener(new android.webkit.DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                listener.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
            }
        });
    }

    public void onResume() {
        mWebView.onResume();
    }

    public void onPause() {
        mWebView.onPause();
    }

    public boolean canGoBack() {
        return mWebView.canGoBack();
    }

    public void goBack() {
        mWebView.goBack();
    }

    public void clearCache(boolean includeDiskFiles) {
        mWebView.clearCache(includeDiskFiles);
    }

    public void clearHistory() {
        mWebView.clearHistory();
    }

    public void destroy() {
        mWebView.destroy();
    }

    // Scroll bars and fading edges belong to the view that scrolls, the inner web view. The
    // FrameLayout constructor may call these before the inner view exists.
    @Override
    public void setVerticalScrollBarEnabled(boolean enabled) {
        super.setVerticalScrollBarEnabled(enabled);
        if (mWebView != null) {
            mWebView.setVerticalScrollBarEnabled(enabled);
        }
    }

    @Override
    public void setHorizontalFadingEdgeEnabled(boolean enabled) {
        super.setHorizontalFadingEdgeEnabled(enabled);
        if (mWebView != null) {
            mWebView.setHorizontalFadingEdgeEnabled(enabled);
        }
    }

    @Override
    public void setVerticalFadingEdgeEnabled(boolean enabled) {
        super.setVerticalFadingEdgeEnabled(enabled);
        if (mWebView != null) {
            mWebView.setVerticalFadingEdgeEnabled(enabled);
        }
    }
}
