package com.aldemex.fxj.bean;

/**
 * The WeChat OAuth access-token answer, of which the token and the open id are read.
 */
public class WeChatInfoBean {

    /**
     * The snake_case names are the JSON keys of the answer; renaming them breaks parsing.
     */
    private String access_token;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }
}
