// Stand-in for OkGo 2.x's PUT request (com.lzy.okgo.request.PutRequest); the body is built as
// BaseBodyRequest says.
package com.lzy.okgo.request;

public class PutRequest extends BaseBodyRequest<PutRequest> {

    public PutRequest(String url) {
        super(url, "PUT");
    }
}
