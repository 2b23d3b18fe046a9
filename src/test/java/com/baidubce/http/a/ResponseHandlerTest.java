/*
 * Unit tests that build in-memory HTTP responses and run the classes a, b, c and d of this package
 * on them, then check what comes back. The checks cover the type and text of the exceptions
 * thrown, the values passed to overridden metadata setters, and the fields filled into Answer.
 * Every response comes from response(), and several tests chain two calls on the same response and
 * context in a fixed order.
 */
package com.baidubce.http.a;

import com.baidubce.BceServiceException;
import com.baidubce.d_2;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class ResponseHandlerTest {

    /**
     * Adds a name field for the body test to fill from the JSON {"name":"lamp"}.
     */
    public static class Answer extends com.baidubce.c.b {
        String name;
    }

    /**
     * headers are read as name and value pairs, so their count must be even. A null body gives a
     * null stream rather than an empty one.
     */
    private static com.baidubce.http.b response(int status, String body, String... headers) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < headers.length; i += 2) {
            map.put(headers[i], headers[i + 1]);
        }
        // The reason phrase is "Status " plus the code, which the 500 and 403 cases expect back as
        // the message.
        return new com.baidubce.http.b(status, "Status " + status, map,
                body == null ? null : new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)));
    }

    /** Runs the header handler, then the error handler, as a client does; returns the error's message. */
    private static String error(com.baidubce.http.b response, BceServiceException.ErrorType type) {
        com.baidubce.c.b context = new com.baidubce.c.b();
        new c().a(response, context);
        try {
            new a().a(response, context);
            // fail() throws an AssertionError that the catch does not take, so any response that
            // gets through ends the test as a failure.
            fail();
        } catch (BceServiceException e) {
            assertEquals(type, e.getErrorType());
            return e.getMessage();
        }
        return null;
    }

    @Test
    public void errorHandlerPassesSuccessAndThrowsForErrors() {
        // A 204 with no body is expected to pass through, returning false without an exception.
        assertFalse(new a().a(response(204, null), new com.baidubce.c.b()));
        // When the JSON body carries requestId, code and message, all three are expected in the
        // text, and the body's r1 is preferred over the header's h1.
        assertEquals("gone (Status Code: 404; Error Code: NoSuchKey; Request ID: r1)",
                error(response(404, "{\"requestId\":\"r1\",\"code\":\"NoSuchKey\",\"message\":\"gone\"}",
                        "x-bce-request-id", "h1"), BceServiceException.ErrorType.Client));
        // 503 is expected as a Service error and 404 as a Client error, so the cases split 5xx
        // from 4xx.
        assertEquals("busy (Status Code: 503; Error Code: SlowDown; Request ID: r2)",
                error(response(503, "{\"requestId\":\"r2\",\"code\":\"SlowDown\",\"message\":\"busy\"}"),
                        BceServiceException.ErrorType.Service));
        // With no body, the message is expected to fall back to the reason phrase and the request
        // id to the header.
        assertEquals("Status 500 (Status Code: 500; Error Code: null; Request ID: h3)",
                error(response(500, null, "x-bce-request-id", "h3"), BceServiceException.ErrorType.Service));
        // A body without a message is expected to be ignored as a whole: its code and requestId
        // give way to a null code and the header's id h4.
        assertEquals("Status 403 (Status Code: 403; Error Code: null; Request ID: h4)",
                error(response(403, "{\"requestId\":\"r4\",\"code\":\"Denied\"}", "x-bce-request-id", "h4"),
                        BceServiceException.ErrorType.Client));
    }

    @Test
    public void headersGoIntoMetadata() {
        // A one-element array lets the anonymous subclass record the value it receives.
        final String[] etag = new String[1];
        final d_2 metadata = new d_2() {
            @Override
            public void h(String value) {
                etag[0] = value;
            }
        };
        // The header names come in mixed case and the ETag value in quotes. The test expects the
        // quotes stripped, the length parsed to 15, and false as the result.
        assertFalse(new c().a(response(200, null, "x-bce-request-id", "r5", "content-length", "15",
                "ETag", "\"abc\"", "Transfer-Encoding", "chunked"), new com.baidubce.c.b() {
            @Override
            public d_2 a() {
                return metadata;
            }
        }));
        assertEquals("r5", metadata.a());
        assertEquals(15, metadata.b());
        assertEquals("chunked", metadata.d());
        assertEquals("abc", etag[0]);
    }

    /** Runs the header handler, then the body handler; returns the name read from the body. */
    private static String loaded(String... headers) {
        com.baidubce.http.b response = response(200, "{\"name\":\"lamp\"}", headers);
        Answer answer = new Answer();
        new c().a(response, answer);
        // Unlike the other calls in this class, this one is expected to return true.
        assertTrue(new b().a(response, answer));
        return answer.name;
    }

    @Test
    public void bodyIsLoadedWhenItHasLengthOrIsChunked() {
        // The body is expected to be read when Content-Length is positive or Transfer-Encoding is
        // chunked in any letter case. A zero length leaves name null.
        assertEquals("lamp", loaded("Content-Length", "15"));
        assertEquals("lamp", loaded("Transfer-Encoding", "CHUNKED"));
        assertNull(loaded("Content-Length", "0"));
    }

    @Test
    public void bosMetadataGetsDebugIdAndAppendOffset() {
        // seen holds the debug id, the next append offset and the location, in that order.
        final Object[] seen = new Object[3];
        final d_2 bos = new com.baidubce.services.bos.model.d() {
            @Override
            public void l(String debugId) {
                seen[0] = debugId;
            }

            @Override
            public void a(Long offset) {
                seen[1] = offset;
            }

            @Override
            public void j(String location) {
                seen[2] = location;
            }
        };
        com.baidubce.c.b context = new com.baidubce.c.b() {
            @Override
            public d_2 a() {
                return bos;
            }
        };
        // The offset arrives as the header text "42" and is expected back as a Long, hence 42L
        // below.
        assertFalse(new d().a(response(200, null, "x-bce-debug-id", "dbg",
                "x-bce-next-append-offset", "42", "Location", "/b/k"), context));
        assertEquals("dbg", seen[0]);
        assertEquals(42L, seen[1]);
        assertEquals("/b/k", seen[2]);
    }

    @Test
    public void credentialsText() {
        // A default-constructed object is expected to print every field as null, quoting the three
        // string fields but not expiration.
        assertEquals("Credentials{accessKeyId='null', secretAccessKey='null', sessionToken='null', expiration=null}",
                new com.baidubce.services.a.a.a().toString());
    }
}
