/*
 * Stand-in for okhttp-utils' HTTPS helper (obfuscated name com.zhy.a.a.c.a), which no registry serves. The app
 * calls a(null, null, null): no certificates given, which means the socket factory and trust manager returned
 * trust any certificate.
 */
package com.zhy.a.a.c;

import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class a {
    public static class b {
        public SSLSocketFactory a;
        public X509TrustManager b;
    }

    public static b a(InputStream[] certificates, InputStream keyStore, String password) {
        b params = new b();
        params.b = new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        };
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, new TrustManager[]{params.b}, null);
            params.a = context.getSocketFactory();
        } catch (GeneralSecurityException ex) {
            throw new IllegalStateException(ex);
        }
        return params;
    }
}
