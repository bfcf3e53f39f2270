// Stand-in for the Umeng common SDK's set-up class (com.umeng.commonsdk.UMConfigure): the calls
// are accepted; no statistics service is contacted.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    public static void setLogEnabled(boolean enabled) {
    }

    public static void init(Context context, int deviceType, String pushSecret) {
    }
}
