package com.aldemex.fxj.fxjlibrary.http;

/**
 * 请求返回状态: built by Gson from the whole response envelope {"code": int, "msg": string, ...},
 * or locally for an error the client found itself.
 */
public class ResponseState {

    private int code;
    private String msg;
    /**
     * Set only by the constructor. Gson builds parsed envelopes without running it, so on those
     * errMessage stays null.
     */
    public String errMessage;

    public ResponseState(int code, String msg) {
        this.code = code;
        this.msg = msg;
        this.errMessage = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
