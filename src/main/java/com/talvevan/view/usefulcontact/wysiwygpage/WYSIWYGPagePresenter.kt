/*
 * Loads a WYSIWYG page by id and sends an email for an id. Each request from the interactor goes
 * to the inherited execute together with a callback that passes success or failure on to the view.
 */
package com.talvevan.view.usefulcontact.wysiwygpage

import com.talvevan.base.AppBasePresenter
import com.talvevan.base.IAppDataResponse
import com.talvevan.view.usefulcontact.api.IWysiwygPageData
import com.talvevan.view.usefulcontact.wysiwygpage.models.WysiwygPageModel
import com.fenrotor.entities.model.BaseModel

class WYSIWYGPagePresenter(var mView: WYSIWYGPageContract.View) :
    AppBasePresenter<WYSIWYGPageContract.View>(mView),
    WYSIWYGPageContract.Presenter {
    /**
     * The result arrives as a WysiwygPageModel, which carries the page content along with every
     * action-button field.
     */
    override fun getDetailWYSIWYGPage(wysiwygPageId: String) {

        execute(
            interactor.getDetailWYSIWYGPage(wysiwygPageId),
            1,
            callback = object : IAppDataResponse<WysiwygPageModel> {
                override fun onSuccess(result: WysiwygPageModel) {
                    mView.getDetailWYSIWYGPageSuccess(result)
                }

                override fun onFailed(errorCode: Int, msg: String) {
                    mView.getDetailWYSIWYGPageFailed(errorCode, msg)
                }
            }
        )
    }

    /**
     * On failure the error code and message go straight to the view, and no retry happens here.
     */
    override fun sendEmail(id: String) {
        execute(
            interactor.sendEmail(id),
            2,
            callback = object : IAppDataResponse<BaseModel> {
                override fun onSuccess(result: BaseModel) {
                    mView.sendEmailSuccess(result)

                }

                override fun onFailed(errorCode: Int, msg: String) {
                    mView.sendEmailFailed(errorCode, msg)
                }
            }
        )
    }

    /**
     * Resolved on first access, so both requests use the same interactor reference.
     */
    private val interactor by lazy {
        IWysiwygPageData.Interactor
    }

}
