/*
 * Stand-in for the Baidu Map SDK's CityInfo, which no registry serves: a city where a keyword has results.
 */
package com.baidu.mapapi.search.core;

public class CityInfo {
    public String city;
}
