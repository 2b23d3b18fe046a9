/*
 * Stand-in for the Baidu Trace SDK's MonitoredStatusResponse, which no registry serves: the cloud's answer.
 */
package com.baidu.trace.api.fence;

import com.baidu.trace.model.BaseResponse;

public class MonitoredStatusResponse extends BaseResponse {
    public MonitoredStatusResponse(String message) {
        super(message);
    }
}
