// Stand-in for the Baidu Map SDK's BaiduMap: keeps the overlays added to it (in the order added), the
// map status (the centre last moved to) and the click listeners. Nothing is drawn. Since there is no
// drawn map to tap, getMarkers / performMarkerClick / performMapClick are the way a tap on a shown
// marker or on the empty map reaches the registered listeners; getMapStatus tells where the map is
// centred.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    private final List<Overlay> mOverlays = new ArrayList<>();
    private MapStatus mMapStatus = new MapStatus(null);
    private OnMarkerClickListener mOnMarkerClickListener;
    private OnMapClickListener mOnMapClickListener;

    BaiduMap() {
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay(this);
        mOverlays.add(overlay);
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        mOverlays.remove(overlay);
    }

    public void clear() {
        mOverlays.clear();
    }

    /**
     * Moves the map at once (there is no animation to run).
     */
    public void animateMapStatus(MapStatusUpdate update) {
        mMapStatus = new MapStatus(update.target);
    }

    public MapStatus getMapStatus() {
        return mMapStatus;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mOnMarkerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mOnMapClickListener = listener;
    }

    /**
     * The markers now on the map, in the order they were added (a copy).
     */
    public List<Marker> getMarkers() {
        List<Marker> markers = new ArrayList<>();
        for (Overlay overlay : mOverlays) {
            if (overlay instanceof Marker) {
                markers.add((Marker) overlay);
            }
        }
        return markers;
    }

    /**
     * A tap on the given marker: the marker-click listener gets it if the marker is on the map.
     * Returns the listener's answer (false when there is no listener or the marker is not shown).
     */
    public boolean performMarkerClick(Marker marker) {
        if (mOnMarkerClickListener == null || !mOverlays.contains(marker)) {
            return false;
        }
        return mOnMarkerClickListener.onMarkerClick(marker);
    }

    /**
     * A tap on the map at the given point, away from any marker.
     */
    public void performMapClick(LatLng latLng) {
        if (mOnMapClickListener != null) {
            mOnMapClickListener.onMapClick(latLng);
        }
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        boolean onMapPoiClick(MapPoi mapPoi);
    }
}
