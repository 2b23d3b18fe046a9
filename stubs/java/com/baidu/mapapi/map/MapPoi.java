/*
 * Stand-in for the Baidu Map SDK's MapPoi, which no registry serves: a labelled place of the base map (the stand-in
 * draws no base map, so none is ever clicked).
 */
package com.baidu.mapapi.map;

public final class MapPoi {
    private MapPoi() {
    }
}
