/*
 * Holds server paths for the app's API plus getUrl, which joins a path onto HOST. HOST comes from
 * the system property fxj.api.host with a staging default and is read once when the class loads.
 * Most constants are relative paths meant for getUrl; USERINFO, OAUTH, the share page addresses
 * and SHOW_1208_URL are already complete and are used as they are. USERINFO and OAUTH point at
 * WeChat's own sns endpoints when the property is unset and are built from HOST when it is set.
 * SHARE_HOST calls HOST.substring, so it must stay below HOST and HOST must end in "api/"; above
 * it, HOST would still be null.
 */
package com.aldemex.fxj.constant;

/**
 * *******************************************<p>
 * 代码思路: 中转类
 * *******************************************<p>
 */
public class HttpConstant {

    /**
     * 后台开发接口的地址
     */
    public static final String HOST = System.getProperty("fxj.api.host", "https://api-staging.example/api/");

    /**
     * 获取appH5配置
     */
     public static final String GETAPPH5URL = "app/getAppH5Url/";

    /**
     * 登陆
     */
    public static final String LOGIN = "auth/passwordLogin";

    /**
     * 注销登录
     */
    public static final String LOGOUT = "account/logout";


    /**
     * 微信登陆
     */
    public static final String WECHLOGIN = "auth/wechatLogin";
    /**
     * 注册
     */
    public static final String REGIST = "agent/register/pwd";

    /**
     * 微信获取用户信息
     */
    public static final String USERINFO = System.getProperty("fxj.api.host") == null ? "https://api.weixin.qq.com/sns/userinfo" : HOST + "sns/userinfo";
    /**
     * 微信授权服务
     */
    public static final String OAUTH = System.getProperty("fxj.api.host") == null ? "https://api.weixin.qq.com/sns/oauth2/access_token" : HOST + "sns/oauth2/access_token";

    /**
     * 微信注册
     */
    public static final String WECHATREGIST = "agent/register/wechat";

    /**
     * 经纪人绑定微信
     */
    public static final String AGENT_BIND_WECHAT = "agent/bind/wechat";

    /**
     * 获取OSS上传配置
     */
    public static final String GetSTiSToken = "upload/ossConfig";

    /**
     * 获取我的信息
     */
    public static final String GET_MY_iNFO = "agent/";

    /**
     * 获取分享的二维码
     */
    public static final String GET_QRCODE = "qrcode/artifact/getQrcode";


    //===========案场经理二维码开始
    /**
     * 提供的链接（去掉HOST末尾的"api/"）
     */
    private static final String SHARE_HOST = HOST.substring(0, HOST.length() - 4);

    // 复制链接
    public static final String DEVAGENT_COPY_URL = SHARE_HOST + "wechat/#/agentShare.html?tel=";
    // 短信
    public static final String DEVAGENT_SHORTMSG_URL = SHARE_HOST + "wechat/#/agentShare.html?tel=";
    // 二维码
    public static final String DEVAGENT_QR_URL = SHARE_HOST + "wechat/#/agentDevelopedForAPP?tel=";

    //楼盘微信分享 楼盘海报 旧
    public static final String POSTER_QR_URL0 = SHARE_HOST + "wechat/#/projectDetails?";
    //楼盘微信分享 动态海报
    public static final String POSTER_QR_URL1 = SHARE_HOST + "wechat/#/projectBoyuDetail?";
    //楼盘微信分享 版式分享
    public static final String POSTER_QR_URL2 =  SHARE_HOST + "wechat/#/projectFormatDetails?";


    /**
     * Relative path for getUrl, next to GET_QRCODE under qrcode/artifact.
     */
    public static final String ARTIFACTGET_FXJ_QRCODE = "qrcode/artifact/getFxjQrcode";

    /**
     * 获取商城地址
     */
    public static final String SHOP_RUL = "shop/getEcifUrl";


/////////////////////////////////////////////////////首页接口开始///////////////////////////////////////////////

    /**
     * 获取城市列表
     */
    public static final String CITY_LIST = "sys/cities/list";
    /**
     * 所有城市
     */
    public static final String ALL_CITY = "Misc/citys";
    /**
     * 首页广告 轮播*/
    public static final String HOMEADVERTISING = "banner/queryBannerList";
    /**
     * 广告
     */
    public static final String ADS = "ads/";
    /**
     * 首页获取热销 跟跨城
     */
    public static final String HOTANDCROSS = "product/sharesProductList";

    /**
     * 根据ID查询城市信息
     */
    public static final String CITY_ID ="sys/city/detail";

    /**
     * 客户推ke，获取客户状态列表
     */
    public static final String GET_CUSTOMER_STATUS_LIST = "Customer/getMyCusStatusSumForApp";
    /**
     * 客户推ke，获取客户列表
     */
    public static final String GET_CUSTOMER_LIST = "customer/toker/listConstomer";
    /**
     * 发送短信验证码
     */
    public static final String NEW_SEND_MSG_AUTH_CODE = "sys/sms/captcha";


    /**
     * 获取城市弹窗信息
     */
    public static final String GETCITYIDPOPINFO = "pop/getCityIdPopInfo";
    /**
     * 根据城市获取启动图等
     */
    public static final String GETSTARTUPINFOBYCITYID = "startup/getStartupInfoByCityId";
    /**
     * 添加日志与阅读次数
     */
    public static final String ADDLOGANDREADTIMES = "periodical/addLogAndReadTimes";
    /**
     * 新闻
     */
    public static final String GETNEWESTLIST = "periodical/getNewestList";


    /**
     * 海报库 分类
     */
    public static final String GENERATINGPOSTER = "poster/classifyList";
    /**
     * 获取楼盘列表
     */
    public static final String ITEMLIST = "product/sharesProductList";
    /**
     * 获取跨城楼盘列表
     */
    public static final String SHARESCROSSPRODUCTLIST = "product/sharesCrossProductList";
    /**
     * 热推楼盘
     */
    public static final String HOTITEM = "Item/GetHotItemInfos";
    /**
     * 精选楼盘
     */
    public static final String CROSSCITY = "Item/GetCrossCityItemInfos";
    /**
     * 我的消息
     */
    public static final String MESSAGECOUNT = "Message/GetNotReadCount";
    /**
     * 版本更新
     */
    public static final String VERSION_UPDATE = "appVersion/upgradeVersion";
    /**
     * 跨城楼盘列表
     */
    public static final String CITYDIS = "product/sharesCrossProductList";

    /**
     * Relative path. Some constants share a path: ITEMLIST and HOTANDCROSS both hold
     * product/sharesProductList, and CITYDIS and SHARESCROSSPRODUCTLIST both hold
     * product/sharesCrossProductList, so editing one leaves its twin unchanged.
     */
    public static final String PROJECT_GET_LIST = "Item/GetList";

    /**
     * 应该知晓
     */
    public static final String SHOULD_KNOW = "About/GetFqa";
    /**
     * 获取经纪人提交的身份证信息
     */
    public static final String GetIdNumber = "Agent/GetIdNumber";
    /**
     * 修改经纪人身份证信息
     */
    public static final String UpdateIdNumber = "Agent/UpdateIdNumber";
    /**
     * 获取经纪人提交的银行卡信息
     */
    public static final String GetBankInfo = "Agent/GetBankInfo";
    /**
     * 解绑经纪人银行卡信息
     */
    public static final String UnboundBankInfo = "Agent/UnboundBankInfo";
    /**
     * 修改经纪人身银行卡信息
     */
    public static final String UpdateBankInfo = "Agent/UpdateBankInfo";

    /**
     * 获取轮播信息接口
     */
    public static final String CAROUSELFIGURES = "City/GetCarouselFigures";

    /**
     * 获取头条信息接口
     */
    public static final String HEADLINE = "City/GetHeadlines";

    /**
     * 增加浏览量
     */
    public static final String RECOMMEND_COUNT = "forward/saveItemForwardInfo";

    /**
     * ******************************************登陆接口**********************************************
     */
    /**
     * 验证码登陆
     */
    public static final String CAPTCHALOGIN = "auth/captchaLogin";

    /**
     * 忘记密码
     */
    public static final String CHANGEPASSWORD = "auth/captchaChangePassword";
    /**
     * 获取新token
     */
    public static final String GETTOKEN = "auth/updateToken";

    /**
     * 勾选海报的的标识
     */
    public static final String CHOICEPROTERTIES = "poster/mark";

    /**
     * Paths mix letter case (Customer/ here, customer/ for GET_CUSTOMER_LIST); keep each exactly
     * as written, since getUrl adds nothing and changes nothing.
     */
    public static final String GetClueNotReadCount = "Customer/getClueNotReadCount";

    /**
     * 极验初始化
     */
    public static final String GET_JIYAN_URL = "geetest/init?clientType=1";

    /**
     * Unlike GET_JIYAN_URL, which carries its own query string, this path has none;
     * getUrl(GET_GEETVERIFY_URL) gives HOST followed by geetest/verify.
     */
    public static final String GET_GEETVERIFY_URL =
            "geetest/verify";

    /**
     * 海报 海报信息
     */
    public static final String POSTER_INFO = "Agent/GetMyPoster";



    /***********************************************************************
     * 版式分享
     */
    /**
     * 获取海报列表
     */
    public static final String POSTERLIST = "poster/posterList";
    /**
     * 获取 版式分享类型列表的数据
     */
    public static final String GET_FORM_ATTYPE_LIST = "City/GetFormatTypeList";
    /**
     * 获取特色标签的数据
     */
    public static final String GET_SELL_POINT_LIST = "product/searchTags";

   /**
     * 获取所用区域
     */
    public static final String GET_CITY_DISTRICT_INFO = "sys/list/county";

    /**
     * A complete address with its own scheme and host; passing it to getUrl would put HOST in
     * front and produce an unusable address.
     */
    public static final String SHOW_1208_URL = "http://campaign.example/2017/promo1208/index3.shtml";


    /**
     * 拼接完整的接口地址
     */
    public static final String getUrl(String action) {
        // Plain concatenation with no slash handling: HOST ends in "/" and paths start without
        // one, so getUrl(LOGIN) gives HOST followed by auth/passwordLogin. A path starting with
        // "/" would give a double slash, and a null action gives HOST followed by the text "null".
        return HOST + action;
    }

}
