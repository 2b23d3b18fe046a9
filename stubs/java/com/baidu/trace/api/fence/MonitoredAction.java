/*
 * Stand-in for the Baidu Trace SDK's MonitoredAction, which no registry serves.
 */
package com.baidu.trace.api.fence;

public enum MonitoredAction {
    enter, exit
}
