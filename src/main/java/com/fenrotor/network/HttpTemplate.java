/*
 * Offers GET, POST, DELETE and file-upload calls that return the response body as a string, on top
 * of a single BaseHttpProtocol. Each call builds the URL with RestfulUtils, makes a fresh client
 * with the given timeout in seconds, turns any body into JSON with Gson, builds the request and
 * executes it. These steps run in that order against the protocol's shared fields. Results and
 * exceptions go to an optional listener. On an exception the call returns null and, if checking is
 * enabled, probes webHost to report whether the server answers.
 */
package com.fenrotor.network;

import com.google.gson.Gson;
import com.fenrotor.utils.RestfulUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.util.Map;

public final class HttpTemplate implements IHttpTemplate {

    /**
     * Optional; every callback is guarded by a null check.
     */
    private IHttpStatusListener listener;
    private IBaseHttpProtocol httpProtocol;
    private Gson gson;
    /**
     * When true, each failed call probes webHost; the constructor overwrites this initial value.
     */
    private boolean alwaysCheckAuthenticationConnection = false;
    private String webHost;

    public HttpTemplate() {
        // No trust store, so certificates are trusted by default, and no probe is made.
        this(null);
    }

    public HttpTemplate(final KeyStore trustCertificates) {
        // The empty webHost is never opened, because checking is off.
        this(trustCertificates, false, "");
    }

    public HttpTemplate(final KeyStore trustCertificates, final boolean alwaysCheck, final String webHost) {

        this.httpProtocol = new BaseHttpProtocol(trustCertificates);
        this.gson = new Gson();
        this.alwaysCheckAuthenticationConnection = alwaysCheck;
        this.webHost = webHost;
    }

    @Override
    public void setHTTPListener(final IHttpStatusListener listener) {
        this.listener = listener;
    }

    @Override
    public String get(final String baseUrl, final String api, final Map<String, Object> params, final int timeout) {
        // A null header map means only the default JSON headers are sent.
        return get(baseUrl, null, api, params, timeout);
    }

    @Override
    public String get(final String baseUrl, final Map<String, String> headers, final String api, final Map<String, Object> params,
                      final int timeout) {

        // params become part of the URL; a GET sends no body.
        final String result = executeHttpRequest(IBaseHttpProtocol.HttpMethod.GET, baseUrl, headers, api, params, null, timeout);
        return result;
    }

    @Override
    public String post(final String baseUrl, final String api, final Object body, final int timeout) {
        return post(baseUrl, null, api, body, timeout);
    }

    @Override
    public String post(final String baseUrl, final Map<String, String> headers, final String api, final Object body, final int timeout) {

        // params is null, so the URL carries no query. A null body is sent as an empty POST body.
        final String result = executeHttpRequest(IBaseHttpProtocol.HttpMethod.POST, baseUrl, headers, api, null, body, timeout);
        return result;
    }

    @Override
    public InputStream getFile(final String baseUrl, final Map<String, String> headers, final String api, final int timeout) {
        return null;
    }

    @Override
    public String delete(final String baseUrl, final Map<String, String> headers, final String api, final Object body,
                         final int timeout) {

        final String result = executeHttpRequest(IBaseHttpProtocol.HttpMethod.DELETE, baseUrl, headers, api, null, body, timeout);
        return result;
    }

    @Override
    public String postFile(final String baseUrl, final Map<String, String> headers, final String api, final String mediaType,
                           final String fileKeyName, final File file, final int timeout) {

        try {

            // Uploads carry no query parameters; the timeout and result handling are the same as
            // in executeHttpRequest.
            final String urlPath = RestfulUtils.createURL(baseUrl, api, null);
            httpProtocol.createHttpClient(timeout);
            httpProtocol.createHttpPostMultiPart(urlPath, headers, mediaType, fileKeyName, file);
            final String jsonData = httpProtocol.executeRequest();

            if (listener != null)
                listener.responseStatus(jsonData);
            return jsonData;
        } catch ( final Exception ex ) {

            ex.printStackTrace();
            if (listener != null)
                listener.exceptionStatus(ex);
            // The probe's result is not used; the caller just gets null.
            checkAuthenticationConnection(timeout);
        }

        return null;
    }

    /**
     * method is one of the IBaseHttpProtocol.HttpMethod codes. Returns the response body, or null
     * after any exception.
     */
    private String executeHttpRequest(final int method, final String baseUrl, final Map<String, String> headers,
                                      final String api, final Map<String, Object> params,
                                      final Object body, final int timeout) {

        try {

            final String urlPath = RestfulUtils.createURL(baseUrl, api, params);
            httpProtocol.createHttpClient(timeout);

            // Starts empty so that the create methods always receive a non-null body string.
            String jsonBody = new String("");
            if (body != null)
                jsonBody = gson.toJson(body);

            switch ( method ) {

                case IBaseHttpProtocol.HttpMethod.GET:
                    httpProtocol.createHttpGet(urlPath, headers);
                    break;

                case IBaseHttpProtocol.HttpMethod.POST:
                    httpProtocol.createHttpPost(urlPath, headers, jsonBody);
                    break;

                case IBaseHttpProtocol.HttpMethod.DELETE:
                    httpProtocol.createHttpDelete(urlPath, headers, jsonBody);
                    break;

                default:
                    break;
            }

            final long timeStart = System.currentTimeMillis();
            final String jsonData = httpProtocol.executeRequest();
            // Prints the api path and the milliseconds spent in executeRequest alone to standard
            // output.
            System.out.println("get merchant execute " + api + "==" + String.valueOf(System.currentTimeMillis() - timeStart));

            // An HTTP error status still arrives here as a response body, because OkHttp does not
            // throw for it.
            if (listener != null)
                listener.responseStatus(jsonData);
            return jsonData;
        } catch ( final Exception ex ) {

            ex.printStackTrace();
            if (listener != null)
                listener.exceptionStatus(ex);
            checkAuthenticationConnection(timeout);
        }

        return null;
    }

    /**
     * Returns true when checking is off or webHost answers exactly 200. Any other status sends the
     * response text to authenticationStatus and returns false; a connection error goes to
     * exceptionStatus and also returns false.
     */
    private boolean checkAuthenticationConnection(final int timeout) {

        boolean result = false;

        try {

            if (alwaysCheckAuthenticationConnection) {

                // An empty or relative webHost makes new URL throw, and the exception lands in the
                // catch below.
                final HttpURLConnection httpConnection = (HttpURLConnection) new URL(webHost).openConnection();
                try {

                    httpConnection.setRequestProperty(IBaseHttpProtocol.HttpAttribute.CONNECTION_FIELD, IBaseHttpProtocol.HttpAttribute.KEEP_ALIVE_STRING);
                    // Converts seconds to milliseconds: 30 gives 30000. No read timeout is set.
                    httpConnection.setConnectTimeout(timeout * 1000);
                    httpConnection.connect();

                    // Reading the code sends the default GET request and waits for the status
                    // line.
                    final int respondCode = httpConnection.getResponseCode();
                    if (respondCode != 200) {

                        // For statuses of 400 and up, the body is read from the error stream.
                        final InputStream responseStream = respondCode >= 400 ? httpConnection.getErrorStream() : httpConnection.getInputStream();
                        final StringBuilder responseStringBuffer = new StringBuilder();

                        // getErrorStream returns null when there is no error body, which leaves
                        // the text empty.
                        if (responseStream != null) {
                            try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(responseStream))) {
                                String readLine;
                                while ((readLine = bufferedReader.readLine()) != null)
                                    responseStringBuffer.append(readLine);
                            }
                        }

                        // The listener receives the StringBuilder itself, not a String.
                        if (listener != null)
                            listener.authenticationStatus(responseStringBuffer);
                    } else {
                        result = true;
                    }
                } finally {
                    // Runs on every path once the connection object exists, and releases it.
                    httpConnection.disconnect();
                }
            } else {
                result = true;
            }
        } catch ( Exception ex ) {

            ex.printStackTrace();
            if (listener != null)
                listener.exceptionStatus(ex);
        }

        return result;
    }
}
