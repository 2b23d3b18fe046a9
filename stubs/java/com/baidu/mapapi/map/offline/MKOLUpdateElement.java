/*
 * Stand-in for the Baidu Map SDK's MKOLUpdateElement, which no registry serves: a city's offline-map download state.
 */
package com.baidu.mapapi.map.offline;

public class MKOLUpdateElement {
    public int cityID;
    /** Percent downloaded. */
    public int ratio;
}
