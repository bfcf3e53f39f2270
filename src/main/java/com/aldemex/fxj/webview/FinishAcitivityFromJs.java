/*
 * Exposes native Android actions to the page shown in a WebView, as a bridge object whose
 * @JavascriptInterface methods the page calls by name. Most methods take a JSON string, turn it
 * into a bean with Gson, and then finish or start activities, read or write user info and shared
 * preferences, show pickers and popups, or post EventBus events. Results reach the page either as
 * return strings or through invokeJavaScript, which loads a javascript: URL that calls a named
 * page function. The poster flow runs as a chain: posterShotEx captures the WebView into a PNG at
 * mLocalPath and asks OSSPresenter for an upload token, the IOSSView callbacks upload that file,
 * and the resulting URL is handed to the page. The WebView calls bridge methods on its own
 * background thread, so any view work is posted with runOnUiThread or webView.post.
 */
package com.aldemex.fxj.webview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider;
import com.alibaba.sdk.android.oss.common.utils.OSSUtils;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.baidu.mapapi.model.LatLng;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.utils.Log;
import com.aldemex.fxj.R;
import com.aldemex.fxj.bean.BankcardCityBean;
import com.aldemex.fxj.bean.HomePeriodicalBean;
import com.aldemex.fxj.bean.LoginBean;
import com.aldemex.fxj.bean.NearbyDataBean;
import com.aldemex.fxj.bean.OSSTokenBean;
import com.aldemex.fxj.bean.PublicBean0;
import com.aldemex.fxj.bean.SelectPhoteBean;
import com.aldemex.fxj.bean.SelectShowBean;
import com.aldemex.fxj.bean.ShareBean;
import com.aldemex.fxj.bean.ToJsLoginBean;
import com.aldemex.fxj.bean.VideoBean;
import com.aldemex.fxj.constant.EventBusCode;
import com.aldemex.fxj.constant.HttpStatusURl;
import com.aldemex.fxj.event.CustomerListChangeEvent;
import com.aldemex.fxj.event.RefreshCustomerNotReadCountEvent;
import com.aldemex.fxj.event.UserInfoChangeEvent;
import com.aldemex.fxj.fxjlibrary.agent.VKStatsAgent;
import com.aldemex.fxj.fxjlibrary.base.BaseFragment;
import com.aldemex.fxj.fxjlibrary.http.GsonUtil;
import com.aldemex.fxj.fxjlibrary.util.ActivityManagerUtil;
import com.aldemex.fxj.fxjlibrary.util.AppUtils;
import com.aldemex.fxj.fxjlibrary.util.BitmapUtil;
import com.aldemex.fxj.fxjlibrary.util.NetUtil;
import com.aldemex.fxj.fxjlibrary.util.SharePreferenceHelper;
import com.aldemex.fxj.fxjlibrary.util.StringUtils;
import com.aldemex.fxj.fxjlibrary.util.ToastUtils;
import com.aldemex.fxj.fxjlibrary.util.Utils;
import com.aldemex.fxj.fxjlibrary.util.eventBus.Event;
import com.aldemex.fxj.fxjlibrary.util.eventBus.EventBusUtil;
import com.aldemex.fxj.fxjlibrary.widget.BasePopupWindow;
import com.aldemex.fxj.fxjlibrary.widget.CustomProgressDialog;
import com.aldemex.fxj.listener.OnGetNearbyDataListener;
import com.aldemex.fxj.map.CitylistAct;
import com.aldemex.fxj.map.MapLocationAct;
import com.aldemex.fxj.map.NearbyDataHelper;
import com.aldemex.fxj.my.BaseTakePhotoActivity;
import com.aldemex.fxj.my.LoginAct;
import com.aldemex.fxj.poster.activity.NewPhosterActivity;
import com.aldemex.fxj.poster.bean.GeneratingPosterBean0;
import com.aldemex.fxj.presenter.OSSPresenter;
import com.aldemex.fxj.showimageview.ShowImageActivity;
import com.aldemex.fxj.util.PosterImgUtil;
import com.aldemex.fxj.util.SharePubUtil;
import com.aldemex.fxj.util.ShareUtil;
import com.aldemex.fxj.util.StatusBarCompat;
import com.aldemex.fxj.util.UserInfoUtil;
import com.aldemex.fxj.util.WBImageUtil;
import com.aldemex.fxj.util.WBWeChatUtil;
import com.aldemex.fxj.video.VideoAct;
import com.aldemex.fxj.view.IOSSView;
import com.aldemex.fxj.view.PickerView;
import com.aldemex.fxj.widget.AgreementPopupWindow;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IOSSView so that the OSSPresenter created in posterShotEx can report its token result
 * back into this object.
 */
public class FinishAcitivityFromJs implements IOSSView {
    /**
     * Request code that getIntoContactInfo passes to startActivityForResult. The hosting activity
     * receives the picked contact under this code and can then hand name and number to
     * CallJsContactInfo.
     */
    public static final int CONTACTINFO = 100;
    /**
     * The WebView this bridge serves and the activity that hosts it. Both are shared by every
     * method and set to null by clear().
     */
    WebView webView;
    Activity activity;
    /**
     * Holds the picker popup built by showPopupWindow, so the cancel button, closepopWindows and
     * closeSelectWindows can dismiss it. A later showSelect call replaces the reference.
     */
    private PopupWindow popupWindow;
    //添加Picker
    private OptionsPickerView pvOptions;
    /**
     * Value set from native code through setParams and read by the page through getParams. It
     * stays null until setParams is called.
     */
    private String Params;
    private TimePickerView pvTime;

    /**
     * Set to true by isClosePager() and to false by isClosePager(String). Native code reads it
     * through getClosePage.
     */
    private boolean isClosePage = false;

    /**
     * CITYLIST is shared by openCityListPage() and openCityListPage(String). CITYLIST0 is used
     * only by openCityListPage0, which lets the result handler tell that launch apart.
     */
    public static final int CITYLIST=101;
    public static final int CITYLIST0=102;

    public FinishAcitivityFromJs(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    /**
     * 从Js回调，获取参数，关闭本页面
     */
    @JavascriptInterface
    public void CloseActivity(String jsondata, int ResultCode) {
        // The page's JSON goes into the "FromWebView" extra as raw text and is never parsed here.
        // setResult has to come before finish so that the caller receives this code and extra.
        Intent intent = new Intent();
        intent.putExtra("FromWebView", jsondata);
        activity.setResult(ResultCode, intent);
        activity.finish();
    }



    /**
     * 根据key获取userInfo中的值
     *
     * @param key
     * @return
     */
    @JavascriptInterface
    public String getUserInfoByKey(String key) {
        // An empty key, or any key containing the text undefined, returns only the agentInfo part
        // of the user info. The info is serialized and parsed back as a LoginBean so that
        // getAgentInfo is available whatever type getUserInfoBean returns. For example, the key
        // "undefined" yields agentInfo as JSON, while "USERINFO_Name" falls through to the lookup
        // below.
        if (StringUtils.isEmpty(key) || key.contains("undefined")) {//如果key是空的 就把agentInfo信息返回给h5
            Gson gson = GsonUtil.buildGson();
            String jsonString = gson.toJson(UserInfoUtil.getUserInfoBean());

            gson = GsonUtil.buildGson();
            LoginBean bean = gson.fromJson(jsonString, LoginBean.class);

            gson = GsonUtil.buildGson();
            jsonString = gson.toJson(bean.getAgentInfo());
            return jsonString;
        }
        // Every other key is passed unchanged to UserInfoUtil, and its result goes back to the
        // page as is.
        return UserInfoUtil.getUserInfoByKey(key);
    }



    /**
     * 获取一些指定信息给h5（城市，城市id...）
     */
    @JavascriptInterface
    public String getUserInfos() {
        // Round-trips getUserInfoBean0 through LoginBean, so the JSON the page gets is shaped by
        // LoginBean's fields rather than by the stored object's type.
        Gson gson = GsonUtil.buildGson();
        String jsonString = gson.toJson(UserInfoUtil.getUserInfoBean0());

        gson = GsonUtil.buildGson();
        LoginBean bean = gson.fromJson(jsonString, LoginBean.class);

        gson = GsonUtil.buildGson();
        jsonString = gson.toJson(bean);
        return jsonString;
    }





    /**
     * 获取整个userinfo
     *
     * @return
     */
    @JavascriptInterface
    public String getUserInfoByKey() {
        // This no-argument overload returns the whole user info without reshaping it through
        // LoginBean.
        Gson gson = GsonUtil.buildGson();
        return gson.toJson(UserInfoUtil.getUserInfoBean());
    }


    /**
     * 修改移动app端userInfo
     *
     * @param key
     * @param value
     */
    @JavascriptInterface
    public void setUserInfoByKey(String key, String value) {
        // The value is stored through UserInfoUtil first. The "loginInfo" preference is then
        // rewritten from a fresh LoginBean, so that copy mirrors the four keys handled below.
        UserInfoUtil.setUserInfoByKey(key, value);
        Gson gson = GsonUtil.buildGson();
        String jsonString = gson.toJson(UserInfoUtil.getUserInfoBean0());

        gson = GsonUtil.buildGson();
        LoginBean bean = gson.fromJson(jsonString, LoginBean.class);
        if (bean != null) {
            // Keys are compared case-insensitively, so "userinfo_name" and "USERINFO_NAME" both
            // reach setName. Any other key leaves the bean unchanged, but it is still written back
            // to "loginInfo".
            if (!StringUtils.isEmpty(key) && key.toLowerCase().equals("USERINFO_AgentType".toLowerCase())) {
                bean.getAgentInfo().setAgentType(value);
            }
            if (!StringUtils.isEmpty(key) && key.toLowerCase().equals("USERINFO_Name".toLowerCase())) {
                bean.setName(value);
            }
            if (!StringUtils.isEmpty(key) && key.toLowerCase().equals("USERINFO_Phone".toLowerCase())) {
                bean.setAccountName(value);
            }
            if (!StringUtils.isEmpty(key) && key.toLowerCase().equals("USERINFO_Addr".toLowerCase())) {
                bean.getAgentInfo().setAddr(value);
            }
        }

        gson = GsonUtil.buildGson();
        // If the parse above produced null, Gson serializes it as the text null, and that text is
        // what gets stored.
        SharePreferenceHelper.putString("loginInfo", gson.toJson(bean));
    }

    @JavascriptInterface
    public void setUserInfoByKey0(String key, String value) {
        Gson gson = GsonUtil.buildGson();
        String jsonString = gson.toJson(UserInfoUtil.getUserInfoBean0());

        gson = GsonUtil.buildGson();
        LoginBean bean = gson.fromJson(jsonString, LoginBean.class);
    }

    /**
     * 关闭当前页面
     */
    @JavascriptInterface
    public void closePage() {
        // Finishes without calling setResult, unlike CloseActivity.
        activity.finish();
    }

    /**
     * 如果webview可返回上一界面，则返回上一界面，否则关闭WebViewActivity
     */
    @JavascriptInterface
    public void goBack() {

        // WebView history calls must run on the UI thread, so the whole decision is posted there.
        // Page history is used first. Only when there is none does the host close, through gofhin
        // for a WebViewActivity or finish for any other activity.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webView.canGoBack()) {
                    String preUrl = webView.getUrl();
                    webView.goBack();

                } else {
                    // The host type is matched by the text of its class name rather than by
                    // instanceof before the cast.
                    if (activity.getClass().getName().contains("WebViewActivity")) {
                        ((WebViewActivity) activity).gofhin();
                    } else {
                        activity.finish();
                    }

                }
            }
        });
    }

    /**
     * 拨打电话
     *
     * @param phone
     */
    @JavascriptInterface
    public void callPhone(String phone) {
        // An empty phone string, or the literal text undefined, only shows a toast.
        if (StringUtils.isEmpty(phone) || phone.equals("undefined")) {
            ToastUtils.showShort("暂无电话号码信息");
            return;
        }
        try {
            // Expects a JSON object such as {"phone":"123"}, which becomes the URI tel:123. A bare
            // number is not valid JSON here, so the call just logs the JSONException. ACTION_CALL
            // dials directly, which requires the CALL_PHONE permission.
            JSONObject json = new JSONObject(phone);
            String realphone = (String) json.get("phone");
            Uri uri = Uri.parse("tel:" + realphone);
            Intent intent = new Intent(Intent.ACTION_CALL, uri);
            activity.startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @JavascriptInterface
    public void getIntoContactInfo() {
        // Opens the system contact picker. The choice arrives in the hosting activity's
        // onActivityResult under CONTACTINFO, not in this class.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("vnd.android.cursor.dir/contact");
        activity.startActivityForResult(intent, CONTACTINFO);
    }

    public void CallJsContactInfo(String name, String phone) {
        Map<String, String> temp = new HashMap<>();
        temp.put("contacterName", name);
        temp.put("phoneNum", phone);
        Gson gson = GsonUtil.buildGson();
        invokeJavaScript("getPersonInfo", gson.toJson(temp));
    }

    /**
     * 弹出popupwindow
     *
     * @param result
     */
    @JavascriptInterface
    public void showSelect(String result) {
        // Expects a JSON object with a title and a list of strings. Empty input shows a toast,
        // while a parsed object with an empty list returns silently.
        if (StringUtils.isEmpty(result) || result.equals("undefined")) {
            ToastUtils.showShort("数据错误");
            return;
        }
        Gson gson = GsonUtil.buildGson();
        SelectShowBean bean = gson.fromJson(result, SelectShowBean.class);

        if (bean.getList() == null || bean.getList().size() == 0) {
            return;
        }
        showPopupWindow(bean.getList(), bean.getTitle());
    }

    /**
     * Repeats the empty check from showSelect so that direct callers are covered as well. All view
     * work happens inside the posted Runnable.
     */
    private void showPopupWindow(final List<String> datas, final String title) {
        if (datas == null || datas.size() == 0) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Dims the activity window to half opacity while the popup is open. The dismiss
                // listener below sets it back to 1.
                backgroundAlpha(0.5f);
                View contentView = activity.getLayoutInflater().inflate(R.layout.popupwindow, null);
                TextView cancle = (TextView) contentView.findViewById(R.id.cancle);
                TextView comfirm = (TextView) contentView.findViewById(R.id.comfirm);
                final TextView selectTilte = (TextView) contentView.findViewById(R.id.tv_select_title);
                selectTilte.setText(title);
                PickerView pickerView = (PickerView) contentView.findViewById(R.id.pickerView);
                pickerView.setData(datas);

                // Creates a new PopupWindow on every call. Setting it focusable lets it take input
                // and dismiss on outside touches.
                popupWindow = new PopupWindow(activity);
                popupWindow.setContentView(contentView);
                popupWindow.setFocusable(true);
                popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setBackgroundDrawable(null);
                popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
                // The title view's tag holds the current choice. Starting it at the first item
                // means confirming without scrolling returns that item: for the list ["A","B"], an
                // immediate confirm sends "A".
                selectTilte.setTag(datas.get(0));
                // Runs on every kind of dismissal (cancel, confirm, closepopWindows, outside
                // touch), so the window dimming is always undone.
                popupWindow.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        backgroundAlpha(1f);
                    }
                });

                // Each scroll to a new item overwrites the tag, and confirm reads the tag.
                pickerView.setOnSelectListener(new PickerView.onSelectListener() {

                    @Override
                    public void onSelect(String text) {
                        selectTilte.setTag(text);
                    }
                });
                cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }
                    }
                });
                comfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final String result = (String) selectTilte.getTag();

                        // Queues the page call on the WebView's UI handler. Choosing "B" loads
                        // javascript:getSelectResult('B').
                        webView.post(new Runnable() {
                            @Override
                            public void run() {
                                webView.loadUrl("javascript:getSelectResult('" + result + "')");
                            }
                        });
                        popupWindow.dismiss();
                    }
                });
            }
        });
    }

    /**
     * 通知应用客户列表已更新
     */
    @JavascriptInterface
    public void notifyCustomerListChange() {
        // Posted on the default EventBus. Whichever native screen subscribes to
        // CustomerListChangeEvent reloads its list.
        EventBus.getDefault().post(new CustomerListChangeEvent());
    }

    /**
     * 分享图片
     *
     * @param jsonObj
     */
    @JavascriptInterface
    public void shareImage(String jsonObj) {
        // Returns silently on empty input or the literal text undefined, the same guard used by
        // the other JSON entry points.
        if (StringUtils.isEmpty(jsonObj) || jsonObj.equals("undefined")) {
            return;
        }
        Gson gson = GsonUtil.buildGson();
        ShareBean shareBean = gson.fromJson(jsonObj, ShareBean.class);

        // With no url, the image in the bean is saved to the album, with the true flag that
        // saveImage does not pass. With a url, the share dialog is shown, which needs the host to
        // be a FragmentActivity for the cast.
        if (shareBean.getUrl() == null || shareBean.getUrl().length() <= 0) {
            WBImageUtil.getInstance().saveStringImgToPhotoAlbum(shareBean, true);
            return;
        }
        ShareUtil.showShareDialog(activity,((FragmentActivity) activity).getSupportFragmentManager(), shareBean);
    }

    /**
     * Created in posterShotEx, so uploadOssImg can only run after posterShotEx has started.
     */
    private OSSPresenter mOSSPresenter;

    /**
     * Asks the presenter for an upload token scoped to the "agent" folder. The answer comes back
     * through getStsTokenSuccess or onFaile.
     */
    private void uploadOssImg() {
        Map<String, String> params = new HashMap<>();
        params.put("folder", "agent");
        mOSSPresenter.execute(params);
    }

    /**
     * 分享海报图片
     *
     * @param jsonObj 分享的模式
     */
    @JavascriptInterface
    public void sharePosterImage(String jsonObj) {
        // Shares the file at mLocalPath, so posterShotEx must already have written a screenshot
        // there.
        if (StringUtils.isEmpty(jsonObj) || jsonObj.equals("undefined")) {
            return;
        }
        Gson gson = GsonUtil.buildGson();
        final ShareBean finalShareBean = gson.fromJson(jsonObj, ShareBean.class);
        // Decoding and compressing run on a new thread, and only the share call goes back to the
        // UI thread. The scaled 120x120 copy is the small image and the compressed full bitmap is
        // the main one.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 设置想要的大小（120px)
                final Bitmap mBp = BitmapFactory.decodeFile(mLocalPath);
                if (mBp == null) {
                    // showShortSafe is used because this line runs on the worker thread.
                    ToastUtils.showShortSafe("获取截图图片失败");
                    return;
                }
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(mBp, 120, 120, true);
                final byte[] smal = BitmapUtil.getInstance().bmpToByteArray(scaledBitmap, true);
                final byte[] ori = BitmapUtil.getInstance().compressBitmap(mBp, 500);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        WBWeChatUtil.getInstance().shareBitmap(finalShareBean.getScene(), ori, smal);
                    }
                });
            }
        }).start();
    }

    /**
     * 通知应用UserInfo已更新，调用getUserInfoByKey获取新资料
     */
    @JavascriptInterface
    public void notifyUserInfoChange() {
        // Posts UserInfoChangeEvent on the default EventBus for native screens to refresh from.
        EventBus.getDefault().post(new UserInfoChangeEvent());
    }

    /**
     * 保存图片到相册
     *
     * @param jsonObj
     */
    @JavascriptInterface
    public void saveImage(String jsonObj) {
        if (StringUtils.isEmpty(jsonObj) || jsonObj.equals("undefined")) {
            return;
        }
        Gson gson = GsonUtil.buildGson();
        ShareBean shareBean = gson.fromJson(jsonObj, ShareBean.class);

        // Passes false, whereas shareImage passes true when it takes this same save path.
        WBImageUtil.getInstance().saveStringImgToPhotoAlbum(shareBean, false);

    }

    @JavascriptInterface
    public void shareWeb(String jsonObj) {
        if (StringUtils.isEmpty(jsonObj) || jsonObj.equals("undefined")) {
            return;
        }
        // The page's share data is not acted on here. It is wrapped in an Event tagged WEB_SHARE,
        // and whichever subscriber handles that code performs the share.
        Gson gson = GsonUtil.buildGson();
        ShareBean shareBean = gson.fromJson(jsonObj, ShareBean.class);
        Event<ShareBean> event = new Event<>(EventBusCode.WEB_SHARE, shareBean);
        EventBusUtil.sendEvent(event);
    }

    /**
     * 跳转至生成海报界面
     *
     * @param jsonObj
     */
    @JavascriptInterface
    public void proDetail2Native(String jsonObj) {
        if (StringUtils.isEmpty(jsonObj) || jsonObj.equals("undefined")) {
            return;
        }
        Gson gson = GsonUtil.buildGson();
        // The parsed bean travels as an Intent extra, which compiles only because
        // GeneratingPosterBean0 is Serializable or Parcelable.
        GeneratingPosterBean0 rowsBean = gson.fromJson(jsonObj, GeneratingPosterBean0.class);
        Intent intent = new Intent(activity, NewPhosterActivity.class);
        intent.putExtra("GeneratingPosterBean0", rowsBean);
        activity.startActivity(intent);
    }

    /**
     * 获取token
     *
     * @return
     */
    @JavascriptInterface
    public String getToken() {

        // Returns JSON holding both stored tokens, the app version name and the fixed OS type
        // "android".
        ToJsLoginBean temp = new ToJsLoginBean();
        temp.setAccess_token(SharePreferenceHelper.getString(Utils.getContext(), "accessToken"));
        temp.setRefresh_token(SharePreferenceHelper.getString(Utils.getContext(), "refreshToken"));
        temp.setVersion(AppUtils.getAppVersionName());
        temp.setClientOSType("android");
        Gson gson = GsonUtil.buildGson();
        return gson.toJson(temp);
    }


    /**
     * 获取附近数据元素（小区，公交，地铁，医院等）
     *
     * @param weidu_new
     * @param jingdu_new
     */
    @JavascriptInterface
    public void startGetNearbyData(String weidu_new, String jingdu_new) {
        // Empty strings leave the coordinate at 0, while text that is not a number makes
        // parseDouble throw out of the bridge call. For example, "22.5" and "114.1" build
        // LatLng(22.5, 114.1), latitude first.
        double weidu = 0;
        if (!StringUtils.isEmpty(weidu_new)) {
            weidu = Double.parseDouble(weidu_new);
        }
        double jingdu = 0;
        if (!StringUtils.isEmpty(jingdu_new)) {
            jingdu = Double.parseDouble(jingdu_new);
        }
        LatLng latLng = new LatLng(weidu, jingdu);
        NearbyDataHelper nearbyDataHelper = new NearbyDataHelper();
        // Results arrive asynchronously. Each success serializes the NearbyDataBean and passes it
        // to the page function setNearbyInfo.
        nearbyDataHelper.setmOnGetNearbyDataListener(new OnGetNearbyDataListener() {
            @Override
            public void getNearbyDataSuc(NearbyDataBean nearbyDataBean) {
                Gson gson = GsonUtil.buildGson();
                invokeJavaScript("setNearbyInfo", gson.toJson(nearbyDataBean));
            }
        });
        nearbyDataHelper.initData(latLng);
    }


    /**
     * 刷新顶部tab消息数量
     */
    @JavascriptInterface
    public void refreshMsgCount() {
        // Posts RefreshCustomerNotReadCountEvent so that the native tab badge reloads its unread
        // count.
        EventBus.getDefault().post(new RefreshCustomerNotReadCountEvent());
    }


    @JavascriptInterface
    public String getParams() {
        // Returns whatever native code last passed to setParams, or null if it never did.
        return Params;
    }

    public void setParams(String params) {
        Params = params;
    }


    @JavascriptInterface
    public void showImage(String showImages) {
        if (StringUtils.isEmpty(showImages)) {
            ToastUtils.showShort("数据格式有误");
            return;
        }
        JSONArray json = null;
        // The parsed array serves only as a format check. The raw string, not the JSONArray, is
        // what goes to ShowImageActivity.
        try {
            json = new JSONArray(showImages);
        } catch (JSONException e) {
            ToastUtils.showShort("数据格式有误");
            return;
        }

        Intent intent = new Intent(activity, ShowImageActivity.class);//主Activity至子Activity中传递参数
        intent.putExtra("images", showImages);
        activity.startActivity(intent);
    }


    @JavascriptInterface
    public void toHomePage() {
        // Behaves the same as closePage.
        activity.finish();
    }


    @JavascriptInterface
    public void goProjectLocationAct(double weidu, double jingdu) {
        Intent myintent = new Intent();
        myintent.setClass(activity, MapLocationAct.class);
        // The receiver must read these exact extra keys, including the spelling "longtitude".
        myintent.putExtra("latitude", weidu);
        myintent.putExtra("longtitude", jingdu);
        activity.startActivity(myintent);
    }



    /**
     * Passes the user's current city id and name so the list can mark them. The choice comes back
     * to the hosting activity under CITYLIST.
     */
    @JavascriptInterface
    public void openCityListPage() {
        Intent intent2 = new Intent();
        intent2.setClass(activity,CitylistAct.class);
        intent2.putExtra("cityIdFromUserInfo", UserInfoUtil.getUserInfoByKey("USERINFO_City"));
        intent2.putExtra("cityNameFromUserInfo", UserInfoUtil.getUserInfoByKey("USERINFO_CityName"));
        activity.startActivityForResult(intent2, CITYLIST);
    }

    @JavascriptInterface
    public void openCityListPage0() {
        Intent intent2 = new Intent();
        intent2.setClass(activity,CitylistAct.class);
        intent2.putExtra("cityIdFromUserInfo", UserInfoUtil.getUserInfoByKey("USERINFO_City"));
        intent2.putExtra("cityNameFromUserInfo", UserInfoUtil.getUserInfoByKey("USERINFO_CityName"));
        // Same as openCityListPage() except for the extra type "9" and the separate request code
        // CITYLIST0.
        intent2.putExtra("type", "9");
        activity.startActivityForResult(intent2, CITYLIST0);
    }


    @JavascriptInterface
    public void posterShotEx() {

        // Order matters here. The dialog and the presenter are set up on the calling thread, then
        // the worker captures, saves and uploads. The presenter must exist before uploadOssImg
        // runs at the end of the worker.
        showLoading();
        mOSSPresenter = new OSSPresenter();
        mOSSPresenter.attachView(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Pauses the worker for one second before the capture is scheduled.
                    Thread.sleep(1000);
                    FutureTask<Bitmap> shot = new FutureTask<>(new Callable<Bitmap>() {
                        @Override
                        public Bitmap call() {
                            return cutScreen();
                        }
                    });
                    // The FutureTask is a Runnable, so it can be posted to the UI thread, and
                    // get() on the next line blocks this worker until the capture has finished or
                    // thrown.
                    activity.runOnUiThread(shot);//WebView 只能在主线程截图
                    Bitmap posterShot = shot.get();

                    // The capture is saved to the phone's gallery first, separately from the PNG
                    // file written below.
                    PosterImgUtil.saveImgToMobileWithoutHint(activity, posterShot);

                    try {
                        String sdCardPath = Environment.getExternalStorageDirectory().getPath();
                        // A fixed name at the root of external storage. Each call overwrites the
                        // same file, which sharePosterImage and getStsTokenSuccess then read
                        // through mLocalPath.
                        mLocalPath = sdCardPath + File.separator + "screenshot.png";
                        File file = new File(mLocalPath);
                        if (file.exists()) file.delete();
                        FileOutputStream os = new FileOutputStream(file);
                        // Quality 100 has no effect for PNG, which is lossless.
                        posterShot.compress(Bitmap.CompressFormat.PNG, 100, os);
                        os.flush();
                        os.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Starts the token request. The upload itself continues in getStsTokenSuccess.
                    uploadOssImg();

                } catch (InterruptedException | ExecutionException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Stays null until the first posterShotEx. It is assigned on that worker thread and read later
     * by sharePosterImage and getStsTokenSuccess.
     */
    private String mLocalPath;

    private Bitmap cutScreen() {
        //获取WebView快照
        webView.setDrawingCacheEnabled(true);
        webView.buildDrawingCache();
        // The bitmap takes the WebView's measured size, so it covers only the laid-out view and
        // not the page's full scroll height. RGB_565 stores no alpha.
        Bitmap longImage = Bitmap.createBitmap(webView.getMeasuredWidth(),

                webView.getMeasuredHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(longImage);  //apply the canvas to the bitmap
        Paint mPaint = new Paint();
        canvas.drawBitmap(longImage, 0, webView.getMeasuredHeight(), mPaint);
        webView.draw(canvas);  //将 webview 内容画于 canvas 之上
        return longImage;
    }


    /**
     * Unlike openCityListPage0, this overload reports back under CITYLIST, the same code as the
     * no-argument version, so the result handler cannot tell the two apart by request code.
     */
    @JavascriptInterface
    public void openCityListPage(String type) {
        Intent intent2 = new Intent();
        intent2.setClass(activity,CitylistAct.class);
        intent2.putExtra("cityIdFromUserInfo", UserInfoUtil.getUserInfoByKey("USERINFO_City"));
        intent2.putExtra("cityNameFromUserInfo", UserInfoUtil.getUserInfoByKey("USERINFO_CityName"));
        intent2.putExtra("type", type);
        activity.startActivityForResult(intent2, CITYLIST);
    }



    @JavascriptInterface
    public String getHost() {
        // Reads the JVM system property fxj.api.host and falls back to the built-in default when
        // it is unset.
        return System.getProperty("fxj.api.host", "https://test-api.example/api/");
    }

    @JavascriptInterface
    public void changeBarColor(final String color) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String temp = color;
                // A fully transparent "#00000000" is replaced by the stored TABBAR_DEFAULT_COLOR
                // when that preference is non-empty. Any other color is used as given.
                if (color.equals("#00000000") && StringUtils.isNotEmpty(SharePreferenceHelper.getString("TABBAR_DEFAULT_COLOR"), true)) {
                    temp = SharePreferenceHelper.getString("TABBAR_DEFAULT_COLOR");
                }
                // The status bar is tinted only on API 20 and above. Color.parseColor throws
                // IllegalArgumentException for text it cannot read, such as "red1", and that is
                // caught and logged.
                if (Build.VERSION.SDK_INT > 19) {
                    try {
                        if (!StringUtils.isEmpty(temp) && activity != null) {
                            StatusBarCompat.compat(activity, Color.parseColor(temp));
                        }
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
            }
        });


    }

    @JavascriptInterface
    public void isClosePager() {
        isClosePage = true;
    }

    @JavascriptInterface
    public void hidePostHead() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // invokeJavaScript with an empty argument loads javascript:toHideTitleReturn('').
                invokeJavaScript("toHideTitleReturn", "");
            }
        });
    }

    @JavascriptInterface
    public void isClosePager(String type) {
        // Resets the flag to false whatever type holds. The no-argument overload sets it to true.
        isClosePage = false;
    }

    public boolean getClosePage() {
        return isClosePage;
    }
    @JavascriptInterface
    public void getPAndC(String type) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Once the picker has been built, it is shown again without rereading preferences.
                if (pvOptions != null) {
                    pvOptions.show();
                    return;
                }

                // Gson returns null for an empty string. A "BANKCARD_CITY" value that was cleared
                // to "" therefore takes the null branch, which clears the cache and its timestamp
                // again and shows a toast.
                if (SharePreferenceHelper.getString("BANKCARD_CITY") != null) {
                    Gson gson = GsonUtil.buildGson();
                    BankcardCityBean bean = gson.fromJson
                            (SharePreferenceHelper.getString("BANKCARD_CITY"), BankcardCityBean.class);

                    if (bean == null) {
                        SharePreferenceHelper.putString("BANKCARD_CITY", "");
                        SharePreferenceHelper.putLong("BANKCARD_CITY_TIME", 0);
                        ToastUtils.showShort("数据有误，请稍后再试");
                        return;
                    }


                    showPickerView(bean);
                } else {
                    ToastUtils.showShort("数据缺失，请稍后再试");
                }
            }
        });
    }

    private void showPickerView(BankcardCityBean temp) {
        // provinceList and cityList are parallel: cityList at index i holds the sub-list of
        // province i. That is how the two picker indices map back to names and ids.
        final List<BankcardCityBean.BodyBean> provinceList = temp.getBody();
        final List<List<BankcardCityBean.BodyBean.SubListBean>> cityList = new ArrayList<>();
        for (int i = 0; i < provinceList.size(); i++) {
            cityList.add(temp.getBody().get(i).getSubList());
        }

        pvOptions = new OptionsPickerView.Builder(activity, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {

                // options1 selects the province and options2 the city inside it. For example, 0
                // and 2 give the first province and its third city. The ids are turned into
                // strings, and the JSON goes to the page function cityListData.
                Map<String, String> temp = new HashMap<>();
                temp.put("province", provinceList.get(options1).getName());
                temp.put("provinceId", provinceList.get(options1).getId() + "");
                temp.put("city", cityList.get(options1).get(options2).getName());
                temp.put("cityId", cityList.get(options1).get(options2).getId() + "");

                Gson gson = GsonUtil.buildGson();
                String jsondata = gson.toJson(temp);
                invokeJavaScript("cityListData", jsondata);

            }
        })
                .setTitleText("城市选择")//标题
                .setContentTextSize(20).setSubCalSize(14)


                .setDividerColor(activity.getResources().getColor(R.color.color_e0e0e0_lightgraystoke))//设置分割线的颜色
                .setSelectOptions(1, 1)//设置默认选中项
                .setBgColor(Color.WHITE).setTitleBgColor(Color.WHITE).setTitleColor(activity.getResources().getColor(R.color.color_333333)).setCancelColor(activity.getResources().getColor(R.color.color_e60012))//取消按钮文字颜色
                .setSubmitColor(activity.getResources().getColor(R.color.color_e60012))//确定按钮文字颜色
                .setTextColorCenter(activity.getResources().getColor(R.color.color_333333)).isCenterLabel(false).setBackgroundId(0x9906031C) //设置外部遮罩颜色
                .build();

        // setSelectOptions(1, 1) above preselects the second entry of each column.
        pvOptions.setPicker(provinceList, cityList);//二级选择器
        pvOptions.show();
    }

    public void invokeJavaScript(String methodName, String methodParams) {
        if (webView != null) {
            // The argument is placed as-is between single quotes. For example, ("setNearbyInfo",
            // "{\"a\":1}") loads javascript:setNearbyInfo('{"a":1}'). After clear() the null
            // webView turns this into a no-op.
            String method = "javascript:" + methodName + "('" + methodParams + "')";
            webView.loadUrl(method);
        }
    }

    @JavascriptInterface
    public String getSelectCityId(){
        // Falls back in order: the chosen city id, then the located city code, then a fixed
        // default. A value counts only if the non-empty check passes.
        return StringUtils.isNotEmpty(SharePreferenceHelper.getString("SELECT_CITYID"), true) ? SharePreferenceHelper.getString("SELECT_CITYID") : StringUtils.isNotEmpty(
                SharePreferenceHelper.getString("LOCATION_CITYCODE"), true) ? SharePreferenceHelper.getString("LOCATION_CITYCODE") : "440300";

    }

    @JavascriptInterface
    public String getSelectCityName(){
        // Same fallback chain as getSelectCityId, using the name keys and a fixed default name.
        return StringUtils.isNotEmpty(SharePreferenceHelper.getString("SELECT_CITYNAME"), true) ? SharePreferenceHelper.getString("SELECT_CITYNAME") : StringUtils.isNotEmpty(
                SharePreferenceHelper.getString("LOCATION_CITYNAME"), true) ? SharePreferenceHelper.getString("LOCATION_CITYNAME") : "深圳";

    }

    @JavascriptInterface
    public String hasInternet(){
        // Returns NetUtil's state value as text. The page has to interpret that value itself.
        return NetUtil.getNetWorkState(activity)+"";
    }

    @JavascriptInterface
    public void newAccessToken(String newAccessToken){
        // An empty token is ignored, so the stored access token is never blanked through this
        // call. The refresh token is not touched.
        if(StringUtils.isNotEmpty(newAccessToken,true)){
            SharePreferenceHelper.putString("accessToken",newAccessToken);
        }
    }

    /**
     * 重新登录
     */
    @JavascriptInterface
    public void refreshTokenTimeout(){
        // Stored user info is cleared first. Then LoginAct is started before every activity
        // tracked by ActivityManagerUtil is finished, so the login screen is already queued when
        // the stack closes.
        UserInfoUtil.removeUserInfo();

        Intent intent = new Intent(activity, LoginAct.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        ActivityManagerUtil.getInstance().finishAll();
    }

    @JavascriptInterface
    public void showTimer(){

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Calendar selectedDate = Calendar.getInstance();
                Calendar startDate = Calendar.getInstance();
                // Calendar months count from zero, so the month arguments here are one less than
                // the calendar month they mean. The picker opens at the current moment inside this
                // fixed range.
                startDate.set(2013, 0, 23);
                Calendar endDate = Calendar.getInstance();
                endDate.set(2022, 11, 28);


                pvTime = new TimePickerView.Builder(activity, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {

                        // The chosen time is formatted by getTime and passed to the page function
                        // getSelectTimerResult. The seconds column is hidden by setType, so the
                        // result carries no seconds.
                        webView.loadUrl("javascript:getSelectTimerResult('"+getTime(date)+"')");

                    }
                })
                        //年月日时分秒 的显示与否
                        .setType(new boolean[]{true, true, true, true, true, false})
                        .setLabel("", "", "", "", "", "")
                        .isCenterLabel(false)
                        .setTitleText("时间选择")
                        .setDividerColor(Color.DKGRAY)
                        .setTextColorOut(activity.getResources().getColor(R.color.color_e60012_redtext))
                        .setContentSize(21)
                        .setDate(selectedDate)
                        .setRangDate(startDate, endDate)
                        .setBackgroundId(0x55000000) //设置外部遮罩颜色
                        .setDecorView(null)
                        .setLabel("年", "月", "日", "时", "分", "秒")
                        .setSubmitColor(Color.RED)
                        .setCancelColor(Color.RED)
                        .build();

                pvTime.show();



            }
        });

    }
    /**
     * Builds a new formatter on each call with the default locale and time zone. HH is a 24-hour
     * clock, so a choice of 9:05 pm appears as 21:05.
     */
    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }
    /**
     * Clearing the reference after dismiss makes a second call a no-op. closeSelectWindows does
     * the same on behalf of the page.
     */
    public void closepopWindows() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * Drops both references once the host is done with the bridge. invokeJavaScript and
     * updateToken check for null, and the other methods use these fields directly.
     */
    public void clear() {
        webView = null;
        activity = null;
    }


    /**
     * 从webView回到原生App首页，切换TabBar至项目列表界面
     */
    @JavascriptInterface
    public void toProjectTable(){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The event is a plain String, so subscribers match it by this exact text. The
                // finish is posted to the UI thread after the event.
                EventBus.getDefault().post("打开项目列表页");
                activity.finish();
            }
        });
    }

    /**
     * 从webView回到原生App首页，切换TabBar至客户列表界面
     */
    @JavascriptInterface
    public void goBackClientPage(){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post("打开客户列表页");
                activity.finish();
            }
        });
    }
    @JavascriptInterface
    public void sendMessage(String phone){
        String realphone = null;
        try {
            // Accepts either {"phone":"123"} or a bare "123". Invalid JSON falls back to the raw
            // text, so both forms give smsto:123. ACTION_SENDTO opens a message draft and does not
            // send it.
            realphone = new JSONObject(phone).getString("phone");
        } catch (JSONException e) {
            realphone = phone;
            e.printStackTrace();
        }

        Uri uri = Uri.parse("smsto:"+realphone);
        Intent it = new Intent(Intent.ACTION_SENDTO, uri);
        activity.startActivity(it);
    }

    String filePath1 = "";

    @JavascriptInterface
    public void openCamero(String jsonStr){
        BaseTakePhotoActivity takePhotoActivity = null;
        // Needs a host extending BaseTakePhotoActivity, since that class performs the capture. Any
        // other host gets a toast and nothing happens.
        if(activity instanceof BaseTakePhotoActivity){
            takePhotoActivity = (BaseTakePhotoActivity)activity;
        }else{
            ToastUtils.showShort("无法调用TakePhoto");
            return;
        }

        SelectPhoteBean bean = null;
        if(!StringUtils.isEmpty(jsonStr)){
            Gson gson = GsonUtil.buildGson();
            bean = gson.fromJson(jsonStr, SelectPhoteBean.class);
        }
        // Empty input, or an imageType other than 1, 2 or 3, leads to a plain capture with 0. Type
        // 1 crops with 2, and types 2 and 3 crop with 1, each passing the bean's type through.
        if(bean == null){
            takePhotoActivity.takePickWithCamera(0);
        }else{
            if(bean.getImageType() == 1){
                takePhotoActivity.takePickWithCrop(bean.getType(), 2);
            }else if(bean.getImageType() == 2){
                takePhotoActivity.takePickWithCrop(bean.getType(), 1);
            }else if(bean.getImageType() == 3){
                takePhotoActivity.takePickWithCrop(bean.getType(), 1);
            }else{
                takePhotoActivity.takePickWithCamera(0);
            }
        }

    }

    @JavascriptInterface
    public void getIntoImagePicker(String jsonStr){
        BaseTakePhotoActivity takePhotoActivity = null;
        // Follows the same host check and the same imageType mapping as openCamero, but picks from
        // the gallery instead of the camera.
        if(activity instanceof BaseTakePhotoActivity){
            takePhotoActivity = (BaseTakePhotoActivity)activity;
        }else{
            ToastUtils.showShort("无法调用TakePhoto");
            return;
        }
        SelectPhoteBean bean = null;
        if(!StringUtils.isEmpty(jsonStr)){
            Gson gson = GsonUtil.buildGson();
            bean = gson.fromJson(jsonStr, SelectPhoteBean.class);
        }
        if(bean == null){
            takePhotoActivity.selectPickWithPhoto(0);
        }else{
            if(bean.getImageType() == 1){
                takePhotoActivity.selectPhotoWithCrop(bean.getType(), 2);
            }else if(bean.getImageType() == 2){
                takePhotoActivity.selectPhotoWithCrop(bean.getType(), 1);
            }else if(bean.getImageType() == 3){
                takePhotoActivity.selectPhotoWithCrop(bean.getType(), 1);
            }else{
                takePhotoActivity.selectPickWithPhoto(0);
            }
        }

    }

    /**
     * 隐藏popwindow
     */
    @JavascriptInterface
    public void closeSelectWindows(){
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * Sets the alpha of the whole activity window: 0.5 dims it behind the popup and 1 restores it.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }

    /** * 记录界面开始浏览.
     * 注：必须跟VKStatsAgent.getInstance().onPageEnd()方法成对调用.
     * @param eventName 界面名称
     */
    @JavascriptInterface
    public void statisticsBeginView(String eventName){
        VKStatsAgent.getInstance().onPageStart(activity,eventName);
    }

    /** * 记录界面结束浏览.
     * @param eventName 界面名称
     */
    @JavascriptInterface
    public void statisticsEndView(String eventName){
        VKStatsAgent.getInstance().onPageEnd(activity,eventName);
    }

    /** H5 埋点，带参数*/
    @JavascriptInterface
    public void statistEvent(String eventName,String jsonObject){
        Gson gson = GsonUtil.buildGson();
        Type type = new TypeToken<Map<String,String>>() {}.getType();
        // The JSON must be an object of string values. The TypeToken yields a Map<String,String>,
        // which is assigned to Map<String,Object> unchecked.
        Map<String, Object> events = gson.fromJson(jsonObject, type);
        VKStatsAgent.getInstance().trackEvent(activity, eventName, events);
    }
    /** H5 埋点，带参数*/
    @JavascriptInterface
    public void recordH5(String eventName,String jsonObject){
        // Performs exactly the same steps as statistEvent(String, String), under a second name the
        // page can call.
        Gson gson = GsonUtil.buildGson();
        Type type = new TypeToken<Map<String,String>>() {}.getType();
        Map<String, Object> events = gson.fromJson(jsonObject, type);
        VKStatsAgent.getInstance().trackEvent(activity, eventName, events);
    }

    /** H5 埋点，不带参数*/
    @JavascriptInterface
    public void recordH5(String eventName){
        // Tracks the event without properties. statistEvent(String) below does the same.
        VKStatsAgent.getInstance().trackEvent(activity, eventName);
    }

    /** H5 埋点，不带参数*/
    @JavascriptInterface
    public void statistEvent(String eventName){
        VKStatsAgent.getInstance().trackEvent(activity, eventName);
    }



    @JavascriptInterface
    public String getVersionName(){
        // Returns {"appVersion":"<name>"}, the same version string that getToken embeds.
        String version = AppUtils.getAppVersionName();
        HashMap<String, String> temp = new HashMap<>();
        temp.put("appVersion", version);
        Gson gson = GsonUtil.buildGson();
        return gson.toJson(temp);
    }


    /**
     * 打开link中的url地址
     */
    @JavascriptInterface
    public void openUrl(String jsonObj){
        try {
            // Expects {"url": ...}. The target opens in a new WebViewActivity with empty title
            // arguments, and invalid JSON is only logged.
            String url =  new JSONObject(jsonObj).getString("url");
            WebViewActivity.LauchActivity(activity, url, "", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFaile(long errCode, String errMsg) {
        // OSSPresenter's error answer: the same as a failed token.
        getStsTokenFaile(errMsg);
    }

    @Override
    public void getStsTokenSuccess(final OSSTokenBean ossTokenBean) {
        // A null token or a missing screenshot path ends the flow here, hiding the loading dialog
        // shown by posterShotEx.
        if(ossTokenBean == null){
            hideLoading();
            ToastUtils.showShort("获取权限失败");
            return;
        }
        if(mLocalPath == null || mLocalPath.length() <= 0){
            hideLoading();
            ToastUtils.showShort("获取截图图片失败");
            return;
        }
        final String userid = UserInfoUtil.getUserInfoByKey("USERINFO_Id");
        // The key is the folder from the token, then the user id, "/fxj/poster_", the current
        // milliseconds and ".jpg". For example, dir "img/", user "42" and time 1000 give
        // "img/42/fxj/poster_1000.jpg".
        final String objectKey = ossTokenBean.getBody().getDir() + userid + "/fxj/"  + "poster_" + System.currentTimeMillis() + ".jpg";
        uploadImgToOss(ossTokenBean, userid, mLocalPath,objectKey );
    }

    @Override
    public void getStsTokenFaile(String errMsg) {
        // The end point for both token failures and presenter errors: the loading dialog closes
        // and a toast is shown.
        hideLoading();
        ToastUtils.showShort("获取权限失败");
    }

    protected void uploadImgToOss(final OSSTokenBean ossTokenBean, String userid, String localPath, final String objectKey) {
        // Each request is signed on the device with the key and secret carried in the token body.
        // The client talks to the domain that the token names.
        OSSClient ossClient = new OSSClient(activity, ossTokenBean.getBody().getDomain(), new OSSCustomSignerCredentialProvider() {
            @Override
            public String signContent(String content) {
                return OSSUtils.sign(ossTokenBean.getBody().getKey(), ossTokenBean.getBody().getSecret(), content);
            }
        });
        PutObjectRequest put = new PutObjectRequest(ossTokenBean.getBody().getBucket(), objectKey, localPath);
        // The upload is asynchronous and its callbacks come from the SDK, which is why the success
        // path posts to the UI thread.
        ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The public URL is the token's host joined to the object key with "/".
                        uploadOssImgSuccess(ossTokenBean, ossTokenBean.getBody().getHost() + "/" + objectKey);
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                hideLoading();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        uploadOssImgFaile("上传失败");
                    }
                });
                if (clientExcepion != null) {
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    serviceException.printStackTrace();
                }
            }
        });
    }


    /**
     * Reached on the UI thread from the success callback, where runOnUiThread runs the Runnable at
     * once. The page function reCutImgPosterShot receives {"image":"<url>"}.
     */
    protected void uploadOssImgSuccess(OSSTokenBean ossTokenBean, final String url) {
        hideLoading();
        final Map<String ,String>map = new HashMap<>() ;
        map.put("image",url);
        Log.e("url",url);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Gson gson = GsonUtil.buildGson();
                invokeJavaScript("reCutImgPosterShot", gson.toJson(map));
            }
        });

    }
    protected void uploadOssImgFaile(String errMsg) {
        hideLoading();

    }

    /**
     * Does nothing if no dialog was ever created or if it is not showing.
     */
    protected void hideLoading() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private CustomProgressDialog dialog;

    /**
     * Creates one dialog per bridge lazily and reuses it for later posters. The double check locks
     * on BaseFragment.class.
     */
    protected void showLoading() {
        if (dialog == null) {
            synchronized (BaseFragment.class) {
                if (dialog == null) {
                    dialog = new CustomProgressDialog(activity);
                }
            }
        }
        dialog.show();
    }

    /**
     * 播放视频
     * @param jsonObj
     */
    @JavascriptInterface
    public void playVideo(String jsonObj) {
        if (StringUtils.isEmpty(jsonObj) || jsonObj.equals("undefined")) {
            return;
        }
        Gson gson = GsonUtil.buildGson();
        VideoBean videoBean = gson.fromJson(jsonObj, VideoBean.class);

        // Only URLs that start with "http" are played, which includes https. A local path gets the
        // error toast.
        if(!StringUtils.isEmpty(videoBean.getVideoUrl()) && videoBean.getVideoUrl().startsWith("http")){
            VideoAct.LauchActivity(activity, videoBean);
        }else{
            ToastUtils.showShortSafe(activity.getResources().getString(R.string.video_address_abnormity));
        }

    }


    /** 读取H5 的本地存储值*/
    @JavascriptInterface
    public String isExistH5Key(String key){
        // Returns the stored string for any key in the store that SharePreferenceHelper uses with
        // this activity.
        return SharePreferenceHelper.getString(activity,key);
    }

    /** 特殊的本地存储值*/
    @JavascriptInterface
    public void setH5Key(String key,String value){
        // Writes into the same store that isExistH5Key reads, without any key prefix.
        SharePreferenceHelper.putString(activity,key,value);
    }

    /**
     * 显示H5 协议的 popupwindow
     *
     * @param url 协议地址（拼接在host之后）
     * @param title 标题
     * @param btnText 按钮的内容
     * @param seconds 秒数
     */
    @JavascriptInterface
    public void showPopUpWindow(final String url, final String title, final String btnText, final int seconds)
    {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                android.util.Log.e("fasfad",HttpStatusURl.getHost()+url);
                // The agreement address is HttpStatusURl.getHost() followed by the page's url. The
                // seconds, title and button text are passed straight to AgreementPopupWindow.
                AgreementPopupWindow popupWindow = new AgreementPopupWindow(activity,HttpStatusURl.getHost()+url,seconds,title,btnText);
                popupWindow.show();
            }
        });

    }
    //设置nestScrollerview滑动
    @JavascriptInterface
    public void isWEBSliding(boolean isClose){
        // Writes a static field, so the value is seen by every reader of
        // EventBusCode.IS_WEB_SLIDING across the app, not only by this page.
        EventBusCode.IS_WEB_SLIDING = isClose;
    }
    //用于刷新token


    @JavascriptInterface
    public void updateToken(){
        // Dispatches by class-name text to the host's own refreshToken. Any other host, or a null
        // activity, leaves this as a no-op.
        if(activity != null && activity.getClass().getName().contains("WebViewActivity")){
            ((WebViewActivity)activity).refreshToken();
        }else if(activity != null && activity.getClass().getName().contains("FullScreenWebViewAct")){
            ((FullScreenWebViewAct)activity).refreshToken();
        }
    }


    /**
     * 跳转付佣金服务号详情界面
     *
     * @param jsonObj
     */
    @JavascriptInterface
    public void goFKDetail(String jsonObj) {
        if (!StringUtils.isEmpty(jsonObj)) {
            Gson gson = GsonUtil.buildGson();
            HomePeriodicalBean.DataBean data = gson.fromJson(jsonObj, HomePeriodicalBean.DataBean.class);
            // Sent with event code 20, so only subscribers that filter on that code receive the
            // parsed item.
            Event<HomePeriodicalBean.DataBean> event = new Event<HomePeriodicalBean.DataBean>(20, data);
            EventBusUtil.sendEvent(event);
        }
    }

    /**
     * 截图
     */
    @JavascriptInterface
    public void screenshot() {
        // Only a WebViewActivity host takes the screenshot. Other hosts ignore the call.
        if (activity.getClass().getName().contains("WebViewActivity")) {
            ((WebViewActivity) activity).setimg();
        }
    }

    /**
     * 分享下载图片
     *
     * @param jsonObj
     */
    @JavascriptInterface
    public void downloadImg(String jsonObj) {
        if (!StringUtils.isEmpty(jsonObj)) {
            Gson gson = GsonUtil.buildGson();
            PublicBean0 bean = gson.fromJson(jsonObj, PublicBean0.class);
            // The parsed bean and the type 8 are handed to WebViewActivity, which does the
            // download. Other hosts ignore the call.
            if (activity.getClass().getName().contains("WebViewActivity")) {
                ((WebViewActivity) activity).setDownBitType(bean, 8);
            }
        }
    }


    /**
     * 保存到本地
     *
     * @param jsonObj
     */
    @JavascriptInterface
    public void saveImgNative(String jsonObj) {
        if (!StringUtils.isEmpty(jsonObj)) {
            Gson gson = GsonUtil.buildGson();
            PublicBean0 bean = gson.fromJson(jsonObj, PublicBean0.class);
            // imgData is base64 image data. If it is empty, or decoding yields no bitmap, nothing
            // is saved and no message is shown.
            if (!StringUtils.isEmpty(bean.getImgData())) {
                Bitmap bitmap = BitmapUtil.base64ToBitmap(bean.getImgData());
                if (bitmap != null) {
                    SharePubUtil.saveImage(activity, bitmap);
                }
            }
        }
    }

}
