/*
 * Stand-in for the Baidu Map SDK's Marker, which no registry serves: the overlay made from MarkerOptions.
 */
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    Marker(BaiduMap map, OverlayOptions options) {
        super(map, options);
    }

    public LatLng getPosition() {
        return ((MarkerOptions) options).position;
    }

    public Bundle getExtraInfo() {
        return ((MarkerOptions) options).extraInfo;
    }
}
