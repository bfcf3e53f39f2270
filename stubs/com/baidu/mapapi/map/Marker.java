// Stand-in for the Baidu Map SDK's Marker: the overlay a MarkerOptions adds to a BaiduMap; it keeps the
// position, icon and title it was given.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
    private final LatLng mPosition;
    private final BitmapDescriptor mIcon;
    private final String mTitle;

    Marker(BaiduMap map, LatLng position, BitmapDescriptor icon, String title) {
        super(map);
        mPosition = position;
        mIcon = icon;
        mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public BitmapDescriptor getIcon() {
        return mIcon;
    }
}
