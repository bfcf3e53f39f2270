// Stand-in for OkGo 2.x's DELETE request (com.lzy.okgo.request.DeleteRequest); the body is built as
// BaseBodyRequest says.
package com.lzy.okgo.request;

public class DeleteRequest extends BaseBodyRequest<DeleteRequest> {

    public DeleteRequest(String url) {
        super(url, "DELETE");
    }
}
