// Stand-in for the Geetest SDK's request base class GeetestBaseRequest (extended by the given
// GeetestValidateRequest): it keeps the URL and the request settings, gives toJson, holds
// requestBody and declares the three methods a request overrides. Nothing in the app sends a
// Geetest request, so the stand-in has no sending part.
package com.geetest.sdk;

import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

public abstract class GeetestBaseRequest<T> {

    private final String url;
    private int method;
    private boolean encrypt;
    private String coder;

    protected byte[] requestBody;

    protected GeetestBaseRequest(String url, Context context) {
        this.url = url;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public void setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
    }

    public void setCoder(String coder) {
        this.coder = coder;
    }

    protected JSONObject toJson(Map<String, String> params) {
        return new JSONObject(params);
    }

    protected abstract String buildRequestBody();

    protected abstract boolean handleResponse(int httpCode, ResultWrapper<T, String> responseWrapper, JSONObject result);

    protected abstract Map<String, String> getHeaders();
}
