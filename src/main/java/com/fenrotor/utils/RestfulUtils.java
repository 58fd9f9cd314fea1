/*
 * Builds request URLs from a base address, an endpoint path and query parameters. The class holds
 * no state and cannot be instantiated; createURL is its only entry point.
 */
package com.fenrotor.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * URL helpers for HttpTemplate.
 */
public final class RestfulUtils {

    /**
     * Keys and values are both encoded with this charset, and URLEncoder's form encoding turns a
     * space into '+'.
     */
    private static final String CHARSET = "UTF-8";

    private RestfulUtils() {

    }

    /**
     * Joins baseUrl and api with exactly one slash and appends params as a URL-encoded query. A
     * null value is sent as an empty one. For example ("http://h/api/", "/news", {page=2}) gives
     * "http://h/api/news?page=2".
     */
    public static String createURL(final String baseUrl, final String api, final Map<String, Object> params)
            throws UnsupportedEncodingException {

        // A null baseUrl counts as empty, so (null, "news", null) gives "news", with no slash
        // added in front.
        final StringBuilder url = new StringBuilder(baseUrl == null ? "" : baseUrl);

        if (api != null && !api.isEmpty()) {
            // An empty base counts as not ending in a slash, which leaves the api as given.
            final boolean baseEndsWithSlash = url.length() > 0 && url.charAt(url.length() - 1) == '/';
            final boolean apiStartsWithSlash = api.charAt(0) == '/';
            if (baseEndsWithSlash && apiStartsWithSlash) {
                url.append(api.substring(1));
            } else if (!baseEndsWithSlash && !apiStartsWithSlash && url.length() > 0) {
                url.append('/').append(api);
            } else {
                url.append(api);
            }
        }

        if (params != null && !params.isEmpty()) {
            char separator = url.indexOf("?") >= 0 ? '&' : '?';
            for (final Map.Entry<String, Object> entry : params.entrySet()) {
                // Entries with a null key are dropped entirely, value included.
                if (entry.getKey() == null) {
                    continue;
                }
                final Object value = entry.getValue();
                url.append(separator)
                        .append(URLEncoder.encode(entry.getKey(), CHARSET))
                        .append('=')
                        .append(URLEncoder.encode(value == null ? "" : String.valueOf(value), CHARSET));
                separator = '&';
            }
        }

        return url.toString();
    }
}
