/*
 * Stand-in for the Baidu Trace SDK's CreateFenceRequest, which no registry serves: a circular cloud fence (radius in
 * metres) around a monitored person; locations less accurate than denoise metres are not judged (0: all are).
 */
package com.baidu.trace.api.fence;

import com.baidu.trace.model.CoordType;
import com.baidu.trace.model.LatLng;

public class CreateFenceRequest {
    public final long serviceId;
    public final String fenceName;
    public final String monitoredPerson;
    public final LatLng center;
    public final double radius;
    public final int denoise;

    private CreateFenceRequest(long serviceId, String fenceName, String monitoredPerson, LatLng center, double radius,
                       int denoise) {
        this.serviceId = serviceId;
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
    public static CreateFenceRequest buildServerCircleRequest(int tag, long serviceId, String fenceName,
            String monitoredPerson, LatLng center, double radius, int denoise, CoordType coordType) {
        return new CreateFenceRequest(serviceId, fenceName, monitoredPerson, center, radius, denoise);
    }
}
