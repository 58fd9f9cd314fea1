/*
 * Presenter for the add-proof step that loads a condo's registration document text and uploads
 * proof attachments, passing each outcome to the view or ignoring it when the view is gone. Both
 * methods hand an Rx stream to the inherited execute along with an IAppDataResponse callback.
 * getDocument forwards only registerContent on success. uploadProof turns each attachment into a
 * File, uploads it, gathers the returned URLs, and reports them together.
 */
package com.talvevan.view.authentication.update_info.add_proof

import com.talvevan.apis.v3.user.UserV3Api
import com.talvevan.base.AppBasePresenter
import com.talvevan.base.IAppDataResponse
import com.talvevan.entities.models.CondoDocumentModel
import com.talvevan.entities.models.MediaModel
import com.talvevan.view.onlineform.common.AttachmentModel
import com.talvevan.utilitiy.CommonUtils
import com.talvevan.apis.v3.media.MediaV3Api
import com.talvevan.imagepicker.ImagePickerUtils
import io.reactivex.Flowable
import java.io.File

class AddProofV3Presenter(v: AddProofV3Contract.View) :
    AppBasePresenter<AddProofV3Contract.View>(v),
    AddProofV3Contract.Presenter {

    override fun getDocument(condoId: String) {
        execute(
            UserV3Api.Repo.getDocument(condoId),
            0,
            object : IAppDataResponse<CondoDocumentModel> {
                override fun onSuccess(result: CondoDocumentModel) {
                    view?.onGetDocumentSuccess(result.registerContent)
                }

                override fun onFailed(errorCode: Int, msg: String) {
                    view?.onGetDocumentFailed(errorCode, msg)
                }
            })
    }

    //region upload proof
    override fun uploadProof(files: List<AttachmentModel>) {
        // concatMap prepares the files one at a time in list order. Image attachments are resized
        // by CommonUtils, and any other type is opened directly from its uri path.
        val ob = Flowable
            .fromIterable(files)
            .concatMap { model ->
                if (model.type == AddProofV3Activity.ATTACHMENT_IMAGE) {
                    // resize image
                    Flowable.just(CommonUtils.resizeImage(model.uri))
                } else {
                    Flowable.just(File(model.uri))
                }
            }
            .flatMap {
                // The endpoint is picked by checking the prepared File, not the attachment's type
                // field. flatMap may run uploads concurrently, so URLs can arrive in a different
                // order from the input list.
                if (ImagePickerUtils.isImage(it)) {
                    MediaV3Api.Repo.uploadImage(it)
                } else {
                    MediaV3Api.Repo.uploadPDF(it)
                }
            }

        // The list is created inside each call, so every uploadProof starts counting from zero.
        val results = arrayListOf<String>()
        execute(
            ob, 0, object : IAppDataResponse<MediaModel> {
                override fun onFailed(errorCode: Int, msg: String) {
                    view?.onUploadProofFailed(errorCode, msg)
                }

                override fun onSuccess(result: MediaModel) {
                    results.add(result.url)
                    // Success is sent only when the number of URLs matches the input. For example,
                    // with 3 files the view is told on the third successful upload.
                    if (results.size == files.size) {
                        view?.onUploadProofSuccess(results)
                    }
                }
            })
    }
    //endregion
}
