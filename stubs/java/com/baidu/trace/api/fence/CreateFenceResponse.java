/*
 * Stand-in for the Baidu Trace SDK's CreateFenceResponse, which no registry serves: the cloud's answer and the new
 * fence's id.
 */
package com.baidu.trace.api.fence;

import com.baidu.trace.model.BaseResponse;

public class CreateFenceResponse extends BaseResponse {
    private final long fenceId;

    public CreateFenceResponse(String message, long fenceId) {
        super(message);
        this.fenceId = fenceId;
    }

    public long getFenceId() {
        return fenceId;
    }
}
