// Stand-in for the Geetest SDK's ResultWrapper (GeetestValidateRequest.handleResponse): the holder a
// request's handleResponse writes its result into.
package com.geetest.sdk;

public class ResultWrapper<A, B> {
    public A result;
}
