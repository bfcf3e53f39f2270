/*
 * Shows a finished poster, lets the user share it to WeChat, and lists other posters to make next.
 * initView reads the intent extras, loads the poster image and starts a presenter whose result
 * fills the grid through getRequest. The share buttons log the share with a second presenter, then
 * either share at once or, with no stored WeChat id, call SharePubUtil.upWeChat and set
 * wechatBindPending. The next onResume exchanges the stored WeChat code, a WECHAT_INFORMATION
 * event makes the bind presenter run, and getRequest3 saves the returned user info and shares to
 * the scene held in iswech. Image download and compression run on a worker thread, and the WeChat
 * call is posted back to the main thread.
 */
package com.aldemex.fxj.poster.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.aldemex.fxj.R;
import com.aldemex.fxj.constant.EventBusCode;
import com.aldemex.fxj.bean.LoginBean;
import com.aldemex.fxj.bean.PublicBean0;
import com.aldemex.fxj.fxjlibrary.base.BaseActivity;
import com.aldemex.fxj.fxjlibrary.http.GsonUtil;
import com.aldemex.fxj.fxjlibrary.util.ActivityManagerUtil;
import com.aldemex.fxj.fxjlibrary.util.BitmapUtil;
import com.aldemex.fxj.fxjlibrary.util.SharePreferenceHelper;
import com.aldemex.fxj.fxjlibrary.util.StringUtils;
import com.aldemex.fxj.fxjlibrary.util.ToastUtils;
import com.aldemex.fxj.fxjlibrary.util.eventBus.Event;
import com.aldemex.fxj.fxjlibrary.util.glide.GlideUtils;
import com.aldemex.fxj.listener.OnItemClickListener;
import com.aldemex.fxj.main.MainActivityV2;
import com.aldemex.fxj.my.wechat.WechatLoginHelper;
import com.aldemex.fxj.poster.adapter.SaveShareAdapter;
import com.aldemex.fxj.poster.bean.GeneratingPosterBean;
import com.aldemex.fxj.poster.bean.SharingSuccessBean;
import com.aldemex.fxj.poster.presenter.GeneratingPosterPresenter;
import com.aldemex.fxj.presenter.BindWechPreseter;
import com.aldemex.fxj.presenter.RecommendCountPreseter;
import com.aldemex.fxj.util.SharePubUtil;
import com.aldemex.fxj.util.UserInfoUtil;
import com.aldemex.fxj.util.WBWeChatUtil;
import com.aldemex.fxj.view.PublicPreenterView2;
import com.aldemex.fxj.view.PublicPreenterView3;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
* @Description : 保存分享
*/
@NBSInstrumented
public class SaveShareActivity extends BaseActivity implements PublicPreenterView2,OnItemClickListener,PublicPreenterView3,TraceFieldInterface {

    public NBSTraceUnit _nbs_trace;

    @InjectView(R.id.back_img)
    ImageView backImg;
    @InjectView(R.id.tilete_tex)
    TextView tileteTex;
    @InjectView(R.id.lin_tex)
    TextView linTex;
    @InjectView(R.id.another_one_piece_tex)
    TextView anotherOnePieceTex;
    @InjectView(R.id.wechat_tex)
    TextView wechatTex;
    @InjectView(R.id.weChat_friend_tex)
    TextView weChatFriendTex;
    @InjectView(R.id.more_tex)
    TextView moreTex;
    @InjectView(R.id.wechat_greeting_recy)
    RecyclerView wechatGreetingRecy;
    @InjectView(R.id.right_tex)
    TextView rightTex;
    @InjectView(R.id.poster_img)
    ImageView posterImg;
    @InjectView(R.id.type_name_tex)
    TextView typeNameTex;
    @InjectView(R.id.toa_tex)
    TextView toaTex;

    /**
     * The adapter is given list by reference, so getRequest refills that same list in place and
     * then notifies the adapter instead of replacing it.
     */
    private SaveShareAdapter adapter;
    private String type,path;//type 为 1 时是微信祝福，其余是楼盘海报
    private List<GeneratingPosterBean.BodyBean.PostersBean> list =new ArrayList<>();
    private GeneratingPosterPresenter generatingPosterPresenter;
    private GeneratingPosterBean generatingPosterBean;
    private RecommendCountPreseter posterSharePresenter;
    private GeneratingPosterBean.BodyBean.PostersBean postersBean;
    private SharingSuccessBean sharingSuccessBean;
    private Event event;
    /**
     * Taken from the intent and sent as the id of the share record in recordShare.
     */
    private String nowTimes;
    private BindWechPreseter bindWechPreseter;
    /**
     * Created when the activity is constructed on the main thread, so the delayed runnable posted
     * in initView runs on that thread and may touch views.
     */
    private Handler handler = new Handler();
    /**
     * Set to 4 or 2 when a share is attempted without a stored WeChat id; getRequest3 shares to
     * that scene once the binding is done.
     */
    private int iswech = 0;
    /**
     * Used by sharebig to check that the WeChat app is installed before any download starts.
     */
    public IWXAPI iwxapi;
    @Override
    protected int contentView() {
        return R.layout.save_share_activity;
    }

    @Override
    protected boolean titleBarVisible() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        iwxapi = WechatLoginHelper.initWechatLogin();
        nowTimes = getIntent().getStringExtra("nowTimes");
        postersBean  = (GeneratingPosterBean.BodyBean.PostersBean) getIntent().getSerializableExtra("postersBean");
        // The toaTex tip is visible when the screen opens and is hidden 3000 ms later.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toaTex.setVisibility(View.GONE);
            }
        },3000);
        tileteTex.setText(getResources().getString(R.string.save_share));
        rightTex.setText(getResources().getString(R.string.home_page));
        rightTex.setTextColor(getResources().getColor(R.color.color_e60012));
        type = getIntent().getStringExtra("type");
        path = getIntent().getStringExtra("path");
        // The same path is downloaded again by sharebig, so an empty path means both no preview
        // and no share.
        if (!StringUtils.isEmpty(getIntent().getStringExtra("path"))){
            GlideUtils.loadImageView(this,getIntent().getStringExtra("path"), posterImg);
        }
        // Only type "1" gets the WeChat greeting label; any other value, including a missing
        // extra, gets the building poster label.
        if (!StringUtils.isEmpty(type) && "1".equals(type)){
            typeNameTex.setText(getResources().getString(R.string.wechat_greeting));
        } else {
            typeNameTex.setText(getResources().getString(R.string.building_posters));
        }
        // Three columns, so for example seven posters fill two full rows and one cell of a third.
        wechatGreetingRecy.setLayoutManager(new GridLayoutManager(this, 3));
        adapter=new SaveShareAdapter(this,R.layout.generating_poster_adapter,list);
        adapter.setOnItemClickListener(this);
        wechatGreetingRecy.setAdapter(adapter);
        generatingPosterPresenter=new GeneratingPosterPresenter();
        generatingPosterPresenter.attachView(this);
        // Requests the poster catalogue with no parameters; the answer is handled in getRequest.
        generatingPosterPresenter.execute(null);
        posterSharePresenter = new RecommendCountPreseter();
        posterSharePresenter.attachView(this, true);
        bindWechPreseter = new BindWechPreseter();
        bindWechPreseter.attachView(this);
    }

    /**
     * 海报分享记录
     */
    private void recordShare() {
        // Two maps are built: shareData is turned into JSON and nested under dataJson, while the
        // outer map carries the forwarder fields. Both take sourceId from the proCode extra and
        // the user id from stored preferences.
        Map<String, String> shareParams = new HashMap<>();
        Map<String, String> shareData = new HashMap<>();
        shareData.put("sourceId", getIntent().getStringExtra("proCode"));
        shareData.put("id", SharePreferenceHelper.getString("USERINFO_Id"));
        shareData.put("nickName", SharePreferenceHelper.getString("USERINFO_NickName"));
        shareData.put("type", "3");
        shareData.put("telphone", SharePreferenceHelper.getString("USERINFO_Phone"));
        shareData.put("openGIG", "");
        Gson gson = GsonUtil.buildGson();
        shareParams.put("dataJson", NBSGsonInstrumentation.toJson(gson, shareData));
        // If the activity was started without a nowTimes extra, this entry is null.
        shareParams.put("id", nowTimes);
        shareParams.put("type", "0");
        shareParams.put("forwarderId", SharePreferenceHelper.getString("USERINFO_Id"));
        shareParams.put("forwarderType", "3");
        shareParams.put("forwarderNickname", SharePreferenceHelper.getString("USERINFO_NickName"));
        shareParams.put("forwarderPic", SharePreferenceHelper.getString("USERINFO_ImgUrl"));
        shareParams.put("forwarderUnionId", "");
        shareParams.put("sourceId", getIntent().getStringExtra("proCode"));
        shareParams.put("sysSource", "2");
        posterSharePresenter.execute(shareParams);
    }
    @Override
    protected void onDestroy() {
        // Each presenter is detached only if it was created, which covers an activity destroyed
        // before initView finished.
        if (generatingPosterPresenter != null) {
            generatingPosterPresenter.detachView();
        }
        if (posterSharePresenter != null) {
            posterSharePresenter.detachView();
        }
        if (bindWechPreseter != null) {
            bindWechPreseter.detachView();
        }
        super.onDestroy();
    }

    @OnClick({R.id.back_img, R.id.another_one_piece_tex, R.id.wechat_tex, R.id.weChat_friend_tex, R.id.more_tex,R.id.right_tex})
    public void onViewClicked(View view) {
        // Built before the switch but started only by the another-one and more branches.
        Intent intent = new Intent(this, PosterListActivity.class);
        switch (view.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.right_tex:
                Intent intenthome = new Intent(this, MainActivityV2.class);
                startActivity(intenthome);
                finish();
                break;
            case R.id.another_one_piece_tex:
                //再来一张
                if (ActivityManagerUtil.getInstance().checkActivity(PosterListActivity.class)) {
                    ActivityManagerUtil.getInstance().finishActivity(PosterListActivity.class);
                }
                intent.putExtra("type", type);
                intent.putExtra("isok",true);
                startActivity(intent);
                break;
            case R.id.wechat_tex:
                // recordShare runs before the WeChat id check, so the share is logged even when
                // the flow stops to bind WeChat first.
                recordShare();
                if ( StringUtils.isEmpty(SharePreferenceHelper.getString("WECHAT_WXID"))) {
                    // The flag tells onResume to exchange the WeChat code when the user comes back
                    // from authorization.
                    wechatBindPending = 1;
                    SharePubUtil.upWeChat(this);
                    // iswech holds the scene that getRequest3 will share to once binding returns.
                    iswech = 4;
                } else {
                    sharebig(0);
                }
                break;
            case R.id.weChat_friend_tex:
                recordShare();
                if ( StringUtils.isEmpty(SharePreferenceHelper.getString("WECHAT_WXID"))) {
                    wechatBindPending = 1;
                    SharePubUtil.upWeChat(this);
                    iswech = 2;
                } else {
                    sharebig(2);
                }
                break;
            case R.id.more_tex:
                // If a PosterListActivity is open, it is told through EventBus to show more of the
                // current kind; for example type "1" posts WECHATPOSTERMORE. Otherwise a new list
                // opens with the opposite type, so type "1" opens it with "2" and any other type
                // with "1".
                if (ActivityManagerUtil.getInstance().checkActivity(PosterListActivity.class)){
                    event = new Event();
                    if ("1".equals(type)){
                        event.setCode(EventBusCode.WECHATPOSTERMORE);
                    } else {
                        event.setCode(EventBusCode.BUILDINGPOSTERSMORE);
                    }
                    EventBus.getDefault().post(event);
                } else {
                    if (ActivityManagerUtil.getInstance().checkActivity(PosterListActivity.class)) {
                        ActivityManagerUtil.getInstance().finishActivity(PosterListActivity.class);
                    }
                    if ("1".equals(type)){
                        intent.putExtra("type", "2");
                    } else {
                        intent.putExtra("type", "1");
                    }
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Stays 1 from the moment a bind is started until the onResume that sends the stored code, and
     * is then reset to 0.
     */
    private int wechatBindPending = 0;

    /**
     * Shows a toast and stops if WeChat is not installed. Otherwise a new thread downloads the
     * poster at path, makes a 120x120 thumbnail and a compressed full image, and hands both to
     * WBWeChatUtil on the UI thread with shareid as the scene.
     */
    private void sharebig(final int shareid) {
        if (!iwxapi.isWXAppInstalled()) {//没有安装微信
            ToastUtils.showShort(getResources().getString(R.string.not_installed_weChat));
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (!StringUtils.isEmpty(path)) {
                        Bitmap mBp = getBitMBitmap(path);
                        // A failed download ends the worker quietly, with no toast and no share.
                        if (mBp == null) {
                            return;
                        }
                        // The thumbnail is scaled with filtering to a fixed 120x120 whatever the
                        // poster's aspect ratio, so a 600x900 poster is squeezed rather than
                        // cropped.
                        Bitmap bit2 = Bitmap.createScaledBitmap(mBp, 120, 120, true);
                        final byte[] smal = BitmapUtil.getInstance().bmpToByteArray(bit2, true);
                        final byte[] ori = BitmapUtil.getInstance().compressBitmap(mBp,500);
                        // The byte arrays are final so the UI runnable can capture them; only the
                        // WeChat call itself runs on the main thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                WBWeChatUtil.getInstance().shareBitmap(shareid, ori, smal);
                            }
                        });
                    }

                }
            }).start();
        }
    }

    @Override
    public void onFaile(long errCode, String errMsg) {
    }

    @Override
    public void getRequest(Object data) {
        // Clears list and refills it with the posters of every body entry whose type is set and
        // differs from this screen's type; for example, on type "1" entries typed "2" are kept and
        // entries typed "1" are skipped. A null or empty body leaves the current list and grid
        // unchanged.
        if (data!=null){
           generatingPosterBean = (GeneratingPosterBean)data;
           if (generatingPosterBean!=null && generatingPosterBean!=null && generatingPosterBean.getBody()!=null
                   && generatingPosterBean.getBody().size()!=0){
               if (list!=null && list.size()>0)
                    list.clear();
               for (int  i = 0;i<generatingPosterBean.getBody().size() ;i++){
                  if (generatingPosterBean.getBody().get(i).getType()!=null &&!generatingPosterBean.getBody().get(i).getType().equals(type))
                       list.addAll(generatingPosterBean.getBody().get(i).getPosters());
               }
               adapter.notifyDataSetChanged();
           }
        }
    }

    @Override
    public void getRequest2(Object data) {
        if (data!=null){
            PublicBean0 recommendCountBean = (PublicBean0)data;
            // Only response code "0" shows the success toast; any other code is ignored without a
            // message.
            if (recommendCountBean!=null && "0".equals(recommendCountBean.getCode())) {
                ToastUtils.showShort("分享记录成功");
            }
        }
    }

    @Override
    public void getRequest3(Object data) {
        if (data!=null){
            LoginBean loginBean = (LoginBean) data;
            if (loginBean!=null) {
                // User info is saved before sharing so the stored WeChat details are in place when
                // the next share checks for them.
                UserInfoUtil.saveUserInfo(loginBean);
                // After binding returns user info, the share goes to the scene of the button that
                // started the flow.
                sharebig(iswech);
            }
        }
    }

    @Override
    public void onItemClick(ViewGroup parent, View view, Object item, int position) {
        // The local postersBean shadows the field of the same name; only the clicked item is
        // passed on.
        GeneratingPosterBean.BodyBean.PostersBean postersBean = (GeneratingPosterBean.BodyBean.PostersBean)item;
        // Closing an existing PhosterActivity first keeps just one of them in the activity stack.
        if (ActivityManagerUtil.getInstance().checkActivity(PhosterActivity.class)) {
            ActivityManagerUtil.getInstance().finishActivity(PhosterActivity.class);
        }
        Intent intent = new Intent(SaveShareActivity.this, PhosterActivity.class);
        // The type passed on is the opposite of this screen's: "1" becomes "2", and any other
        // value becomes "1".
        if ("1".equals(type)){
            intent.putExtra("type", "2");
        } else {
            intent.putExtra("type", "1");
        }
        intent.putExtra("postersBean",postersBean);
        startActivity(intent);
    }

    /**
     * Returns null when the URL is malformed, the connection fails or the stream is not a
     * decodable image; the stream, and with it the connection, is closed once decoded.
     */
    public static Bitmap getBitMBitmap(String urlpath) {
        Bitmap map = null;
        try {
            URL url = new URL(urlpath);
            // The connection is wrapped by NBSInstrumentation so the download is traced before
            // connect is called.
            URLConnection conn = NBSInstrumentation.openConnection(url.openConnection());
            conn.connect();
            InputStream in;
            in = conn.getInputStream();
            try {
                map = NBSBitmapFactoryInstrumentation.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // The failure is only printed; callers see a null bitmap and must check for it, as
            // sharebig does.
            e.printStackTrace();
        }
        return map;
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Returning true makes BaseActivity register this activity so receiveEvent is called for
        // posted events.
        return true;
    }

    @Override
    protected void receiveEvent(Event event) {
        // Only WECHAT_INFORMATION is handled; every other event code is ignored.
        switch (event.getCode()) {
            case EventBusCode.WECHAT_INFORMATION:
                //绑定微信
                bindWechPreseter.bindStoredWechat();
                break;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs only with a logged-in user id and a WeChat code; resetting the flag first keeps later
        // resumes from repeating the exchange.
        if ( wechatBindPending == 1 && !StringUtils.isEmpty(SharePreferenceHelper.getString("USERINFO_Id"))
                && !StringUtils.isEmpty(SharePreferenceHelper.getString("WECHAT_CODE"))) {
            wechatBindPending = 0;
            SharePubUtil.weChatInformation(this,SharePreferenceHelper.getString("WECHAT_CODE"));
        }
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // This and the next three lifecycle overrides each report the activity's class name to the
        // NBS trace classes before calling super.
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
