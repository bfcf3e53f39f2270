// Stand-in for the Aliyun OSS Android SDK's ClientException: a failure on the client side
// (local file missing or unreadable, local store not writable, signing failed).
package com.alibaba.sdk.android.oss;

public class ClientException extends Exception {

    public ClientException(String message) {
        super(message);
    }

    public ClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
