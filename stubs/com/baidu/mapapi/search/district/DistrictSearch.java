// Stand-in for the Baidu Map SDK's DistrictSearch (the district search service). It answers from the
// centres set in the Java system property "baidu.district", read when a search is made:
//   "name,latitude,longitude;name,latitude,longitude;..."   e.g. "深圳市,22.5431,114.0579;深圳市南山区,22.5333,113.9305"
// where name is the city name followed by the district name (just the city name for a city's
// centre). A search looks up cityName + districtName exactly; if it is not there (or there is no
// property) the result has no centre and error RESULT_NOT_FOUND. The result is delivered to the
// listener on the main looper.
package com.baidu.mapapi.search.district;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

public class DistrictSearch {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetDistricSearchResultListener mListener;

    private DistrictSearch() {
    }

    public static DistrictSearch newInstance() {
        return new DistrictSearch();
    }

    public void setOnDistrictSearchListener(OnGetDistricSearchResultListener listener) {
        mListener = listener;
    }

    public void searchDistrict(DistrictSearchOption option) {
        String name = (option.cityName == null ? "" : option.cityName) + (option.districtName == null ? "" : option.districtName);
        final DistrictResult result = new DistrictResult(findCentre(name));
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onGetDistrictResult(result);
                }
            }
        });
    }

    private static LatLng findCentre(String name) {
        String setting = System.getProperty("baidu.district");
        if (setting == null) {
            return null;
        }
        for (String entry : setting.split(";")) {
            String[] parts = entry.split(",");
            if (parts.length >= 3 && parts[0].trim().equals(name)) {
                return new LatLng(Double.parseDouble(parts[1].trim()), Double.parseDouble(parts[2].trim()));
            }
        }
        return null;
    }
}
