/*
 * Handles WeChat login, WeChat sharing and saving images to the gallery. Login takes two calls:
 * upWeChat asks the installed WeChat client for authorization, and weChatInformation takes an
 * authorization code, trades it for a token and then the user profile on an IO thread, stores four
 * profile fields in preferences and announces the update on the event bus. startShare picks an
 * image source from a ShareBean and hands it to WBWeChatUtil, or starts DownBitmap, which fetches
 * through getBitMBitmap and posts the bitmap as an event instead of sharing. The sharebig
 * overloads prepare a thumbnail and a compressed image off the main thread, then share on the UI
 * thread; saveImage writes a JPEG and registers it with the gallery.
 */
package com.aldemex.fxj.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.aldemex.fxj.R;
import com.aldemex.fxj.bean.ShareBean;
import com.aldemex.fxj.bean.WeChatInfoBean;
import com.aldemex.fxj.constant.EventBusCode;
import com.aldemex.fxj.constant.HttpConstant;
import com.aldemex.fxj.fxjlibrary.http.GsonUtil;
import com.aldemex.fxj.fxjlibrary.http.HTTPClientUtil;
import com.aldemex.fxj.fxjlibrary.util.BitmapUtil;
import com.aldemex.fxj.fxjlibrary.util.SharePreferenceHelper;
import com.aldemex.fxj.fxjlibrary.util.StringUtils;
import com.aldemex.fxj.fxjlibrary.util.ToastUtils;
import com.aldemex.fxj.fxjlibrary.util.eventBus.Event;
import com.aldemex.fxj.fxjlibrary.util.eventBus.EventBusUtil;
import com.aldemex.fxj.my.wechat.WechatLoginHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * des:分享的工具类
 */
public class SharePubUtil {

    /**
     * 请求微信授权，获取微信的信息
     */
    public static void upWeChat(Context context) {

        // When the WeChat client is missing, only a toast is shown and no request is sent.
        IWXAPI api = WechatLoginHelper.initWechatLogin();
        if (!api.isWXAppInstalled()) {
            ToastUtils.showShort("您还未安装微信客户端！");
        } else {
            SendAuth.Req req = new SendAuth.Req();
            // The snsapi_userinfo scope asks for profile access, which the later USERINFO request
            // in weChatInformation relies on.
            req.scope = "snsapi_userinfo";
            req.state = "app_wechat";
            // sendReq only hands the request to the WeChat client and returns; no code comes back
            // through this method.
            api.sendReq(req);
        }

    }

    /**
     * 获取  微信头像和昵称
     */
    public static void weChatInformation(Context context, String weixinCode) {
        // Parameters for the code-for-token exchange: app id and secret from WechatLoginHelper,
        // the caller's code and the fixed authorization_code grant type.
        WeakHashMap<String, String> weakHashMap = new WeakHashMap<>();
        weakHashMap.put("appid", WechatLoginHelper.WechatAppId);
        weakHashMap.put("secret", WechatLoginHelper.WechatAppSecret);
        weakHashMap.put("code", weixinCode);
        weakHashMap.put("grant_type", "authorization_code");

        // The token request runs on an IO thread because of the subscribeOn call further down.
        Observable.unsafeCreate(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    String info = HTTPClientUtil.getInstance().getWeChatInfo(HttpConstant.OAUTH, weakHashMap);
                    subscriber.onNext(info);
                } catch(Exception e) {
                    // A failed token request completes the stream without emitting, so the profile
                    // request never runs and the user sees no toast.
                    subscriber.onCompleted();
                }

            }
        }).map(new Func1<String, WeChatInfoBean>() {
            @Override
            public WeChatInfoBean call(String s) {
                WeChatInfoBean weChatInfoBean = null;
                try {
                    // If the response cannot be parsed, the bean stays null and is passed on as
                    // null.
                    weChatInfoBean = GsonUtil.buildGson().fromJson(s, WeChatInfoBean.class);
                } catch(Exception e) {
                }
                return weChatInfoBean;
            }
        }).flatMap(new Func1<WeChatInfoBean, Observable<String>>() {
            @Override
            public Observable<String> call(WeChatInfoBean weChatInfoBean) {
                // Only a non-empty token and openid are added; with a null bean the map stays
                // empty and the profile request is still sent.
                WeakHashMap<String, String> info = new WeakHashMap<>();
                if (weChatInfoBean != null && !StringUtils.isEmpty(weChatInfoBean.getAccess_token())) {
                    info.put("access_token", weChatInfoBean.getAccess_token());
                }
                if (weChatInfoBean != null && !StringUtils.isEmpty(weChatInfoBean.getOpenid())) {
                    info.put("openid", weChatInfoBean.getOpenid());
                }
                return Observable.unsafeCreate(new Observable.OnSubscribe<String>() {
                    @Override
                    public void call(Subscriber<? super String> subscriber) {
                        // The profile request gets the token and openid from the first step; this
                        // inner observable emits its one value into the subscriber below.
                        String personInfo = HTTPClientUtil.getInstance().getWeChatInfo(HttpConstant.USERINFO, info);
                        subscriber.onNext(personInfo);
                    }
                });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        // An empty profile response only shows a toast; nothing is stored and no
                        // event is sent.
                        if (StringUtils.isEmpty(s)) {
                            ToastUtils.showShort("未知错误，请重试");
                        } else {
                            // Each field defaults to an empty string, so a key missing from the
                            // response overwrites the old stored value with "".
                            String nickname = "";
                            String openid = "";
                            String unionid = "";
                            String headimgurl = "";
                            try {
                                // Text that is not JSON throws JSONException here, so nothing is
                                // stored and no event is sent.
                                JSONObject jsonObject = new JSONObject(s);
                                if (jsonObject.has("nickname")) {
                                    nickname = jsonObject.getString("nickname");
                                }
                                if (jsonObject.has("openid")) {
                                    openid = jsonObject.getString("openid");
                                }
                                if (jsonObject.has("unionid")) {
                                    unionid = jsonObject.getString("unionid");
                                }
                                if (jsonObject.has("headimgurl")) {
                                    headimgurl = jsonObject.getString("headimgurl");
                                }

                                // The avatar URL is stored through the overload without a context,
                                // unlike the other three keys.
                                SharePreferenceHelper.putString("WECHAT_HEADIMGURL", headimgurl);
                                SharePreferenceHelper.putString(context, "WECHAT_NICKNAME",
                                        nickname);
                                SharePreferenceHelper.putString(context, "WECHAT_OPENID", openid);
                                SharePreferenceHelper.putString(context, "WECHAT_UNIONID",
                                        unionid);
                                // Sent only after all four values are stored, so a listener that
                                // reads preferences on this event sees the new values; the payload
                                // itself is empty.
                                EventBusUtil.sendEvent(new Event<String>(EventBusCode.WECHAT_INFORMATION, ""));
                            } catch(JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Saves bmp as a JPEG in a folder at the external storage root and inserts it into the
     * gallery. The scan broadcast, success toast and event 17 carrying the file Uri follow only if
     * every step succeeds.
     */
    public static void saveImage(Context context, Bitmap bmp) {
        // 首先保存图片
        File appDir = new File(Environment
                .getExternalStorageDirectory(), "HCTrader");
        // mkdir creates only this one level and its result is not checked; a failure shows up as
        // the IOException from the stream below.
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // The name comes from the current time in milliseconds, so each save normally writes a new
        // file.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        // insertImage is inside this try because it can throw FileNotFoundException, an
        // IOException, which takes the failure path.
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting, which keeps detail at the cost of file
            // size.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            //把文件插入到系统图库
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    file.getAbsolutePath(), fileName, null);
        } catch(IOException e) {
            e.printStackTrace();
            ToastUtils.showShort("保存失败，请检查是否有保存文件到存储卡的权限");
            // Returning here skips the scan broadcast, the success toast and the event.
            return;
        }

        //保存图片后发送广播通知更新数据库
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // The file Uri is used for both the media scan broadcast and the event payload.
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        context.sendBroadcast(intent);
        ToastUtils.showShort("保存成功");
        Event<Uri> savedImageEvent = new Event<Uri>(17, uri);
        EventBusUtil.sendEvent(savedImageEvent);

    }


    /**
     * Shares an in-memory bitmap: a worker thread builds a thumbnail and a compressed full image,
     * then WBWeChatUtil is called on the UI thread. context must be an Activity because it is cast
     * for runOnUiThread; a null bitmap does nothing.
     */
    public static void sharebig(final Context context, final int shareid, final Bitmap
            bitmap) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (bitmap != null) {
                    Bitmap mBp = bitmap;
                    // Scales to exactly 120 by 120 whatever the source shape, so a 1080 by 1920
                    // image becomes a squeezed square; true turns on filtering.
                    Bitmap bitmapsmal = Bitmap.createScaledBitmap(mBp, 120,
                            120, true);
                    byte[] smal = BitmapUtil.getInstance().bmpToByteArray(bitmapsmal, true);
                    // Declared final because the UI-thread Runnable captures it; smal is captured
                    // as effectively final.
                    final byte[] ori = BitmapUtil.getInstance().compressBitmap(mBp, 500);
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // shareid is passed to WBWeChatUtil unchanged along with both byte
                            // arrays.
                            WBWeChatUtil.getInstance().shareBitmap(shareid, ori, smal);
                        }
                    });
                }

            }
        }).start();

    }

    /**
     * Same steps as the bitmap overload, except that path is a URL downloaded on the worker thread
     * through getBitMBitmap, so no network call runs on the main thread.
     */
    public static void sharebig(final Context context, final int shareid, final String path) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!StringUtils.isEmpty(path)) {
                    Bitmap mBp = SharePubUtil.getBitMBitmap(path);
                    if (mBp == null) {
                        // A failed download or undecodable data ends silently, with no share and
                        // no message.
                        return;
                    }
                    Bitmap bitmapsmal = Bitmap.createScaledBitmap(mBp, 120,
                            120, true);
                    byte[] smal = BitmapUtil.getInstance().bmpToByteArray(bitmapsmal, true);
                    final byte[] ori = BitmapUtil.getInstance().compressBitmap(mBp, 500);
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            WBWeChatUtil.getInstance().shareBitmap(shareid, ori, smal);
                        }
                    });
                }

            }
        }).start();

    }

    /**
     * Downloads and decodes synchronously, so callers must run it off the main thread, where
     * Android refuses network access. Returns null on any IOException, including a malformed URL.
     */
    public static Bitmap getBitMBitmap(String urlpath) {
        Bitmap bitmap = null;
        try {
            URL url = new URL(urlpath);
            URLConnection conn = url.openConnection();
            conn.connect();
            InputStream in;
            in = conn.getInputStream();
            // decodeStream returns null instead of throwing when the bytes are not an image, so
            // callers must check for null.
            bitmap = BitmapFactory.decodeStream(in);
        } catch(IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    /**
     * 在后台下载网络图片
     */
    public static void DownBitmap(final Context context, final String urlpath) {
        // The download runs in doInBackground; onPostExecute hands the bitmap on the main thread
        // to the waiting share as event 18.
        AsyncTask<String, Void, Bitmap> task = new AsyncTask<String, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(String... params) {
                // Downloads from the urlpath captured from the outer call; no arguments are passed
                // to execute.
                return getBitMBitmap(urlpath);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // A failed download posts nothing, so nothing further happens for that share.
                if (bitmap != null) {
                    EventBusUtil.sendEvent(new Event<Bitmap>(18, bitmap));
                }
            }
        };
        // On API 11 and later, execute() runs tasks on a single serial background executor, so
        // several downloads queue one after another.
        task.execute();
    }


    /**
     * Style "1" with type "1" shares a mini program; style "1" with another type shares a picture
     * to the bean's scene; style "2" shares a picture to scene 2. Any other style does nothing.
     * Each branch tries the image sources in a fixed order and falls back to the launcher icon.
     */
    public static void startShare(Context context, ShareBean shareBean) {
        if ("1".equals(shareBean.getShareStyle())) {
            if ("1".equals(shareBean.getShareType())) {
                if (!StringUtils.isEmpty(shareBean.getImageUrl())) {
                    // "develop_default_img" is a marker, not a URL: it selects the bundled
                    // drawable instead of a download.
                    if ("develop_default_img".equals(shareBean.getImageUrl())) {
                        shareBean.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.develop_default_img));
                        WBWeChatUtil.getInstance().shareSmallProgram(shareBean);
                    } else {
                        // No share call is made here; the downloaded bitmap goes out as event 18
                        // and is not set on shareBean.
                        DownBitmap(context, shareBean.getImageUrl());
                    }
                } else if (shareBean.getBase64() != null) {
                    // This branch checks base64 only for null, so an empty string also enters it;
                    // a decode failure is swallowed and the share still runs with whatever bitmap
                    // the bean holds.
                    try {
                        Bitmap bitmap = BitmapUtil.base64ToBitmap(shareBean.getBase64());
                        shareBean.setBitmap(bitmap);
                    } catch(Exception e) {

                    }
                    WBWeChatUtil.getInstance().shareSmallProgram(shareBean);
                } else if (shareBean.getBitmap() != null) {
                    WBWeChatUtil.getInstance().shareSmallProgram(shareBean);
                } else {
                    // Used when there is no URL, no base64 and no bitmap.
                    shareBean.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
                    WBWeChatUtil.getInstance().shareSmallProgram(shareBean);
                }
            } else {
                // Scene 0 counts as unset and becomes 1. Example: style "1", type "2", scene 0, no
                // bitmap or URL, base64 set gives scene 1, decodes the base64 and calls
                // shareBitmap(1, decoded).
                if (shareBean.getScene() == 0) {
                    shareBean.setScene(1);
                }

                // In this branch an existing bitmap wins over the URL and base64, while the
                // mini-program branch checks the URL first.
                if (shareBean.getBitmap() != null) {
                    WBWeChatUtil.getInstance().shareBitmap(shareBean.getScene(), shareBean.getBitmap());
                } else if (!StringUtils.isEmpty(shareBean.getImageUrl())) {
                    if ("develop_default_img".equals(shareBean.getImageUrl())) {
                        shareBean.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.develop_default_img));
                        WBWeChatUtil.getInstance().shareSmallProgram(shareBean);
                    } else {
                        DownBitmap(context, shareBean.getImageUrl());
                    }
                } else if (!StringUtils.isEmpty(shareBean.getBase64())) {
                    try {
                        Bitmap bitmap = BitmapUtil.base64ToBitmap(shareBean.getBase64());
                        shareBean.setBitmap(bitmap);
                    } catch(Exception e) {

                    }
                    // A swallowed decode failure still leads to this share call.
                    WBWeChatUtil.getInstance().shareBitmap(shareBean.getScene(), shareBean.getBitmap());
                } else {
                    shareBean.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
                    WBWeChatUtil.getInstance().shareBitmap(shareBean.getScene(), shareBean.getBitmap());
                }
            }
        } else if ("2".equals(shareBean.getShareStyle())) {
            // Style "2" replaces any scene the caller set with 2, whatever it was.
            shareBean.setScene(2);
            if (shareBean.getBitmap() != null) {
                WBWeChatUtil.getInstance().shareBitmap(shareBean.getScene(), shareBean.getBitmap());
            } else if (!StringUtils.isEmpty(shareBean.getImageUrl())) {
                if ("develop_default_img".equals(shareBean.getImageUrl())) {
                    shareBean.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.develop_default_img));
                    WBWeChatUtil.getInstance().shareSmallProgram(shareBean);
                } else {
                    DownBitmap(context, shareBean.getImageUrl());
                }
            } else if (!StringUtils.isEmpty(shareBean.getBase64())) {
                try {
                    Bitmap bitmap = BitmapUtil.base64ToBitmap(shareBean.getBase64());
                    shareBean.setBitmap(bitmap);
                } catch(Exception e) {

                }
                // As in the other base64 branches, a decode failure is ignored and the share still
                // runs.
                WBWeChatUtil.getInstance().shareBitmap(shareBean.getScene(), shareBean.getBitmap());
            } else if (shareBean.getBitmap() != null) {
                WBWeChatUtil.getInstance().shareBitmap(shareBean.getScene(), shareBean.getBitmap());
            } else {
                // Fallback when no bitmap, URL or base64 is present.
                shareBean.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
                WBWeChatUtil.getInstance().shareBitmap(shareBean.getScene(), shareBean.getBitmap());
            }

        }

    }


}
