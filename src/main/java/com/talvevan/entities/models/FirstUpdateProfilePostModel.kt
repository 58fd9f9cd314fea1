/*
 * Serializable, mutable carrier of old and new email and password plus phone fields, each
 * defaulting to empty.
 */
package com.talvevan.entities.models

import java.io.Serializable

/**
 * isEncrypted alone is read-only and stays true unless passed.
 */
data class FirstUpdateProfilePostModel(
    var oldEmail: String = "",
    var oldPassword: String = "",
    var newEmail: String = "",
    var newPassword: String = "",
    var phoneNumber: String = "",
    var areaCode: String = "",
    val isEncrypted: Boolean = true,
) : Serializable
