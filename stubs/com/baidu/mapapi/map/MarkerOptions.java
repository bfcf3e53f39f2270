// Stand-in for the Baidu Map SDK's MarkerOptions: position, icon and title of a marker to add;
// BaiduMap.addOverlay returns the Marker made from it.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions extends OverlayOptions {
    private LatLng mPosition;
    private BitmapDescriptor mIcon;
    private String mTitle;

    public MarkerOptions position(LatLng position) {
        mPosition = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        mIcon = icon;
        return this;
    }

    public MarkerOptions title(String title) {
        mTitle = title;
        return this;
    }

    @Override
    Overlay createOverlay(BaiduMap map) {
        return new Marker(map, mPosition, mIcon, mTitle);
    }
}
