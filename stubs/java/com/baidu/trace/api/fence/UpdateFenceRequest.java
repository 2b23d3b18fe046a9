/*
 * Stand-in for the Baidu Trace SDK's UpdateFenceRequest, which no registry serves: new values for a circular cloud
 * fence.
 */
package com.baidu.trace.api.fence;

import com.baidu.trace.model.CoordType;
import com.baidu.trace.model.LatLng;

public class UpdateFenceRequest {
    public final long serviceId;
    public final long fenceId;
    public final String fenceName;
    public final String monitoredPerson;
    public final LatLng center;
    public final double radius;
    public final int denoise;

    private UpdateFenceRequest(long serviceId, long fenceId, String fenceName, String monitoredPerson, LatLng center,
                               double radius, int denoise) {
        this.serviceId = serviceId;
        this.fenceId = fenceId;
        this.fenceName = fenceName;
        this.monitoredPerson = monitoredPerson;
        this.center = center;
        this.radius = radius;
        this.denoise = denoise;
    }

    /**
     * tag and coordType are dropped here; the Baidu SDK returns the tag in its response and reads
     * center in coordType.
     */
    public static UpdateFenceRequest buildServerCircleRequest(int tag, long serviceId, long fenceId, String fenceName,
            String monitoredPerson, LatLng center, double radius, int denoise, CoordType coordType) {
        return new UpdateFenceRequest(serviceId, fenceId, fenceName, monitoredPerson, center, radius, denoise);
    }
}
