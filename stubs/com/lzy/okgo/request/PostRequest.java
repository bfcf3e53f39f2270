// Stand-in for OkGo 2.x's POST request (com.lzy.okgo.request.PostRequest); the body is built as
// BaseBodyRequest says.
package com.lzy.okgo.request;

public class PostRequest extends BaseBodyRequest<PostRequest> {

    public PostRequest(String url) {
        super(url, "POST");
    }
}
