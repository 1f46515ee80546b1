/* Stand-in for the Baidu map and location SDK (map and location service, not served): the places of a search. */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {
    private List<PoiInfo> pois;

    public PoiResult(List<PoiInfo> pois) {
        this.pois = pois;
        error = pois == null || pois.isEmpty() ? ERRORNO.RESULT_NOT_FOUND : ERRORNO.NO_ERROR;
    }

    public List<PoiInfo> getAllPoi() {
        return pois;
    }

    public int getTotalPageNum() {
        return pois == null || pois.isEmpty() ? 0 : 1;
    }
}
