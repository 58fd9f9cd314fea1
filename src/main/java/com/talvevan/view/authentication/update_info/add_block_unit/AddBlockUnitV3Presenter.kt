/*
 * Sends the entered user model to RegisterV3Interactor.verifyUnitBlock through the base execute
 * helper and routes the outcome to the view. On success BaseModel.value is passed on as the new
 * unit id; on failure the code and message pass through unchanged. Because the view is read
 * null-safely, no callback is made while it is null.
 */
package com.talvevan.view.authentication.update_info.add_block_unit

import com.talvevan.base.AppBasePresenter
import com.talvevan.base.IAppDataResponse
import com.talvevan.entities.models.UserModel
import com.talvevan.view.authentication.register.RegisterV3Interactor
import com.fenrotor.entities.model.BaseModel

class AddBlockUnitV3Presenter(v: AddBlockUnitV3Contract.View) : AppBasePresenter<AddBlockUnitV3Contract.View>(v), AddBlockUnitV3Contract.Presenter {

    override fun addBlockUnit(userModel: UserModel) {
        execute(RegisterV3Interactor.verifyUnitBlock(userModel), 0, object : IAppDataResponse<BaseModel> {
            override fun onSuccess(result: BaseModel) {
                view?.onAddBlockUnitSuccess(result.value)
            }

            override fun onFailed(errorCode: Int, msg: String) {
                view?.onAddBlockUnitFailed(errorCode, msg)
            }
        })

    }
}
