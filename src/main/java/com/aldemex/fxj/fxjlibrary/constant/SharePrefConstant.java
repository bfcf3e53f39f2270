/*
 * Keys for values kept in shared storage: login tokens and ids, account fields, the located and
 * the selected city, coordinates, search and city history, first-open and dialog flags, tab
 * colour, version, DEV_AGENT, login state, an H5 URL and bank-card city data. Each value is the
 * literal stored key. A constant can be renamed freely, but changing its value leaves data stored
 * earlier under the old key.
 */
package com.aldemex.fxj.fxjlibrary.constant;

/**
 * 共享存储的属性key值
 */
public class SharePrefConstant {

    public static final String SHARE_PREFS_NAME = "sharehouse_sharepref_name";
    public static final String LOGIN_INFO = "loginInfo";
    public static final String ACCESS_TOKEN = "accessToken";
    /**
     * Has the same value as BaseConstants.SHARE_PREFERENCE_KEY_LOGIN_ID, so when both are used on
     * one store they read and write the same entry.
     */
    public static final String LOGIN_ID = "LOGIN_ID";
    public static final String REFRESH_TOKEN = "refreshToken";
    public static final String WECHAT_OPENID = "WECHAT_OPENID";
    public static final String WECHAT_UNIONID = "WECHAT_UNIONID";
    public static final String WECHAT_CODE = "WECHAT_CODE";
    public static final String WECHAT_WXID = "WECHAT_WXID";
    public static final String WECHAT_NICKNAME = "WECHAT_NICKNAME";
    public static final String WECHAT_HEADIMGURL = "WECHAT_HEADIMGURL";
    //    搜索历史
    public static final String SEARCH_HISTORY = "search_history";
    //    打开app是否第一次
    public static final String IS_FIRST_OPEN_APP = "is_first_open_app";
    //    打开dialog是不是第一次
    public static final String OPEN_DIALOG_TODAY = "open_dialog_today";
    //    定位城市
    public static final String LOCATION_CITYNAME = "LOCATION_CITYNAME";
    public static final String LOCATION_CITYCODE = "LOCATION_CITYID";
    public static final String LOCATION_CITYID = "LOCATION_CITYCODE";
    //    选择的城市
    public static final String SELECT_CITYID = "SELECT_CITYID";
    public static final String SELECT_CITYNAME = "SELECT_CITYNAME";

    public static final String BAIDUMAP_latitude = "BAIDUMAP_latitude";
    public static final String BAIDUMAP_longitude = "BAIDUMAP_longitude";

    //    history city
    public static final String HISTORY_CITY = "HISTORY_CITY";
    //    all city
    public static final String ALL_CITY = "ALL_CITY";
    //    首页底部导航选中字体颜色
    public static final String TABBAR_DEFAULT_COLOR = "TABBAR_DEFAULT_COLOR";
    //    当前版本号
    public static final String CURRENT_VERSION = "CURRENT_VERSION";
    //    DEV_AGENT
    public static final String DEV_AGENT = "DEV_AGENT";
    // 是否登录
    public static final String IS_LOGIN = "is_login";
    //    H5
    public static final String H5URL = "H5_URL";

    public static final String BANKCARD_CITY = "BANKCARD_CITY";
    /**
     * Every value in this class must stay distinct from the others, or two settings overwrite each
     * other in the store.
     */
    public static final String BANKCARD_CITY_TIME = "BANKCARD_CITY_TIME";
}
