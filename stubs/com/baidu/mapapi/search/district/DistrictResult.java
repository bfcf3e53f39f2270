// Stand-in for the Baidu Map SDK's DistrictResult: the centre of the city or district searched for;
// centerPt is null and error RESULT_NOT_FOUND when it is not known.
package com.baidu.mapapi.search.district;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class DistrictResult extends SearchResult {
    public LatLng centerPt;

    DistrictResult(LatLng centerPt) {
        super(centerPt == null ? ERRORNO.RESULT_NOT_FOUND : ERRORNO.NO_ERROR);
        this.centerPt = centerPt;
    }
}
