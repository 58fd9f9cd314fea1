/*
 * Bundles name, email, phone, password and pin values, each an empty string by default.
 */
package com.talvevan.entities.models

class VeriflyPinPostModel (
    var email: String = "",
    var firstName: String = "",
    var lastName: String = "",
    var areaCode: String = "",
    var phoneNumber: String = "",
    var password: String = "",
    var pin: String = ""
)
