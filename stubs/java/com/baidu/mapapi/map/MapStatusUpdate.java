/*
 * Stand-in for the Baidu Map SDK's MapStatusUpdate, which no registry serves: a new map status, or a box to centre
 * the map on.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {
    private final MapStatus status;
    private final LatLngBounds bounds;

    MapStatusUpdate(MapStatus status, LatLngBounds bounds) {
        this.status = status;
        this.bounds = bounds;
    }

    /**
     * A box only recentres the map here, keeping the current zoom, whereas the SDK also changes
     * the zoom so the whole box fits on screen.
     */
    MapStatus resolve(MapStatus current) {
        return status != null ? status : new MapStatus(bounds.getCenter(), current.zoom);
    }
}
