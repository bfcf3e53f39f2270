// Stand-in for the Aliyun OSS Android SDK's ServiceException: the store refused the request
// (here: the credential provider gave no signature).
package com.alibaba.sdk.android.oss;

public class ServiceException extends Exception {

    /**
     * The status and error code live only in the message; the SDK class also has getters for them.
     */
    public ServiceException(int statusCode, String errorCode, String message) {
        super(statusCode + " " + errorCode + ": " + message);
    }
}
