/* Stand-in for the Baidu map and location SDK (map and location service, not served): the detail of a place. */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
