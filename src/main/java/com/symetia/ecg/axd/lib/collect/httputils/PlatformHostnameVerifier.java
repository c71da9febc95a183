/*
 * Checks each HTTPS host name by delegating to HttpsURLConnection's default verifier, so
 * OkHttpUtil's client accepts exactly the hosts the platform verifier accepts.
 */
package com.symetia.ecg.axd.lib.collect.httputils;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

final class PlatformHostnameVerifier implements HostnameVerifier {
    final OkHttpUtil util;

    PlatformHostnameVerifier(OkHttpUtil util) {
        this.util = util;
    }

    public final boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
