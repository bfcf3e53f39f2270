// Stand-in for the Baidu Location SDK's LocationClient (the device's location service). After start()
// it reports, on the main looper, the location set in the Java system property "baidu.location":
//   "latitude,longitude,city"   e.g. "22.5431,114.0579,深圳市"
// read at the moment of each report ("latitude,longitude" alone gives a location without a city).
// Without the property it reports a failed location: no city, latitude and longitude 0. With a scan
// span of 1000 ms or more it reports again every span until stop(); otherwise once.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> mListeners = new ArrayList<>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    private final Runnable mReport = new Runnable() {
        @Override
        public void run() {
            if (!mStarted) {
                return;
            }
            BDLocation location = readLocation();
            for (BDLocationListener listener : new ArrayList<>(mListeners)) {
                listener.onReceiveLocation(location);
            }
            // A listener may have stopped the client.
            if (mStarted && mOption.scanSpan >= 1000) {
                mHandler.postDelayed(this, mOption.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        mListeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void start() {
        if (mStarted) {
            return;
        }
        mStarted = true;
        mHandler.post(mReport);
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacks(mReport);
    }

    private static BDLocation readLocation() {
        String setting = System.getProperty("baidu.location");
        if (setting == null) {
            return new BDLocation(0, 0, null);
        }
        String[] parts = setting.split(",");
        String city = parts.length > 2 && !parts[2].trim().isEmpty() ? parts[2].trim() : null;
        return new BDLocation(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()), city);
    }
}
