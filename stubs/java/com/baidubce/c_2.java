/*
 * Stand-in for the BCE SDK's error body (obfuscated name com.baidubce.c, here c_2 beside the package
 * com.baidubce.c), which no registry serves under this name: {"requestId":..,"code":..,"message":..}.
 */
package com.baidubce;

public class c_2 {
    private String requestId;
    private String code;
    private String message;

    public String a() {
        return requestId;
    }

    public String b() {
        return code;
    }

    public String c() {
        return message;
    }
}
