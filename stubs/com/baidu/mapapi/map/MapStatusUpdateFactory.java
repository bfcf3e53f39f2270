// Stand-in for the Baidu Map SDK's MapStatusUpdateFactory: makes the map moves the app asks for.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdateFactory {

    /**
     * Centres the map on the given point.
     */
    public static MapStatusUpdate newLatLng(LatLng latLng) {
        return new MapStatusUpdate(latLng);
    }
}
