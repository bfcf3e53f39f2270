/*
 * Integer result codes for server and client outcomes. JsonResult.isOK accepts REQUEST_NONE_ERROR
 * (0) or 200, NET_ERROT_ERROR marks any failure that is not a MessageException, and
 * MessageException(String) uses REQUEST_MESSAGE_ERROR.
 */
package com.aldemex.fxj.fxjlibrary.http;

public class ReCode {

    /**
     * 验证异常
     */
    public static final int RESULTCODE_ACCOUNT_UNREGIST = 40001;
    /**
     * 此手机号还未在房行家注册过
     */
    public static final int RESULTCODE_ACCOUNT_NOACCOUNT = 40002;
    /**
     * 密码错误
     */
    public static final int RESULTCODE_ACCOUNT_PASSWORD_ERROR = 40003;

    /**
     * 数据异常
     */
    public static final int REQUELT_DATA_NULL = 20000;
    public static final int REQUELT_DATA_ERROR = 20001;

    /**
     * 网络异常
     */
    public static final int NET_ERROT_ERROR = 10004;

    public static final int REQUEST_NONE_ERROR = 0;
    public static final int REQUEST_TIME_OUT = 10001;
    public static final int REQUEST_JSON_ERROR = 10003;
    /**
     * 请求参数异常
     */
    public static final int REQUEST_MESSAGE_ERROR = 10005;

    /**
     * The only negative codes here, both tied to an expired token.
     */
    public static final int REQUEST_TOKEN_EXPIRED = -6;
    public static final int REQUEST_TOKEN_EXPIRED_JUMP_TO_LOGIN = -7;


    public static final int NEW_WECHAT_NOT_REGIST_FXJ = 40028;

    /**
     * @deprecated
     */
    @Deprecated
    public static final int WECHAT_NOT_BIND = 40001;
    /**
     * The deprecated WECHAT_NOT_BIND shares 40001 with RESULTCODE_ACCOUNT_UNREGIST, so a code
     * comparison cannot tell those two apart. This constant's 20004 is distinct.
     */
    public static final int NEW_WECHAT_NOT_BIND = 20004;
}
