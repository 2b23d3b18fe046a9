/*
 * Stand-in for the Baidu Trace SDK's FenceAlarmPushInfo, which no registry serves: a fence entered or left.
 */
package com.baidu.trace.api.fence;

public class FenceAlarmPushInfo {
    private final long fenceId;
    private final MonitoredAction monitoredAction;

    public FenceAlarmPushInfo(long fenceId, MonitoredAction monitoredAction) {
        this.fenceId = fenceId;
        this.monitoredAction = monitoredAction;
    }

    public long getFenceId() {
        return fenceId;
    }

    public MonitoredAction getMonitoredAction() {
        return monitoredAction;
    }
}
