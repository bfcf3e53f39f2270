/*
 * Opens a web page from the url, jsonParams, title and to extras and connects it to native
 * features. initView attaches three presenters, starts a city-list fetch if one is needed, sets up
 * the WebView and bridge, and then loads the url. Native results return to the page through the
 * bridge's invokeJavaScript: new tokens from updateTokenPresenter, OSS upload URLs after a photo
 * is taken, and picked contacts or cities from onActivityResult. The bridge and webView are
 * created in initView, and every later lifecycle and callback method uses them. onDestroy detaches
 * the presenters and tears both down.
 */
package com.aldemex.fxj.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jph.takephoto.model.TResult;
import com.aldemex.fxj.R;
import com.aldemex.fxj.bean.BankcardCityBean;
import com.aldemex.fxj.bean.NewTokenBean;
import com.aldemex.fxj.bean.OSSTokenBean;
import com.aldemex.fxj.bean.PublicBean0;
import com.aldemex.fxj.fxjlibrary.base.BaseApplication;
import com.aldemex.fxj.fxjlibrary.http.GsonUtil;
import com.aldemex.fxj.fxjlibrary.util.ActivityManagerUtil;
import com.aldemex.fxj.fxjlibrary.util.BitmapUtil;
import com.aldemex.fxj.fxjlibrary.util.SharePreferenceHelper;
import com.aldemex.fxj.fxjlibrary.util.StringUtils;
import com.aldemex.fxj.fxjlibrary.util.ToastUtils;
import com.aldemex.fxj.main.MainActivityV2;
import com.aldemex.fxj.my.BaseTakePhotoActivity;
import com.aldemex.fxj.presenter.BankcardCityPresenter;
import com.aldemex.fxj.presenter.OSSPresenter;
import com.aldemex.fxj.presenter.UpdateTokenPresenter;
import com.aldemex.fxj.util.SharePubUtil;
import com.aldemex.fxj.util.UserInfoUtil;
import com.aldemex.fxj.view.IBankcardCityView;
import com.aldemex.fxj.view.IOSSView;
import com.aldemex.fxj.view.PublicPreenterView;

import java.util.HashMap;
import java.util.Map;

/**
 * H5页面: loads url in a WebView with the bridge FinishAcitivityFromJs as "android" (its
 * getParams() answers jsonParams), under a title bar (back through the page history, close).
 * Hosts the bridge's photo picker (BaseTakePhotoActivity; the photo is uploaded to OSS), contact
 * pick and city list, and loads the province/city list of the bridge's getPAndC (Misc/citys, kept
 * in BANKCARD_CITY) while none is stored. FullScreenWebViewAct is the same host without the title bar.
 */
public class WebViewActivity extends BaseTakePhotoActivity implements IOSSView, PublicPreenterView, IBankcardCityView {

    private WebView webView;
    private TextView titleTV;
    private String url;
    private String jsonParams;
    private String title;
    private String to;//目标页面
    /**
     * Created in initView and used by goBack, the JS callbacks and onDestroy, so it is null until
     * initView has run.
     */
    private FinishAcitivityFromJs finishAcitivityFromJs;

    private OSSPresenter ossPresenter;
    private UpdateTokenPresenter updateTokenPresenter;
    private BankcardCityPresenter bankcardCityPresenter;
    /**
     * Set in takeSuccess and read in getStsTokenSuccess once the OSS token arrives. A second photo
     * taken before that callback replaces the path.
     */
    private String mImageLocalPath;

    public static void LauchActivity(Context context, String url, String jsonParams, String title) {
        // With to null, closing the page only finishes this activity.
        LauchActivity(context, url, jsonParams, title, null);
    }

    /**
     * to = "MainActivityV2": closing the page goes back to the main screen.
     */
    public static void LauchActivity(Context context, String url, String jsonParams, String title, String to) {
        // The extra keys must match the ones initView reads back.
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("jsonParams", jsonParams);
        intent.putExtra("title", title);
        intent.putExtra("to", to);
        // Starting an activity from a non-Activity context, such as the application, requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int contentView() {
        return R.layout.act_webview;
    }

    @Override
    protected boolean titleBarVisible() {
        // Returns false; the title bar used here is the one in the layout (titleTV, backFL,
        // closePageFL).
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        url = getIntent().getStringExtra("url");
        jsonParams = getIntent().getStringExtra("jsonParams");
        // When title is missing, the chrome client below shows the page's own title instead.
        title = getIntent().getStringExtra("title");
        to = getIntent().getStringExtra("to");

        // Each presenter is attached before it can execute and is detached again in onDestroy.
        ossPresenter = new OSSPresenter();
        ossPresenter.attachView(this);
        updateTokenPresenter = new UpdateTokenPresenter();
        updateTokenPresenter.attachView(this);
        bankcardCityPresenter = new BankcardCityPresenter();
        bankcardCityPresenter.attachView(this);
        // The request is sent only while nothing is stored. Once onGetIBankcardCityViewDataSuc
        // saves a list, later pages skip it.
        if (StringUtils.isEmpty(SharePreferenceHelper.getString("BANKCARD_CITY"))) {
            bankcardCityPresenter.execute(new HashMap<String, String>());
        }

        // act_fullscreen_webview has no title bar
        titleTV = (TextView) findViewById(R.id.titleTV);
        // backFL and closePageFL are looked up only when titleTV exists, so a layout needs all
        // three or none of them.
        if (titleTV != null) {
            titleTV.setText(title);
            findViewById(R.id.backFL).setOnClickListener(this);
            findViewById(R.id.closePageFL).setOnClickListener(this);
        }

        webView = (WebView) findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        // JavaScript must be on for the page to run scripts and reach the "android" bridge.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAllowFileAccess(true);
        // The page is laid out at its viewport width and zoomed out to fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // A plain WebViewClient keeps link navigation inside this WebView rather than handing it
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                super.onReceivedTitle(view, pageTitle);
                // 没有传标题时显示网页标题
                if (titleTV != null && StringUtils.isEmpty(title)) {
                    titleTV.setText(pageTitle);
                }
            }
        });

        // The bridge gets jsonParams and is registered before loadUrl, so the first page can
        // already reach it.
        finishAcitivityFromJs = new FinishAcitivityFromJs(this, webView);
        finishAcitivityFromJs.setParams(jsonParams);
        webView.addJavascriptInterface(finishAcitivityFromJs, "android");
        webView.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        // super runs first so the base class still handles its own clicks.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.backFL:
                goBack();
                break;
            case R.id.closePageFL:
                gofhin();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The back key and backFL share goBack.
        goBack();
    }

    /**
     * 返回: the page history first, unless the page asked to close on back (isClosePager()).
     */
    private void goBack() {
        // When the page has asked to close on back, its history is skipped.
        if (!finishAcitivityFromJs.getClosePage() && webView.canGoBack()) {
            webView.goBack();
        } else {
            gofhin();
        }
    }

    /**
     * 关闭页面 (the web page cannot go back any more).
     */
    public void gofhin() {
        // Only the exact value "MainActivityV2" applies. The main screen is started with
        // CLEAR_TOP, ActivityManagerUtil is asked to finish all, and this activity still finishes
        // afterwards.
        if (StringUtils.isNotEmpty(to) && to.equals("MainActivityV2")) {
            Intent intent = new Intent(this, MainActivityV2.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            ActivityManagerUtil.getInstance().finishAll();
        }
        finish();
    }

    /**
     * 刷新token (H5 updateToken()): auth/updateToken with the stored refresh token; the new tokens
     * are stored and handed to the page as JS getNewToken(<the bridge's getToken() JSON>).
     */
    public void refreshToken() {
        Map<String, String> map = new HashMap<>();
        // Sends the refresh token that is currently stored; the answer comes back in getRequest.
        map.put("refreshToken", SharePreferenceHelper.getString("refreshToken"));
        updateTokenPresenter.execute(map);
    }

    @Override
    public void getRequest(Object data) {
        // The cast assumes the data is the NewTokenBean from updateTokenPresenter.
        NewTokenBean bean = (NewTokenBean) data;
        if (bean == null) {
            return;
        }
        // Each token is written only when non-empty, so an empty field keeps the previously stored
        // value.
        if (!StringUtils.isEmpty(bean.getAccessToken())) {
            SharePreferenceHelper.putString("accessToken", bean.getAccessToken());
        }
        if (!StringUtils.isEmpty(bean.getRefreshToken())) {
            SharePreferenceHelper.putString("refreshToken", bean.getRefreshToken());
        }
        // Runs only after both tokens have been written; the page is told last.
        BaseApplication.getInstance().initOkHttpUtils();
        if (finishAcitivityFromJs != null) {
            finishAcitivityFromJs.invokeJavaScript("getNewToken", finishAcitivityFromJs.getToken());
        }
    }

    /**
     * 截图 (H5 screenshot()): the visible page is saved to the photo album.
     */
    public void setimg() {
        // The WebView may only be touched on the UI thread, so the capture is posted there
        // whatever thread calls this.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Before layout the size is 0, and Bitmap.createBitmap rejects zero sizes, so the
                // toast is shown instead.
                if (webView == null || webView.getWidth() <= 0 || webView.getHeight() <= 0) {
                    ToastUtils.showShort("截图失败");
                    return;
                }
                // The bitmap has the view's size at 4 bytes per pixel; a 1080 x 1920 view takes
                // about 8.3 MB.
                Bitmap bitmap = Bitmap.createBitmap(webView.getWidth(), webView.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                webView.draw(canvas);
                SharePubUtil.saveImage(WebViewActivity.this, bitmap);
            }
        });
    }

    /**
     * 下载图片 (H5 downloadImg()): the picture of bean (imgData base64, else the url in data) is
     * fetched off the UI thread; type 8 saves it to the photo album.
     */
    public void setDownBitType(final PublicBean0 bean, final int type) {
        if (bean == null) {
            return;
        }
        // Base64 decoding or the network fetch runs on a new thread; the result is posted back for
        // the toast and save.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                // imgData takes priority; data is used only when imgData is empty.
                if (!StringUtils.isEmpty(bean.getImgData())) {
                    bitmap = BitmapUtil.base64ToBitmap(bean.getImgData());
                } else if (!StringUtils.isEmpty(bean.getData())) {
                    bitmap = SharePubUtil.getBitMBitmap(bean.getData());
                }
                final Bitmap finalBitmap = bitmap;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (finalBitmap == null) {
                            ToastUtils.showShort("图片下载失败");
                            return;
                        }
                        if (type == 8) {
                            SharePubUtil.saveImage(WebViewActivity.this, finalBitmap);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 拍照/相册 (H5 openCamero/getIntoImagePicker): the photo goes to OSS (folder "agent"), then
     * JS getImgUploadResult({type: the page's type, image: url}).
     */
    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // The compressed file is preferred; the original is used when no compressed path exists.
        if (result.getImage().getCompressPath() != null) {
            mImageLocalPath = result.getImage().getCompressPath();
        } else {
            mImageLocalPath = result.getImage().getOriginalPath();
        }
        // The loading indicator stays until one of the failure callbacks or uploadOssImgSuccess
        // hides it.
        showLoading();
        Map<String, String> params = new HashMap<>();
        // Requests an OSS STS token; the answer arrives in getStsTokenSuccess or getStsTokenFaile.
        params.put("folder", "agent");
        ossPresenter.execute(params);
    }

    @Override
    public void getStsTokenSuccess(OSSTokenBean result) {
        // Fails when the token has no body or no photo path was recorded.
        if (result == null || result.getBody() == null || StringUtils.isEmpty(mImageLocalPath)) {
            hideLoading();
            ToastUtils.showShort("上传失败");
            return;
        }
        String userid = UserInfoUtil.getUserInfoByKey("USERINFO_Id");
        // The directory is prefixed without a separator, so it must end in "/". For example, dir
        // "photos/" and user "42" give "photos/42/fxj/img_<current millis>.jpg".
        String objectKey = result.getBody().getDir() + userid + "/fxj/" + "img_" + System.currentTimeMillis() + ".jpg";
        uploadImgToOss(result, userid, mImageLocalPath, objectKey);
    }

    @Override
    public void getStsTokenFaile(String message) {
        hideLoading();
        ToastUtils.showShort("获取权限失败");
    }

    @Override
    protected void uploadOssImgSuccess(OSSTokenBean ossTokenBean, String imageUrl) {
        // The page receives JSON of the form {"type": …, "image": imageUrl}.
        hideLoading();
        Map<String, Object> map = new HashMap<>();
        map.put("type", getSelectPhotoCode());
        map.put("image", imageUrl);
        Gson gson = GsonUtil.buildGson();
        finishAcitivityFromJs.invokeJavaScript("getImgUploadResult", gson.toJson(map));
    }

    @Override
    protected void uploadOssImgFaile(String msg) {
        hideLoading();
        ToastUtils.showShort(msg);
    }

    @Override
    public void onFaile(long errCode, String errMsg) {
        // Only hides the loading indicator; no message is shown.
        hideLoading();
    }

    /**
     * 省市数据 (Misc/citys) for the bridge's province/city picker.
     */
    @Override
    public void onGetIBankcardCityViewDataSuc(BankcardCityBean bean) {
        // Stored only when a body is present, and afterwards BANKCARD_CITY is non-empty, so
        // initView stops fetching the list.
        if (bean != null && bean.getBody() != null) {
            SharePreferenceHelper.putString("BANKCARD_CITY", GsonUtil.buildGson().toJson(bean));
            SharePreferenceHelper.putLong("BANKCARD_CITY_TIME", System.currentTimeMillis());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first so the base class still receives its own results, such as the photo
        // picker's.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case FinishAcitivityFromJs.CONTACTINFO:
                // A cancelled pick or a missing URI sends nothing to the page.
                if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                    sendContactInfo(data.getData());
                }
                break;
            case FinishAcitivityFromJs.CITYLIST:
            case FinishAcitivityFromJs.CITYLIST0:
                sendSelectCity(resultCode);
                break;
            default:
                break;
        }
    }

    /**
     * 选择联系人: name and first phone number of the picked contact -> JS getPersonInfo.
     */
    private void sendContactInfo(Uri contactUri) {
        String name = "";
        String phone = "";
        // The getString indexes below depend on this projection order: _ID at 0, DISPLAY_NAME at
        // 1.
        Cursor cursor = getContentResolver().query(contactUri,
                new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                String contactId = cursor.getString(0);
                name = cursor.getString(1);
                // Phone rows are matched by the contact's id. No sort order is given, so which
                // number counts as first is left to the provider.
                Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
                if (phones != null) {
                    if (phones.moveToFirst()) {
                        phone = phones.getString(0);
                    }
                    phones.close();
                }
            }
            cursor.close();
        }
        // Nulls become empty strings so the page always receives two strings.
        if (name == null) {
            name = "";
        }
        if (phone == null) {
            phone = "";
        }
        // Spaces and dashes are removed, so "138 0013-8000" becomes "13800138000".
        finishAcitivityFromJs.CallJsContactInfo(name, phone.replace(" ", "").replace("-", ""));
    }

    /**
     * 城市列表的结果: CitylistAct answers 101 (the app's selected city was changed), 102 (type "9":
     * the user-info city was changed) or -999 (closed without a choice). The chosen city goes to
     * JS getSelectCityResult({cityId, cityName}).
     */
    private void sendSelectCity(int resultCode) {
        Map<String, String> map = new HashMap<>();
        if (resultCode == 101) {
            map.put("cityId", SharePreferenceHelper.getString("SELECT_CITYID"));
            map.put("cityName", SharePreferenceHelper.getString("SELECT_CITYNAME"));
        } else if (resultCode == 102) {
            map.put("cityId", SharePreferenceHelper.getString("USERINFO_City"));
            map.put("cityName", SharePreferenceHelper.getString("USERINFO_CityName"));
        } else {
            // Any other code, including -999, leaves the page without a callback.
            return;
        }
        Gson gson = GsonUtil.buildGson();
        // Sent as JSON {"cityId": …, "cityName": …}, read from the stored keys that match the
        // result code.
        finishAcitivityFromJs.invokeJavaScript("getSelectCityResult", gson.toJson(map));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The WebView is resumed and paused together with the activity.
        webView.onResume();
    }

    @Override
    protected void onPause() {
        // The WebView is paused before the activity itself pauses.
        webView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The presenters are detached first so late responses do not reach a finishing view. The
        // bridge is then cleared, the interface removed and the WebView destroyed, all before
        // super.onDestroy.
        ossPresenter.detachView();
        updateTokenPresenter.detachView();
        bankcardCityPresenter.detachView();
        finishAcitivityFromJs.closepopWindows();
        finishAcitivityFromJs.clear();
        webView.removeJavascriptInterface("android");
        webView.destroy();
        super.onDestroy();
    }
}
