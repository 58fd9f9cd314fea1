/*
 * Links the update-info screen to its presenter: the view calls submit or logout, and the
 * presenter answers through the three View callbacks.
 */
package com.talvevan.view.authentication.update_info

import com.talvevan.entities.models.UserModel

interface UpdateInfoAfterRegisterContract {
    interface View {
        fun onLogoutSuccess()
        fun onUpdateInfoSuccess(userModel: UserModel)
        fun onUpdateInfoFailed(errorCode: Int, msg: String)
    }

    interface Presenter {
        fun submit(userModel: UserModel)
        fun logout()
    }
}
