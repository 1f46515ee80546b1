/* Stand-in for the Baidu map and location SDK (map and location service, not served): receives the results of a place search. */
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {
    void onGetPoiResult(PoiResult result);

    void onGetPoiDetailResult(PoiDetailResult result);
}
