package com.talvevan.view.user.profile

import com.talvevan.entities.models.FirstUpdateProfilePostModel
import com.talvevan.entities.models.OTPModel

/**
 * Pairs the profile update request with its two outcome callbacks: the activity calls the
 * Presenter, and the presenter reports back through one of the View methods.
 */
interface FirstUpdateProfileContact {
    interface Presenter {
        fun updateProfileUserImported(model: FirstUpdateProfilePostModel)
    }

    interface View {
        fun onUpdateProfileUserImportedSuccess(otpModel: OTPModel)
        fun onUpdateProfileUserImportedFailed(errorCode: Int, msg: String)
    }
}
