/*
 * Shows either an ad page fetched by id or a web page loaded from a URL, and lets the user share
 * it. initView reads the intent extras. With an id it asks HomeSharePreseter for ad data, and
 * getRequest then fills linearLayout with ad images, overwrites title, url, content and imgUrl,
 * and shows the share controls. Without an id, initWebview loads the URL, and each finished page
 * sends its body text to the JavaScript bridge and prepares a share thumbnail. A share records
 * itself first, and if no WeChat id is stored it sets wechatBindPending and starts binding, which
 * onResume picks up later. startshare0 builds the shared shareBean that receiveEvent completes,
 * and the four presenters attached in initView are detached in onDestroy.
 */
package com.aldemex.fxj.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.flyco.roundview.RoundLinearLayout;
import com.flyco.roundview.RoundTextView;
import com.google.gson.Gson;
import com.aldemex.fxj.BuildConfig;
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
import com.aldemex.fxj.fxjlibrary.http.GsonUtil;
import com.aldemex.fxj.fxjlibrary.util.ActivityManagerUtil;
import com.aldemex.fxj.fxjlibrary.util.NetUtil;
import com.aldemex.fxj.fxjlibrary.util.SharePreferenceHelper;
import com.aldemex.fxj.fxjlibrary.util.StringUtils;
import com.aldemex.fxj.fxjlibrary.util.ToastUtils;
import com.aldemex.fxj.fxjlibrary.util.eventBus.Event;
import com.aldemex.fxj.fxjlibrary.util.glide.GlideUtils;
import com.aldemex.fxj.main.MainActivityV2;
import com.aldemex.fxj.poster.activity.PhosterActivityNew;
import com.aldemex.fxj.presenter.BddLogAndReadTimesPresenter;
import com.aldemex.fxj.presenter.BindWechPreseter;
import com.aldemex.fxj.presenter.HomeSharePreseter;
import com.aldemex.fxj.presenter.RecommendCountPreseter;
import com.aldemex.fxj.util.SharePubUtil;
import com.aldemex.fxj.util.ShareUtil;
import com.aldemex.fxj.util.UpdateUtil;
import com.aldemex.fxj.util.UserInfoUtil;
import com.aldemex.fxj.util.WBWeChatUtil;
import com.aldemex.fxj.view.PublicPreenterView3;
import com.aldemex.fxj.view.PublicPreenterView4;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;

public class ShareWebviewAct extends BaseFragAct implements PublicPreenterView3,PublicPreenterView4 {

    /**
     * Found with findViewById in initView rather than injected, like ll_net and titleTV.
     */
    private WebView mWebView;

    private LinearLayout ll_net;

    /**
     * A non-empty id selects ad mode in initView; a type of "9" makes initView send a read log
     * through read().
     */
    private String type, id;

    /**
     * These start as intent extras; getRequest overwrites title, url, content and imgUrl with ad
     * data when the ad fields are non-empty. A "to" of "MainActivityV2" makes leaving this screen
     * return to that activity.
     */
    private String url, title, imgUrl, content, to;


    private TextView titleTV;

    private ImageView imageView;

/*接口请求参数*/

    private HomePeriodicalBean.DataBean dataBean;
    private HomeSharePreseter homeSharePreseter;/*广告*/
    private HomeShareBean homeShareBean;

    /**
     * Registered as the page-side object named "android"; onPageFinished makes the page push its
     * body text into it.
     */
    private JavaScriptFunction javaScriptFunction;
    private BddLogAndReadTimesPresenter bddLogAndReadTimesPresenter;/*埋点*/
    private RecommendCountPreseter recommendCountPreseter;/*分享*/
    private BindWechPreseter bindWechPreseter;


    /**
     * Set to the current time in milliseconds as a string on each share click; recordShare sends
     * it as the record id and startshare0 copies it into shareBean.
     */
    private String nowTimes;//转发ID

    /**
     * Handed to the JavaScript bridge in initWebview; it stays the empty string in this class.
     */
    private String params = "";


    /**
     * Filled from the JSON array in the ad response; its first entry becomes the share image in
     * getRequest and startshare0.
     */
    private String[] adsIcons = null;

    private Bitmap bitmap = null;


    @InjectView(R.id.shareFL)
    FrameLayout shareFL;
    @InjectView(R.id.scrollView)
    ScrollView scrollView;
    @InjectView(R.id.linear_layout)
    LinearLayout linearLayout;
    @InjectView(R.id.project_tex)
    RoundTextView projectTex;//项目信息
    @InjectView(R.id.sharing_friends)
    RoundLinearLayout sharingFriends;//微信按钮
    @InjectView(R.id.sharing_poster)
    RoundLinearLayout sharingPoster;//海报按钮
    @InjectView(R.id.advertisement_fram)
    FrameLayout advertisementFram;//广告

    /**
     * readyToShare starts it as the launcher icon and replaces it from a background thread once
     * the page image loads.
     */
    private Bitmap shareBitmap;

    @Override
    protected int contentView() {
        return R.layout.act_share_webview;
    }

    @Override
    protected boolean titleBarVisible() {
        return false;
    }

    /**
     * Built by startshare0 and finished in receiveEvent case 18, which adds the downloaded bitmap
     * before sharing.
     */
    private ShareBean shareBean = null;

    @Override
    protected void initView(Bundle savedInstanceState) {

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

        homeSharePreseter = new HomeSharePreseter();
        homeSharePreseter.attachView(this);

        bddLogAndReadTimesPresenter = new BddLogAndReadTimesPresenter();
        bddLogAndReadTimesPresenter.attachView(this);

        bindWechPreseter = new BindWechPreseter();
        bindWechPreseter.attachView(this);


        recommendCountPreseter = new RecommendCountPreseter();
        recommendCountPreseter.attachView(this);


        // Ad mode hides the WebView, and the ad frame and share button stay hidden until
        // getRequest receives ad data.
        if (!StringUtils.isEmpty(id)) {//判断带ID的广告页 没有则走分享链接
            homeSharePreseter.setId(id);
            homeSharePreseter.execute(null);
            mWebView.setVisibility(View.GONE);

            advertisementFram.setVisibility(View.GONE);//隐藏广告标签
            shareFL.setVisibility(View.GONE);

        } else {
            // URL mode loads the page; the share button is made visible only in getRequest, so
            // this branch keeps it hidden.
            initWebview();

            mWebView.setVisibility(View.VISIBLE);
            shareFL.setVisibility(View.GONE);
        }

        // Any download the page starts is handed to UpdateUtil.downloadAPK; an empty URL is
        // ignored.
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {

                if (!StringUtils.isEmpty(url)) {
                    UpdateUtil updateUtil = new UpdateUtil();
                    updateUtil.downloadAPK(ShareWebviewAct.this, url);
                }

            }
        });

        // read() takes its id from the serialized "data" extra.
        if ("9".equals(type)) {
            read();
        }


    }

    @Override
    protected void onResume() {
        super.onResume();

        mWebView.onResume();


        // A network state of 0 shows the ll_net banner; any other state hides it.
        if (NetUtil.getNetWorkState(ShareWebviewAct.this) != 0) {
            ll_net.setVisibility(View.GONE);

        } else {
            ll_net.setVisibility(View.VISIBLE);
        }


        // After a share stopped to bind WeChat, the bind continues here once both the user id and
        // the WeChat code are stored. The flag is cleared before the call, so one pending share
        // triggers weChatInformation once.
        if (wechatBindPending == 1) {
            if (!StringUtils.isEmpty(SharePreferenceHelper.getString("USERINFO_Id")) && !StringUtils.isEmpty(SharePreferenceHelper.getString("WECHAT_CODE")))
            {
                wechatBindPending = 0;
                SharePubUtil.weChatInformation(this, SharePreferenceHelper.getString("WECHAT_CODE"));
            }
        }

    }


    @Override
    public void onNetChange() {
        // Posting to the WebView runs the visibility change on the UI thread, since the change
        // notice can come from elsewhere.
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

    /**
     * 1 means a share was interrupted to bind WeChat; onClick and onViewClicked set it, and
     * onResume resets it to 0.
     */
    private int wechatBindPending;

    private void initWebview() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // Remote inspection of page content is turned on only in debug builds on API 19 and above.
        if (BuildConfig.DEBUG && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // From API 16 the setter is called directly; below that it is looked up by reflection, and
        // any failure is printed and ignored.
        if (Build.VERSION.SDK_INT >= 16) {
            mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        } else {
            Class<?> clazz = mWebView.getSettings().getClass();
            Method method;
            try {
                method = clazz.getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
                if (method != null) {
                    method.invoke(mWebView.getSettings(), false);
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(false);
        javaScriptFunction = new JavaScriptFunction(this, mWebView);
        javaScriptFunction.setParams(params);
        // The name "android" must match the window.android object used by the script in
        // onPageFinished.
        mWebView.addJavascriptInterface(javaScriptFunction, "android");


        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideLoading();
                // A title passed in the intent is kept. Otherwise the page title is used unless it
                // is empty or "about:blank", and failing both a fixed share text is used.
                if (StringUtils.isEmpty(title)) {
                    if (!StringUtils.isEmpty(view.getTitle()) && !view.getTitle().equals("about:blank")) {
                        title = view.getTitle();
                    } else {
                        title = "分享示例美好生活";
                    }
                }
                // Sends document.body.innerText to getShareContent on the bridge; void(0) keeps
                // the javascript: URL from replacing the page with its result.
                view.loadUrl("javascript:window.android.getShareContent(document.body.innerText);void(0)");
                // Runs after every finished page, so the title view and thumbnail follow the
                // latest page.
                readyToShare();


            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 默认处理会取消证书错误的页面加载
                super.onReceivedSslError(view, handler, error);
                // Loading is hidden here as well, so the indicator does not stay up on a page
                // whose certificate failed.
                hideLoading();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });
        mWebView.loadUrl(url);

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.shareFL:
                // The share is recorded before the WeChat check, so a record is sent even when the
                // share waits for binding.
                nowTimes = System.currentTimeMillis() + "";
                recordShare();
                // With no stored WeChat id the share stops here; the bind flow later reaches
                // startshare0 through getRequest3.
                if (StringUtils.isEmpty(SharePreferenceHelper.getString("WECHAT_WXID"))) {
                    wechatBindPending = 1;
                    SharePubUtil.upWeChat(this);
                    return;
                }
                startshare0();
                break;
            case R.id.backFL:
                webViewGoBack();
                break;
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key steps back through WebView history first and leaves only at the first page.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            webViewGoBack();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void webViewGoBack() {
        // At the first page, a "to" of "MainActivityV2" starts that activity with CLEAR_TOP and
        // finishes every tracked activity; this one is finished in either case.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            if (StringUtils.isNotEmpty(to) && to.equals("MainActivityV2")) {
                Intent intent = new Intent(ShareWebviewAct.this, MainActivityV2.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                ActivityManagerUtil.getInstance().finishAll();
            }
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Same exit as webViewGoBack, but without stepping back through WebView history.
        if (StringUtils.isNotEmpty(to) && to.equals("MainActivityV2")) {
            Intent intent = new Intent(ShareWebviewAct.this, MainActivityV2.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            ActivityManagerUtil.getInstance().finishAll();
        }
        finish();
    }

    /**
     * 分享文案
     */
    private void readyToShare() {
        // The launcher icon is decoded first so a share made before the image loads, or after it
        // fails, still has a bitmap.
        shareBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        titleTV.setText(title);
        if (!TextUtils.isEmpty(imgUrl)) {
            // URLs containing "oss" get a processing query asking for a 200x200, quality-20 JPEG,
            // which keeps the share thumbnail small.
            if (imgUrl.contains("oss")) {
                imgUrl = imgUrl + "?x-oss-process=image/resize,w_200,h_200/quality,q_20/format,jpg";
            }
            // Glide's get() blocks until the image is ready, so the load runs on its own thread.
            // On interruption or a failed load, shareBitmap keeps the launcher icon.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        shareBitmap = Glide.with(ShareWebviewAct.this)
                                .load(imgUrl)
                                .asBitmap()
                                .into(100, 100)
                                .get();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    }
                }
            }).start();

        }
    }


    /**
     * 分享
     */
    private void share() {
        content = javaScriptFunction.getContent();
        ShareBean shareBean = new ShareBean();
        shareBean.setUrl(url);
        shareBean.setTitle(title);
        shareBean.setDescription(content);
        ShareUtil.showShareDialog(ShareWebviewAct.this, getSupportFragmentManager(), shareBean, shareBitmap);
    }


    @Override
    public void onFaile(long errCode, String errMsg) {
        // Any other error code is ignored. For -2 one row is added whose empty URL makes
        // GlideUtils show the default image.
        if (errCode == -2) {//请求无数据
            View v = View.inflate(ShareWebviewAct.this, R.layout.img, null);

            ImageView img = (ImageView) v.findViewById(R.id.img);
            GlideUtils.loadImageViewLoding(ShareWebviewAct.this, "", img, R.mipmap.item_default, R.mipmap.item_default);

            linearLayout.addView(v);
        }
    }

    /**
     * 广告数据
     */
    @Override
    public void getRequest(Object data) {
        if (data != null) {
            // The presenter's result is cast to HomeShareBean, and every later step reads its
            // getData().
            homeShareBean = (HomeShareBean) data;

            if (homeShareBean.getData() != null) {
                if (homeShareBean.getData().getAdsIcon() != null) {
                    try {
                        // adsIcon holds a JSON array of image URLs as text. Any parse error is
                        // swallowed, and if the text is not an array adsIcons stays null and no
                        // images are added.
                        JSONArray jsonArray = new JSONArray(homeShareBean.getData().getAdsIcon());

                        if (jsonArray != null) {
                            adsIcons = new String[jsonArray.length()];
                            for (int i = 0; i < jsonArray.length(); ++i) {
                                adsIcons[i] = jsonArray.getString(i);
                            }
                        }
                    } catch (Exception e) {
                    }


                    if (adsIcons != null) {
                        for (String s : adsIcons) {
                            // Each URL adds one image row to linearLayout, in array order.
                            View v = View.inflate(ShareWebviewAct.this, R.layout.img, null);
                            imageView = (ImageView) v.findViewById(R.id.img);
                            // A final copy lets the listener reach this row's view, because
                            // imageView is reassigned on each pass.
                            final ImageView adImageView = imageView;
                            Glide.with(this)
                                    .load(s)
                                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                    .listener(new RequestListener<String, GlideDrawable>() {
                                        @Override
                                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                            // Returning false lets Glide show the error image,
                                            // item_default.
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                            // Height is scaled to keep the image's aspect ratio at
                                            // the view's width. A 1080-pixel-wide view with no
                                            // padding showing a 750x1200 image gives a scale of
                                            // 1.44 and a height of 1728.
                                            if (adImageView != null) {
                                                if (adImageView.getScaleType() != ImageView.ScaleType.FIT_XY) {
                                                    adImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                                }
                                                ViewGroup.LayoutParams params = adImageView.getLayoutParams();
                                                int vw = adImageView.getWidth() - adImageView.getPaddingLeft() - adImageView.getPaddingRight();
                                                float scale = (float) vw / (float) resource.getIntrinsicWidth();
                                                int vh = Math.round(resource.getIntrinsicHeight() * scale);
                                                params.height = vh + adImageView.getPaddingTop() + adImageView.getPaddingBottom();
                                                adImageView.setLayoutParams(params);
                                            }
                                            // Returning false lets Glide still set the drawable
                                            // into the view itself.
                                            return false;
                                        }
                                    })
                                    .placeholder(R.mipmap.item_default)
                                    .error(R.mipmap.item_default)
                                    .into(imageView);

                            linearLayout.addView(v);

                        }
                    }
                }

                // The first ad image also replaces imgUrl.
                if (adsIcons != null && adsIcons.length > 0)
                    imgUrl = adsIcons[0];


                // Each non-empty ad field overrides the value taken from the intent; empty fields
                // leave it unchanged.
                if (!StringUtils.isEmpty(homeShareBean.getData().getProName())) {
                    content = homeShareBean.getData().getProName();
                }

                if (!StringUtils.isEmpty(homeShareBean.getData().getAdsTitle())) {
                    title = homeShareBean.getData().getAdsTitle();
                }
                if (!StringUtils.isEmpty(homeShareBean.getData().getJumpPageUrl())) {
                    url = homeShareBean.getData().getJumpPageUrl();
                }

                if (!StringUtils.isEmpty(homeShareBean.getData().getAdsName()))
                    titleTV.setText(homeShareBean.getData().getAdsTitle());

                // Only an answer that carries its ad shows the ad frame and the share button.
                advertisementFram.setVisibility(View.VISIBLE);//显示广告标签
                shareFL.setVisibility(View.VISIBLE);
            }

        }
    }


    @OnClick({R.id.project_tex, R.id.sharing_friends, R.id.sharing_poster})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.project_tex://项目信息
                toproject();
                break;
            case R.id.sharing_friends:
                // Same path as the shareFL button in onClick: record the share, bind WeChat if
                // needed, then share the mini program.
                nowTimes = System.currentTimeMillis() + "";
                recordShare();
                if (StringUtils.isEmpty(SharePreferenceHelper.getString("WECHAT_WXID"))) {
                    wechatBindPending = 1;
                    SharePubUtil.upWeChat(this);
                    return;
                }
                startshare0();//微信小程序
                break;
            case R.id.sharing_poster:
                //海报
                Intent intent = new Intent(ShareWebviewAct.this, PhosterActivityNew.class);
                // The poster screen gets the whole ad response.
                intent.putExtra("homeShareBean", homeShareBean);
                startActivity(intent);
                break;
        }
    }


    //微信小程序分享
    private void startshare0() {
        // A new bean is built on each call and kept in the field, so receiveEvent case 18 can
        // complete it.
        shareBean = new ShareBean();
        shareBean.setNowTimes(nowTimes);
        // The shared link is the ad's jump page URL, not the url field.
        shareBean.setUrl(homeShareBean.getData().getJumpPageUrl());
        shareBean.setProjectId(homeShareBean.getData().getProCode());
        if (StringUtils.isEmpty(homeShareBean.getData().getShareTitle())) {
            shareBean.setTitle("分享示例美好生活");
        } else {
            shareBean.setTitle(homeShareBean.getData().getShareTitle());
        }
        try {
            // With ad images the first one is resized as in readyToShare and handed to DownBitmap.
            // Without images, the launcher icon is shared at once.
            if (adsIcons != null && adsIcons.length > 0) {
                shareBean.setImageUrl(adsIcons[0]);
                if (shareBean.getImageUrl().contains("oss")) {//图片裁剪
                    shareBean.setImageUrl(shareBean.getImageUrl() + "?x-oss-process=image/resize,w_200,h_200/quality,q_20/format,jpg");
                }
                SharePubUtil.DownBitmap(this, shareBean.getImageUrl());
            } else {
                shareBean.setBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
                WBWeChatUtil.getInstance().shareSmallProgram(shareBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 1代表是新房，跳转到新房项目详情页面；
     * 2代表是二手房，跳转到二手房项目详情页面；
     * 其他都是多态
     */
    private void toproject() {
        // Does nothing until ad data has arrived.
        if (homeShareBean != null) {

            Map<String, Object> data = new HashMap();
            Map<String, String> params = new HashMap<>();
            // The city id falls back to a fixed default when none is stored.
            params.put("CityId", SharePreferenceHelper.getString("SELECT_CITYID", "440300"));
            params.put("CityName", homeShareBean.getData().getCityName());
            params.put("Id", "" + homeShareBean.getData().getProCode());
            params.put("FormatType", "" + homeShareBean.getData().getProductTypeCode());
            params.put("ItemName", homeShareBean.getData().getProName());
            data.put("data", params);
            data.put("origin", "proList");

            // Product type "1" and "2" each open their own detail endpoint, and any other value
            // opens the FormatTypeDetail page. All three receive the same JSON built above.
            if ("1".equals(homeShareBean.getData().getProductTypeCode())) {
                String addr = HttpStatusURl.getHost() + HttpStatusURl.ProjectDetail;
                Gson gson = GsonUtil.buildGson();
                /**住宅详情*/
                WebViewActivity.LauchActivity(this, addr, gson.toJson(data), "项目信息");
            } else if ("2".equals(homeShareBean.getData().getProductTypeCode())) {
                String addr = HttpStatusURl.getHost() + HttpStatusURl.PRODETAILBY;
                Gson gson = GsonUtil.buildGson();
/*二手房详情*/
                WebViewActivity.LauchActivity(this, addr, gson.toJson(data), "项目信息");
            } else {

                String addr = HttpStatusURl.getHost() + HttpStatusURl.FormatTypeDetail;//多态详情
                Gson gson = GsonUtil.buildGson();

                WebViewActivity.LauchActivity(this, addr, gson.toJson(data), "多态页");

            }
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void receiveEvent(Event event) {
        switch (event.getCode()) {
            // WeChat authorization results lead to binding the stored WeChat account.
            case EventBusCode.WECHAT_INFORMATION://授权
                bindWechPreseter.bindStoredWechat();
                break;
            // Takes the event data as a Bitmap, attaches it and the project name to the shareBean
            // from startshare0, then shares the mini program.
            case 18:
                shareBean.setBitmap((Bitmap) event.getData());
                shareBean.setProName(homeShareBean.getData().getProName());
                WBWeChatUtil.getInstance().shareSmallProgram(shareBean);
                break;
        }
    }


    @Override
    protected void onDestroy() {
        // Detaches each of the four presenters attached in initView before the base class
        // teardown.
        if (homeSharePreseter != null) {
            homeSharePreseter.detachView();
        }
        if(bddLogAndReadTimesPresenter !=null){
            bddLogAndReadTimesPresenter.detachView();
        }

        if(bindWechPreseter!=null){
            bindWechPreseter.detachView();
        }

        if(recommendCountPreseter !=null){
            recommendCountPreseter.detachView();
        }
        super.onDestroy();
    }

    /**
     * 阅读
     */
    private void read() {
        Map<String, String> data = new HashMap<>();
        // The periodical id comes from the "data" extra; phone and WeChat union id come from
        // stored preferences.
        data.put("housePeriodicalId", dataBean.getId());
        data.put("telphone", SharePreferenceHelper.getString("USERINFO_Phone"));
        data.put("wechatUnionid", SharePreferenceHelper.getString("WECHAT_UNIONID"));
        bddLogAndReadTimesPresenter.execute(data);
    }


    /**
     * 记录分享
     */
    private void recordShare() {

        // Sends two levels of data. shareData is serialized to JSON under dataJson, and the outer
        // map adds nowTimes as the record id, the forwarder's stored profile and the ad's id as
        // sourceId.
        Map<String, String> recommendParams = new HashMap<>();

        Map<String, String> shareData = new HashMap<>();//分享数据
        shareData.put("sourceId", homeShareBean.getData().getId());
        shareData.put("id", SharePreferenceHelper.getString("USERINFO_Id"));
        shareData.put("nickName", SharePreferenceHelper.getString("USERINFO_NickName"));
        shareData.put("type", "3");
        shareData.put("telphone", SharePreferenceHelper.getString("USERINFO_Phone"));
        shareData.put("openGIG", "");
        Gson gson = GsonUtil.buildGson();
        recommendParams.put("dataJson", gson.toJson(shareData));
        recommendParams.put("id", nowTimes);
        recommendParams.put("type", "6");
        recommendParams.put("forwarderId", SharePreferenceHelper.getString("USERINFO_Id"));
        recommendParams.put("forwarderType", "3");
        recommendParams.put("forwarderNickname", SharePreferenceHelper.getString("USERINFO_NickName"));
        recommendParams.put("forwarderPic", SharePreferenceHelper.getString("USERINFO_ImgUrl"));
        recommendParams.put("forwarderUnionId", "");
        recommendParams.put("sourceId", homeShareBean.getData().getId());
        recommendParams.put("sysSource", "2");
        recommendCountPreseter.execute(recommendParams);
    }


    /**
     * 微信绑定手机号
     */
    @Override
    public void getRequest3(Object data) {
        if (data != null) {
            // A login result is stored as user info, then the mini-program share that was waiting
            // on the bind continues.
            LoginBean loginBean = (LoginBean) data;
            if (loginBean != null) {
                UserInfoUtil.saveUserInfo(loginBean);
                startshare0();//微信小程序
            }
        }
    }

    @Override
    public void getRequest4(Object data) {
        if (data != null) {
            PublicBean0 publicBean0 = (PublicBean0) data;
        }
    }

    @Override
    public void getRequest2(Object data) {
        if (data != null) {
            PublicBean0 recommendCountBean = (PublicBean0) data;
            if (recommendCountBean != null) {
                // Only a response code of "0" shows the success toast; other codes pass silently.
                if ("0".equals(recommendCountBean.getCode())) {
                    ToastUtils.showShort("分享记录成功");
                }
            }
        }
    }
}
