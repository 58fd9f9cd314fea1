/*
 * Encrypts both passwords of a first-time profile update for an imported user. It then hands the
 * model to the user API and returns the stream of OTP responses.
 */
package com.talvevan.view.user.profile

import com.talvevan.apis.v3.user.UserV3Api
import com.talvevan.base.service.AppDataResponse
import com.talvevan.entities.models.FirstUpdateProfilePostModel
import com.talvevan.entities.models.OTPModel
import com.talvevan.utilitiy.TextUtilsApp

import io.reactivex.Flowable

object Interactor {

    /**
     * Changes the passed model in place, so after the call its oldPassword and newPassword hold
     * encrypted strings. Calling it twice on the same model encrypts the already encrypted values.
     */
    fun updateProfileUserImported(model: FirstUpdateProfilePostModel): Flowable<AppDataResponse<OTPModel>> {
        // RSA public key used to encrypt the passwords before sending them
        val keyOrgPass = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAyg6fMDPMp4T+AARZRMb6\nLfsKecXRZjGKOQL4yJAMGP26lbQIsH1IL/hZ4QyDF3vLYEmaXcU9pbmOavXz7kkK\n1PNw67n7vcDyB3sdlPPCP7XQcFXwzz+hy7VH0AaM2ymaJ9j+dD25F50tzcT7MZiB\nufTZ5DvbjJhveClVEulc4wFqspV4PEFVWvtnsY5Fx8+/YsbCgouneP+EfXYKRJRD\nTwqZQgHlzGi0ZqxslXsXjBR1G1lJ0L4Oz/eN16De5JEU5t2NMg1kRBrXUN/z4gDX\nAHZde23mVcVNXg8Kk9J3H/rOjzy87k1k2OJ1YB8SjI3VK47M3NqEgiEwYZpZMd3w\nTQIDAQAB"

        run {
            val encrypted = TextUtilsApp.encryptRSAToString(model.oldPassword, keyOrgPass)
            model.oldPassword = encrypted

            val encryptedNewPassword = TextUtilsApp.encryptRSAToString(model.newPassword, keyOrgPass)
            model.newPassword = encryptedNewPassword

        }

        // The request is built from the model after both fields are replaced, so the encryption
        // must stay above this return.
        return UserV3Api.Repo.sendInfoUpdateImportUser(model)
    }

}
