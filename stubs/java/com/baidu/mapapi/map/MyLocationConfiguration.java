/*
 * Stand-in for the Baidu Map SDK's MyLocationConfiguration, which no registry serves: how the location dot is shown.
 */
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
    final LocationMode mode;
    final boolean enableDirection;
    final BitmapDescriptor icon;
    final int fillColor;
    final int strokeColor;

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor icon,
                                   int fillColor, int strokeColor) {
        this.mode = mode;
        this.enableDirection = enableDirection;
        this.icon = icon;
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
    }

    public enum LocationMode {
        NORMAL
    }
}
