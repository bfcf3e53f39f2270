// Stand-in for OkGo 2.x's GET request (com.lzy.okgo.request.GetRequest): the text params go in
// the query string.
package com.lzy.okgo.request;

import com.lzy.okgo.model.HttpParams;

import okhttp3.Request;

public class GetRequest extends BaseRequest<GetRequest> {

    public GetRequest(String url) {
        super(url, "GET");
    }

    @Override
    protected void generateRequest(Request.Builder builder, HttpParams all) {
        builder.url(urlWithQuery(all.urlParamsMap)).get();
    }
}
