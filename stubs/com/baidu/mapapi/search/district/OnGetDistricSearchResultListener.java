// Stand-in for the Baidu Map SDK's district search listener (spelled as the app spells it): receives
// DistrictSearch results.
package com.baidu.mapapi.search.district;

public interface OnGetDistricSearchResultListener {
    void onGetDistrictResult(DistrictResult districtResult);
}
