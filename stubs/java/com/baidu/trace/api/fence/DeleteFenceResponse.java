/*
 * Stand-in for the Baidu Trace SDK's DeleteFenceResponse, which no registry serves: the cloud's answer.
 */
package com.baidu.trace.api.fence;

import com.baidu.trace.model.BaseResponse;

public class DeleteFenceResponse extends BaseResponse {
    public DeleteFenceResponse(String message) {
        super(message);
    }
}
