package com.aldemex.fxj.constant;

/**
 * *******************************************<p>
 * 代码思路: EventBus标识
 * *******************************************<p>
 */
public class EventBusCode {

    //首页轮播跳转H5海报分享结束标识
    public static final int POSTEROVER = 0x000000001;
    //分享成功
    public static final int SHARINGSUCCESS = 0x000000002;
    //楼盘海报
    public static final int BUILDINGPOSTERS = 0x000000003;
    //微信海报
    public static final int WECHATPOSTER = 0x000000004;
    //楼盘海报更多
    public static final int BUILDINGPOSTERSMORE = 0x000000005;
    //微信海报更多
    public static final int WECHATPOSTERMORE = 0x000000006;
    //刷新客户列表
    public static final int CUSTOMERREFRESH = 0x000000007;
    //获取H5的URL
    public static final int GETH5URL = 0x000000008;
    //获取验证码分享
    public static final int REGISTERCODE = 0x000000009;
    //获取拓客信息具体操作成功
    public static final int GREAT_SUCCESS = 10;
    //获取拓客信息具体操作失败
    public static final int GREAT_FAIL = 11;
    //设置界面拓客开关返回
    public static final int GREAT_CLOSE = 12;
    //刷新Token
    public static final int UPDATE_TOKEN = 13;
    //微信工商信息
    public static final int WECHAT_INFORMATION = 14;
    //微信实名认证
    public static final int WECHAT_IAUTHORIZATION = 15;
    //强制更新
    public static final int COPULSORY_RENEWAL = 16;
    // 内存映射
    public static final int MEMORY_MAP = 17;
    // 在h5分享中点击跳到楼盘列表页
    public static final int DOWI_MG = 18;
    //H5内单楼盘分享
    public static final int WEB_SHARE = 19;
    //H5内单楼盘分享（不判断开关）
    public static final int WEB_SHARE00 = 20;
    //标记网页是否可以滑动
    public static boolean IS_WEB_SLIDING = true;
}
