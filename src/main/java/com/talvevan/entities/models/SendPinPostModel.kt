/*
 * Carries an area code and phone number, both empty strings by default.
 */
package com.talvevan.entities.models

class SendPinPostModel (
    var areaCode: String = "",
    var phoneNumber: String = ""
)
