/*
 * Shows a periodical or ad page in a WebView and lets the user share it or open the related
 * project. initView reads the intent extras, attaches three presenters with this activity as their
 * view, configures the WebView and loads the url; type "9" also logs a read. A share tap first
 * records the share, then either starts WeChat binding (resumed in onResume and finished in
 * getRequest3) or builds the share from dataBean at once. When a thumbnail must be downloaded, the
 * share completes later in receiveEvent. getRequest fills the ad images and may replace the url,
 * title, content and imgUrl with server values.
 */
package com.aldemex.fxj.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.flyco.roundview.RoundLinearLayout;
import com.flyco.roundview.RoundTextView;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.aldemex.fxj.R;
import com.aldemex.fxj.base.App;
import com.aldemex.fxj.base.BaseFragAct;
import com.aldemex.fxj.bean.HomePeriodicalBean;
import com.aldemex.fxj.bean.HomeShareBean;
import com.aldemex.fxj.bean.LoginBean;
import com.aldemex.fxj.bean.PublicBean0;
import com.aldemex.fxj.bean.ShareBean;
import com.aldemex.fxj.constant.EventBusCode;
import com.aldemex.fxj.constant.HttpStatusURl;
import com.aldemex.fxj.constant.MetadataConstant;
import com.aldemex.fxj.fxjlibrary.http.GsonUtil;
import com.aldemex.fxj.fxjlibrary.util.NetUtil;
import com.aldemex.fxj.fxjlibrary.util.SharePreferenceHelper;
import com.aldemex.fxj.fxjlibrary.util.StringUtils;
import com.aldemex.fxj.fxjlibrary.util.ToastUtils;
import com.aldemex.fxj.fxjlibrary.util.eventBus.Event;
import com.aldemex.fxj.fxjlibrary.util.glide.GlideUtils;
import com.aldemex.fxj.poster.activity.PhosterActivityNew;
import com.aldemex.fxj.presenter.BddLogAndReadTimesPresenter;
import com.aldemex.fxj.presenter.BindWechPreseter;
import com.aldemex.fxj.presenter.RecommendCountPreseter;
import com.aldemex.fxj.util.SharePubUtil;
import com.aldemex.fxj.util.ShareUtil;
import com.aldemex.fxj.util.UpdateUtil;
import com.aldemex.fxj.util.UserInfoUtil;
import com.aldemex.fxj.util.WBWeChatUtil;
import com.aldemex.fxj.view.PublicPreenterView3;
import com.aldemex.fxj.view.PublicPreenterView4;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;

/**
 * Serves as the view for all three presenters; their replies arrive through getRequest,
 * getRequest2, getRequest3 and getRequest4.
 */
@NBSInstrumented
public class PeriodicalWebviewAct extends BaseFragAct implements PublicPreenterView3, PublicPreenterView4 {
    private WebView mWebView;
    /**
     * Filled from the intent extras in initView; getRequest may later overwrite url, title,
     * content and imgUrl.
     */
    private String url, title, imgUrl, content, to, type, id;
    private LinearLayout ll_net;
    private JavaScriptFunction javaScriptFunction;
    private TextView titleTV;

    private String params = "";
    /**
     * Parsed from the ads icon JSON array; its first entry becomes imgUrl.
     */
    private String[] adsIconUrls = null;
    private static final String APP_CACAHE_DIRNAME = "/webcache"; //Web缓存目录

    private Bitmap bitmap = null;
    private Bitmap shareBitmap;


    /**
     * Set to 1 when a share must wait for WeChat binding; onResume checks it on return and clears
     * it to 0 so the binding step runs once per attempt.
     */
    private int wechatBindFlag;
    /**
     * Millisecond time as text, taken at each share tap; recordShare sends it as the record id and
     * startshare0 copies it into the ShareBean, so both refer to the same share.
     */
    private String nowTimes;
    private BindWechPreseter bindWechPreseter;
    private RecommendCountPreseter recommendCountPreseter;
    /**
     * Built by startshare0 and read again in receiveEvent when the thumbnail download ends; null
     * before the first share.
     */
    private ShareBean shareBean = null;


    @Override
    protected int contentView() {
        return R.layout.act_share_webview0;
    }

    @Override
    protected boolean titleBarVisible() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // dataBean must be non-null for read, recordShare and startshare0, which all dereference
        // it.
        dataBean = (HomePeriodicalBean.DataBean) getIntent().getSerializableExtra("data");
        type = getIntent().getStringExtra("type");
        id = getIntent().getStringExtra("id");
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        imgUrl = getIntent().getStringExtra("imgUrl");
        content = getIntent().getStringExtra("content");
        to = getIntent().getStringExtra("to");
        ll_net = (LinearLayout) findViewById(R.id.ll_net);
        mWebView = (WebView) findViewById(R.id.mWebView);
        titleTV = (TextView) findViewById(R.id.titleTV);
        findViewById(R.id.backFL).setOnClickListener(this);
        findViewById(R.id.shareFL).setOnClickListener(this);

        // The presenters are attached before read() below, which needs bddLogAndReadTimesPresenter
        // ready.
        bddLogAndReadTimesPresenter = new BddLogAndReadTimesPresenter();
        bddLogAndReadTimesPresenter.attachView(this);

        recommendCountPreseter = new RecommendCountPreseter();
        recommendCountPreseter.attachView(this);

        bindWechPreseter = new BindWechPreseter();
        bindWechPreseter.attachView(this);

        mWebView.setVisibility(View.VISIBLE);
        shareFL.setVisibility(View.VISIBLE);

        initWebview();
        // Any download started from the page goes to the APK downloader; empty urls are ignored.
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype, long contentLength) {
                if (!StringUtils.isEmpty(url))
                    new UpdateUtil().downloadAPK(PeriodicalWebviewAct.this, url);
            }
        });

        // Only type "9" logs a read.
        if ("9".equals(type)) {
            read();
        }
        titleTV.setText(title);

        mWebView.loadUrl(url);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Network state 0 is treated as offline and shows the ll_net bar; any other value hides
        // it.
        mWebView.onResume();
        mWebView.getSettings().setJavaScriptEnabled(true);
        if (NetUtil.getNetWorkState(this) != 0) {
            ll_net.setVisibility(View.GONE);
        } else {
            ll_net.setVisibility(View.VISIBLE);
        }

        // Continues a share that needed binding, but only if the flag was set and both the user id
        // and the WeChat code were stored while away. The flag is cleared first so a later resume
        // does not repeat the step.
        if (wechatBindFlag == 1 && !StringUtils.isEmpty(SharePreferenceHelper.getString("USERINFO_Id")) && !StringUtils.isEmpty(SharePreferenceHelper.getString("WECHAT_CODE"))) {
            wechatBindFlag = 0;
            SharePubUtil.weChatInformation(this, SharePreferenceHelper.getString("WECHAT_CODE"));
        }
    }

    @Override
    public void onNetChange() {
        // Posting through the WebView keeps the visibility change on the UI thread, whichever
        // thread reports the change.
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

    private void initWebview() {
        WebSettings webSettings = mWebView.getSettings();

        //网页自适应
        webSettings.setJavaScriptEnabled(true);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(0); // 允许混合内容
        }
        webSettings.setUserAgentString("User-Agent:Android");
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBlockNetworkImage(false);

        // Every link opens inside this WebView; returning true marks the load as handled here.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient());

        // initWebViewSetting sets LOAD_DEFAULT, and the settings below set LOAD_NO_CACHE again, so
        // the final cache mode is no-cache.
        initWebViewSetting();

        url = getIntent().getStringExtra("url");
        WebSettings mwebSettings = mWebView.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //5.0以上开启混合模式加载
            mwebSettings.setMixedContentMode(0);
        }
        mwebSettings.setUseWideViewPort(true);// 设置此属性，可任意比例缩放
        mwebSettings.setLoadWithOverviewMode(true);//和setUseWideViewPort(true)一起解决网页自适应问题
        mwebSettings.setJavaScriptEnabled(true);//适应Html5
        mwebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mwebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.backFL:
                webViewGoBack();
                break;
            case R.id.shareFL:
                // One timestamp identifies this share in both the record and the share bean.
                nowTimes = System.currentTimeMillis() + "";
                // The share is recorded before the WeChat check, so it is logged even when binding
                // has to happen first.
                recordShare();
                // With no stored WeChat id, the user is sent to bind, and the flow resumes through
                // wechatBindFlag in onResume.
                if (StringUtils.isEmpty(SharePreferenceHelper.getString("WECHAT_WXID"))) {
                    wechatBindFlag = 1;
                    SharePubUtil.upWeChat(this);
                } else {
                    startshare0();
                }
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按返回键操作并且能回退网页
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //返回上一页面
            webViewGoBack();
            // The back key always goes through webViewGoBack; every other key goes to the base
            // class.
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void readyToShare() {
        shareBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        titleTV.setText(title);

        if (!TextUtils.isEmpty(imgUrl)) {
            if (imgUrl.contains("oss")) {
                imgUrl = imgUrl + "?x-oss-process=image/resize,w_200,h_200/quality,q_20/format,jpg";
            }
            new Thread(new Runnable() {//获取缩略图
                @Override
                public void run() {
                    try {
                        shareBitmap = Glide.with(PeriodicalWebviewAct.this).load(imgUrl).asBitmap().into(100, 100).get();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    private void share() {
        content = javaScriptFunction.getContent();
        ShareBean shareBean = new ShareBean();
        shareBean.setUrl(url);
        shareBean.setTitle(title);
        shareBean.setDescription(content);

        ShareUtil.showShareDialog(this, getSupportFragmentManager(), shareBean, shareBitmap);
    }

    @Override
    public void onFaile(long errorType, String errorMsg) {
        // Error type -2 adds one image row with an empty url and item_default as both the
        // placeholder and the error image.
        if (-2 == errorType) {
            View view = View.inflate(this, R.layout.img, null);
            ImageView itemIvHead = view.findViewById(R.id.img);
            GlideUtils.loadImageViewLoding(this, "", itemIvHead, R.mipmap.item_default, R.mipmap.item_default);
            linearLayout.addView(view);
        }
    }

    @Override
    public void getRequest(Object data) {
        if (data != null) {
            homeShareBean = (HomeShareBean) data;
            if (homeShareBean.getData() != null) {
                if (homeShareBean.getData().getAdsIcon() != null) {
                    // Parse errors are swallowed; an error partway through the loop leaves the
                    // later entries null, and an error before the array is built keeps the
                    // previous adsIconUrls.
                    try {
                        JSONArray array = new JSONArray(homeShareBean.getData().getAdsIcon());
                        if (array != null) {
                            adsIconUrls = new String[array.length()];
                            for (int i = 0; i < array.length(); i++) {
                                adsIconUrls[i] = array.getString(i);
                            }
                        }
                    } catch (Exception e) {

                    }
                    if (adsIconUrls != null) {
                        for (String adsIconUrl : adsIconUrls) {
                            View view = View.inflate(this, R.layout.img, null);
                            ImageView itemIvHead = view.findViewById(R.id.img);
                            GlideUtils.loadImageViewLoding(this, adsIconUrl, itemIvHead, R.mipmap.item_default, R.mipmap.item_default);
                            linearLayout.addView(view);
                        }
                    }
                }
                if (adsIconUrls != null && adsIconUrls.length > 0) {
                    imgUrl = adsIconUrls[0];
                }
                // Only non-empty server values replace content, title and url; empty ones keep the
                // intent's values.
                if (!StringUtils.isEmpty(homeShareBean.getData().getProName())) {
                    content = homeShareBean.getData().getProName();
                }
                if (!StringUtils.isEmpty(homeShareBean.getData().getAdsTitle())) {
                    title = homeShareBean.getData().getAdsTitle();
                }
                if (!StringUtils.isEmpty(homeShareBean.getData().getJumpPageUrl())) {
                    url = homeShareBean.getData().getJumpPageUrl();
                }
                if (!StringUtils.isEmpty(homeShareBean.getData().getAdsName())) {
                    titleTV.setText(homeShareBean.getData().getAdsTitle());
                }
            }
        }
        // The ad frame and the share button are shown even when data or its payload is null.
        advertisementFram.setVisibility(View.VISIBLE);
        shareFL.setVisibility(View.VISIBLE);
    }

    @InjectView(R.id.linear_layout)
    LinearLayout linearLayout;


    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }


    @Override
    protected void receiveEvent(Event event) {
        // WECHAT_INFORMATION triggers the stored binding. Code 18 carries the downloaded thumbnail
        // as its data and completes the share started in startshare0, passing 1 as its first
        // argument, as startshare0 does.
        switch (event.getCode()) {
            case EventBusCode.WECHAT_INFORMATION:
                bindWechPreseter.bindStoredWechat();
                break;
            case 18: // 分享图片已下载
                shareBean.setBitmap((Bitmap) event.getData());
                WBWeChatUtil.getInstance().shareUrl(1, shareBean.getTitle(), shareBean.getDescription(), shareBean.getUrl(), shareBean.getBitmap());
                break;
        }
    }


    @Override
    protected void onDestroy() {
        // Each presenter is detached only if it was created.
        if (bddLogAndReadTimesPresenter != null) {
            bddLogAndReadTimesPresenter.detachView();
        }
        if (bindWechPreseter != null) {
            bindWechPreseter.detachView();
        }
        if (recommendCountPreseter != null) {
            recommendCountPreseter.detachView();
        }
        mWebView.clearHistory();
        mWebView.destroy();
        mWebView.getSettings().setAppCacheEnabled(false);
        super.onDestroy();
    }

    /**
     * The injected fields are set by the view injector.
     */
    @InjectView(R.id.scrollView)
    ScrollView scrollView;
    @InjectView(R.id.shareFL)
    FrameLayout shareFL;
    @InjectView(R.id.project_tex)
    RoundTextView projectTex;
    @InjectView(R.id.sharing_friends)
    RoundLinearLayout sharingFriends;
    @InjectView(R.id.sharing_poster)
    RoundLinearLayout sharingPoster;
    @InjectView(R.id.advertisement_fram)
    FrameLayout advertisementFram;
    private HomePeriodicalBean.DataBean dataBean;
    private HomeShareBean homeShareBean;


    @OnClick({R.id.project_tex, R.id.sharing_friends, R.id.sharing_poster})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.project_tex:
                toproject();
                break;
            case R.id.sharing_friends:
                nowTimes = System.currentTimeMillis() + "";
                recordShare();
                if (StringUtils.isEmpty(SharePreferenceHelper.getString("WECHAT_WXID"))) {
                    wechatBindFlag = 1;
                    SharePubUtil.upWeChat(this);
                } else {
                    startshare0();
                }
                break;
            case R.id.sharing_poster:
                Intent intent = new Intent(this, PhosterActivityNew.class);
                intent.putExtra("homeShareBean", homeShareBean);
                startActivity(intent);
                break;
        }
    }

    /**
     * Builds the share from dataBean, not from the server's share bean. An empty primary title
     * falls back to a fixed text. With no bitmap and a non-empty image url, it only starts a
     * download, and the share ends in receiveEvent code 18; otherwise it shares at once. Any
     * exception, such as a null image url, is printed and the share is dropped.
     */
    private void startshare0() {
        shareBean = new ShareBean();
        shareBean.setNowTimes(nowTimes);
        shareBean.setUrl(dataBean.getClickUrl());
        shareBean.setImageUrl(dataBean.getThumbnailUrl());
        shareBean.setProjectId(dataBean.getId());
        shareBean.setDescription(dataBean.getIntro());
        if (StringUtils.isEmpty(dataBean.getPrimaryTitle())) {
            shareBean.setTitle("分享示例美好生活");
        } else {
            shareBean.setTitle(dataBean.getPrimaryTitle());
        }

        try {
            // Image urls containing "oss" get parameters asking for a 200x200, quality-20 JPEG,
            // which keeps the thumbnail small.
            if (shareBean.getImageUrl().contains("oss")) {
                shareBean.setImageUrl(shareBean.getImageUrl() + "?x-oss-process=image/resize,w_200,h_200/quality,q_20/format,jpg");
            }

            shareBean.setScene(MetadataConstant.ShareContent.SHARE_FRIEND);
            if (shareBean.getBitmap() == null && !StringUtils.isEmpty(shareBean.getImageUrl())) {
                SharePubUtil.DownBitmap(this, shareBean.getImageUrl());
            } else {
                WBWeChatUtil.getInstance().shareUrl(1, shareBean.getTitle(), shareBean.getDescription(), shareBean.getUrl(), shareBean.getBitmap());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing until getRequest has stored homeShareBean. The body is {data: {...}, origin:
     * "proList"} as JSON. The page is chosen by product type code: "1" and "2" each get their own
     * detail path, and any other value gets the format-type page.
     */
    private void toproject() {
        if (homeShareBean != null) {
            Map<String, Object> data = new HashMap();
            Map<String, String> params = new HashMap<>();
            // Falls back to a fixed default city id when none is saved.
            params.put("CityId", SharePreferenceHelper.getString("SELECT_CITYID", "440300"));
            params.put("CityName", homeShareBean.getData().getCityName());
            // Appending "" turns the code into text; a null code becomes "null" instead of
            // failing.
            params.put("Id", homeShareBean.getData().getProCode() + "");
            params.put("FormatType", homeShareBean.getData().getProductTypeCode() + "");
            params.put("ItemName", homeShareBean.getData().getProName());
            data.put("data", params);
            data.put("origin", "proList");

            if ("1".equals(homeShareBean.getData().getProductTypeCode())) {
                String url = HttpStatusURl.getHost() + HttpStatusURl.ProjectDetail;
                WebViewActivity.LauchActivity(this, url, GsonUtil.buildGson().toJson(data), "项目信息");
            } else if ("2".equals(homeShareBean.getData().getProductTypeCode())) {
                String url = HttpStatusURl.getHost() + HttpStatusURl.PRODETAILBY;
                WebViewActivity.LauchActivity(this, url, GsonUtil.buildGson().toJson(data), "项目信息");
            } else {
                String url = HttpStatusURl.getHost() + HttpStatusURl.FormatTypeDetail;
                WebViewActivity.LauchActivity(this, url, GsonUtil.buildGson().toJson(data), "多态页");
            }
        }
    }

    private BddLogAndReadTimesPresenter bddLogAndReadTimesPresenter;

    /**
     * Logs a read of this periodical, keyed by dataBean's id plus the stored phone number and
     * WeChat union id.
     */
    private void read() {
        Map<String, String> map = new HashMap();
        map.put("housePeriodicalId", dataBean.getId());
        map.put("telphone", SharePreferenceHelper.getString("USERINFO_Phone"));
        map.put("wechatUnionid", SharePreferenceHelper.getString("WECHAT_UNIONID"));
        bddLogAndReadTimesPresenter.execute(map);
    }

    /**
     * The inner map is serialised and nested as the dataJson string, while the outer map repeats
     * sourceId and the forwarder fields at the top level. nowTimes must be set before this runs,
     * since it becomes the record id.
     */
    private void recordShare() {
        Map<String, String> map = new HashMap<>();
        Map<String, String> data = new HashMap<>();
        data.put("sourceId", dataBean.getId());
        data.put("id", SharePreferenceHelper.getString("USERINFO_Id"));
        data.put("nickName", SharePreferenceHelper.getString("USERINFO_NickName"));
        data.put("type", "3");
        data.put("telphone", SharePreferenceHelper.getString("USERINFO_Phone"));
        data.put("openGIG", "");

        map.put("dataJson", GsonUtil.buildGson().toJson(data));
        map.put("id", nowTimes);
        map.put("type", "0");
        map.put("forwarderId", SharePreferenceHelper.getString("USERINFO_Id"));
        map.put("forwarderType", "3");
        map.put("forwarderNickname", SharePreferenceHelper.getString("USERINFO_NickName"));
        map.put("forwarderPic", SharePreferenceHelper.getString("USERINFO_ImgUrl"));
        map.put("forwarderUnionId", "");
        map.put("sourceId", dataBean.getId());
        map.put("sysSource", "2");
        recommendCountPreseter.execute(map);
    }

    @Override
    public void getRequest3(Object t) {
        if (t != null) {
            LoginBean loginBean = (LoginBean) t;
            if (loginBean != null) {
                UserInfoUtil.saveUserInfo(loginBean);
                startshare0();
            }
        }
    }

    @Override
    public void getRequest4(Object t) {
        if (t != null) {
            PublicBean0 publicBean = (PublicBean0) t;
        }
    }

    @Override
    public void getRequest2(Object t) {
        if (t != null) {
            PublicBean0 countBean = (PublicBean0) t;
            if (countBean != null && "0".equals(countBean.getCode())) {
                ToastUtils.showShort("分享记录成功");
            }
        }
    }



    @SuppressWarnings("deprecation")
    public void clearWebViewCache() {
        // 清除Cookie
        CookieSyncManager.createInstance(this);
        CookieManager.getInstance().removeAllCookie();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the WebView to match the resume in onResume.
        mWebView.onPause();
        mWebView.getSettings().setLightTouchEnabled(false);
        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    /**
     * WebView初始化设置
     */
    private void initWebViewSetting() {
        WebSettings mSettings = mWebView.getSettings();


        mWebView.requestFocusFromTouch();
        mWebView.setHorizontalFadingEdgeEnabled(true);
        mWebView.setVerticalFadingEdgeEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);

        mSettings.setJavaScriptEnabled(true);
        mSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        mSettings.setBuiltInZoomControls(true);
        mSettings.setDisplayZoomControls(true);
        mSettings.setLoadWithOverviewMode(true);
        mSettings.setUseWideViewPort(true);
        mSettings.setLoadWithOverviewMode(true);
        mSettings.setSupportZoom(false);
        mSettings.setDisplayZoomControls(false);
        mSettings.supportMultipleWindows();
        mSettings.setSupportMultipleWindows(true);
        mSettings.setDomStorageEnabled(true);
        // 启用数据库
        mSettings.setDatabaseEnabled(true);
        mSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        mSettings.setAppCacheEnabled(true);
        //设置应用缓存的路径
        mSettings.setAppCachePath(mWebView.getContext().getCacheDir()
                .getAbsolutePath());
        mSettings.setAllowFileAccess(true);
        mSettings.setNeedInitialFocus(true);
        if (Build.VERSION.SDK_INT >= 19) {
            mSettings.setLoadsImagesAutomatically(true);
        } else {
            mSettings.setLoadsImagesAutomatically(false);
        }
        mSettings.setNeedInitialFocus(true);
        mSettings.setDefaultTextEncodingName("UTF-8");
    }

    private class webViewClient extends android.webkit.WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(android.webkit.WebView view, String url) {
            super.onPageFinished(view, url);

        }
    }

    /**
     * Steps back through page history when it can. On the first page it clears the cache and
     * history, destroys the WebView and finishes the activity.
     */
    private void webViewGoBack() {
        if (mWebView.canGoBack()){
            mWebView.goBack(); // goBack()表示返回WebView的上一页面
        }else {
            if (mWebView != null) {
                mWebView.clearCache(true);
                mWebView.clearHistory();
                mWebView.getSettings().setAppCacheEnabled(false);
                mWebView.destroy();
            }
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The WebView's cache and history are released before control passes to the base class.
        if (mWebView != null) {
            mWebView.clearCache(true);
            mWebView.clearHistory();
            mWebView.getSettings().setAppCacheEnabled(false);
            mWebView.destroy();
        }
        super.onBackPressed();
    }

}
