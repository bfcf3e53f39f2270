// Stand-in for the Geetest SDK's request base class GeetestBaseRequest (extended by
// GeetestValidateRequest): send() builds the body from buildRequestBody() into requestBody, sends
// it with the subclass's getHeaders() to the URL through okhttp3, parses the answer as JSON and
// lets handleResponse fill a ResultWrapper. Method 0 carries the body (POST), as the only caller
// uses it with a form body and its length; 1 is GET. The stand-in has no coders: encrypt and coder
// are kept, and the body is sent as built.
package com.geetest.sdk;

import android.content.Context;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class GeetestBaseRequest<T> {

    private static final OkHttpClient CLIENT = new OkHttpClient();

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

    /**
     * Sends the request on the calling thread. Returns the result handleResponse wrote, or null when
     * it did not accept the response.
     */
    public T send() throws IOException, JSONException {
        String body = buildRequestBody();
        requestBody = body == null ? null : body.getBytes(Charset.forName("UTF-8"));

        Request.Builder builder = new Request.Builder().url(url);
        Map<String, String> headers = getHeaders();
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        if (method == 0) {
            builder.post(RequestBody.create(null, requestBody == null ? new byte[0] : requestBody));
        } else {
            builder.get();
        }

        Response response = CLIENT.newCall(builder.build()).execute();
        try {
            String text = response.body().string();
            ResultWrapper<T, String> wrapper = new ResultWrapper<T, String>();
            if (handleResponse(response.code(), wrapper, new JSONObject(text))) {
                return wrapper.result;
            }
            return null;
        } finally {
            response.close();
        }
    }
}
