// Stand-in for the Baidu Map SDK's MapView: a plain View (declared in layouts) that owns one BaiduMap.
// No tiles are drawn, so the lifecycle calls have nothing to pause, resume or release.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
    private final BaiduMap mMap = new BaiduMap();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return mMap;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
