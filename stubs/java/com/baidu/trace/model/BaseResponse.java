/*
 * Stand-in for the Baidu Trace SDK's BaseResponse, which no registry serves: the cloud's answer message ("成功" on
 * success).
 */
package com.baidu.trace.model;

public class BaseResponse {
    private final String message;

    public BaseResponse(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
