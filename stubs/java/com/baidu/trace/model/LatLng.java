/*
 * Stand-in for the Baidu Trace SDK's LatLng, which no registry serves: a point in degrees.
 */
package com.baidu.trace.model;

public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
