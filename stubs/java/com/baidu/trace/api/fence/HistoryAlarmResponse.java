/*
 * Stand-in for the Baidu Trace SDK's HistoryAlarmResponse, which no registry serves: the cloud's answer.
 */
package com.baidu.trace.api.fence;

import com.baidu.trace.model.BaseResponse;

public class HistoryAlarmResponse extends BaseResponse {
    public HistoryAlarmResponse(String message) {
        super(message);
    }
}
