/*
 * Stand-in for the BCE SDK's HTTP response (obfuscated name com.baidubce.http.b), which no registry serves
 * under this name: status, status text, headers (names matched without case) and the body stream.
 */
package com.baidubce.http;

import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class b {
    private final int status;
    private final String statusText;
    private final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private final InputStream content;

    public b(int status, String statusText, Map<String, String> headers, InputStream content) {
        this.status = status;
        this.statusText = statusText;
        this.headers.putAll(headers);
        this.content = content;
    }

    public InputStream a() {
        return content;
    }

    public String b() {
        return statusText;
    }

    public int c() {
        return status;
    }

    public String a(String name) {
        return headers.get(name);
    }

    /** The header as a number, -1 when it is missing. */
    public long b(String name) {
        String value = a(name);
        return value == null ? -1 : Long.parseLong(value);
    }

    /** The header as an RFC 822 date (e.g. "Wed, 21 Oct 2015 07:28:00 GMT"), null when missing or not a date. */
    public Date c(String name) {
        String value = a(name);
        if (value == null) {
            return null;
        }
        try {
            return new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US).parse(value);
        } catch (ParseException e) {
            return null;
        }
    }
}
