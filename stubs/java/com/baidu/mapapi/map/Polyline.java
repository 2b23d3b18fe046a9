/*
 * Stand-in for the Baidu Map SDK's Polyline, which no registry serves: a line overlay (the code adds none).
 */
package com.baidu.mapapi.map;

public final class Polyline extends Overlay {
    private Polyline() {
        super(null, null);
    }
}
