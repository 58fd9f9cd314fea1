/*
 * Declares the contract between the OTP screen and its presenter. The presenter sends or verifies
 * a PIN. The view gets one success callback and one failure callback per request, and each failure
 * carries an error code and a message.
 */
package com.talvevan.view.authentication.otp

import com.talvevan.entities.models.SendPinPostModel
import com.talvevan.entities.models.TokenModel
import com.talvevan.entities.models.UserModel
import com.talvevan.entities.models.VeriflyPinPostModel
import com.talvevan.entities.models.VerifyPinChangeInfoImportUserPostModel

interface OtpV3Contract {
    interface View{
        /**
         * Receives only the remaining send count, not the whole send response.
         */
        fun onSendOtpSuccess(leftCount: Int)
        fun onSendOtpFailed(errorCode: Int, msg: String)
        fun onVerifyOtpSuccess(userModel: UserModel)
        fun onVerifyOtpFailed(errorCode: Int, msg: String)
        fun onVerifyOTPImportUserSuccess(tokenModel: TokenModel)
        fun onVerifyOTPImportUserFailed(errorCode: Int, msg: String)
    }
    interface Presenter{
        fun sendOtp(model: SendPinPostModel)
        fun verifyOtp(model: VeriflyPinPostModel)
        fun verifyOtpImportUser(model: VerifyPinChangeInfoImportUserPostModel)
    }
}
