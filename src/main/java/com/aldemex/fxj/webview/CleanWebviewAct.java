/*
 * Shows HTML text from FqaPresenter in a WebView. initView reads the intent extras through
 * initData, which may finish the page when the type or a required title is missing. Only if the
 * page is still open does it send the stored SELECT_CITYID value and the type to the presenter and
 * show loading. Results come back through onGetFqaDataSuc, which unescapes the body and loads it
 * as HTML, or through onFaile, which only hides loading. Back presses walk the WebView history
 * first, and downloads started by the page are handed to UpdateUtil.
 */
package com.aldemex.fxj.webview;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.aldemex.fxj.BuildConfig;
import com.aldemex.fxj.R;
import com.aldemex.fxj.base.BaseFragAct;
import com.aldemex.fxj.bean.StringBean;
import com.aldemex.fxj.fxjlibrary.util.LogUtils;
import com.aldemex.fxj.fxjlibrary.util.SharePreferenceHelper;
import com.aldemex.fxj.fxjlibrary.util.StringUtils;
import com.aldemex.fxj.fxjlibrary.util.ToastUtils;
import com.aldemex.fxj.presenter.FqaPresenter;
import com.aldemex.fxj.util.EscapeUtils;
import com.aldemex.fxj.util.UpdateUtil;
import com.aldemex.fxj.view.IFQAView;

import java.util.HashMap;
import java.util.Map;

@NBSInstrumented
public class CleanWebviewAct extends BaseFragAct implements IFQAView, TraceFieldInterface {

    /**
     * These are intent extra keys. The type extra is always required, and the title extra is
     * required only when hasTitle is true.
     */
    public static final String KEY_TYPE = "type";
    public static final String KEY_TITLE = "title";
    public static final String KEY_HASTITLE = "hasTitle";

    public NBSTraceUnit _nbs_trace;

    /**
     * initData overwrites these defaults. When its extra is absent, hasTitle becomes false there,
     * not the true set here.
     */
    private String type = "";
    private String title = "";
    private boolean hasTitle = true;

    private FrameLayout finishFL;
    private TextView titleTv;
    private WebView webView;
    private RelativeLayout titleRL;
    private FqaPresenter fqaPresenter;


    @Override
    protected int contentView() {
        return R.layout.act_clean_webview;
    }

    @Override
    protected boolean titleBarVisible() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        finishFL = (FrameLayout) findViewById(R.id.finishFL);
        titleTv = (TextView) findViewById(R.id.titleTv);
        webView = (WebView) findViewById(R.id.webView);
        titleRL = (RelativeLayout) findViewById(R.id.titleRL);

        // initData must run after the views are looked up, because it toggles titleRL and sets
        // titleTv.
        finishFL.setOnClickListener(this);
        initData();

        // On a back key-down the WebView history is popped first. Returning false once the history
        // is empty lets the activity handle back as usual.
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                        webView.goBack();
                        return true;
                    }
                }
                return false;
            }
        });
        WebSettings webSettings = webView.getSettings();

        // Remote WebView debugging is turned on only for debug builds on API 19 and up, where this
        // static method exists.
        if (BuildConfig.DEBUG && Build.VERSION.SDK_INT >= 19) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // getDimension returns pixels, so the sp dimension is scaled by the font density; for
        // example, 16sp at scale 3.0 gives 48, which becomes the default font size.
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
        webSettings.setDomStorageEnabled(true);// 开启 DOM storage API 功能
        webSettings.setDatabaseEnabled(true);   //开启 database storage API 功能

        // The request body holds the city id read from the SELECT_CITYID preference and the type
        // extra taken from the intent by initData.
        Map<String, String> mapBody = new HashMap<>();
        mapBody.put("CityId", SharePreferenceHelper.getString("SELECT_CITYID"));
        mapBody.put("Type", type);
        // The presenter is attached here and detached in onDestroy. It is created even when
        // initData has already finished the page, so the two calls stay paired.
        fqaPresenter = new FqaPresenter();
        fqaPresenter.attachView(this);
        // initData finishes the page when an extra is missing: then nothing is asked.
        if (!isFinishing()) {
            fqaPresenter.execute(mapBody);
            showLoading();
        }

        // Any URL the page starts to download is handed to UpdateUtil.downloadAPK, and empty URLs
        // are ignored.
        webView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(
                    String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

                if (!StringUtils.isEmpty(url)) {
                    new UpdateUtil().downloadAPK(CleanWebviewAct.this, url);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The trace enter and exit calls bracket the handler. The exit call still runs after
        // finish(), because finish only schedules the close.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        super.onClick(view);
        switch (view.getId()) {
            case R.id.finishFL:

                finish();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    protected void onDestroy() {
        fqaPresenter.detachView();
        super.onDestroy();
    }



    /**
     * The order of checks matters. A missing type ends the page at once. Otherwise the title bar
     * is shown only if hasTitle is set, and then a missing title also ends the page. finish() does
     * not return early, so initView keeps running afterwards.
     */
    private void initData() {
        type = getIntent().getStringExtra(KEY_TYPE);
        if (StringUtils.isEmpty(type)) {
            ToastUtils.showShort("数据缺失，请稍后再试");
            finish();
        } else {
            // An absent extra reads as false, so callers must set KEY_HASTITLE explicitly to get a
            // title bar.
            hasTitle = getIntent().getBooleanExtra(KEY_HASTITLE, false);

            if (hasTitle) {
                titleRL.setVisibility(View.VISIBLE);
                title = getIntent().getStringExtra(KEY_TITLE);
                if (StringUtils.isEmpty(title)) {
                    ToastUtils.showShort("数据缺失，请稍后再试");
                    finish();
                } else {
                    titleTv.setText(title);
                }
            } else {
                titleRL.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Only the loading state is cleared. The code and message are not shown, so the WebView stays
     * blank.
     */
    @Override
    public void onFaile(long errCode, String errMsg) {
        hideLoading();
    }

    @Override
    public void onGetFqaDataSuc(StringBean bean) {
        hideLoading();
        // An empty body shows a toast instead of loading anything, which leaves the WebView blank.
        if (!StringUtils.isEmpty(bean.getBody())) {

            // The body goes through EscapeUtils.unescape before it is loaded as HTML.
            String result = EscapeUtils.unescape(bean.getBody());

            // With a null base URL, relative links in the HTML have no page origin to resolve
            // against; the text is read as UTF-8 HTML.
            webView.loadDataWithBaseURL(null, result, "text/html", "utf-8", null);


        } else {
            ToastUtils.showShort("该城市暂无须知数据~");
        }
    }

    /**
     * Each of these lifecycle overrides reports to the trace engine or the state monitor before it
     * delegates to super.
     */
    @Override
    public void onPostCreate(Bundle bundle) {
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
