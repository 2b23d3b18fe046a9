/*
 * Stand-in for the Baidu Map SDK's PoiInfo, which no registry serves: a place found by a search.
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String name;
    public LatLng location;
}
