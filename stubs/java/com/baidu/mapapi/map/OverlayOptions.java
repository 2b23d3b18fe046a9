/*
 * Stand-in for the Baidu Map SDK's OverlayOptions, which no registry serves: the description of something drawn
 * over the map.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
