/*
 * Builds and runs one HTTP request at a time with OkHttp, keeping the client and the pending
 * request in fields. A caller runs createHttpClient, then one of the create methods, then
 * executeRequest. Each create method replaces the stored request, or clears it if the build fails.
 * Every request carries JSON Accept and Content-Type headers and a keep-alive header, and an
 * optional KeyStore limits which server certificates are trusted.
 */
package com.fenrotor.network;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class BaseHttpProtocol implements IBaseHttpProtocol {

    /**
     * Replaced by each createHttpClient call; if the build throws, the earlier client stays.
     */
    private OkHttpClient httpClient;
    /**
     * Set by the create methods and read by executeRequest; null after a failed build.
     */
    private Request httpRequest;
    private Response httpResponse;
    /**
     * When null, OkHttp uses the platform's default trust.
     */
    private KeyStore trustCertificates;

    public BaseHttpProtocol() {
        this.trustCertificates = null;
    }

    public BaseHttpProtocol(final KeyStore trustCertificates) {
        this.trustCertificates = trustCertificates;
    }

    @Override
    public void createHttpClient(final int timeout) {

        try {
            // Builds a new client on every call, so no connection pool is shared between requests.
            // The timeout is in seconds, as HttpTemplate's probe reads it, and a template built with
            // a trust store trusts only that store.
            final OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(timeout, TimeUnit.SECONDS).readTimeout(timeout, TimeUnit.SECONDS)
                    .writeTimeout(timeout, TimeUnit.SECONDS);
            if (trustCertificates != null) {
                final TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trustManagerFactory.init(trustCertificates);
                // OkHttp needs the trust manager that matches the socket factory, so both are made
                // from the same store; the cast assumes the default algorithm's first trust
                // manager is an X509TrustManager.
                builder.sslSocketFactory(createSSLSocketFactory(trustCertificates), (X509TrustManager) trustManagerFactory.getTrustManagers()[0]);
            }
            httpClient = builder.build();
        } catch ( final Exception ex ) {
            ex.printStackTrace();
        }
    }

    @Override
    public SSLSocketFactory createSSLSocketFactory(final KeyStore trustCertificates) throws Exception {

        try {

            final SSLContext sslContext = SSLContext.getInstance(ContextFormat.TLS_FORMAT);

            // a null store makes the factory fall back to the system's default trust anchors
            final TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(trustCertificates);
            // No key managers are passed, so no client certificate is offered. Any failure returns
            // null instead of throwing.
            sslContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());
            return sslContext.getSocketFactory();
        } catch ( final Exception ex ) {
            ex.printStackTrace();
        }
        return null;
    }

    @Override
    public Request.Builder initRequestBuilder(final Object url, final Map<String, String> headers) {

        final Request.Builder builder = new Request.Builder();

        // Classes are compared exactly, so only a String or a java.net.URL sets the address. With
        // no address, Request.Builder.build fails and the calling create method stores no request.
        if (url.getClass() == String.class)
            builder.url((String) url);
        else if (url.getClass() == URL.class)
            builder.url((URL) url);

        // addHeader appends, so a caller header with the same name as one of these is sent in
        // addition to it rather than replacing it.
        builder.addHeader(HttpAttribute.ACCEPT_FIELD, HttpAttribute.APPLICATION_JSON_FORMAT);
        builder.addHeader(HttpAttribute.CONTENT_TYPE_FIELD, HttpAttribute.APPLICATION_JSON_FORMAT);
        builder.addHeader(HttpAttribute.CONNECTION_FIELD, HttpAttribute.KEEP_ALIVE_STRING);

        if (headers != null) {

            // Each entry is copied; the caller's map is left as it was, so it can be used again.
            for (final Iterator<Map.Entry<String, String>> iter = headers.entrySet().iterator(); iter.hasNext();) {

                final Map.Entry<String, String> entry = iter.next();
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }

        return builder;
    }

    @Override
    public void createHttpGet(final Object url, final Map<String, String> headers) {

        try {
            // GET is Request.Builder's default method, so no method call is needed.
            httpRequest = initRequestBuilder(url, headers).build();
        } catch ( final Exception ex ) {
            ex.printStackTrace();
            httpRequest = null;
        }
    }

    @Override
    public void createHttpPost(final Object url, final Map<String, String> headers, final String jsonBody) {

        try {

            final Request.Builder builder = initRequestBuilder(url, headers);
            // With an empty body the POST goes out with an empty body.
            if (!jsonBody.isEmpty()) {
                // The utf-8 charset in the media type is used to encode the string.
                final RequestBody body = RequestBody.create(MediaType.parse(HttpAttribute.APPLICATION_JSON_FORMAT),
                        jsonBody);
                builder.post(body);
            } else {
                // This body has no media type of its own, but the Content-Type header added by
                // initRequestBuilder is still sent.
                builder.post(RequestBody.create(null, new byte[0]));
            }

            httpRequest = builder.build();
        } catch ( final Exception ex ) {
            ex.printStackTrace();
            httpRequest = null;
        }
    }

    @Override
    public void createHttpDelete(final Object url, final Map<String, String> headers, final String jsonBody) {

        try {

            final Request.Builder builder = initRequestBuilder(url, headers);
            // With an empty body the DELETE goes out with no body.
            if (!jsonBody.isEmpty()) {
                final RequestBody body = RequestBody.create(MediaType.parse(HttpAttribute.APPLICATION_JSON_FORMAT),
                        jsonBody);
                builder.delete(body);
            } else {
                builder.delete();
            }

            httpRequest = builder.build();
        } catch ( final Exception ex ) {
            ex.printStackTrace();
            httpRequest = null;
        }
    }

    @Override
    public void createHttpPostMultiPart(final Object url, final Map<String, String> headers,
                                        final String mediaType, final String fileKeyName, final File file) {

        try {

            final MediaType type = MediaType.parse(mediaType);
            final Request.Builder builder = initRequestBuilder(url, headers);

            if (file != null && file.exists()) {
                builder.post(createRequestMultipart(type, fileKeyName, file));
            }

            httpRequest = builder.build();
        } catch ( final Exception ex ) {
            ex.printStackTrace();
            httpRequest = null;
        }
    }

    /**
     * If the last create call failed, there is no request, and this fails instead of sending an
     * earlier one.
     */
    @Override
    public String executeRequest() throws IOException {

        if (httpRequest == null)
            throw new IOException("The request could not be built");
        // Needs a client from createHttpClient. execute() blocks until a response arrives or a
        // timeout expires. HTTP error statuses do not throw, and their body is returned as text.
        httpResponse = httpClient.newCall(httpRequest).execute();
        if (httpResponse != null)
            return httpResponse.body().string();
        return null;
    }

    private RequestBody createRequestMultipart(final MediaType type, final String fileKeyName, final File file) {
        return null;
    }
}
