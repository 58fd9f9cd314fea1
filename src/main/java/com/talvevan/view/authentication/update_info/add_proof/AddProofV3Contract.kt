/*
 * Contract between the add-proof screen and its presenter: the screen requests the terms document
 * and the upload, and gets a success or error-code callback for each.
 */
package com.talvevan.view.authentication.update_info.add_proof

import com.talvevan.view.onlineform.common.AttachmentModel

interface AddProofV3Contract {
    interface View {
        fun onGetDocumentSuccess(doc: String)
        fun onGetDocumentFailed(errorCode: Int, msg: String)

        fun onUploadProofSuccess(paths: List<String>)
        fun onUploadProofFailed(errorCode: Int, msg: String)
    }

    interface Presenter {
        fun getDocument(condoId: String)
        fun uploadProof(files: List<AttachmentModel>)
    }
}
