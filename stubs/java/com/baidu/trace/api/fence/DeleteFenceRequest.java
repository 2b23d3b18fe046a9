/*
 * Stand-in for the Baidu Trace SDK's DeleteFenceRequest, which no registry serves: cloud fences of a monitored
 * person to delete.
 */
package com.baidu.trace.api.fence;

import java.util.List;

public class DeleteFenceRequest {
    public final long serviceId;
    public final String monitoredPerson;
    public final List<Long> fenceIds;

    private DeleteFenceRequest(long serviceId, String monitoredPerson, List<Long> fenceIds) {
        this.serviceId = serviceId;
        this.monitoredPerson = monitoredPerson;
        this.fenceIds = fenceIds;
    }

    public static DeleteFenceRequest buildServerRequest(int tag, long serviceId, String monitoredPerson,
                                                        List<Long> fenceIds) {
        return new DeleteFenceRequest(serviceId, monitoredPerson, fenceIds);
    }
}
