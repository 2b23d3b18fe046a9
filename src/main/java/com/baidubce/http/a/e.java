package com.baidubce.http.a;

/**
 * Represents a handler for http response.
 */
public interface e {

    /**
     * Handles http response.
     *
     * @param response The http response.
     * @param context  The http context.
     */
    boolean a(com.baidubce.http.b response, com.baidubce.c.b context);

}
