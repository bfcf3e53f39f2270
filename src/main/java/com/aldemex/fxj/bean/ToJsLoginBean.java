/*
 * Holds five String values: an access token, a refresh token, a client OS type, a sign and a
 * version. Each has a plain getter and setter, with no parsing or checks.
 */
package com.aldemex.fxj.bean;

public class ToJsLoginBean {
    private String access_token;
    private String clientOSType;
    private String refresh_token;
    private String sign;
    private String version;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getClientOSType() {
        return clientOSType;
    }

    public void setClientOSType(String clientOSType) {
        this.clientOSType = clientOSType;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
