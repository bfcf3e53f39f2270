// Stand-in for the Baidu Map SDK's PoiIndoorResult: the type of an indoor search result, named by
// OnGetPoiSearchResultListener; the stand-in runs no indoor searches.
package com.baidu.mapapi.search.poi;

public class PoiIndoorResult {
}
