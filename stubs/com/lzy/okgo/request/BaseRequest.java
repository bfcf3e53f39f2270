// Stand-in for OkGo 2.x's request base class (com.lzy.okgo.request.BaseRequest): url, tag and
// params of one request; execute() runs it synchronously on OkGo's OkHttpClient with the common
// headers and params added, and returns the okhttp3 Response.
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;

import java.io.IOException;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

public abstract class BaseRequest<R extends BaseRequest> {

    protected final String url;
    protected final String method;
    protected Object tag;
    protected final HttpParams params = new HttpParams();

    protected BaseRequest(String url, String method) {
        this.url = url;
        this.method = method;
    }

    /**
     * OkGo.cancelTag(tag) cancels this request while it is queued or running.
     */
    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /**
     * Adds the entries as text params (a null map adds none; a null value is sent as "").
     */
    @SuppressWarnings("unchecked")
    public R params(Map<String, String> params) {
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                this.params.urlParamsMap.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        return (R) this;
    }

    public Response execute() throws IOException {
        OkGo okGo = OkGo.getInstance();
        HttpParams all = new HttpParams();
        all.urlParamsMap.putAll(okGo.getCommonParams().urlParamsMap);
        all.fileParamsMap.putAll(okGo.getCommonParams().fileParamsMap);
        all.urlParamsMap.putAll(params.urlParamsMap);
        all.fileParamsMap.putAll(params.fileParamsMap);

        Request.Builder builder = new Request.Builder().tag(tag);
        for (Map.Entry<String, String> header : okGo.getCommonHeaders().headersMap.entrySet()) {
            if (header.getValue() != null) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        generateRequest(builder, all);
        return okGo.getOkHttpClient().newCall(builder.build()).execute();
    }

    /**
     * Sets url, method and body on the builder from the merged params.
     */
    protected abstract void generateRequest(Request.Builder builder, HttpParams all);

    protected HttpUrl urlWithQuery(Map<String, String> query) {
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> entry : query.entrySet()) {
            urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        return urlBuilder.build();
    }
}
