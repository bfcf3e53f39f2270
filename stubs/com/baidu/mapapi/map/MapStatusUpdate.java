// Stand-in for the Baidu Map SDK's MapStatusUpdate: a move of the map, made by MapStatusUpdateFactory
// and applied by BaiduMap.animateMapStatus.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
    final LatLng target;

    MapStatusUpdate(LatLng target) {
        this.target = target;
    }
}
