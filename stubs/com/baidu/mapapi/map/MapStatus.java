// Stand-in for the Baidu Map SDK's MapStatus: the state a BaiduMap is in; here only its centre.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {
    /**
     * The centre of the map; null until the map is first moved.
     */
    public final LatLng target;

    MapStatus(LatLng target) {
        this.target = target;
    }
}
