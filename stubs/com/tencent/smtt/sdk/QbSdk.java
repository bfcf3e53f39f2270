// Stand-in for the Tencent X5 SDK's QbSdk (core set-up calls made by base/App.setX5): there is no
// X5 core here, pages are shown by the framework's android.webkit.WebView (see WebView), so there is
// nothing to download and the set-up is finished as soon as it is asked for.
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {

    // No core is ever downloaded, so whether it may be fetched without Wi-Fi changes nothing.
    public static void setDownloadWithoutWifi(boolean allow) {
    }

    // The framework web view needs no set-up: the callback hears at once that the core and the
    // view are ready.
    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onCoreInitFinished();
            // Always true here, unlike X5, which gives false when its core fails to load.
            callback.onViewInitFinished(true);
        }
    }

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean finished);
    }
}
