package com.baidubce.services.a.a;

import com.baidubce.c.b;

import java.util.Date;

/**
 * Credentials with a session token and an expiration time.
 */
public class a extends b {

    /**
     * access key id
     */
    private String accessKeyId;
    /**
     * secret key
     */
    private String secretAccessKey;
    /**
     * access token
     */
    private String sessionToken;

    /**
     * expiration time
     */
    private Date expiration;


    /**
     * Prints all four fields in declaration order, e.g. Credentials{accessKeyId='k',
     * secretAccessKey='s', sessionToken='null', expiration=null}. A null string shows as 'null'
     * inside the quotes.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("Credentials{");
        sb.append("accessKeyId='").append(accessKeyId).append('\'');
        sb.append(", secretAccessKey='").append(secretAccessKey).append('\'');
        sb.append(", sessionToken='").append(sessionToken).append('\'');
        sb.append(", expiration=").append(expiration);
        sb.append('}');
        return sb.toString();
    }
}
