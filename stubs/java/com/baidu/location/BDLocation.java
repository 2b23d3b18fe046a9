/*
 * Stand-in for the Baidu Location SDK's BDLocation, which no registry serves: one fix (bd09ll), its accuracy radius
 * in metres and its city.
 */
package com.baidu.location;

public class BDLocation {
    private final double latitude, longitude;
    private final float radius;
    private final String city;

    BDLocation(double latitude, double longitude, float radius, String city) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.city = city;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public String getCity() {
        return city;
    }
}
