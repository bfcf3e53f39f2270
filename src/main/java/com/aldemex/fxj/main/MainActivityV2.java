/*
 * Hosts four tab fragments through MainActUtil and keeps currentTab and the tab highlight in step
 * with the shown fragment. It reacts to EventBus traffic: plain strings switch tabs, a PushBean
 * opens a dialog, and an unread-count event refreshes the message flag. Coded Events drive WeChat
 * binding, the APK download, H5 sharing and opening a periodical page. WeChat binding is tracked
 * by wechatAuthStep across three stages: the authorisation event, onResume and the information
 * event. An H5 share waits in h5ShareBean until its image arrives. At start-up the activity also
 * sets the push alias for a logged-in agent and asks the server for version information.
 */
package com.aldemex.fxj.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.aldemex.fxj.BuildConfig;
import com.aldemex.fxj.R;
import com.aldemex.fxj.base.BaseFragAct;
import com.aldemex.fxj.base.BaseFrg;
import com.aldemex.fxj.bean.CrossAndLocalCityBean;
import com.aldemex.fxj.bean.HomeAdVertisingBean;
import com.aldemex.fxj.bean.HomePeriodicalBean;
import com.aldemex.fxj.bean.LoginBean;
import com.aldemex.fxj.bean.MessangeBean;
import com.aldemex.fxj.bean.PushBean;
import com.aldemex.fxj.bean.ShareBean;
import com.aldemex.fxj.util.WBWeChatUtil;
import com.aldemex.fxj.bean.UpdateBean;
import com.aldemex.fxj.building.BuildingFrgV2;
import com.aldemex.fxj.constant.EventBusCode;
import com.aldemex.fxj.constant.HttpConstant;
import com.aldemex.fxj.constant.ServerConstants;
import com.aldemex.fxj.customer.CustomerFrg;
import com.aldemex.fxj.event.RefreshCustomerNotReadCountEvent;
import com.aldemex.fxj.fxjlibrary.agent.VKPushAgent;
import com.aldemex.fxj.fxjlibrary.util.SharePreferenceHelper;
import com.aldemex.fxj.fxjlibrary.util.StringUtils;
import com.aldemex.fxj.fxjlibrary.util.eventBus.Event;
import com.aldemex.fxj.homepage.HomepageFrg;
import com.aldemex.fxj.my.MyFrgNew;
import com.aldemex.fxj.presenter.BindWechPreseter;
import com.aldemex.fxj.presenter.MessageCountPresenter;
import com.aldemex.fxj.presenter.UpdatePresenter;
import com.aldemex.fxj.util.PushDialogUtil;
import com.aldemex.fxj.util.SharePubUtil;
import com.aldemex.fxj.util.UpdateUtil;
import com.aldemex.fxj.util.UserInfoUtil;
import com.aldemex.fxj.view.IIndexView;
import com.aldemex.fxj.view.IUpdateView;
import com.aldemex.fxj.view.PublicPreenterView3;
import com.aldemex.fxj.webview.PeriodicalWebviewAct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页: 首页 / 项目 / 客户 / 我的, switched by the tab bar and by EventBus.
 */
public class MainActivityV2 extends BaseFragAct implements IIndexView, PublicPreenterView3, IUpdateView {

    /**
     * Request code the tab fragments use for the city picker (CitylistAct).
     */
    private static final int REQUEST_CHOOSE_CITY = 200;

    /**
     * Switches the fragment shown in R.id.main_container; its TAB_INDEX constants index
     * fragmentList.
     */
    private MainActUtil mainActUtil;
    /**
     * Order must match the MainActUtil TAB_INDEX constants and tabViews, since all three are
     * indexed by the same number.
     */
    private List<Fragment> fragmentList;
    private TextView[] tabViews;
    /**
     * Starts at the home tab, which is the only tab highlighted in initView; setTab compares new
     * indexes against it.
     */
    private int currentTab = MainActUtil.TAB_INDEX_HOMEPAGE;

    private MessageCountPresenter messageCountPresenter;
    private BindWechPreseter bindWechPreseter;
    private UpdatePresenter updatePresenter;
    /**
     * 1 while a WeChat authorisation asked for by event 15 waits for the code (onResume), 2 while
     * it waits for the WeChat profile (event 14).
     */
    private int wechatAuthStep = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tabs are built anew by MainActUtil; fragments restored by the system would be added
        // a second time next to them.
        super.onCreate(null);
    }

    @Override
    protected int contentView() {
        return R.layout.act_main_v2;
    }

    @Override
    protected boolean titleBarVisible() {
        return false;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Fragments are added in tab-index order: home, projects, customers, my.
        fragmentList = new ArrayList<>();
        fragmentList.add(new HomepageFrg());
        fragmentList.add(new BuildingFrgV2());
        fragmentList.add(new CustomerFrg());
        fragmentList.add(new MyFrgNew());
        mainActUtil = new MainActUtil(this, R.id.main_container, fragmentList);

        tabViews = new TextView[]{
                (TextView) findViewById(R.id.tab_homepage),
                (TextView) findViewById(R.id.tab_project),
                (TextView) findViewById(R.id.tab_customer),
                (TextView) findViewById(R.id.tab_my)};
        for (TextView tab : tabViews) {
            tab.setOnClickListener(this);
        }
        // Only the home tab is highlighted at first, matching the initial currentTab.
        tabViews[MainActUtil.TAB_INDEX_HOMEPAGE].setSelected(true);

        // Each presenter attached here is detached in onDestroy.
        messageCountPresenter = new MessageCountPresenter();
        messageCountPresenter.attachView(this);
        bindWechPreseter = new BindWechPreseter();
        bindWechPreseter.attachView(this);

        // 登录后推送别名为经纪人 id (登录、注册、绑定城市后都回到这里)
        if (SharePreferenceHelper.getBoolean("is_login")) {
            // The alias is the stored agent id and is set only while is_login is true; the third
            // argument is passed as null.
            VKPushAgent.getInstance().setAlias(this, SharePreferenceHelper.getString(UserInfoUtil.USERINFO_Id), null);
        }

        //检查新版本
        updatePresenter = new UpdatePresenter();
        updatePresenter.attachView(this);
        Map<String, String> versionMap = new HashMap<>();
        // The server is sent the installed versionCode; its answer comes back in
        // onGetUpdateInfoSuc.
        versionMap.put("versionCode", String.valueOf(BuildConfig.VERSION_CODE));
        updatePresenter.execute(versionMap);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tab_homepage:
                setTab(MainActUtil.TAB_INDEX_HOMEPAGE);
                break;
            case R.id.tab_project:
                setTab(MainActUtil.TAB_INDEX_PROJECT);
                break;
            case R.id.tab_customer:
                setTab(MainActUtil.TAB_INDEX_CUSTOMER);
                break;
            case R.id.tab_my:
                setTab(MainActUtil.TAB_INDEX_MY);
                break;
        }
    }

    /**
     * Returns early for the tab already shown, so tapping it again does nothing. Otherwise it
     * switches the fragment and records the index. It then marks exactly one tab as selected:
     * going from 0 to 2 selects tabViews[2] and clears the rest.
     */
    private void setTab(int index) {
        if (index == currentTab) {
            return;
        }
        mainActUtil.setIndex(index);
        currentTab = index;
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(i == index);
        }
    }

    /**
     * Public entry that lets other code jump straight to the customer tab.
     */
    public void setTab_customer() {
        setTab(MainActUtil.TAB_INDEX_CUSTOMER);
    }

    /**
     * 推送、H5 切换 tab
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenTabEvent(String action) {
        // This subscriber receives every String posted on the bus; strings other than these three
        // leave the tab unchanged.
        switch (action) {
            case "打开首页":
                setTab(MainActUtil.TAB_INDEX_HOMEPAGE);
                break;
            case "打开项目列表页":
                setTab(MainActUtil.TAB_INDEX_PROJECT);
                break;
            case "打开客户列表页":
                setTab(MainActUtil.TAB_INDEX_CUSTOMER);
                break;
        }
    }

    /**
     * 应用在前台时收到的推送 (JPushReceiver)
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPushEvent(PushBean pushBean) {
        PushDialogUtil.showPushDialog(this, getSupportFragmentManager(), pushBean);
    }

    /**
     * H5 通知刷新消息数量
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshNotReadCountEvent(RefreshCustomerNotReadCountEvent event) {
        // Logged-out users get no request. The empty parameter map's answer arrives in
        // onGetMessageSuc.
        if (SharePreferenceHelper.getBoolean("is_login")) {
            messageCountPresenter.execute(new HashMap<String, String>());
        }
    }

    /** The H5 share (Event 19) that waits for its image (Event 18). */
    private ShareBean h5ShareBean;

    @Override
    protected void receiveEvent(Event event) {
        // Event codes not listed below are ignored here.
        switch (event.getCode()) {
            case EventBusCode.WECHAT_INFORMATION:
                //微信信息已获取，绑定微信
                if (wechatAuthStep == 2) {
                    wechatAuthStep = 0;
                    bindWechPreseter.bindStoredWechat();
                }
                break;
            case EventBusCode.WECHAT_IAUTHORIZATION:
                //微信授权
                SharePreferenceHelper.putString("WECHAT_CODE", "");
                wechatAuthStep = 1;
                SharePubUtil.upWeChat(this);
                break;
            case EventBusCode.COPULSORY_RENEWAL:
                //下载新版本
                String url = SharePreferenceHelper.getString(ServerConstants.APP_DOWNLOAD_URL);
                if (StringUtils.isNotEmpty(url)) {
                    new UpdateUtil().downloadAPK(this, url);
                }
                break;
            case EventBusCode.WEB_SHARE:
                //H5 分享
                h5ShareBean = (ShareBean) event.getData();
                SharePubUtil.startShare(this, h5ShareBean);
                break;
            case 18:
                //H5 分享的图片已下载 (SharePubUtil.DownBitmap)
                if (h5ShareBean != null) {
                    h5ShareBean.setBitmap((Bitmap) event.getData());
                    // Only share style "1" combined with share type "1" goes out as a mini
                    // program; any other combination shares the plain bitmap to the bean's scene.
                    if ("1".equals(h5ShareBean.getShareStyle()) && "1".equals(h5ShareBean.getShareType())) {
                        WBWeChatUtil.getInstance().shareSmallProgram(h5ShareBean);
                    } else {
                        WBWeChatUtil.getInstance().shareBitmap(h5ShareBean.getScene(), h5ShareBean.getBitmap());
                    }
                    // Cleared so that a later image event cannot reuse this share.
                    h5ShareBean = null;
                }
                break;
            case 20:
                openPeriodical((HomePeriodicalBean.DataBean) event.getData());
                break;
        }
    }

    /**
     * 示例精选详情
     */
    private void openPeriodical(HomePeriodicalBean.DataBean data) {
        Intent intent = new Intent();
        intent.setClass(this, PeriodicalWebviewAct.class);
        String url = "";
        // The URL stays empty unless both the click URL and the product ids are present. The host
        // decides env: online for one host and uat for any other. For example, click URL u, show
        // time 5 and ids "3,4" on another host give u?v=5&estateIds=3,4&env=uat.
        if (!StringUtils.isEmpty(data.getClickUrl()) && !StringUtils.isEmpty(data.getProductIds())) {
            if (HttpConstant.HOST.contains("app.example")) {
                url = data.getClickUrl() + "?v=" + data.getShowTime() + "&estateIds=" + data.getProductIds() + "&env=online";
            } else {
                url = data.getClickUrl() + "?v=" + data.getShowTime() + "&estateIds=" + data.getProductIds() + "&env=uat";
            }
        }
        // PeriodicalWebviewAct gets the URL, type "9", the whole bean, the primary title and the
        // thumbnail URL.
        intent.putExtra("url", url);
        intent.putExtra("type", "9");
        intent.putExtra("data", data);
        intent.putExtra("title", data.getPrimaryTitle());
        intent.putExtra("imgUrl", data.getThumbnailUrl());
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from WeChat: the code is there once the user agreed.
        if (wechatAuthStep == 1 && !StringUtils.isEmpty(SharePreferenceHelper.getString("USERINFO_Id"))
                && !StringUtils.isEmpty(SharePreferenceHelper.getString("WECHAT_CODE"))) {
            wechatAuthStep = 2;
            SharePubUtil.weChatInformation(this, SharePreferenceHelper.getString("WECHAT_CODE"));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only city picker results are forwarded, and every added tab fragment receives the same
        // result.
        if (requestCode == REQUEST_CHOOSE_CITY) {
            // 城市选择的结果交给各 tab
            for (Fragment fragment : fragmentList) {
                // Tabs that were never added to the activity are skipped.
                if (fragment.isAdded()) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The shown fragment may consume Back. When its onBackPressed returns true,
        // onFrgBackPressed handles it and the activity stays open.
        Fragment fragment = mainActUtil.getCurrentFragment();
        if (fragment instanceof BaseFrg && ((BaseFrg) fragment).onBackPressed()) {
            ((BaseFrg) fragment).onFrgBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Detached before super.onDestroy, pairing the attachView calls in initView.
        messageCountPresenter.detachView();
        bindWechPreseter.detachView();
        updatePresenter.detachView();
        super.onDestroy();
    }

    @Override
    public void onGetMessageSuc(MessangeBean bean) {
        // A null bean or body leaves the flag false. Counts of 0, 2 and 0 sum to 2, so the flag
        // becomes true.
        boolean hasMessage = false;
        if (bean != null && bean.getBody() != null) {
            MessangeBean.BodyBean body = bean.getBody();
            hasMessage = body.getHouseMsgCount() + body.getMyMsgCount() + body.getUnionMsgCount() > 0;
        }
        // Read by the project and my tabs when they are shown.
        SharePreferenceHelper.putBoolean("MessageExistence", hasMessage);
    }

    /**
     * 有新版本: 记下下载地址 (UpdateUtil 与 event 16 读取), 弹出更新框; 强制更新时不能关闭
     */
    @Override
    public void onGetUpdateInfoSuc(UpdateBean bean) {
        // A null bean or data, or needUpdate false, stores nothing and shows no dialog.
        UpdateBean.DataBean data = bean == null ? null : bean.getData();
        if (data != null && data.isNeedUpdate()) {
            SharePreferenceHelper.putString(ServerConstants.APP_DOWNLOAD_URL, data.getUrl());
            // The dialog mode is 1 for a forced update and 0 otherwise.
            UpdateUtil.showdialog(this, getSupportFragmentManager(), data.isForce() ? 1 : 0);
        }
    }

    /**
     * Left empty; only the implemented interface needs this method.
     */
    @Override
    public void onGetHomeAdver(HomeAdVertisingBean bean) {
    }

    /**
     * Left empty; only the implemented interface needs this method.
     */
    @Override
    public void onGetCrossAndLocalCity(CrossAndLocalCityBean bean) {
    }

    /**
     * Left empty, like getRequest2; only getRequest3 carries a result here.
     */
    @Override
    public void getRequest(Object data) {
    }

    @Override
    public void getRequest2(Object data2) {
    }

    /**
     * The bind result arrives here; a non-null result is cast to LoginBean and stored as the
     * current user info.
     */
    @Override
    public void getRequest3(Object data3) {
        // 绑定微信成功
        if (data3 != null) {
            UserInfoUtil.saveUserInfo((LoginBean) data3);
        }
    }

    /**
     * Failures of any presenter are ignored here.
     */
    @Override
    public void onFaile(long errCode, String errMsg) {
    }
}
