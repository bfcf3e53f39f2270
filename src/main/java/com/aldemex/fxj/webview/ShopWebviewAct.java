/*
 * Shows a shop web page whose address is fetched from a server rather than passed in. initView
 * wires the close and back views and configures the WebView with a script bridge named "android".
 * It then asks ShopUrlPresenter for the address using the user's id, city and ticket; onShopUrlSuc
 * loads the returned address, and both result callbacks hide the loading indicator. A no-network
 * banner follows App.mNetWorkState at start and in onNetChange, and a fresh NetUtil check on every
 * resume. The back view and back key step through page history and close the screen once none is
 * left.
 */
package com.aldemex.fxj.webview;

import android.graphics.Bitmap;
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
import android.widget.LinearLayout;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.aldemex.fxj.BuildConfig;
import com.aldemex.fxj.R;
import com.aldemex.fxj.base.App;
import com.aldemex.fxj.base.BaseFragAct;
import com.aldemex.fxj.bean.ShopUrlBean;
import com.aldemex.fxj.fxjlibrary.util.NetUtil;
import com.aldemex.fxj.fxjlibrary.util.StringUtils;
import com.aldemex.fxj.presenter.ShopUrlPresenter;
import com.aldemex.fxj.util.UpdateUtil;
import com.aldemex.fxj.util.UserInfoUtil;
import com.aldemex.fxj.view.IShopUrlView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

@NBSInstrumented
public class ShopWebviewAct extends BaseFragAct implements IShopUrlView, TraceFieldInterface {
    public NBSTraceUnit _nbs_trace;
    private LinearLayout ll_net;
    private WebView mWebView;
    /**
     * Never reassigned, so the bridge always receives an empty string.
     */
    private String params = "";
    private JavaScriptFunction javaScriptFunction;
    private ShopUrlPresenter shopUrlPresenter;


    @Override
    protected int contentView() {
        return R.layout.act_shop_webview;
    }

    @Override
    protected boolean titleBarVisible() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ll_net = (LinearLayout) findViewById(R.id.ll_net);
        // The presenter is created and attached before getUrl calls execute on it; detachView in
        // onDestroy pairs with this attach.
        shopUrlPresenter = new ShopUrlPresenter();
        shopUrlPresenter.attachView(this);
        mWebView = (WebView) findViewById(R.id.mWebView);
        // Both views route to this activity's onClick, which tells them apart by id.
        findViewById(R.id.backFL).setOnClickListener(ShopWebviewAct.this);
        findViewById(R.id.closePageFL).setOnClickListener(ShopWebviewAct.this);
        // initWebview runs before getUrl so the settings, bridge and client are in place by the
        // time onShopUrlSuc loads the fetched address.
        initWebview();
        getUrl();

        // A state of 0 is treated as no connection here, in onNetChange and in onResume.
        if (App.mNetWorkState == 0) {
            ll_net.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the WebView's own processing, then reads the network state directly instead of
        // using App.mNetWorkState.
        mWebView.onResume();
        if (NetUtil.getNetWorkState(ShopWebviewAct.this) != 0) {
            ll_net.setVisibility(View.GONE);
        } else {
            ll_net.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onNetChange() {
        // The banner change is posted to the WebView's queue so it runs on the UI thread, whatever
        // thread delivers onNetChange.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                if (App.mNetWorkState == 0) {
                    ll_net.setVisibility(View.VISIBLE);
                } else {
                    ll_net.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        shopUrlPresenter.detachView();
        super.onDestroy();
    }

    //设置WebView
    private void initWebview() {
        WebSettings webSettings = mWebView.getSettings();
        //设置JS
        webSettings.setJavaScriptEnabled(true);
        //设置缓存
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);

        if (BuildConfig.DEBUG && Build.VERSION.SDK_INT >= 19) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // From Jelly Bean the setter is called directly. Earlier releases look it up by
        // reflection, and if it is missing or throws, the stack trace is only printed and the
        // setting stays as it was.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mWebView.getSettings().setAllowUniversalAccessFromFileURLs(true);
        } else {
            try {
                Class<?> clazz = mWebView.getSettings().getClass();
                Method method = clazz.getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
                if (method != null) {
                    method.invoke(mWebView.getSettings(), true);
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop, compatibility mode lets a secure page load some insecure
            // subresources, with the platform deciding which.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Media may start playing without a tap; this setter exists from Jelly Bean MR1.
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }

        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        //设置与js交互
        javaScriptFunction = new JavaScriptFunction(this, mWebView);
        javaScriptFunction.setParams(params);
        mWebView.addJavascriptInterface(javaScriptFunction, "android");
        // The page-start and page-finish overrides only call the superclass, so the loading
        // indicator is driven by the address request, not by page loads.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // the default implementation cancels the load
                super.onReceivedSslError(view, handler, error);
            }
        });
        //webview的监听
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Empty download addresses are ignored; any other is passed to downloadAPK
                // whatever its MIME type or length.
                if (!StringUtils.isEmpty(url)) {
                    UpdateUtil updateUtil = new UpdateUtil();
                    updateUtil.downloadAPK(ShopWebviewAct.this, url);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The superclass sees every click first, then the two ids below are handled; any other id
        // falls through with no action.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.backFL:
                webViewGoBack();
                break;
            case R.id.closePageFL:
                finish();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key never reaches the superclass here: it either steps back in history or
        // finishes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            webViewGoBack();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shared by the back view and back key so both leave only when the WebView has no history
     * left.
     */
    private void webViewGoBack() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onFaile(long errCode, String errMsg) {
        // A failed request only clears the loading indicator; nothing is loaded, and errCode and
        // errMsg are ignored.
        hideLoading();
    }

    @Override
    public void onShopUrlSuc(ShopUrlBean shopUrlBean) {
        hideLoading();
        // Each level is checked so a null bean, null body or empty address leaves the WebView
        // unloaded instead of throwing.
        if (shopUrlBean != null && shopUrlBean.getBody() != null && StringUtils.isNotEmpty(shopUrlBean.getBody().getUrl())){
            mWebView.loadUrl(shopUrlBean.getBody().getUrl());
        }
    }

    public void getUrl(){
        showLoading();
        // The three values are read from stored user info under these keys and sent as they are;
        // the showLoading above is undone in onFaile or onShopUrlSuc.
        HashMap<String,String> info = new HashMap<>();
        info.put("agentId", UserInfoUtil.getUserInfoByKey("USERINFO_Id"));
        info.put("cityId",UserInfoUtil.getUserInfoByKey("USERINFO_City"));
        info.put("ticket",UserInfoUtil.getUserInfoByKey("USERINFO_EcifTicket"));
        shopUrlPresenter.execute(info);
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
