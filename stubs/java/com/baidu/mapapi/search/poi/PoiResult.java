/*
 * Stand-in for the Baidu Map SDK's PoiResult, which no registry serves: one page of places found.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {
    private final List<PoiInfo> pois;

    PoiResult(List<PoiInfo> pois) {
        this.pois = pois;
        if (pois == null) {
            error = ERRORNO.RESULT_NOT_FOUND;
        }
    }

    public List<PoiInfo> getAllPoi() {
        return pois;
    }

    /** The cities to choose from for an ambiguous keyword; the stand-in searches around one point only. */
    public List<CityInfo> getSuggestCityList() {
        return null;
    }
}
