/*
 * Reads and closes the response body when one exists, and returns true when nothing is thrown. The
 * body goes to h.a only when the context metadata reports a length above zero or a "chunked"
 * value, so that metadata must already be filled from the headers. Failures propagate unchanged
 * through rethrow.
 */
package com.baidubce.http.a;

import com.baidubce.d.h;

import java.io.InputStream;

/**
 * Handle the response body stream if necessary.
 */
public class b implements e {

    @Override
    public boolean a(com.baidubce.http.b response, com.baidubce.c.b context) {
        try {
            InputStream content = response.a();
            if (content != null) {
                long contentLength = context.a().b();
                // With a length of 0 and no "chunked" value the body is not read, only closed.
                if (contentLength > 0
                        || "chunked".equalsIgnoreCase(context.a().d())) {
                    h.a(response, context);
                }
                // Closing happens whether or not h.a consumed the stream.
                content.close();
            }
            return true;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable unchanged, checked ones included.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
