/*
 * Stand-in for the Baidu Trace SDK's MonitoredStatusByLocationResponse, which no registry serves: the cloud's answer.
 */
package com.baidu.trace.api.fence;

import com.baidu.trace.model.BaseResponse;

public class MonitoredStatusByLocationResponse extends BaseResponse {
    public MonitoredStatusByLocationResponse(String message) {
        super(message);
    }
}
