/*
 * Stand-in for the Baidu Trace SDK's FenceListResponse, which no registry serves: the cloud's answer.
 */
package com.baidu.trace.api.fence;

import com.baidu.trace.model.BaseResponse;

public class FenceListResponse extends BaseResponse {
    public FenceListResponse(String message) {
        super(message);
    }
}
