/*
 * Gathers the parameter names the app puts in server requests, image processing suffixes, and a
 * few fixed addresses. The Key_ constants hold field names exactly as the server receives them, in
 * mixed styles such as PageIndex, notify_type and openAddr, so each must be copied as written. The
 * IMG_COMPRESS strings begin with "?" and are appended to an image address. IMG_WATER begins with
 * "/" and continues such a suffix rather than starting a query of its own.
 */
package com.aldemex.fxj.constant;

/**
 * *******************************************<p>
 * 代码思路: 服务器参数
 * *******************************************<p>
 */
public class ServerConstants {

    /**
     * 是否隐藏已过期楼盘
     * 0 不隐藏
     * 1 隐藏
     */
    public static final String IS_HIDE_UNVALID = "IsHideUnvalid";


    /**
     * PageIndex
     */
    public static final String Key_PageIndex = "PageIndex";
    /**
     * PageSize
     */
    public static final String Key_PageSize = "PageSize";
    /**
     * Status
     */
    public static final String Key_Status = "Status";
    /**
     * Sort
     */
    public static final String Key_Sort = "Sort";
    /**
     * SortType
     */
    public static final String Key_SortType = "SortType";
    /**
     * ImageList
     */
    public static final String Key_ImageList = "ImageList";
    /**
     * ItemName
     */
    public static final String Key_ItemName = "ItemName";
    /**
     * CompanyId
     */
    public static final String Key_CompanyId = "CompanyId";
    /**
     * Id
     */
    public static final String Key_Id = "Id";
    /**
     * CityId
     */
    public static final String Key_CityId = "CityId";
    /**
     * Key
     */
    public static final String Key_Key = "Key";
    /**
     * IdNumber
     */
    public static final String Key_IdNumber = "IdNumber";
    /**
     * RealName
     */
    public static final String Key_RealName = "RealName";
    /**
     * BankAccountName
     */
    public static final String Key_BankAccountName = "BankAccountName";
    /**
     * BankCard
     */
    public static final String Key_BankCard = "BankCard";
    /**
     * BankName
     */
    public static final String Key_BankName = "BankName";
    /**
     * BankBranch
     */
    public static final String Key_BankBranch = "BankBranch";
    /**
     * AgentId
     */
    public static final String Key_AgentId = "AgentId";
    /**
     * AgentType
     */
    public static final String Key_AgentType = "AgentType";
    /**
     * MessageExistence
     */
    public static final String Key_MessageExit = "MessageExistence";
    /**
     * 微信反馈的模板type
     */
    public static final String Key_Notify_Type = "notify_type";
    /**
     * BankImage
     */
    public static final String Key_BankImage = "BankImage";
    /**
     * SellPoints
     */
    public static final String Key_SellPoints = "SellPoints";
    /**
     * CityName
     */
    public static final String Key_CityName = "CityName";
    /**
     * District
     */
    public static final String Key_District = "District";
    /**
     * checkVersionWithFlag
     */
    public static final String Key_CheckVersion = "checkVersionWithFlag";
    /**
     * 项目显示形式 1 旧 2 混合 3 新（博御）
     */
    public static final String Key_ContainHiddenItem = "ContainHiddenItem";
    /**
     * 打开经纪人登录（左上角更多的跳转地址）
     */
    public static final String Key_Open_Addr = "openAddr";

    /**
     * 案场码的类型、街道码的类型
     */
    public static final String Key_FormatType = "FormatType";

    /**
     * RecommendDays
     */
    public static final String Key_RecommendDays = "RecommendDays";
    /**
     * ValidityDays
     */
    public static final String Key_ValidityDays = "ValidityDays";

    /**
     * 楼盘列表来源：首页
     */
    public static final String SOURCE_OF_BUILDINGLIST_FROM_HOMEPAGE = "SOURCE_OF_BUILDINGLIST_FROM_HOMEPAGE";

    /**
     * 当前选择的城市
     */
    public static final String Key_CURRENT_CITY = "currentCity";

    /**
     * 后台发现新版本的地址
     */
    public static final String Version_Url = "https://emm.example/v4/widgetStartup/checkUpdateNativePkg";


    /**
     * 图片压缩规则
     */
    public static final String IMG_COMPRESS_10 = "?x-oss-process=image/resize,w_200,h_200/quality,q_20/format,jpg";//q_20表示图片质量
    /**
     * Each suffix starts a query with "?", so it fits only an address that has none yet.
     * IMG_COMPRESS_10 sets both width and height to 200, while this and the next two set only a
     * width (540, 600, 900) plus a quality equal to the number in the name.
     */
    public static final String IMG_COMPRESS_30 = "?x-oss-process=image/resize,w_540/quality,q_30/format,jpg";//q_30表示图片质量
    public static final String IMG_COMPRESS_50 = "?x-oss-process=image/resize,w_600/quality,q_50/format,jpg";//q_50表示图片质量
    public static final String IMG_COMPRESS_80 = "?x-oss-process=image/resize,w_900/quality,q_80/format,jpg";//q_80表示图片质量

    /**
     * Starts with "/" rather than "?", so it fits after an IMG_COMPRESS suffix, as in
     * IMG_COMPRESS_30 + IMG_WATER, extending the same x-oss-process chain; the encoded parameter
     * must be kept byte for byte.
     */
    public static final String IMG_WATER = "/watermark,image_aW1hZ2VzL2FnZW50L3NoYXJlV2F0ZXJtYXJrLnBuZz94LW9zcy1wcm9jZXNzPWltYWdlL3Jlc2l6ZSx3XzMwMA==,t_80,g_se,x_25,y_25";//添加水印  只支持固定图片


    /**
     * 一稿多发测试环境的地址
     */
    public static final String EMMS_TEST = "https://emm-staging.example/analyIn/4.0/service/inbound/app";
    /**
     * 一稿多发生产环境的地址
     */
    public static final String EMMS_RELEASE = "https://emm.example/analyIn/4.0/service/inbound/app";

    /**
     * A complete address whose pkgname parameter equals this app's package name, so renaming the
     * package means editing this string too.
     */
    public static final String APP_DOWNLOAD_URL = "http://a.app.qq.com/o/simple.jsp?pkgname=com.aldemex.fxj";

    /**
     * A public static final int is inlined into the code that reads it, so changing this limit of
     * 6 takes effect only where that code is recompiled.
     */
    public static final int HISTORY_MAXSIZE = 6;
    /**
     * 缓存地址
     */
    public static final String CACHE = "cache";


}
