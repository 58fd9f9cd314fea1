/*
 * Prepares the change-password request for the network layer. Both password fields of the given
 * model are replaced in place with the output of TextUtilsApp.encryptRSAToString, using the same
 * embedded key for each. The model is then passed to UserV3Api.Repo.changePassword. The returned
 * Flowable is handed back for the presenter to execute.
 */
package com.talvevan.view.authentication.changepassword

import com.talvevan.apis.v3.user.UserV3Api
import com.talvevan.base.service.AppDataResponse
import com.talvevan.entities.models.ChangePasswordRequestModel
import com.talvevan.entities.models.TokenModel
import com.talvevan.utilitiy.TextUtilsApp

import io.reactivex.Flowable

object Interactor {

    /**
     * Mutates the caller's model, so after this call its oldPass and newPass hold the encrypted
     * strings rather than what was typed.
     */
    fun changePassword(model: ChangePasswordRequestModel): Flowable<AppDataResponse<TokenModel>> {
        // Both passwords are RSA-encrypted with the server's public key before sending
        model.oldPass = TextUtilsApp.encryptRSAToString(model.oldPass, "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAyg6fMDPMp4T+AARZRMb6\nLfsKecXRZjGKOQL4yJAMGP26lbQIsH1IL/hZ4QyDF3vLYEmaXcU9pbmOavXz7kkK\n1PNw67n7vcDyB3sdlPPCP7XQcFXwzz+hy7VH0AaM2ymaJ9j+dD25F50tzcT7MZiB\nufTZ5DvbjJhveClVEulc4wFqspV4PEFVWvtnsY5Fx8+/YsbCgouneP+EfXYKRJRD\nTwqZQgHlzGi0ZqxslXsXjBR1G1lJ0L4Oz/eN16De5JEU5t2NMg1kRBrXUN/z4gDX\nAHZde23mVcVNXg8Kk9J3H/rOjzy87k1k2OJ1YB8SjI3VK47M3NqEgiEwYZpZMd3w\nTQIDAQAB")
        model.newPass = TextUtilsApp.encryptRSAToString(model.newPass, "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAyg6fMDPMp4T+AARZRMb6\nLfsKecXRZjGKOQL4yJAMGP26lbQIsH1IL/hZ4QyDF3vLYEmaXcU9pbmOavXz7kkK\n1PNw67n7vcDyB3sdlPPCP7XQcFXwzz+hy7VH0AaM2ymaJ9j+dD25F50tzcT7MZiB\nufTZ5DvbjJhveClVEulc4wFqspV4PEFVWvtnsY5Fx8+/YsbCgouneP+EfXYKRJRD\nTwqZQgHlzGi0ZqxslXsXjBR1G1lJ0L4Oz/eN16De5JEU5t2NMg1kRBrXUN/z4gDX\nAHZde23mVcVNXg8Kk9J3H/rOjzy87k1k2OJ1YB8SjI3VK47M3NqEgiEwYZpZMd3w\nTQIDAQAB")

        return UserV3Api.Repo.changePassword(model)
    }

}
