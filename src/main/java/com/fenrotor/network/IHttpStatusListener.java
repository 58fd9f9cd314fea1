/*
 * Callbacks that HttpTemplate fires with the response body, a caught exception, or the error text
 * from a probe.
 */
package com.fenrotor.network;

public interface IHttpStatusListener {

    void responseStatus(final Object object);

    void exceptionStatus(final Object object);

    void authenticationStatus(final Object object);
}
