/*
 * Turns any non-2xx HTTP response into a thrown BceServiceException and returns false for 2xx. The
 * message, error code and request id come from the parsed error body when it has a message;
 * otherwise they come from response.b() and a request id. The status code then sets the error
 * type.
 */
package com.baidubce.http.a;

import com.baidubce.BceServiceException;
import com.baidubce.c_2;
import com.baidubce.d.h;

import java.io.InputStream;

/**
 * Handles error response, create {@link BceServiceException} if the response is a error response.
 */
public class a implements e {

    @Override
    public boolean a(com.baidubce.http.b response, com.baidubce.c.b context) {
        try {
            // Integer division groups codes by hundreds: 204/100 is 2, so no error; 404/100 is 4,
            // so the error path runs.
            if (response.c() / 100 == 2) {
                return false;
            }

            /* handle error response and create BceServiceException */
            BceServiceException exception = null;
            InputStream content = response.a();
            if (content != null) {
                // h.a parses the body into c_2, and a null result means the body gave no error
                // object.
                c_2 errorResponse = h.a(content);
                if (errorResponse == null) {
                    exception = new BceServiceException(response.b());
                    exception.setErrorCode(null);
                    exception.setRequestId(response.a("x-bce-request-id"));
                } else {
                    // A parsed body without a message leaves exception null, so the fallback at
                    // the null check below builds it.
                    if (errorResponse.c() != null) {
                        exception = new BceServiceException(errorResponse.c());
                        exception.setErrorCode(errorResponse.b());
                        exception.setRequestId(errorResponse.a());
                    }
                }
                // The stream is closed only after parsing, since h.a reads it.
                content.close();
            }
            // Reached when there is no body or the parsed body had no message; the request id then
            // comes from the context metadata.
            if (exception == null) {
                exception = new BceServiceException(response.b());
                exception.setRequestId(context.a().a());
            }
            exception.setStatusCode(response.c());
            // For example 503 gives Service and 404 gives Client.
            if (exception.getStatusCode() >= 500) {
                exception.setErrorType(BceServiceException.ErrorType.Service);
            } else {
                exception.setErrorType(BceServiceException.ErrorType.Client);
            }

            throw exception;
        } catch (Throwable thrown) {
            // rethrow never returns; its RuntimeException return type only lets this line compile
            // as a throw.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable unchanged, checked ones included.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so a checked throwable passes through unwrapped.
        throw (T) thrown;
    }

}
