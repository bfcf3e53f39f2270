/*
 * Shows a share poster for the product passed in the intent and lets the user share it or save it
 * as an image. initView fills the poster from the HomeShareBean extra and the stored user info,
 * and requests a QR code only when the bean carries none. A share click first records the share
 * and stores the target in shareid. If no WeChat id is stored, it starts binding: onResume picks
 * up the returned code, an event triggers the bind, and getRequest3 finally calls shar. Sharing
 * and saving both render the shareBit frame through its drawing cache.
 */
package com.aldemex.fxj.poster.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.flyco.roundview.RoundLinearLayout;
import com.google.gson.Gson;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.aldemex.fxj.R;
import com.aldemex.fxj.constant.EventBusCode;
import com.aldemex.fxj.bean.HomeShareBean;
import com.aldemex.fxj.bean.LoginBean;
import com.aldemex.fxj.bean.PublicBean0;
import com.aldemex.fxj.bean.ShareBean;
import com.aldemex.fxj.fxjlibrary.base.BaseActivity;
import com.aldemex.fxj.fxjlibrary.http.GsonUtil;
import com.aldemex.fxj.fxjlibrary.util.SharePreferenceHelper;
import com.aldemex.fxj.fxjlibrary.util.StringUtils;
import com.aldemex.fxj.fxjlibrary.util.ToastUtils;
import com.aldemex.fxj.fxjlibrary.util.eventBus.Event;
import com.aldemex.fxj.fxjlibrary.util.glide.GlideUtils;
import com.aldemex.fxj.presenter.BindWechPreseter;
import com.aldemex.fxj.presenter.RecommendCountPreseter;
import com.aldemex.fxj.presenter.TwoQrcodePresenter;
import com.aldemex.fxj.util.SharePubUtil;
import com.aldemex.fxj.util.UserInfoUtil;
import com.aldemex.fxj.view.PublicPreenterView;
import com.aldemex.fxj.view.PublicPreenterView3;

import java.util.HashMap;
import java.util.Map;

@NBSInstrumented
public class PhosterActivityNew extends BaseActivity implements PublicPreenterView3, PublicPreenterView, TraceFieldInterface {
    public NBSTraceUnit _nbs_trace;
    @InjectView(R.id.go_back_img)
    ImageView goBackImg;
    @InjectView(R.id.teleie_tex)
    TextView teleieTex;
    @InjectView(R.id.ba_img)
    ImageView baImg;
    @InjectView(R.id.img_my_photo0)
    ImageView imgMyPhoto;
    @InjectView(R.id.img_my_photo_tex)
    TextView imgMyPhotoTex;
    @InjectView(R.id.qrcode_img)
    ImageView qrcodeImg;
    @InjectView(R.id.sharing_friends_tex)
    TextView sharingFriendsTex;
    @InjectView(R.id.sharing_friends)
    RoundLinearLayout sharingFriends;
    @InjectView(R.id.sharing_poster_tex)
    TextView sharingPosterTex;
    @InjectView(R.id.sharing_poster)
    RoundLinearLayout sharingPoster;
    @InjectView(R.id.share_bit)
    FrameLayout shareBit;
    @InjectView(R.id.go_back_img0)
    TextView goBackImg0;
    private Bitmap bitmap = null;
    private String path;
    private HomeShareBean homeShareBean;
    private TwoQrcodePresenter twoQrcodePresenter;
    /**
     * Set once in initView. The QR request's forwardId and the share record's id both reuse it, so
     * both requests from one activity instance carry the same value.
     */
    private String nowTimes;
    private RecommendCountPreseter recommendCountPreseter;
    private ShareBean shareBean = null;
    /**
     * Set when a save starts from this screen, so receiveEvent shows its code-17 toast only for
     * those saves and then clears it.
     */
    private boolean isbit = false;
    /**
     * Target passed to SharePubUtil.sharebig, set to 4 or 2 by the clicked button before
     * start_shar. It is kept across the WeChat bind round trip, so getRequest3 shares to the
     * button originally pressed.
     */
    private int shareid = 0;
    private BindWechPreseter bindWechPreseter;
    /**
     * Set by start_shar and consumed in onResume once a code is stored, so the code is sent once
     * per pending bind.
     */
    private int wechatBindPending;//0 nothing, 1 bind

    @Override
    protected int contentView() {
        return R.layout.phoster_activity_new;
    }

    @Override
    protected boolean titleBarVisible() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        nowTimes = "" + System.currentTimeMillis();
        twoQrcodePresenter = new TwoQrcodePresenter();
        twoQrcodePresenter.attachView(this, true);
        recommendCountPreseter = new RecommendCountPreseter();
        recommendCountPreseter.attachView(this);
        // When the extra is missing, homeShareBean is null and the poster views keep their layout
        // defaults, but the share buttons below are still labelled.
        homeShareBean = (HomeShareBean) getIntent().getSerializableExtra("homeShareBean");
        if (homeShareBean != null) {
            teleieTex.setText(homeShareBean.getData().getProName());
            GlideUtils.loadImageViewDoubleCaching(this, homeShareBean.getData().getSharePoster(), baImg, R.mipmap.item_default, R.mipmap
                    .item_default);
            imgMyPhotoTex.setText(UserInfoUtil.getUserInfoByKey("USERINFO_NickName"));
            GlideUtils.loadImageViewcircularImg(this, UserInfoUtil.getUserInfoByKey("USERINFO_ImgUrl"), imgMyPhoto, R.mipmap.my_photo, R
                    .mipmap.my_photo);
            // A QR code URL already in the bean is shown directly; only an empty one triggers
            // getdata, whose response loads the image in getRequest.
            if (!StringUtils.isEmpty(homeShareBean.getData().getReviewQrcodeUrl())) {
                GlideUtils.loadImageViewDoubleCaching(this, homeShareBean.getData().getReviewQrcodeUrl(), qrcodeImg,
                        R.mipmap.my_photo, R.mipmap.my_photo);
            } else {
                getdata();
            }
        }
        sharingFriendsTex.setText("分享好友");
        sharingFriendsTex.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.shar_fr), null, null, null);
        sharingPosterTex.setText("朋友圈");
        sharingPosterTex.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.circle_friends), null, null, null);
        bindWechPreseter = new BindWechPreseter();
        bindWechPreseter.attachView(this);
    }

    @OnClick({R.id.go_back_img, R.id.sharing_friends, R.id.sharing_poster, R.id.go_back_img0})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.go_back_img:
                finish();
                break;
            case R.id.sharing_friends:
                // recordShare runs before shareid is set and before any bind check, so every press
                // of a share button sends one record, whether or not the share then runs at once.
                recordShare();
                shareid = 4;
                start_shar();
                break;
            case R.id.sharing_poster:
                recordShare();
                shareid = 2;
                start_shar();
                break;
            case R.id.go_back_img0:
                // Set before saving so the code-17 branch in receiveEvent knows this save came
                // from here.
                isbit = true;
                View dView = shareBit;
                // buildDrawingCache renders the frame into a bitmap that getDrawingCache returns;
                // shar uses the same steps.
                dView.setDrawingCacheEnabled(false);
                dView.buildDrawingCache();//buildDrawingCache方法，开始来建立绘图缓存；
                Bitmap bmp = dView.getDrawingCache();//getDrawingCache方法返回一个Bitmap，这个就是绘图缓存的位图。
                SharePubUtil.saveImage(this, bmp);
                break;
        }
    }

    /**
     * Shares at once only when a WeChat id is stored. Otherwise it marks the bind pending and
     * hands off to SharePubUtil.upWeChat, and the share resumes through onResume, receiveEvent and
     * getRequest3.
     */
    private void start_shar() {
        if (StringUtils.isEmpty(SharePreferenceHelper.getString("WECHAT_WXID"))) {
            wechatBindPending = 1;
            SharePubUtil.upWeChat(PhosterActivityNew.this);
        } else {
            shar();
        }
    }

    /**
     * Both callers set shareid before reaching here, so the bitmap goes to sharebig with the
     * target of the last pressed share button.
     */
    private void shar() {
        View dView = shareBit;
        dView.setDrawingCacheEnabled(false);
        dView.buildDrawingCache();//buildDrawingCache方法，开始来建立绘图缓存；
        Bitmap bmp = dView.getDrawingCache();//getDrawingCache方法返回一个Bitmap，这个就是绘图缓存的位图。
        SharePubUtil.sharebig(PhosterActivityNew.this, shareid, bmp);
    }

    @Override
    public void onFaile(long errCode, String errMsg) {

    }

    @Override
    public void getRequest(Object o) {
        if (o != null) {
            PublicBean0 publicBean0 = (PublicBean0) o;
            if (!StringUtils.isEmpty(publicBean0.getData())) {
                GlideUtils.loadImageViewDoubleCaching(this, publicBean0.getData(), qrcodeImg, R.mipmap.my_photo, R.mipmap.my_photo);
            }
        }
    }

    @Override
    public void getRequest2(Object o) {
        if (o != null) {
            PublicBean0 recommendCountBean = (PublicBean0) o;
            if (recommendCountBean != null)
                if ("0".equals(recommendCountBean.getCode())) {
                    ToastUtils.showShort("分享记录成功");
                }
        }
    }

    @Override
    public void getRequest3(Object o) {
        if (o != null) {
            // After the returned login info is stored, the pending share resumes with the shareid
            // chosen when the button was pressed.
            LoginBean loginBean = (LoginBean) o;
            if (loginBean != null) {
                UserInfoUtil.saveUserInfo(loginBean);
                shar();
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (twoQrcodePresenter != null) {
            twoQrcodePresenter.detachView();
        }
        if (recommendCountPreseter != null) {
            recommendCountPreseter.detachView();
        }
        if (bindWechPreseter != null) {
            bindWechPreseter.detachView();
        }
        super.onDestroy();
    }

    /**
     * Builds the QR request: an inner map serialised to JSON under dataJson, plus forwarder fields
     * taken from stored user info. proCode and sourceId are added only when the bean has a
     * non-empty product code. If the bean has no jump page URL, url falls back to
     * pages/uniteBuilding/uniteBuilding.
     */
    private void getdata() {
        Map<String, String> map = new HashMap<>();
        Map<String, String> data = new HashMap<>();
        data.put("agentId", UserInfoUtil.getUserInfoByKey("USERINFO_Id"));
        data.put("agentType", UserInfoUtil.getUserInfoByKey("USERINFO_AgentType"));
        if (homeShareBean != null) {
            if (!StringUtils.isEmpty(homeShareBean.getData().getProCode())) {
                data.put("proCode", homeShareBean.getData().getProCode());
            }
        }
        data.put("forwardId", nowTimes);
        Gson g = GsonUtil.buildGson();
        // When g is a Gson, serialisation goes through NBSGsonInstrumentation.toJson with the Gson
        // and the map; the other branch calls g.toJson directly.
        map.put("dataJson", !(g instanceof Gson) ? g.toJson(data) : NBSGsonInstrumentation.toJson(g, data));
        map.put("forwardId", nowTimes);
        map.put("forwarderId", UserInfoUtil.getUserInfoByKey("USERINFO_Id"));
        map.put("forwarderNickname", UserInfoUtil.getUserInfoByKey("USERINFO_Name"));
        map.put("forwarderPic", UserInfoUtil.getUserInfoByKey("USERINFO_ImgUrl"));
        map.put("forwarderType", UserInfoUtil.getUserInfoByKey("USERINFO_AgentType"));
        map.put("forwarderUnionId", UserInfoUtil.getUserInfoByKey("USERINFO_wxId"));
        if (homeShareBean != null) {
            if (!StringUtils.isEmpty(homeShareBean.getData().getProCode())) {
                map.put("sourceId", homeShareBean.getData().getProCode());
            }
        }
        map.put("type", "8");
        if (!StringUtils.isEmpty(homeShareBean.getData().getJumpPageUrl())) {
            map.put("url", homeShareBean.getData().getJumpPageUrl());
        } else {
            map.put("url", "pages/uniteBuilding/uniteBuilding");
        }
        twoQrcodePresenter.execute(map);
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void receiveEvent(Event event) {
        switch (event.getCode()) {
            case EventBusCode.WECHAT_INFORMATION:
                // Starts the bind with the stored WeChat data; its response in getRequest3
                // continues the share.
                bindWechPreseter.bindStoredWechat();
                break;
            case 17:
                // Toasts only for a save started here, then clears isbit, so a second event with
                // the same code shows nothing. Example: one save click followed by two code-17
                // events gives a single toast.
                if (isbit) {
                    isbit = !isbit;
                    ToastUtils.showShort("成功保存图至像册");
                }
                break;
        }
    }

    /**
     * Sends the share record with user fields read from SharePreferenceHelper rather than
     * UserInfoUtil. The product code appears both inside dataJson and at top level as sourceId,
     * and nowTimes serves as the record id.
     */
    private void recordShare() {
        Map<String, String> shareParams = new HashMap<>();
        Map<String, String> shareData = new HashMap<>();
        shareData.put("sourceId", homeShareBean.getData().getProCode());
        shareData.put("id", SharePreferenceHelper.getString("USERINFO_Id"));
        shareData.put("nickName", SharePreferenceHelper.getString("USERINFO_NickName"));
        shareData.put("type", "3");
        shareData.put("telphone", SharePreferenceHelper.getString("USERINFO_Phone"));
        shareData.put("openGIG", "");
        Gson g = GsonUtil.buildGson();
        shareParams.put("dataJson", !(g instanceof Gson) ? g.toJson(shareData)
                : NBSGsonInstrumentation.toJson(g, shareData));
        shareParams.put("id", nowTimes);
        shareParams.put("type", "0");
        shareParams.put("forwarderId", SharePreferenceHelper.getString("USERINFO_Id"));
        shareParams.put("forwarderType", "3");
        shareParams.put("forwarderNickname", SharePreferenceHelper.getString("USERINFO_NickName"));
        shareParams.put("forwarderPic", SharePreferenceHelper.getString("USERINFO_ImgUrl"));
        shareParams.put("forwarderUnionId", "");
        shareParams.put("sourceId", homeShareBean.getData().getProCode());
        shareParams.put("sysSource", "2");
        recommendCountPreseter.execute(shareParams);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A pending bind proceeds only when both a user id and a WeChat code are stored. Clearing
        // the flag first stops later resumes from sending the code again. If either value is
        // empty, the flag stays set and the next resume tries again.
        if (wechatBindPending == 1) {
            if ((!StringUtils.isEmpty(SharePreferenceHelper.getString("USERINFO_Id"))) && (!StringUtils.isEmpty(SharePreferenceHelper
                    .getString("WECHAT_CODE")))) {
                wechatBindPending = 0;
                SharePubUtil.weChatInformation(PhosterActivityNew.this, SharePreferenceHelper.getString("WECHAT_CODE"));
            }
        }
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // In each of these four lifecycle methods the NBS trace hook runs before the matching
        // super call.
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
