// Stand-in for the Baidu Map SDK's PoiDetailResult: the type of a place-detail result, named by
// OnGetPoiSearchResultListener; the stand-in runs no detail searches.
package com.baidu.mapapi.search.poi;

public class PoiDetailResult {
}
