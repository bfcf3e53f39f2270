// Stand-in for the Aliyun OSS Android SDK's OSSLog: once enabled, OSSClient writes each
// operation on the local store to the Android log.
package com.alibaba.sdk.android.oss.common;

import android.util.Log;

public class OSSLog {

    private static final String TAG = "OSS-Android-SDK";
    private static volatile boolean enableLog = false;

    public static void enableLog() {
        enableLog = true;
    }

    public static void logDebug(String msg) {
        if (enableLog) {
            Log.d(TAG, msg);
        }
    }
}
