/*
 * Request body for the reset call, with every field defaulting to empty.
 */
package com.talvevan.view.authentication.forgotpassword

class ForgotPasswordPostModel (var email: String = "",
                               var areaCode: String = "",
                               var phoneNumber: String = "")
