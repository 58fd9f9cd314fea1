package com.talvevan.utilitiy;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * A custom TrustManager to bypass SSL checks.
 */
public final class TrustEverythingTrustManager implements X509TrustManager {

    @Override
    public void checkClientTrusted(X509Certificate[] certificates, String authType) {

    }

    @Override
    public void checkServerTrusted(X509Certificate[] certificates, String authType) {

    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return null;
    }

}
