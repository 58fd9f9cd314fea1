/*
 * Failure codes; the negative values are app-specific rather than HTTP statuses.
 */
package com.talvevan.base.service

object AppHttpCode {

    const val SERVICE_UNAVAILABLE   = 503

    const val TIMEOUT               = 408

    const val NO_INTERNET_CONNECTION= -2

    const val UNIDENTIFIED_ERROR    = -1
}
