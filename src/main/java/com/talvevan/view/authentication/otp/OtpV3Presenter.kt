/*
 * Implements the OTP contract by routing each request through RegisterV3Interactor and the base
 * class's execute, with 0, 1 and 2 as request codes. Results reach the base class's nullable view
 * through safe calls, so a result that arrives while view is null is dropped without error. Plain
 * verification passes on only the user taken from the returned token, while the import-user
 * variant passes on the whole token.
 */
package com.talvevan.view.authentication.otp

import com.talvevan.base.AppBasePresenter
import com.talvevan.base.IAppDataResponse
import com.talvevan.entities.models.ResendPinResponseModel
import com.talvevan.entities.models.SendPinPostModel
import com.talvevan.entities.models.TokenModel
import com.talvevan.entities.models.VeriflyPinPostModel
import com.talvevan.entities.models.VerifyPinChangeInfoImportUserPostModel
import com.talvevan.view.authentication.register.RegisterV3Interactor

class OtpV3Presenter(v: OtpV3Contract.View)
    :
    AppBasePresenter<OtpV3Contract.View>(v),
    OtpV3Contract.Presenter {

    override fun sendOtp(model: SendPinPostModel) {
        execute(RegisterV3Interactor.sendOtp(model), 0, object : IAppDataResponse<ResendPinResponseModel> {
            override fun onSuccess(result: ResendPinResponseModel) {
                // Only the leftCount field of the response reaches the view.
                view?.onSendOtpSuccess(result.leftCount)
            }
            override fun onFailed(errorCode: Int, msg: String) {
                view?.onSendOtpFailed(errorCode, msg)
            }
        })
    }

    override fun verifyOtp(model: VeriflyPinPostModel) {
        execute(RegisterV3Interactor.verifyOtp(model), 1, object : IAppDataResponse<TokenModel> {
            override fun onSuccess(result: TokenModel) {
                // The token itself is not passed on here, only its user field.
                view?.onVerifyOtpSuccess(result.user)
            }

            override fun onFailed(errorCode: Int, msg: String) {
                view?.onVerifyOtpFailed(errorCode, msg)
            }
        })
    }

    override fun verifyOtpImportUser(model: VerifyPinChangeInfoImportUserPostModel) {
        execute(RegisterV3Interactor.verifyOTPImportUser(model), 2, object :
            IAppDataResponse<TokenModel> {
            override fun onSuccess(result: TokenModel) {
                view?.onVerifyOTPImportUserSuccess(result)
            }

            override fun onFailed(errorCode: Int, msg: String) {
                view?.onVerifyOTPImportUserFailed(errorCode, msg)
            }
        })
    }

}
