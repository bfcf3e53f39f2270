// Stand-in for the Baidu Map SDK's PoiResult: one page of the places a nearby search found, with the
// total number of places and of pages. error is RESULT_NOT_FOUND when nothing was found.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {
    private final List<PoiInfo> mAllPoi;
    private final int mTotalPoiNum;
    private final int mTotalPageNum;

    PoiResult(ERRORNO error, List<PoiInfo> allPoi, int totalPoiNum, int totalPageNum) {
        super(error);
        mAllPoi = allPoi;
        mTotalPoiNum = totalPoiNum;
        mTotalPageNum = totalPageNum;
    }

    public List<PoiInfo> getAllPoi() {
        return mAllPoi;
    }

    public int getTotalPoiNum() {
        return mTotalPoiNum;
    }

    public int getTotalPageNum() {
        return mTotalPageNum;
    }
}
