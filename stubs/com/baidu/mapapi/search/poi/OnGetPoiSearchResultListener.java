// Stand-in for the Baidu Map SDK's OnGetPoiSearchResultListener: receives PoiSearch results. Only
// onGetPoiResult is ever called by the stand-in (it runs no detail or indoor searches).
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {
    void onGetPoiResult(PoiResult poiResult);

    void onGetPoiDetailResult(PoiDetailResult poiDetailResult);

    void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult);
}
