/*
 * Declares the callbacks a registration screen receives and the two requests its presenter
 * accepts. The avatar list and registration each report back through a success callback or a
 * failure callback carrying an error code and message.
 */
package com.talvevan.view.authentication.register

import com.talvevan.entities.models.AvatarDefaultModel
import com.talvevan.entities.models.OTPModel
import com.talvevan.entities.models.UserRegisterPostModel

interface RegisterV3Contract {

    interface View {

        fun onGetListAvatarDefaultSuccess(data: List<AvatarDefaultModel>)

        fun onGetListAvatarDefaultFailed(errorCode: Int, msg: String)

        fun onRegisterSuccess(otpModel: OTPModel)

        fun onRegisterFailed(errorCode: Int, msg: String)

        fun onVerifyOtpSuccess()
    }

    interface Presenter {

        fun getListAvatarDefault()

        fun registerUser(model: UserRegisterPostModel)
    }
}
