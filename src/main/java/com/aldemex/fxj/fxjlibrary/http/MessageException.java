/*
 * An exception carrying a ResponseState. JsonResult(Exception) keeps that state, so its code and
 * message reach the caller.
 */
package com.aldemex.fxj.fxjlibrary.http;

/**
 * 自定义客户端即自定义的异常
 *
 */
public class MessageException extends Exception {

    private static final long serialVersionUID = 4521612743569217434L;
    public ResponseState State;

    public MessageException(String message) {
        super(message);
        // A message-only exception gets code REQUEST_MESSAGE_ERROR (10005).
        State = new ResponseState(ReCode.REQUEST_MESSAGE_ERROR, message);
    }

    public MessageException(ResponseState state) {
        super(state.errMessage);
        State = state;
    }
}
