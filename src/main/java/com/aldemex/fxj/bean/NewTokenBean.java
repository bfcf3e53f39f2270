package com.aldemex.fxj.bean;

/**
 * New tokens: the "data" member of the auth/updateToken answer. code is set by
 * UpdateTokenPresenter from the envelope's code.
 */
public class NewTokenBean {

    private String accessToken;
    private String refreshToken;
    /**
     * Copied in from the envelope, not parsed here; 0 until setCode is called.
     */
    private int code;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
