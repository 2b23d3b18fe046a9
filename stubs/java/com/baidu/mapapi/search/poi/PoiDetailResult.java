/*
 * Stand-in for the Baidu Map SDK's PoiDetailResult, which no registry serves: the stand-in makes no detail search,
 * so no result carries a name or address.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
    public String getName() {
        return null;
    }

    public String getAddress() {
        return null;
    }
}
