/*
 * Singleton that hands the forgot-password post model to UserV3Api.Repo and returns its response
 * stream unchanged.
 */
package com.talvevan.view.authentication.forgotpassword

import com.talvevan.apis.v3.user.UserV3Api
import com.talvevan.base.service.AppDataResponse
import com.fenrotor.entities.model.BaseModel
import io.reactivex.Flowable

object Interactor {

    fun forgotPassword(model: ForgotPasswordPostModel): Flowable<AppDataResponse<BaseModel>> {
        return UserV3Api.Repo.forgotPassword(model)
    }
}
