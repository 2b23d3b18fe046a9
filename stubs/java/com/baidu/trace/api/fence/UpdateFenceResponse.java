/*
 * Stand-in for the Baidu Trace SDK's UpdateFenceResponse, which no registry serves: the cloud's answer.
 */
package com.baidu.trace.api.fence;

import com.baidu.trace.model.BaseResponse;

public class UpdateFenceResponse extends BaseResponse {
    public UpdateFenceResponse(String message) {
        super(message);
    }
}
