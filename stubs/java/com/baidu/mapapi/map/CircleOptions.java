/*
 * Stand-in for the Baidu Map SDK's CircleOptions, which no registry serves: a circle of a radius in metres.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class CircleOptions extends OverlayOptions {
    int fillColor;
    LatLng center;
    Stroke stroke;
    int radius;

    public CircleOptions fillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public CircleOptions stroke(Stroke stroke) {
        this.stroke = stroke;
        return this;
    }

    public CircleOptions radius(int radius) {
        this.radius = radius;
        return this;
    }
}
