/*
 * Checked Throwable subclass whose only state is the message passed to its constructor.
 */
package com.aldemex.fxj.http;

/**
 * Token过期异常
 *
 */
public class TokenExprieException extends Throwable {
    public TokenExprieException(String message) {
        super(message);
    }
}
