/*
 * Copies request-id, checksum and standard HTTP headers from the response into the context's
 * metadata object, then returns false. Content-Length goes through response.b, and Date, Expires
 * and Last-Modified go through response.c; all other headers use the plain response.a lookup.
 */
package com.baidubce.http.a;

import com.baidubce.d.g;
import com.baidubce.d_2;

/**
 * Parse response headers.
 */
public class c implements e {

  @Override
  public boolean a(com.baidubce.http.b response, com.baidubce.c.b context) {
    d_2 metadata = context.a();
    metadata.a(response.a("x-bce-request-id"));
    metadata.b(response.a("x-bce-content-sha256"));
    metadata.c(response.a("Content-Disposition"));
    metadata.d(response.a("Content-Encoding"));
    metadata.a(response.b("Content-Length"));
    metadata.e(response.a("Content-MD5"));
    metadata.f(response.a("Content-Range"));
    metadata.g(response.a("Content-Type"));
    metadata.a(response.c("Date"));
    metadata.k(response.a("Transfer-Encoding"));
    metadata.j(response.a("Location"));
    //trim " from etag
    String etag = response.a("ETag");
    // A missing ETag leaves the metadata value unchanged, and g.a is never called with null.
    if (etag != null) {
      metadata.h(g.a("\"", etag));
    }

    metadata.b(response.c("Expires"));
    metadata.c(response.c("Last-Modified"));
    metadata.i(response.a("Server"));
    return false;
  }

}
