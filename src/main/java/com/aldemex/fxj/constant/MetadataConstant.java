/*
 * Collects string keys, each naming a setting or saved value rather than holding it, plus a page
 * size of 10 and share channel numbers 1 to 3. HOST_TEMP is the preference key that
 * HttpStatusURl.getHost reads for a saved host.
 */
package com.aldemex.fxj.constant;

/**
 * *******************************************<p>
 * 代码思路: 常量
 * *******************************************<p>
 */
public class MetadataConstant {


    /**
     * These key strings equal their own constant names, so the name in code and the stored key
     * stay in step.
     */
    public static final String EMMSKEY = "EMMSKEY";

    public static final String EMMSURL = "EMMSURL";

    public static final String EMMSID = "EMMSID";
    public static final String EMMSCHNANNEL = "EMMSCHNANNEL";

    /**
     * Both hold key names, not WeChat credentials.
     */
    public static final String WECHAT_APPID = "WECHAT_APPID";
    public static final String WECHAT_APPSECRET = "WECHAT_APPSECRET";

    public static final String UMENG_CHANNEL = "UMENG_CHANNEL";
    /**
     * 合作伙伴合作级别
     */
    public static final String CUSTOMER_PROGRESS = "customer_progress";

    /**
     * 合作伙伴排序规则
     */
    public static final String CUSTOMER_SORT = "customer_SORT";

    /**
     * 分页大小
     */
    public static final int PAGE_SIZE = 10;


    /**
     * 分享渠道
     */
    public static class ShareContent {

        /**
         * 分享朋友
         */
        public static int SHARE_FRIEND = 1;
        /**
         * 分享微信中心
         */
        public static int SHARE_WECHAT_CENTER = 2;
        /**
         * 分享微信收藏
         */
        public static int SHARE_WECHAT_COLLECT = 3;
    }

    /**
     * 通过httpConfig配置host 控制测试正式环境
     */
    public static final String HOST_TEMP = "host_temp";

}
