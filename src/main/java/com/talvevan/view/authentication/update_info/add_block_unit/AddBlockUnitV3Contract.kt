/*
 * Pairs the presenter call that submits a user's block, floor and stack with the view callbacks
 * that report its result.
 */
package com.talvevan.view.authentication.update_info.add_block_unit

import com.talvevan.entities.models.UserModel

interface AddBlockUnitV3Contract {

    interface View {
        fun onAddBlockUnitSuccess(unitId: String)

        fun onAddBlockUnitFailed(errorCode: Int, msg: String)

    }

    interface Presenter {

        fun addBlockUnit(userModel: UserModel)

    }

}
