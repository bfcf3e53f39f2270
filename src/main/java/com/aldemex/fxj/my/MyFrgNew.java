/*
 * Shows the signed-in user's profile screen. On every resume it asks MyInfoPresenter for the
 * profile by the stored user id, and the reply comes back through getMyAboutInfo or onFaile. A
 * good reply is cached in resultBean and shown: avatar, name, role line, balance and bank-card
 * status. A disabled account instead triggers the same local sign-out that follows the exit
 * button. Ten menu rows live in parallel arrays indexed 0–9, and onClick turns a tap into a
 * WebViewActivity launch carrying a JSON payload. findView must fill the arrays before onResume
 * writes to them.
 */
package com.aldemex.fxj.my;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.aldemex.fxj.R;
import com.aldemex.fxj.base.BaseFrg;
import com.aldemex.fxj.bean.LoginBean;
import com.aldemex.fxj.bean.MyInfoResultBean;
import com.aldemex.fxj.bean.PersonalCenterTransfBean;
import com.aldemex.fxj.constant.HttpStatusURl;
import com.aldemex.fxj.event.UserInfoChangeEvent;
import com.aldemex.fxj.fxjlibrary.agent.VKPushAgent;
import com.aldemex.fxj.fxjlibrary.agent.VKStatsAgent;
import com.aldemex.fxj.fxjlibrary.http.GsonUtil;
import com.aldemex.fxj.fxjlibrary.util.ActivityManagerUtil;
import com.aldemex.fxj.fxjlibrary.util.AppUtils;
import com.aldemex.fxj.fxjlibrary.util.SharePreferenceHelper;
import com.aldemex.fxj.fxjlibrary.util.StringUtils;
import com.aldemex.fxj.fxjlibrary.util.ToastUtils;
import com.aldemex.fxj.fxjlibrary.util.glide.GlideUtils;
import com.aldemex.fxj.main.MainActivityV2;
import com.aldemex.fxj.presenter.LogoutPresenter;
import com.aldemex.fxj.presenter.MyInfoPresenter;
import com.aldemex.fxj.util.UserInfoUtil;
import com.aldemex.fxj.view.ILogoutView;
import com.aldemex.fxj.view.IMyInfoView;
import com.aldemex.fxj.webview.WebViewActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的个人信息页面
 *
 */
public class MyFrgNew extends BaseFrg implements IMyInfoView, View.OnClickListener, ILogoutView {
    //我的个人信息presenter
    private MyInfoPresenter myInfoPresenter;
    private LogoutPresenter logoutPresenter;
    private ImageView img_my_photo;
    private TextView txt_account;
    private TextView txt_name_duties;
    // 认证
    private ImageView mAuthenticaStatus;
    private boolean mIsBindBankCard;
    private RelativeLayout rl_my;
    /**
     * Set by userInfoChangeEvent and cleared on the next onResume; the profile is re-requested on
     * every resume whether or not it is set.
     */
    private boolean userInfoChange = false;
    private boolean hasOnlineBalance = false;
    private boolean isusr;
    private TextView bt_my_exit;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注册EventBus，以便在本页面使用
        EventBus.getDefault().register(this);
    }

    /**
     * Sends the profile request for the id stored under USERINFO_Id, with an empty parameter map.
     * The reply arrives in getMyAboutInfo or onFaile, both of which hide the loading indicator
     * that showloading=true turns on.
     */
    private void requestMyInfo(boolean showloading) {
        if (showloading) {
            showLoading();
        }
        Map<String, String> map = new HashMap<>();
        myInfoPresenter.setId(UserInfoUtil.getUserInfoByKey("USERINFO_Id"));
        myInfoPresenter.execute(map);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (userInfoChange) {
            userInfoChange = false;
        }
        // Refreshes quietly on every return to the screen, with no spinner, so changes made in the
        // web pages appear once the reply arrives.
        requestMyInfo(false);

        // 通知中心信息显示
        boolean hasMessage = SharePreferenceHelper.getBoolean(getActivity(), "MessageExistence");
        // The message row shows either the new-message badge or its arrow, never both. Index 1
        // must already be filled by findView.
        mRightNews[1].setVisibility(hasMessage ? View.VISIBLE : View.GONE);
        mRightArrows[1].setVisibility(hasMessage ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected int contentView() {
        return R.layout.frg_my_new;
    }

    @Override
    protected boolean titleBarVisible() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Order matters: findView fills the view arrays, initData creates and attaches the
        // presenters, and initListener then sets click handlers on the views just found.
        findView();
        initData();
        initListener();
    }

    /**
     * Last profile reply; it is null until the first reply arrives or after a null reply. The
     * balance and bank-card taps depend on it.
     */
    private MyInfoResultBean resultBean;

    private void findView() {
        img_my_photo = find(R.id.img_my_photo);
        txt_account = find(R.id.txt_account);
        txt_name_duties = find(R.id.txt_name_duties);
        mAuthenticaStatus = find(R.id.status);
        rl_my = (RelativeLayout) findViewById(R.id.rl_my);
        bt_my_exit = find(R.id.bt_my_exit);

        // This index order fixes the row order for every parallel array, for res and for the
        // my_frag_item_name strings. Other methods address rows by index: 0 balance, 1 messages, 3
        // authenticate, 4 bank card, 5 and 6 coupons.
        mRoot[0] = find(R.id.balance_root);
        mRoot[1] = find(R.id.msg_root);
        mRoot[2] = find(R.id.attention_root);
        mRoot[3] = find(R.id.authenticate_root);
        mRoot[4] = find(R.id.bind_card_root);
        mRoot[5] = find(R.id.coupon_root);
        mRoot[6] = find(R.id.buy_coupon_root);
        mRoot[7] = find(R.id.shop_root);
        mRoot[8] = find(R.id.about_root);
        mRoot[9] = find(R.id.feedback_root);

        // Icons and labels are only set once here, so they stay local; right-side texts, arrows
        // and badges are fields because later callbacks change them.
        ImageView[] mRightIcons = new ImageView[mRoot.length];
        TextView[] mTexts = new TextView[mRoot.length];
        for (int i = 0; i < mRoot.length; i++) {
            mRightIcons[i] = find(mRoot[i], R.id.item_icon);
            mTexts[i] = find(mRoot[i], R.id.item_name);
            mRightTexts[i] = find(mRoot[i], R.id.tv_balance);
            mRightArrows[i] = find(mRoot[i], R.id.icon_arrow);
            mRightNews[i] = find(mRoot[i], R.id.icon_new);
        }

        // One icon per row, in the same order as mRoot.
        int[] res = new int[]{
                R.mipmap.me_icon_account,
                R.mipmap.me_icon_message,
                R.mipmap.me_icon_like,
                R.mipmap.me_icon_identity,
                R.mipmap.me_icon_card,
                R.mipmap.me_icon_coupon,
                R.mipmap.me_icon_coupon_house,
                R.mipmap.me_icon_shop,
                R.mipmap.me_icon_about,
                R.mipmap.me_icon_feedback,
        };

        // The loop runs over the string array's length, so it must have at most ten entries to
        // stay inside res and mTexts; rows past its end keep no label or icon.
        String[] mStrArray = getResources().getStringArray(R.array.my_frag_item_name);
        for (int i = 0; i < mStrArray.length; i++) {
            mTexts[i].setText(mStrArray[i]);
            mRightIcons[i].setImageResource(res[i]);
        }
    }

    /**
     * Fixed at ten rows, matching the ten assignments in findView and the ten listeners in
     * initListener.
     */
    private View[] mRoot = new View[10];

    private TextView[] mRightTexts = new TextView[10];
    private ImageView[] mRightArrows = new ImageView[10];
    private ImageView[] mRightNews = new ImageView[10];

    /**
     * Both presenters report back to this fragment through the IMyInfoView and ILogoutView
     * callbacks.
     */
    private void initData() {
        myInfoPresenter = new MyInfoPresenter();
        myInfoPresenter.attachView(this);
        logoutPresenter = new LogoutPresenter();
        logoutPresenter.attachView(this);
    }

    private void initListener() {
        //给监听事件
        mRoot[0].setOnClickListener(this);
        mRoot[1].setOnClickListener(this);
        mRoot[2].setOnClickListener(this);
        mRoot[3].setOnClickListener(this);
        mRoot[4].setOnClickListener(this);
        mRoot[5].setOnClickListener(this);
        mRoot[6].setOnClickListener(this);
        mRoot[7].setOnClickListener(this);
        mRoot[8].setOnClickListener(this);
        mRoot[9].setOnClickListener(this);


        rl_my.setOnClickListener(this);
        bt_my_exit.setOnClickListener(this);
        findViewById(R.id.ll_record).setOnClickListener(this);
    }

    /**
     * The cast is unchecked, so a view of the wrong type only fails with ClassCastException when
     * the result is assigned to the caller's variable.
     */
    private <T extends View> T find(int id) {
        return (T) findViewById(id);
    }

    /**
     * Searches inside one row's view, so the child ids every row shares (item_icon, item_name,
     * tv_balance, icon_arrow, icon_new) resolve to that row's own child.
     */
    private <T extends View> T find(View view, int id) {
        return (T) view.findViewById(id);
    }

    // 接收用户信息修改通知
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userInfoChangeEvent(UserInfoChangeEvent userInfoChangeEvent) {
        // 数据在onResume中刷新
        userInfoChange = true;
    }

    @Override
    public void onDestroy() {
        // Undoes the EventBus registration made in onCreate and detaches both presenters attached
        // in initData; the null checks cover a fragment whose initView never ran.
        EventBus.getDefault().unregister(this);
        Log.e("---------4-------my", "-----------onDestroy----------");
        if (myInfoPresenter != null) {
            myInfoPresenter.detachView();
        }
        if (logoutPresenter != null) {
            logoutPresenter.detachView();
        }
        super.onDestroy();
    }

    //显示个人信息
    public void showInfo(MyInfoResultBean resultBean) {

        // Only non-empty fields overwrite the stored user info; an empty one keeps the earlier
        // stored value. A new USERINFO_Id changes the id the next requestMyInfo sends.
        if (!StringUtils.isEmpty(resultBean.getNickName())) {
            UserInfoUtil.setUserInfoByKey("USERINFO_NickName", resultBean.getNickName());
        }
        if (!StringUtils.isEmpty(resultBean.getImgUrl())) {
            UserInfoUtil.setUserInfoByKey("USERINFO_ImgUrl", resultBean.getImgUrl());
        }
        if (!StringUtils.isEmpty(resultBean.getAgentId())) {
            UserInfoUtil.setUserInfoByKey("USERINFO_Id", resultBean.getAgentId() + "");
        }

        if (!StringUtils.isEmpty(resultBean.getCompanyId())) {
            UserInfoUtil.setUserInfoByKey("USERINFO_CompanyId", resultBean.getCompanyId() + "");
        }

        // url stays null when the profile has no image, and my_photo is passed as both fallback
        // images.
        String url = null;
        if (!StringUtils.isEmpty(resultBean.getImgUrl())) {
            url = resultBean.getImgUrl();
        }

        if (img_my_photo != null) {
            GlideUtils.loadImageViewcircularImg(getActivity(), url, img_my_photo, R.mipmap.my_photo, R.mipmap.my_photo);
        }

        String name = resultBean.getNickName();
        String agentTypeDesc = resultBean.getAgentTypeDesc();
        String companyName = resultBean.getCompanyName();

        txt_account.setText(name);

        int agentType = resultBean.getAgentType();
        // Agent type 3 shows the company name on the second line; any other type shows its type
        // description.
        txt_name_duties.setText(agentType != 3 ? agentTypeDesc : companyName);

        // 余额显示
        mRightTexts[0].setVisibility(View.VISIBLE);
        mRightTexts[0].setText(resultBean.getBalance());
        // 银行卡显示
        if (StringUtils.isEmpty(resultBean.getBankCardNo())) {
            // An empty card number means no card is bound; any other value shows as done.
            mRightTexts[4].setText("请进行银行卡绑定");
        } else {
            mRightTexts[4].setText("已完成");
        }
        mRightTexts[4].setVisibility(View.VISIBLE);
        // The two coupon rows and the authenticate row hide their right-side text, and the line
        // beside the authenticate row is hidden on every profile.
        mRightTexts[5].setVisibility(View.GONE);
        mRightTexts[6].setVisibility(View.GONE);
        findViewById(R.id.authenticateLine).setVisibility(View.GONE);

        mRightTexts[3].setVisibility(View.GONE);
    }

    @Override
    public void onFaile(long errCode, String errMsg) {
        // Only clears the spinner; resultBean keeps its earlier value, so a failed refresh leaves
        // the earlier data on screen.
        hiddenLoading();
    }

    @Override
    public void getMyAboutInfo(MyInfoResultBean resultBean) {
        hiddenLoading();
        // Stored before the null check, so a null reply clears the cached profile and the next
        // balance or bank-card tap asks for it again.
        this.resultBean = resultBean;
        if (resultBean != null) {
            //结果展示
            if (resultBean != null) {
                // An enableFlag of "0" marks a disabled account: the user is signed out locally,
                // without the logout request, and the profile is not shown.
                if (resultBean.getEnableFlag() != null && "0".equals(resultBean.getEnableFlag())) {
                    ToastUtils.showShort("您的账号已被禁用，请联系管理员。");
                    logout();
                } else {
                    showInfo(resultBean);
                }
            }

            //取认证的状态
            if (resultBean != null && !StringUtils.isEmpty(resultBean.getIsBankCardCertification())) {
                //银行卡认证状态写入sharedpreferences中的LoginBean
                Gson gson = GsonUtil.buildGson();
                // Reads the stored login JSON, changes only the agent's bank-card certification
                // field and writes it back, so later readers of loginInfo see the new status. If
                // it holds no agent info, nothing is written.
                String loginInfo = SharePreferenceHelper.getString("loginInfo");
                LoginBean modifylistBean = gson.fromJson(loginInfo, LoginBean.class);
                if (modifylistBean != null && modifylistBean.getAgentInfo() != null) {
                    modifylistBean.getAgentInfo().setIsBankCardCertification(resultBean.getIsBankCardCertification());
                    //保存到本地
                    gson = GsonUtil.buildGson();
                    SharePreferenceHelper.putString("loginInfo", gson.toJson(modifylistBean));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Runs the base class's click handling first, then dispatches on the view id.
        super.onClick(v);
        // Shared payload, serialised as {"data":{AgentType,AgentId,CityId},"origin":"userCeter"}.
        // CityId falls back to 440300 when no city is selected. It is built on every click, so
        // stored agent info must exist for getAgentInfo().getId() to work.
        HashMap<String, Object> mapData = new HashMap<>();
        HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put("AgentType", UserInfoUtil.getUserInfoByKey("USERINFO_AgentType") + "");
        dataMap.put("AgentId", UserInfoUtil.getAgentInfoBean().getAgentInfo().getId() + "");
        dataMap.put("CityId", SharePreferenceHelper.getString("SELECT_CITYID", "440300") + "");
        mapData.put("data", dataMap);
        mapData.put("origin", "userCeter");
        Gson gson;
        switch (v.getId()) {
            case R.id.rl_my:
                isusr = true;
                gson = GsonUtil.buildGson();
                WebViewActivity.LauchActivity(getActivity(), HttpStatusURl.getHost() + HttpStatusURl.Personal, gson.toJson(mapData), "个人中心");
                break;
            case R.id.balance_root://查看账户余额
                // Balance and bank card need the profile: until it has arrived it is asked again.
                if (resultBean == null) {
                    requestMyInfo(true);
                    break;
                }
                // Adds the certification status to the same inner map before serialising, so the
                // page receives it next to AgentType, AgentId and CityId.
                Map<String, String> mapData1 = (Map<String, String>) mapData.get("data");
                mapData1.put("isBankCardCertification", resultBean.getIsBankCardCertification());
                gson = GsonUtil.buildGson();

                WebViewActivity.LauchActivity(getActivity(), HttpStatusURl.getHost() + HttpStatusURl.AcountBalance, gson.toJson(mapData), "账户余额");
                break;
            case R.id.msg_root://消息root
                VKStatsAgent.getInstance().trackEvent(getActivity(), "myMessageId1");
                // The message page is opened with an empty payload.
                WebViewActivity.LauchActivity(getActivity(), HttpStatusURl.getHost() + HttpStatusURl.MESSAGE, "", "消息");
                break;
            case R.id.attention_root://我的关注
                VKStatsAgent.getInstance().trackEvent(getActivity(), "点击我的关注");
                gson = GsonUtil.buildGson();
                WebViewActivity.LauchActivity(getActivity(), HttpStatusURl.getHost() + HttpStatusURl.FOCUS, gson.toJson(mapData), "关注");
                break;
            case R.id.authenticate_root://申请认证
                Intent intent = new Intent(getActivity(), IdentityAuthAct.class);
                startActivity(intent);
                break;
            case R.id.bind_card_root://银行卡
                if (resultBean == null) {
                    requestMyInfo(true);
                    break;
                }
                // Chooses the bank-card page: certification "2" opens Bankcard1, otherwise a
                // stored card number opens Bankcard2, and with neither it opens Bankcard0. For
                // example, status "1" with a card number set opens Bankcard2.
                Map mapData2 = (Map) mapData.get("data");
                mapData2.put("isBankCardCertification", resultBean.getIsBankCardCertification());
                mapData2.put("traceId", resultBean.getTraceId());
                //isBankCardCertification
                if ("2".equals(resultBean.getIsBankCardCertification())) {
                    gson = GsonUtil.buildGson();
                    WebViewActivity.LauchActivity(getActivity(), HttpStatusURl.getHost() + HttpStatusURl.Bankcard1, gson.toJson(mapData), "银行卡");
                } else if (!StringUtils.isEmpty(resultBean.getBankCardNo())) {
                    gson = GsonUtil.buildGson();
                    WebViewActivity.LauchActivity(getActivity(), HttpStatusURl.getHost() + HttpStatusURl.Bankcard2, gson.toJson(mapData), "银行卡");
                } else {
                    gson = GsonUtil.buildGson();
                    WebViewActivity.LauchActivity(getActivity(), HttpStatusURl.getHost() + HttpStatusURl.Bankcard0, gson.toJson(mapData), "银行卡");
                }

                break;
            case R.id.coupon_root://消费券root
                gson = GsonUtil.buildGson();
                WebViewActivity.LauchActivity(getActivity(), HttpStatusURl.getHost() + HttpStatusURl.ConsumerTicket, gson.toJson(mapData), "消费券");
                break;
            case R.id.buy_coupon_root://购房券root
                gson = GsonUtil.buildGson();
                WebViewActivity.LauchActivity(getActivity(), HttpStatusURl.getHost() + HttpStatusURl.HousePurchaseTicke, gson.toJson(mapData), "购房券");
                break;
            case R.id.shop_root:// 积分商城root
                VKStatsAgent.getInstance().trackEvent(getActivity(), "点击积分商城");
                Map<String, Object> mapData4 = new HashMap<>();
                // The shop page gets its own payload, built from the stored city, id and agent
                // type, instead of the shared map.
                PersonalCenterTransfBean transfBean = new PersonalCenterTransfBean(UserInfoUtil.getUserInfoByKey("USERINFO_City"),
                        UserInfoUtil.getUserInfoByKey("USERINFO_Id"),
                        UserInfoUtil.getUserInfoByKey("USERINFO_AgentType"));
                mapData4.put("data", transfBean);
                mapData4.put("origin", "userCeter");
                gson = GsonUtil.buildGson();
                WebViewActivity.LauchActivity(getActivity(), HttpStatusURl.getHost() + HttpStatusURl.RewardPointCommerce, gson.toJson(mapData4), "积分商城");
                break;
            case R.id.about_root:
                VKStatsAgent.getInstance().trackEvent(getActivity(), "点击关于分享家");
                // The about page receives only the app version and the city code.
                Map<String, String> aboutMap = new HashMap<>();
                aboutMap.put("appVersion", AppUtils.getAppVersionName());
                aboutMap.put("cityCode", UserInfoUtil.getUserInfoByKey("USERINFO_City"));
                gson = GsonUtil.buildGson();
                WebViewActivity.LauchActivity(getActivity(), HttpStatusURl.getHost() + HttpStatusURl.ABOUT, gson.toJson(aboutMap), "关于");
                break;

            case R.id.feedback_root://投诉与反馈
                gson = GsonUtil.buildGson();
                WebViewActivity.LauchActivity(getActivity(), HttpStatusURl.getHost() + HttpStatusURl.COMPLAINT, gson.toJson(mapData), "投诉与反馈");
                break;
            case R.id.bt_my_exit://退出登录
                // The server-side logout runs first; local sign-out and the toast follow in
                // onLogoutSuc.
                showLoading();
                logoutPresenter.execute(new HashMap<String, String>());
                break;
            case R.id.ll_record://分享家/推荐记录
                // The cast requires this fragment to sit in MainActivityV2; this tap switches tabs
                // instead of opening a page.
                VKStatsAgent.getInstance().trackEvent(getActivity(), "点击推荐记录");
                ((MainActivityV2) getActivity()).setTab_customer();
                break;
        }
    }

    /**
     * Local-only sign-out for disabled accounts; unlike onLogoutSuc, it sends no logout request
     * and shows no toast.
     */
    private void logout() {
        //退出登录后，释放推送别名
        goout();
    }

    @Override
    public void onLogoutSuc(String logout) {
        hiddenLoading();
        goout();
        ToastUtils.showShort("退出登录成功");
    }

    private void goout() {
        // Clears the stored user info first, then the push alias, then opens the login screen and
        // finishes every activity tracked by ActivityManagerUtil.
        UserInfoUtil.removeUserInfo();
        // 在退出登录后释放推送别名
        VKPushAgent.getInstance().clearAlias(getActivity(), null);

        Intent intent = new Intent(getActivity(), LoginAct.class);
        // CLEAR_TOP removes any activities above an existing login activity in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        ActivityManagerUtil.getInstance().finishAll();
    }

    @Override
    public void onDestroyView() {
        // Removes the fragment from its manager while the view is torn down; it is skipped when
        // the activity is finishing or its fragment manager is already destroyed, where a commit
        // cannot run.
        if (!getActivity().isFinishing() && !getActivity().getSupportFragmentManager().isDestroyed()) {
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
        }
        super.onDestroyView();
    }

}
