/*
 * Runs one keyword nearby POI search and reports its outcome through OnTrafficMarkListener. The
 * constructor builds the query (page 0, 20 results per page) and sends it at once, so the listener
 * is set only afterwards and must be in place before the SDK answers. onGetPoiResult counts every
 * answer in flag. It gives up with an empty result on the tenth answer or on not-found, and
 * resends the same query on other errors or a zero page count. Otherwise it passes on the page's
 * POIs together with the page and total counts.
 */
package com.aldemex.fxj.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取附近信息的工具类
 */
public class NearbyDataIpm implements OnGetPoiSearchResultListener {
    private OnTrafficMarkListener listener;
    /**
     * Page index for the query; repeatSearchNearby sends it as it stands, and onGetPoiResult
     * raises it by one after each forwarded page.
     */
    private int cycleNum = 0;
    /**
     * Number of result callbacks received so far, retries included.
     */
    private int flag = 0;
    private final PoiSearch mPoiSearch = PoiSearch.newInstance();
    List<PoiInfo> mDatas = new ArrayList<>();
    private final PoiNearbySearchOption mTraffcOption;

    public NearbyDataIpm(LatLng latLng, String specType, int radius) {
        mPoiSearch.setOnGetPoiSearchResultListener(this);
        mTraffcOption = new PoiNearbySearchOption();
        mTraffcOption.keyword(specType);
        mTraffcOption.location(latLng);
        mTraffcOption.radius(radius);
        mTraffcOption.pageNum(cycleNum);
        mTraffcOption.pageCapacity(20);
        mPoiSearch.searchNearby(mTraffcOption);
    }

    public void repeatSearchNearby() {
        mTraffcOption.pageNum(cycleNum);
        mPoiSearch.searchNearby(mTraffcOption);
    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        flag++;
        // Example: nine failed answers each trigger a resend; on the tenth the listener gets an
        // empty report, whatever that answer held.
        if(flag==10){//第10次回调时按空数据返回
            if (listener != null) {
                listener.getTrafficMark(mDatas, 0, 0, 0);
            }

            return;
        }
        // No result, or nothing found, is reported at once as an empty list with a count of 0.
        if (poiResult == null || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            if (listener != null) {
                listener.getTrafficMark(mDatas, 0, 0, 0);
            }
            return;
        }

        if (poiResult == null || poiResult.error != SearchResult.ERRORNO.NO_ERROR) {
            // The same query for the same page is sent again.
            mPoiSearch.searchNearby(mTraffcOption);
        } else {
            if (poiResult.getTotalPageNum() <= 0) {
                mPoiSearch.searchNearby(mTraffcOption);
            } else {
                int totalPageNum = poiResult.getTotalPageNum();
                if (mDatas.size() < totalPageNum) {
                    List<PoiInfo> allPoi = poiResult.getAllPoi();
                    int totalPoiNum = poiResult.getTotalPoiNum();
                    if (listener != null) {
                        // Example: a first page reporting 3 pages and 47 places in total is passed
                        // on as (that page's POIs, 3, 47, 1). With no listener set, cycleNum stays
                        // unchanged.
                        cycleNum++;
                        listener.getTrafficMark(allPoi, totalPageNum, totalPoiNum, cycleNum);
                    }
                }
            }
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }

    public interface OnTrafficMarkListener {
        void getTrafficMark(List<PoiInfo> all, int size, int allNumber, int runTimes);
    }

    public void setOnTrafficMarkListener(NearbyDataIpm.OnTrafficMarkListener onTrafficMarkListener) {
        listener = onTrafficMarkListener;
    }

}
