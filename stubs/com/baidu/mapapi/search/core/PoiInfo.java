// Stand-in for the Baidu Map SDK's PoiInfo: one place found by PoiSearch, with its name and position.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String name;
    public LatLng location;
}
