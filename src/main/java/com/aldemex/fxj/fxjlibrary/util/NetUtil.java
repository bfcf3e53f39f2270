/*
 * Maps the active network to a small integer code.
 */
package com.aldemex.fxj.fxjlibrary.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetUtil {

    /**
     * @return 0 无网络，1 WIFI，2 移动网络，3 其他网络
     */
    public static int getNetWorkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return 0;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network, or one that is not connected, both give 0.
        if (info == null || !info.isConnected()) {
            return 0;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return 1;
            case ConnectivityManager.TYPE_MOBILE:
                return 2;
            default:
                // Any other connected type, such as Ethernet, gives 3.
                return 3;
        }
    }
}
