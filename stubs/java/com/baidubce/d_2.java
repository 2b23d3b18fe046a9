/*
 * Stand-in for the BCE SDK's response metadata (obfuscated name com.baidubce.d, here d_2 beside the package
 * com.baidubce.d), which no registry serves under this name: the values of the answer's standard headers.
 */
package com.baidubce;

import java.util.Date;

/**
 * Only requestId, contentLength and transferEncoding can be read back in this stub; every other
 * header value it stores has a setter but no getter, unlike the BCE SDK's response metadata, which
 * offers a getter for each field.
 */
public class d_2 {
    private String requestId;
    private String contentSha256;
    private String contentDisposition;
    private String contentEncoding;
    private long contentLength;
    private String contentMd5;
    private String contentRange;
    private String contentType;
    private Date date;
    private String transferEncoding;
    private String location;
    private String eTag;
    private Date expires;
    private Date lastModified;
    private String server;

    public String a() {
        return requestId;
    }

    public long b() {
        return contentLength;
    }

    public String d() {
        return transferEncoding;
    }

    public void a(String requestId) {
        this.requestId = requestId;
    }

    public void b(String contentSha256) {
        this.contentSha256 = contentSha256;
    }

    public void c(String contentDisposition) {
        this.contentDisposition = contentDisposition;
    }

    public void d(String contentEncoding) {
        this.contentEncoding = contentEncoding;
    }

    public void a(long contentLength) {
        this.contentLength = contentLength;
    }

    public void e(String contentMd5) {
        this.contentMd5 = contentMd5;
    }

    public void f(String contentRange) {
        this.contentRange = contentRange;
    }

    public void g(String contentType) {
        this.contentType = contentType;
    }

    public void a(Date date) {
        this.date = date;
    }

    public void k(String transferEncoding) {
        this.transferEncoding = transferEncoding;
    }

    public void j(String location) {
        this.location = location;
    }

    public void h(String eTag) {
        this.eTag = eTag;
    }

    public void b(Date expires) {
        this.expires = expires;
    }

    public void c(Date lastModified) {
        this.lastModified = lastModified;
    }

    public void i(String server) {
        this.server = server;
    }
}
