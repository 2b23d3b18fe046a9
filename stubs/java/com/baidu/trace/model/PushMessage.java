/*
 * Stand-in for the Baidu Trace SDK's PushMessage, which no registry serves: a message the cloud pushes.
 */
package com.baidu.trace.model;

import com.baidu.trace.api.fence.FenceAlarmPushInfo;

public class PushMessage {
    private final FenceAlarmPushInfo fenceAlarmPushInfo;

    public PushMessage(FenceAlarmPushInfo fenceAlarmPushInfo) {
        this.fenceAlarmPushInfo = fenceAlarmPushInfo;
    }

    public FenceAlarmPushInfo getFenceAlarmPushInfo() {
        return fenceAlarmPushInfo;
    }
}
