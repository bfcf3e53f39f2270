// Stand-in for the Baidu Map SDK's PoiSearch (the place search service). It answers from the places
// set in the Java system property "baidu.poi", read when a search is made:
//   "name,latitude,longitude;name,latitude,longitude;..."   e.g. "科技园公交站,22.540,113.950;市人民医院,22.545,113.952"
// A nearby search finds the places whose name contains one of the keyword's comma-separated words
// (keyword "医院,药店" finds "市人民医院") and that lie within the radius of the point, nearest first,
// and returns the page asked for. Nothing found (or no property): error RESULT_NOT_FOUND, no pages.
// The result is delivered to the listener on the main looper.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener mListener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        mListener = listener;
    }

    public void searchNearby(PoiNearbySearchOption option) {
        final PoiResult result = search(option);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onGetPoiResult(result);
                }
            }
        });
    }

    private static PoiResult search(PoiNearbySearchOption option) {
        final LatLng centre = option.location;
        List<PoiInfo> found = new ArrayList<>();
        String setting = System.getProperty("baidu.poi");
        if (setting != null) {
            for (String entry : setting.split(";")) {
                String[] parts = entry.split(",");
                if (parts.length < 3) {
                    continue;
                }
                PoiInfo poi = new PoiInfo();
                poi.name = parts[0].trim();
                poi.location = new LatLng(Double.parseDouble(parts[1].trim()), Double.parseDouble(parts[2].trim()));
                if (matches(poi.name, option.keyword) && distance(centre, poi.location) <= option.radius) {
                    found.add(poi);
                }
            }
        }
        Collections.sort(found, new Comparator<PoiInfo>() {
            @Override
            public int compare(PoiInfo a, PoiInfo b) {
                return Double.compare(distance(centre, a.location), distance(centre, b.location));
            }
        });
        int total = found.size();
        if (total == 0) {
            return new PoiResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, found, 0, 0);
        }
        int capacity = option.pageCapacity;
        int from = Math.min(total, option.pageNum * capacity);
        int to = Math.min(total, from + capacity);
        List<PoiInfo> page = new ArrayList<>(found.subList(from, to));
        return new PoiResult(SearchResult.ERRORNO.NO_ERROR, page, total, (total + capacity - 1) / capacity);
    }

    private static boolean matches(String name, String keyword) {
        if (keyword == null) {
            return false;
        }
        for (String word : keyword.split(",")) {
            if (!word.trim().isEmpty() && name.contains(word.trim())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Great-circle distance in metres.
     */
    private static double distance(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
