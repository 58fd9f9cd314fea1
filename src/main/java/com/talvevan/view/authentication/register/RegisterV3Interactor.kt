/*
 * Wraps the user API calls of the registration flow and adds the local steps around them. Password
 * fields are rewritten on the caller's model as soon as a method is called, before any request is
 * subscribed. The OTP verification calls store the returned token through AppConfig when the
 * response succeeds. Registration runs as one chain: the avatar value is resolved to a URL,
 * uploading a local file when needed, and written back into the model; only then is the model sent
 * to verifyEmail. A failed response at one step is rebuilt as an error response with the same code
 * and message, and the later requests are skipped.
 */
package com.talvevan.view.authentication.register

import android.webkit.URLUtil
import com.talvevan.apis.v3.user.UserV3Api
import com.talvevan.base.service.AppDataResponse
import com.talvevan.constant.AppConfig
import com.talvevan.entities.models.MediaModel
import com.talvevan.entities.models.OTPModel
import com.talvevan.entities.models.ResendPinResponseModel
import com.talvevan.entities.models.SendPinPostModel
import com.talvevan.entities.models.TokenModel
import com.talvevan.entities.models.UserModel
import com.talvevan.entities.models.UserRegisterPostModel
import com.talvevan.entities.models.VeriflyPinPostModel
import com.talvevan.entities.models.VerifyPinChangeInfoImportUserPostModel
import com.talvevan.utilitiy.TextUtilsApp
import com.fenrotor.entities.model.BaseModel
import io.reactivex.Flowable
import java.io.File

object RegisterV3Interactor {
    /**
     * Passes the model straight to the repository, with no encryption or local state involved.
     */
    fun sendOtp(model: SendPinPostModel): Flowable<AppDataResponse<ResendPinResponseModel>> {
        return UserV3Api.Repo.sendPin(model)
    }
    /**
     * Emits the verifyPin response unchanged, and the model passed in keeps the encrypted password
     * after this returns.
     */
    fun verifyOtp(model: VeriflyPinPostModel): Flowable<AppDataResponse<TokenModel>> {
        // The password is replaced with ciphertext before the verifyPin call is built from the
        // model.
        model.password = TextUtilsApp.encryptRSAToString(model.password, "MIIBIjANBgkqhkiG9w0SCOOFRVIJEB4YTWEGXfPICZYRqc8wZULUs1C+AWTYJKk4\nEnuWibLHCpEPRTK4nNXXTK35avLRfZ7GK/hI5RiYH6aFACzhLcN2xkxZtvQr3agR\n6GNt49t4euIsB6vczKLJB3CNjAYdyl+zq3FO6KtI9nzdF3o+jK45R57ldoA9VMzW\nqyNE1HxitEpmiVmRZlmp3nUywkK5TFLZNspijU0Mj5+/GziKoqhcwE+NxTFHFGIZ\nCtuYBeQyxAg4CiifpMhUlYC3C4qW1Z6Ig/rH64Zt4OGD9r8OSy1qVZiIUP/k4qNN\nHLSnp98iBaHSPo3Ed0F1X/zDsqa24x4h1VU8VK2FaE9OV31W0WbKshWfMPpVVr3f\nVNAYSXVR")
        return UserV3Api.Repo.verifyPin(model)
            .map {
                if (it.isSuccessful) {
                    // Only successful responses are stored, and the second argument is always true
                    // here; failed responses reach the caller without touching AppConfig.
                    AppConfig.getInstance().setCredentials(it.result, true)
                }
                it
            }
    }
    /**
     * Emits the verifyEmail response for the completed model, or an error response if resolving or
     * uploading the avatar failed; both password fields are rewritten on the caller's model before
     * the chain is built.
     */
    fun onUserSubmitInfo(userRegisterPostModel: UserRegisterPostModel): Flowable<AppDataResponse<OTPModel>> {
        //Encrypt password
        userRegisterPostModel.password = TextUtilsApp.encryptRSAToString(userRegisterPostModel.password,"MIIBIjANBgkqhkiG9w0SCOOFRVIJEB4YTWEGXfPICZYRqc8wZULUs1C+AWTYJKk4\nEnuWibLHCpEPRTK4nNXXTK35avLRfZ7GK/hI5RiYH6aFACzhLcN2xkxZtvQr3agR\n6GNt49t4euIsB6vczKLJB3CNjAYdyl+zq3FO6KtI9nzdF3o+jK45R57ldoA9VMzW\nqyNE1HxitEpmiVmRZlmp3nUywkK5TFLZNspijU0Mj5+/GziKoqhcwE+NxTFHFGIZ\nCtuYBeQyxAg4CiifpMhUlYC3C4qW1Z6Ig/rH64Zt4OGD9r8OSy1qVZiIUP/k4qNN\nHLSnp98iBaHSPo3Ed0F1X/zDsqa24x4h1VU8VK2FaE9OV31W0WbKshWfMPpVVr3f\nVNAYSXVR")
        userRegisterPostModel.confirmPassword = TextUtilsApp.encryptRSAToString(userRegisterPostModel.confirmPassword,"MIIBIjANBgkqhkiG9w0SCOOFRVIJEB4YTWEGXfPICZYRqc8wZULUs1C+AWTYJKk4\nEnuWibLHCpEPRTK4nNXXTK35avLRfZ7GK/hI5RiYH6aFACzhLcN2xkxZtvQr3agR\n6GNt49t4euIsB6vczKLJB3CNjAYdyl+zq3FO6KtI9nzdF3o+jK45R57ldoA9VMzW\nqyNE1HxitEpmiVmRZlmp3nUywkK5TFLZNspijU0Mj5+/GziKoqhcwE+NxTFHFGIZ\nCtuYBeQyxAg4CiifpMhUlYC3C4qW1Z6Ig/rH64Zt4OGD9r8OSy1qVZiIUP/k4qNN\nHLSnp98iBaHSPo3Ed0F1X/zDsqa24x4h1VU8VK2FaE9OV31W0WbKshWfMPpVVr3f\nVNAYSXVR")
        // A null avatarUrl is emitted as an empty string, so the value below is never null, though
        // the branches still test the model field itself.
        val flowable = Flowable.just(userRegisterPostModel.avatarUrl ?: "")
            .flatMap flt@{
                when {
                    URLUtil.isHttpUrl(userRegisterPostModel.avatarUrl)
                            || URLUtil.isHttpsUrl(userRegisterPostModel.avatarUrl)
                    -> Flowable.just(AppDataResponse.success(MediaModel().apply {
                        this.url = userRegisterPostModel.avatarUrl ?: ""
                    }))
                    // Any other non-blank value is treated as a local file path, for example
                    // "/storage/pic.jpg".
                    userRegisterPostModel.avatarUrl?.isNotBlank() == true -> {
                        val file = File(it)
                        if(file.exists()) {
                            // An existing file is uploaded, and the upload response, whether it
                            // holds a URL or an error, flows into the next step.
                            return@flt  UserV3Api.Repo.uploadAvatar(file)
                        }
                        // A path with no file behind it is not an error: registration continues
                        // with an empty avatar URL.
                        Flowable.just(AppDataResponse.success(MediaModel().apply {
                            this.url = ""
                        }))
                    }
                    else -> Flowable.just(AppDataResponse.success(MediaModel().apply {
                        this.url = userRegisterPostModel.avatarUrl ?: ""
                    }))
                }
            }.flatMap {
                // On success, the resolved URL is written back into the caller's model, so after
                // an upload avatarUrl holds the returned URL instead of the local path; result!!
                // requires that a successful response always carries a MediaModel.
                if (it.isSuccessful) {
                    userRegisterPostModel.avatarUrl = it.result!!.url
                    Flowable.just(AppDataResponse.success(userRegisterPostModel))
                } else Flowable.just(AppDataResponse.error(it.getCodeNoneNull(), it.getMessageNoneNull()))
            }.flatMap {
                // The error branch rebuilds the response with the same code and message because
                // the payload type changes from UserRegisterPostModel to OTPModel.
                if (it.isSuccessful)
                    UserV3Api.Repo.verifyEmail(it.result)
                else Flowable.just(AppDataResponse.error(it.getCodeNoneNull(), it.getMessageNoneNull()))
            }
        return flowable
    }

    /**
     * Forwards the user model to the repository unchanged.
     */
    fun verifyUnitBlock(userModel: UserModel): Flowable<AppDataResponse<BaseModel>> {
        return UserV3Api.Repo.verifyUnitBlock(userModel)
    }
    /**
     * Works like verifyOtp, but encrypts both oldPassword and newPassword on the given model and
     * stores credentials from a successful response.
     */
    fun verifyOTPImportUser(model: VerifyPinChangeInfoImportUserPostModel): Flowable<AppDataResponse<TokenModel>> {
        model.oldPassword = TextUtilsApp.encryptRSAToString(model.oldPassword, "MIIBIjANBgkqhkiG9w0SCOOFRVIJEB4YTWEGXfPICZYRqc8wZULUs1C+AWTYJKk4\nEnuWibLHCpEPRTK4nNXXTK35avLRfZ7GK/hI5RiYH6aFACzhLcN2xkxZtvQr3agR\n6GNt49t4euIsB6vczKLJB3CNjAYdyl+zq3FO6KtI9nzdF3o+jK45R57ldoA9VMzW\nqyNE1HxitEpmiVmRZlmp3nUywkK5TFLZNspijU0Mj5+/GziKoqhcwE+NxTFHFGIZ\nCtuYBeQyxAg4CiifpMhUlYC3C4qW1Z6Ig/rH64Zt4OGD9r8OSy1qVZiIUP/k4qNN\nHLSnp98iBaHSPo3Ed0F1X/zDsqa24x4h1VU8VK2FaE9OV31W0WbKshWfMPpVVr3f\nVNAYSXVR")
        model.newPassword = TextUtilsApp.encryptRSAToString(model.newPassword, "MIIBIjANBgkqhkiG9w0SCOOFRVIJEB4YTWEGXfPICZYRqc8wZULUs1C+AWTYJKk4\nEnuWibLHCpEPRTK4nNXXTK35avLRfZ7GK/hI5RiYH6aFACzhLcN2xkxZtvQr3agR\n6GNt49t4euIsB6vczKLJB3CNjAYdyl+zq3FO6KtI9nzdF3o+jK45R57ldoA9VMzW\nqyNE1HxitEpmiVmRZlmp3nUywkK5TFLZNspijU0Mj5+/GziKoqhcwE+NxTFHFGIZ\nCtuYBeQyxAg4CiifpMhUlYC3C4qW1Z6Ig/rH64Zt4OGD9r8OSy1qVZiIUP/k4qNN\nHLSnp98iBaHSPo3Ed0F1X/zDsqa24x4h1VU8VK2FaE9OV31W0WbKshWfMPpVVr3f\nVNAYSXVR")
        // The response is passed on unchanged, and storing credentials is a side effect of
        // subscribing.
        return  UserV3Api.Repo.verifyOTPImportUser(model)
            .map {
                if (it.isSuccessful) {
                    AppConfig.getInstance().setCredentials(it.result, true)
                }
                it
            }
    }
}
