// Stand-in for AutoLayout's AutoLayoutConifg (com.zhy.autolayout.config, the library's own
// spelling): the app configures it once at start. The Auto* layouts here are plain layouts that do
// not scale their children, so there is nothing for the configuration to hold.
package com.zhy.autolayout.config;

import android.content.Context;

public class AutoLayoutConifg {
    private static final AutoLayoutConifg sInstance = new AutoLayoutConifg();

    public static AutoLayoutConifg getInstance() {
        return sInstance;
    }

    public AutoLayoutConifg useDeviceSize() {
        return this;
    }

    /**
     * Reads no design size from the manifest, unlike the library's init.
     */
    public void init(Context context) {
    }
}
