/*
 * Mutable holder for old and new credentials, phone number, area code and PIN; every field has a
 * default, with isEncrypted true.
 */
package com.talvevan.entities.models

class VerifyPinChangeInfoImportUserPostModel(
    var oldEmail: String = "",
    var oldPassword: String = "",
    var newEmail: String = "",
    var newPassword: String = "",
    var phoneNumber: String = "",
    var areaCode: String = "",
    var isEncrypted: Boolean = true,
    var pin: String = ""
)
