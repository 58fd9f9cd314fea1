/*
 * Defines the contract between a WYSIWYG detail screen and its presenter. The presenter is asked
 * to load a page or send mail, and it reports back through the View's success and failure
 * callbacks, which carry a code and a message.
 */
package com.talvevan.view.usefulcontact.wysiwygpage

import com.talvevan.view.usefulcontact.wysiwygpage.models.WysiwygPageModel
import com.fenrotor.entities.model.BaseModel

interface WYSIWYGPageContract {
    interface View {
        fun getDetailWYSIWYGPageSuccess(wysiwygPageModel: WysiwygPageModel)

        fun getDetailWYSIWYGPageFailed(code: Int, msg: String)

        fun sendEmailSuccess(result: BaseModel)

        fun sendEmailFailed(code: Int, msg: String)
    }

    interface Presenter {
        fun getDetailWYSIWYGPage(wysiwygPageId: String)

        fun sendEmail(id: String)
    }
}
