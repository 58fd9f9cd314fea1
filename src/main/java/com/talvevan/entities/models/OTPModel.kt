/*
 * Serializable remaining-count and expiry holder; not a data class, so equality is by reference.
 */
package com.talvevan.entities.models

import java.io.Serializable

class OTPModel(
    var leftCount: Int,
    var expiryTime: Int,
    var forImportUser: Boolean = false,
)  : Serializable
