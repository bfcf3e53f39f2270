package com.aldemex.fxj.fxjlibrary.base;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.aldemex.fxj.fxjlibrary.constant.Cfg;

import java.io.File;

public class BaseConfig {
    private static final String APP_NAME = "com.aldemex.fxj";
    private static final String ROOT_DIR_NAME = "aldemex";
    public static final String SHARE_PREFS_NAME = "sharehouse_sharepref_name";
    /**
     * Relative path such as "/aldemex/com.aldemex.fxj"; callers prepend a storage root.
     */
    public static final String APP_DIR_PATH = File.separator + ROOT_DIR_NAME + File.separator + APP_NAME;


    public static boolean isDebug() {
        return Cfg.isDebug;
    }

    public static ClientConfiguration getOssClientConfiguration() {
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // Connection timeoutMsCounter in millisecond. The default connection timeoutMsCounter is 15 seconds.
        conf.setSocketTimeout(15 * 1000); // Socket timeoutMsCounter in millisecond. The default socket timeoutMsCounter is 15 seconds.
        conf.setMaxConcurrentRequest(5); // Maximum concurrent request number, default is 5.
        // One retry on failure, fewer than the SDK default.
        conf.setMaxErrorRetry(1); // Maximum retry times when failed, default is 2.

        if (Cfg.isDebug) {
            OSSLog.enableLog();
        }
        return conf;
    }


    /**
     * No unit is given here; callers decide how it is applied to signed image URLs.
     */
    public static final long OSS_IMG_URL_EXPIRY = 10L;
}
