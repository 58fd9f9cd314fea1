/*
 * Validates client and server certificate chains by delegating every check, and the list of
 * accepted issuers, to the first X509TrustManager from the platform's default TrustManagerFactory.
 * Acceptance therefore follows the system trust store.
 */
package com.talvevan.utilitiy;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * A custom TrustManager that checks certificates against the platform's default trust store.
 */
public final class TrustEverythingTrustManager implements X509TrustManager {

    /**
     * Resolved once per instance at construction; if no platform manager is found, the constructor
     * throws IllegalStateException.
     */
    private final X509TrustManager platform = platformTrustManager();

    @Override
    public void checkClientTrusted(X509Certificate[] certificates, String authType) throws CertificateException {
        platform.checkClientTrusted(certificates, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] certificates, String authType) throws CertificateException {
        platform.checkServerTrusted(certificates, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return platform.getAcceptedIssuers();
    }

    private static X509TrustManager platformTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the system's default trusted certificates.
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            // Algorithm or keystore errors are rethrown unchecked, so construction fails instead
            // of yielding a manager.
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("No X509TrustManager in the platform's default TrustManagerFactory");
    }

}
