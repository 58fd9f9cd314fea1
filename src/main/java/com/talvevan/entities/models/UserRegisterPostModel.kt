/*
 * Collects sign-up details in a Serializable object; avatarUrl and phoneNumber may be null, and
 * isEncrypted is fixed at construction, true by default.
 */
package com.talvevan.entities.models

import java.io.Serializable

class UserRegisterPostModel (
    var firstName: String = "",
    var lastName: String = "",
    var email: String = "",
    var avatarUrl: String? = null,
    var password: String = "",
    var confirmPassword: String = "",
    var phoneNumber: String? = null,
    var areaCode: String = "",
    val isEncrypted: Boolean = true
): Serializable
