/*
 * Contract for BaseHttpProtocol, plus the constants it shares with HttpTemplate. Implementations
 * are driven in order: createHttpClient, then one create method that stores a request, then
 * executeRequest to send it.
 */
package com.fenrotor.network;

import java.io.File;
import java.io.IOException;
import java.security.KeyStore;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

import okhttp3.Request;

public interface IBaseHttpProtocol {

    /**
     * Header names and values; initRequestBuilder takes its Accept, Content-Type and Connection
     * headers from here.
     */
    interface HttpAttribute {

        String ACCEPT_FIELD = "Accept";
        String CONTENT_TYPE_FIELD = "Content-Type";
        String CONNECTION_FIELD = "Connection";
        String ACCEPT_ENCODING_FIELD = "Accept-Encoding";
        String CONTENT_DISPOSITION_FIELD = "Content-Disposition";
        String CONTENT_LENGTH_FIELD = "Content-Length";
        String USER_AGENT_FIELD = "User-Agent";

        String APPLICATION_JSON_FORMAT = "application/json; charset=utf-8";
        String MULTI_PART_FORM_DATA_FORMAT = "multipart/form-data; boundary=Boundary+";
        String ACCEPT_ALL_FORMAT = "*/*";
        String IMAGE_PNG_FORMAT = "image/png";
        String IMAGE_JPEG_FORMAT = "image/jpeg";
        String ALL_IMAGE_ACCEPTED = "image/*";

        String KEEP_ALIVE_STRING = "Keep-Alive";
        String GZIP_FORMAT = "gzip, deflate";
        /**
         * The two %s take the form field name first, then the file name.
         */
        String DISPOSITION_STRING = "form-data; name=\"%s\"; filename=\"%s\"";
    }

    /**
     * Codes that HttpTemplate passes to executeHttpRequest and switches on.
     */
    interface HttpMethod {

        int GET = 1;
        int POST = 2;
        int DELETE = 3;
    }

    interface ContextFormat {

        /**
         * Protocol name that createSSLSocketFactory hands to SSLContext.getInstance.
         */
        String TLS_FORMAT = "TLS";
        String BKS_FORMAT = "BKS";
    }

    /**
     * timeout is in seconds and applies to connect, read and write.
     */
    void createHttpClient(final int timeout);

    SSLSocketFactory createSSLSocketFactory(final KeyStore trustCertificates) throws Exception;

    Request.Builder initRequestBuilder(final Object url, final Map<String, String> headers);
    
    void createHttpGet(final Object url, final Map<String, String> headers);
    
    void createHttpPost(final Object url, final Map<String, String> headers, final String body);
    
    void createHttpDelete(final Object url, final Map<String, String> headers, final String body);
    
    void createHttpPostMultiPart(final Object url, final Map<String, String> headers, final String mediaType,
                                 final String fileKeyName, final File file);
    
    /**
     * Returns the response body text of the last stored request.
     */
    String executeRequest() throws IOException;
}
