/*
 * An exception whose default message comes from the string resource network_is_not_available.
 */
package com.aldemex.fxj.fxjlibrary.http;

import com.aldemex.fxj.fxjlibrary.R;
import com.aldemex.fxj.fxjlibrary.util.PackageUtil;

/**
 * 自定义网络异常
 *
 */
public class NetworkException extends Exception {

    private static final long serialVersionUID = 4521612743569217432L;

    /**
     * Resolved once, when the class is first loaded. The text stays fixed after that.
     */
    private static String MESSAGE = PackageUtil.getString(R.string.network_is_not_available);

    public NetworkException() {
        super(MESSAGE);
    }

    public NetworkException(String message) {
        super(message);
    }
}
