// Stand-in for the Baidu Map SDK's MapPoi: the type of a tapped map label, passed to
// BaiduMap.OnMapClickListener.onMapPoiClick. The stand-in draws no labels, so none is ever tapped.
package com.baidu.mapapi.map;

public class MapPoi {
}
