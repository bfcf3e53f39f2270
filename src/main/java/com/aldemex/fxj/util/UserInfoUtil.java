/*
 * Keeps the logged-in user's session in shared preferences. saveUserInfo writes the whole login
 * object as JSON under "loginInfo" and copies selected fields under separate keys. removeUserInfo
 * blanks those keys, and the getters read the JSON back into a LoginBean or read a single key.
 * openMainAs and goout tie this state to navigation: save and then open the main screen, or, for a
 * disabled account, clear the session and return to the login screen. Both save and clear go
 * through selectLocatedCity, which keeps the SELECT_CITYID and SELECT_CITYNAME keys filled.
 */
package com.aldemex.fxj.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.aldemex.fxj.bean.LoginBean;
import com.aldemex.fxj.fxjlibrary.agent.VKPushAgent;
import com.aldemex.fxj.fxjlibrary.base.BaseApplication;
import com.aldemex.fxj.fxjlibrary.http.GsonUtil;
import com.aldemex.fxj.fxjlibrary.util.ActivityManagerUtil;
import com.aldemex.fxj.fxjlibrary.util.SharePreferenceHelper;
import com.aldemex.fxj.fxjlibrary.util.StringUtils;
import com.aldemex.fxj.fxjlibrary.util.ToastUtils;
import com.aldemex.fxj.main.MainActivityV2;
import com.aldemex.fxj.my.LoginAct;

/**
 * 用户信息类 需要读取数据，增删改查
 */
@NBSInstrumented
public class UserInfoUtil {

    /**
     * Each constant is also the preference key under which that value is stored; removeUserInfo
     * blanks every one of these keys except USERINFO_wxId, while saveUserInfo fills only some of
     * them.
     */
    public static final String USERINFO_consultantLabel = "USERINFO_consultantLabel";
    public static final String USERINFO_IsSetPassword = "USERINFO_IsSetPassword";
    public static final String USERINFO_OpenId = "USERINFO_OpenId";


    public static final String USERINFO_AccountName = "USERINFO_AccountName";
    public static final String USERINFO_Addr = "USERINFO_Addr";
    public static final String USERINFO_AgentType = "USERINFO_AgentType";
    public static final String USERINFO_AgentTypeDesc = "USERINFO_AgentTypeDesc";
    public static final String USERINFO_BankCard = "USERINFO_BankCard";
    public static final String USERINFO_City = "USERINFO_City";
    public static final String USERINFO_CityId = "USERINFO_CityId";

    public static final String USERINFO_CityName = "USERINFO_CityName";
    public static final String USERINFO_CompanyId = "USERINFO_CompanyId";
    public static final String USERINFO_CompanyName = "USERINFO_CompanyName";


    public static final String USERINFO_DcId = "USERINFO_DcId";
    public static final String USERINFO_Deleted = "USERINFO_Deleted";
    public static final String USERINFO_Id = "USERINFO_Id";

    public static final String USERINFO_IdNumber = "USERINFO_IdNumber";
    public static final String USERINFO_ImgUrl = "USERINFO_ImgUrl";
    public static final String USERINFO_Name = "USERINFO_Name";

    public static final String USERINFO_NickName = "USERINFO_NickName";
    public static final String USERINFO_OrgTypes = "USERINFO_OrgTypes";
    public static final String USERINFO_Password = "USERINFO_Password";

    public static final String USERINFO_Phone = "USERINFO_Phone";
    public static final String USERINFO_RegisterChannel = "USERINFO_RegisterChannel";
    public static final String USERINFO_Status = "USERINFO_Status";
    public static final String USERINFO_Token = "USERINFO_Token";
    public static final String USERINFO_wxId = "USERINFO_wxId";
    public static final String USERINFO_EcifTicket = "USERINFO_EcifTicket";
    public static final String USERINFO_YIYUN_ADDRESSLD = "USERINFO_yiyunAddressId";


    /**
     * Selects the located city (LOCATION_CITYCODE / LOCATION_CITYNAME), or 深圳 when none is known.
     */
    public static void selectLocatedCity() {
        // When no located city code is stored, the selection falls back to the fixed id and name
        // pair below; otherwise both located keys are copied into the selection keys.
        if (StringUtils.isEmpty(SharePreferenceHelper.getString("LOCATION_CITYCODE"))) {
            SharePreferenceHelper.putString("SELECT_CITYID", "440300");
            SharePreferenceHelper.putString("SELECT_CITYNAME", "深圳");
        } else {
            SharePreferenceHelper.putString("SELECT_CITYID", SharePreferenceHelper.getString("LOCATION_CITYCODE"));
            SharePreferenceHelper.putString("SELECT_CITYNAME", SharePreferenceHelper.getString("LOCATION_CITYNAME"));
        }
    }

    /**
     * 清空信息
     */
    public static void removeUserInfo() {
        // The city selection is reset first, so after logout it follows the located city or the
        // fixed default.
        selectLocatedCity();
        // With loginInfo empty, getUserInfoBean shows a toast and returns a fresh LoginBean,
        // getAgentInfoBean returns null and getUserInfoBean0 silently returns a fresh bean.
        SharePreferenceHelper.putString("loginInfo", "");
        SharePreferenceHelper.putBoolean("is_login", false);


        SharePreferenceHelper.putString("refreshToken", "");
        SharePreferenceHelper.putString("LOGIN_ID", "");
        SharePreferenceHelper.putString("accessToken", "");
        SharePreferenceHelper.putString("WECHAT_OPENID", "");
        SharePreferenceHelper.putString("WECHAT_UNIONID", "");
        SharePreferenceHelper.putString("WECHAT_CODE", "");
        SharePreferenceHelper.putString("WECHAT_WXID", "");
        SharePreferenceHelper.putString(USERINFO_consultantLabel, "");
        SharePreferenceHelper.putString(USERINFO_IsSetPassword, "");
        SharePreferenceHelper.putString(USERINFO_AccountName, "");
        SharePreferenceHelper.putString(USERINFO_Addr, "");
        SharePreferenceHelper.putString(USERINFO_AgentType, "");
        SharePreferenceHelper.putString(USERINFO_AgentTypeDesc, "");
        SharePreferenceHelper.putString(USERINFO_BankCard, "");
        SharePreferenceHelper.putString(USERINFO_City, "");
        SharePreferenceHelper.putString(USERINFO_CityId, "");
        SharePreferenceHelper.putString(USERINFO_CityName, "");
        SharePreferenceHelper.putString(USERINFO_CompanyId, "");
        SharePreferenceHelper.putString(USERINFO_CompanyName, "");
        SharePreferenceHelper.putString(USERINFO_DcId, "");
        SharePreferenceHelper.putString(USERINFO_Deleted, "");
        SharePreferenceHelper.putString(USERINFO_Id, "");
        SharePreferenceHelper.putString(USERINFO_IdNumber, "");
        SharePreferenceHelper.putString(USERINFO_ImgUrl, "");
        SharePreferenceHelper.putString(USERINFO_Name, "");
        SharePreferenceHelper.putString(USERINFO_NickName, "");
        SharePreferenceHelper.putString(USERINFO_OpenId, "");
        SharePreferenceHelper.putString(USERINFO_OrgTypes, "");
        SharePreferenceHelper.putString(USERINFO_Password, "");
        SharePreferenceHelper.putString(USERINFO_Phone, "");
        SharePreferenceHelper.putString(USERINFO_RegisterChannel, "");
        SharePreferenceHelper.putString(USERINFO_Status, "");
        SharePreferenceHelper.putString(USERINFO_Token, "");

        SharePreferenceHelper.putString(USERINFO_EcifTicket, "");
        SharePreferenceHelper.putString(USERINFO_YIYUN_ADDRESSLD, "");
    }


    /**
     * 保存用户信息到缓存
     */
    public static void saveUserInfo(LoginBean bean) {
        // Only fills the selected city when none is stored, so an existing selection survives a
        // new login.
        if (StringUtils.isEmpty(SharePreferenceHelper.getString("SELECT_CITYID"))) {
            selectLocatedCity();
        }

        Gson gson = GsonUtil.buildGson();
        // The full bean is stored as JSON; all three bean getters deserialize this single value.
        SharePreferenceHelper.putString("loginInfo", NBSGsonInstrumentation.toJson(gson, bean));
        SharePreferenceHelper.putBoolean("is_login", true);
        SharePreferenceHelper.putString("refreshToken", bean.getRefresh_token());
        SharePreferenceHelper.putString("WECHAT_WXID", bean.getWxId());
        SharePreferenceHelper.putString("accessToken", bean.getAccess_token());

        SharePreferenceHelper.putString(UserInfoUtil.USERINFO_AccountName, bean.getAccountName());
        SharePreferenceHelper.putString(UserInfoUtil.USERINFO_AccountName, bean.getAccountName());
        // bean.getAgentInfo() must be non-null here, or this and the following lines throw
        // NullPointerException.
        SharePreferenceHelper.putString(UserInfoUtil.USERINFO_Addr, bean.getAgentInfo().getAddr());
        // Concatenating with an empty string stores the agent type as text; if it is the number 2,
        // the stored value is "2".
        SharePreferenceHelper.putString(UserInfoUtil.USERINFO_AgentType, bean.getAgentInfo().getAgentType() + "");
        SharePreferenceHelper.putString(UserInfoUtil.USERINFO_AgentTypeDesc, bean.getAgentInfo().getAgentTypeDesc());
        SharePreferenceHelper.putString(UserInfoUtil.USERINFO_City, bean.getAgentInfo().getCity());
        SharePreferenceHelper.putString(UserInfoUtil.USERINFO_CityId, bean.getAgentInfo().getCityId());
        SharePreferenceHelper.putString(UserInfoUtil.USERINFO_CityName, bean.getAgentInfo().getCityName());
        SharePreferenceHelper.putString(UserInfoUtil.USERINFO_CompanyId, bean.getAgentInfo().getCompanyId());
        SharePreferenceHelper.putString(UserInfoUtil.USERINFO_CompanyName, bean.getAgentInfo().getCompanyName());
        SharePreferenceHelper.putString(UserInfoUtil.USERINFO_Id, bean.getAgentInfo().getId());
        SharePreferenceHelper.putString(UserInfoUtil.USERINFO_ImgUrl, bean.getAgentInfo().getImgUrl());
        SharePreferenceHelper.putString(UserInfoUtil.USERINFO_Name, bean.getName());
        SharePreferenceHelper.putString(UserInfoUtil.USERINFO_NickName, bean.getNickName());
        // The phone key is filled from the account name, not from a separate phone field.
        SharePreferenceHelper.putString(UserInfoUtil.USERINFO_Phone, bean.getAccountName());
        SharePreferenceHelper.putString(UserInfoUtil.USERINFO_RegisterChannel, bean.getRegisterChannel());
        // The token key receives the refresh token, the same value written under "refreshToken"
        // above.
        SharePreferenceHelper.putString(UserInfoUtil.USERINFO_Token, bean.getRefresh_token());


        SharePreferenceHelper.putString("LOGIN_ID", bean.getLoginId());

        // Runs last, after the token and login keys have been written.
        BaseApplication.getInstance().initOkHttpUtils();
    }

    /**
     * 获取显示的用户信息,需要在登录成功后使用，否则可能NULL；
     */
    public static LoginBean getAgentInfoBean() {
        String str = SharePreferenceHelper.getString("loginInfo");
        LoginBean bean = new LoginBean();
        if (StringUtils.isNotEmpty(str, false)) {
            Gson gson = GsonUtil.buildGson();
            bean = NBSGsonInstrumentation.fromJson(gson, str, LoginBean.class);
        } else {
            ToastUtils.showShort("没有用户信息");
        }
        // Unlike getUserInfoBean, a bean without agent info is also reported as null, so callers
        // can use getAgentInfo() on any non-null result.
        if (bean == null || bean.getAgentInfo() == null) {
            bean = null;
        }
        return bean;
    }

    /**
     * 获取显示的用户信息,需要在登录成功后使用，否则可能NULL；
     */
    public static LoginBean getUserInfoBean() {
        String str = SharePreferenceHelper.getString("loginInfo");
        LoginBean bean = new LoginBean();
        if (StringUtils.isNotEmpty(str, false)) {
            Gson gson = GsonUtil.buildGson();
            // Returns whatever Gson produces, with no agent-info check; when nothing is stored,
            // the caller gets a fresh empty bean after a toast.
            bean = NBSGsonInstrumentation.fromJson(gson, str, LoginBean.class);
        } else {
            ToastUtils.showShort("没有用户信息");
        }
        return bean;
    }

    /**
     * 获取显示的用户信息,需要在登录成功后使用，否则可能NULL ；
     */
    public static LoginBean getUserInfoBean0() {
        String str = SharePreferenceHelper.getString("loginInfo");
        LoginBean bean = new LoginBean();
        // Same lookup as getUserInfoBean, but without the toast when nothing is stored.
        if (StringUtils.isNotEmpty(str, false)) {
            Gson gson = GsonUtil.buildGson();
            bean = NBSGsonInstrumentation.fromJson(gson, str, LoginBean.class);
        }
        return bean;
    }

    /**
     * @return 获取显示的用户 指定信息,实时
     */
    public static String getUserInfoByKey(String key) {

        // Reads any preference key, not only the USERINFO_ constants.
        return SharePreferenceHelper.getString(key);
    }

    /**
     * @return 获取显示的用户 指定信息,实时
     */
    public static String getUserInfoByKey(String key, String defalt) {

        return SharePreferenceHelper.getString(key, defalt);
    }

    /**
     * Saves the login, then opens the main screen. User info is saved before the main screen
     * starts, so it is in place when that screen opens; CLEAR_TOP followed by finishAll() leaves
     * the main screen as the only activity, so back cannot return to the login or bind-city flow.
     */
    public static void openMainAs(Activity activity, LoginBean bean) {
        saveUserInfo(bean);
        Intent intentToMain = new Intent(activity, MainActivityV2.class);
        intentToMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intentToMain);
        ActivityManagerUtil.getInstance().finishAll();
    }

    /**
     * 保存到本地
     */
    public static void setUserInfoByKey(String key, String value) {

        SharePreferenceHelper.putString(key, value);
    }


    /**
     * @return 判断账号能否 正常登录，对1登出 做处理
     */
    public static boolean goout(Context context, LoginBean bean, int type) {
        // Returns true only when the bean carries agent info whose enable flag is exactly "0"; a
        // null bean, null agent info or any other flag gives false and does nothing.
        boolean result = false;
        if (bean != null && bean.getAgentInfo() != null && bean.getAgentInfo().getEnableFlag() != null
                && "0".equals(bean.getAgentInfo().getEnableFlag())) {
            result = true;
            ToastUtils.showShort("您的账号已被禁用，请联系管理员。");
            // Only type 1 goes on to log out; any other type just reports the disabled account
            // with the toast.
            if (1 == type) {
                removeUserInfo();
                // Clears the push alias registered with the push agent, after the stored session
                // is blanked and before the login screen opens.
                VKPushAgent.getInstance().clearAlias(context, null);
                Intent intent = new Intent(context, LoginAct.class);
                // context must be an Activity on this path because of the cast; CLEAR_TOP and
                // finishAll leave the login screen as the remaining activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ((Activity) context).startActivity(intent);
                ActivityManagerUtil.getInstance().finishAll();
            }
        }
        return result;
    }
}
