/*
 * Shows a full-screen web page with no title bar, loading the address from the "url" intent extra.
 * The close view and the system back button leave the screen the same way. When the "to" extra is
 * "MainActivityV2", they start MainActivityV2 with CLEAR_TOP and call ActivityManagerUtil's
 * finishAll before finishing this screen. A back key press that reaches the WebView first steps
 * back through page history, so leaving only happens once there is none. The loading indicator
 * shown during setup is hidden when a page finishes or an SSL error arrives, and download links
 * are passed to UpdateUtil.
 */
package com.aldemex.fxj.webview;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.aldemex.fxj.BuildConfig;
import com.aldemex.fxj.R;
import com.aldemex.fxj.base.BaseFragAct;
import com.aldemex.fxj.fxjlibrary.util.ActivityManagerUtil;
import com.aldemex.fxj.fxjlibrary.util.LogUtils;
import com.aldemex.fxj.fxjlibrary.util.StringUtils;
import com.aldemex.fxj.main.MainActivityV2;
import com.aldemex.fxj.util.UpdateUtil;

@NBSInstrumented
public class NotitleWebviewAct extends BaseFragAct implements TraceFieldInterface {
    public NBSTraceUnit _nbs_trace;
    private WebView webView;
    private String url;
    private View finishFL;
    /**
     * Only the exact value "MainActivityV2" changes how the screen closes; null or any other value
     * just finishes this screen.
     */
    private String to;//目标页面

    @Override
    protected int contentView() {
        return R.layout.act_notitle_webview;
    }

    @Override
    protected boolean titleBarVisible() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Neither extra is checked here, and url goes to loadUrl unchanged.
        url = getIntent().getStringExtra("url");
        to = getIntent().getStringExtra("to");
        webView = findViewById(R.id.webView);
        finishFL = findViewById(R.id.finishFL);
        finishFL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // isNotEmpty runs first so a missing extra never reaches equals. The main screen
                // is started before finishAll is called, and finish() below runs whether or not
                // this branch was taken.
                if (StringUtils.isNotEmpty(to) && to.equals("MainActivityV2")){
                    Intent intent = new Intent(NotitleWebviewAct.this, MainActivityV2.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    ActivityManagerUtil.getInstance().finishAll();
                }
                finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // Stays visible until onPageFinished or onReceivedSslError below calls hideLoading.
        showLoading();

        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of a back press is consumed, and only while the page has
                // history; otherwise false passes the event on to normal back handling.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (webView.canGoBack()) {
                            webView.goBack();
                            return true;
                        }
                    }
                }
                return false;
            }
        });

        WebSettings webSettings = webView.getSettings();

        // getDimension returns pixels, so the sp value is scaled by the device's font density and
        // truncated to int before becoming the default font size; for example, 16sp at a scale of
        // 3.0 gives 48.
        int fontSize = (int) getResources().getDimension(R.dimen.text_sp_16);
        LogUtils.e("initView: fontSize = " + fontSize);
        webSettings.setDefaultFontSize(fontSize);

        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        //缓存
        webSettings.setDomStorageEnabled(true);//重要
        webSettings.setDatabaseEnabled(true);
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setLoadsImagesAutomatically(true);
        // Remote debugging of page content is turned on only for debug builds on API 19 or later,
        // where this static method exists.
        if (BuildConfig.DEBUG && Build.VERSION.SDK_INT >= 19) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideLoading();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // the default implementation cancels the load
                super.onReceivedSslError(view, handler, error);
                hideLoading();
            }
        });
        webView.loadUrl(url);
        //webview的监听
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Empty download addresses are ignored; any other is passed to downloadAPK
                // whatever its MIME type or length.
                if (!StringUtils.isEmpty(url)) {
                    UpdateUtil updateUtil = new UpdateUtil();
                    updateUtil.downloadAPK(NotitleWebviewAct.this, url);
                }
            }
        });
    }

    //按返回键的操作
    @Override
    public void onBackPressed() {
        // Mirrors the close view's click handler so both exits behave alike.
        if (StringUtils.isNotEmpty(to) && to.equals("MainActivityV2")){
            Intent intent = new Intent(this, MainActivityV2.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            ActivityManagerUtil.getInstance().finishAll();
        }

        finish();
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // Each lifecycle override reports the event to the tracing engine with this class's name,
        // then delegates to the superclass.
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
