/*
 * Checked Throwable subclass that only carries a message string for its callers.
 */
package com.aldemex.fxj.http;

public class ReLoginException extends Throwable {
    public ReLoginException(final String msg) {
        super(msg);
    }
}
