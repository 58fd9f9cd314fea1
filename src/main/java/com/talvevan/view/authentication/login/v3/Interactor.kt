/*
 * Wraps the user API login and profile calls. Each call attaches side effects that save results in
 * AppConfig as each response passes through, before downstream subscribers receive it. Login also
 * changes the caller's post model before sending it.
 */
package com.talvevan.view.authentication.login.v3

import com.talvevan.apis.v3.user.UserV3Api
import com.talvevan.base.service.AppDataResponse
import com.talvevan.constant.AppConfig
import com.talvevan.constant.Constants
import com.talvevan.entities.models.TokenModel
import com.talvevan.entities.models.UserLoginPostModel
import com.talvevan.entities.models.UserModel
import com.talvevan.utilitiy.TextUtilsApp
import io.reactivex.Flowable

object Interactor {

    fun userLogin(userLoginPostModel: UserLoginPostModel): Flowable<AppDataResponse<TokenModel>> {
        // Overwrites the plain password on the passed model itself, so the caller's object no
        // longer holds the entered text after this call; the model is then flagged as encrypted.
        userLoginPostModel.password = TextUtilsApp.encryptRSAToString(userLoginPostModel.password,
                "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAyg6fMDPMp4T+AARZRMb6\nLfsKecXRZjGKOQL4yJAMGP26lbQIsH1IL/hZ4QyDF3vLYEmaXcU9pbmOavXz7kkK\n1PNw67n7vcDyB3sdlPPCP7XQcFXwzz+hy7VH0AaM2ymaJ9j+dD25F50tzcT7MZiB\nufTZ5DvbjJhveClVEulc4wFqspV4PEFVWvtnsY5Fx8+/YsbCgouneP+EfXYKRJRD\nTwqZQgHlzGi0ZqxslXsXjBR1G1lJ0L4Oz/eN16De5JEU5t2NMg1kRBrXUN/z4gDX\nAHZde23mVcVNXg8Kk9J3H/rOjzy87k1k2OJ1YB8SjI3VK47M3NqEgiEwYZpZMd3w\nTQIDAQAB")
        userLoginPostModel.isEncrypted = true
        userLoginPostModel.listRoleID = Constants.Role.LIST_ROLE_ID_TALVEVAN

        // doOnNext runs for every emitted response, but only successful ones store credentials,
        // and a successful login is expected to carry a result with a user.
        return UserV3Api.Repo.login(userLoginPostModel).doOnNext { response: AppDataResponse<TokenModel> ->
            if (response.isSuccessful) {
                AppConfig.getInstance().setCredentials(response.result, true)

                // Users pending approval also have their role id recorded as waiting.
                if (response.result!!.user!!.isWaitingApprove) {
                    AppConfig.getInstance().setUserRoleWaitApprove(response.result!!.user!!
                            .roleId, true)
                }
            }
        }
    }

    fun getUserProfile(): Flowable<AppDataResponse<UserModel>> {
        return UserV3Api.Repo.getUserProfile().doOnNext {
            response ->
            if (response.isSuccessful) {
                AppConfig.getInstance().userInfo = response.result
            }
        }
    }
}
