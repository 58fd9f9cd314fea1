/*
 * Collects image and PDF attachments for one step of an online form, shows them in a five-column
 * grid, uploads the new ones when the user moves on, and writes every attachment address into the
 * submit request. The adapter always holds an "add" placeholder at index 0, followed by images and
 * then PDFs, and the counting and insertion helpers depend on that order. Attachments already on
 * the request are kept in mAttachmentsHasSelected and are never uploaded again. When editing is
 * off, the screen only displays the request's files and opens them on tap.
 */
package com.talvevan.view.onlineform.common

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.talvevan.R
import com.talvevan.apis.impls.MediaApis
import com.talvevan.apis.inf.IMediaApis
import com.talvevan.constant.Constants
import com.talvevan.controller.impls.MediaController
import com.talvevan.entities.models.MediaModel
import com.talvevan.imagepicker.ImagePickerActivity
import com.talvevan.imagepicker.ImagePickerUtils
import com.talvevan.imagepicker.MediaEntity
import com.talvevan.utilitiy.CommonUtils
import com.talvevan.utilitiy.ProcessRequestAppPermissions
import com.talvevan.utilitiy.SelectOrTakePhotoUtility
import com.talvevan.utilitiy.ShowImageUtils
import com.talvevan.view.customview.smarttextview.spinner.OnItemClickListener
import com.fenrotor.activities.BaseApplication
import com.fenrotor.converter.Converter
import com.fenrotor.entities.model.BaseModel

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File

import okhttp3.MediaType
import okhttp3.ResponseBody

import retrofit2.HttpException
import retrofit2.Response

class ChoiceAttachmentsFragment : BaseOFFragment() {

    private val mAdapter by lazy { AttachmentAdapter() }

    /**
     * Picker or camera results waiting for loadImage, which adds them to the adapter and then
     * resets this to null so they are not added twice.
     */
    private var mImagesSelected: ArrayList<MediaEntity>? = null

    private var mPDFSelected: ArrayList<MediaEntity>? = null

    private val mMediaImageAPI: IMediaApis by lazy {
        MediaApis(context, MediaApis.MEDIA_TYPE_IMAGE)
    }

    private val mMediaPDFAPI: IMediaApis by lazy {
        MediaApis(context, MediaApis.MEDIA_TYPE_PDF)
    }

    private val mMediaController: MediaController by lazy {
        MediaController(activity)
    }

    /**
     * Server results from the uploads in this fragment. getItemsUpload skips this many pending
     * items, so a retry after a partial failure resumes after the ones that already succeeded.
     */
    private val mMediaUploaded: ArrayList<MediaModel> by lazy { arrayListOf<MediaModel>() }

    /**
     * Attachments that already exist on the request, identified by URL. They are excluded from
     * upload and their uris are sent back unchanged.
     */
    private val mAttachmentsHasSelected: ArrayList<AttachmentModel> by lazy { arrayListOf<AttachmentModel>() }

    private val mSelectOrTakePhotoUtility: SelectOrTakePhotoUtility by lazy { SelectOrTakePhotoUtility(this) }

    /**
     * Image URLs for the full-screen viewer, in the same order as the image items that follow the
     * placeholder.
     */
    private val mViewImages: ArrayList<String> by lazy { arrayListOf<String>() }

    private var mUploadDisposable: Disposable? = null


    /**
     * When pending local files exist, this returns null so navigation waits: submitFiles calls
     * addFragment itself once every upload completes. Without editing rights nothing is uploaded
     * and the flow goes straight on.
     */
    override fun next(): Fragment? {
        val files = arrayListOf<AttachmentModel>().apply { addAll(mAdapter.data) }

        if (files.size > 0 && canEdit()) {
            // Drops the "add" placeholder that onViewCreated puts at index 0.
            files.removeAt(0)
            val filesUpload = getImageNotYetUpload(files)

            if (filesUpload.size > 0) {
                submitFiles(getItemsUpload(filesUpload))
                return null
            } else {
                if (canEdit()) putAttachmentParams()
                return getNextFragment()
            }
        } else {
            return getNextFragment()
        }
    }

    /**
     * Edit mode reads the flag from the category; view mode reads it from the stored request. If
     * the model is null, the flag defaults to false and the summary is shown.
     */
    private fun getNextFragment(): Fragment {
        var hasNoteToManagement = false

        if (canEdit()) {
            hasNoteToManagement = getCategoryModel()?.isHasNoteToManagement ?: false
        } else {
            hasNoteToManagement = getRequestModel()?.hasNoteToManagement ?: false
        }
        return if (hasNoteToManagement) NotesFragment.newInstance() else SummaryFragment.newInstance()
    }

    private fun getImageNotYetUpload(files: ArrayList<AttachmentModel>): ArrayList<AttachmentModel> {
        val filesUpload = arrayListOf<AttachmentModel>()
        files.forEach { mitem ->
            if (!mAttachmentsHasSelected.contains(mitem)) filesUpload.add(mitem)
        }
        return filesUpload
    }

    /**
     * Example: 4 pending files with 2 results already in mMediaUploaded gives subList(2, 4), so
     * only the last two are sent.
     */
    private fun getItemsUpload(files: ArrayList<AttachmentModel>): List<AttachmentModel> {
        if (mMediaUploaded.size == 0) {
            return files
        } else {
            return files.subList(mMediaUploaded.size, files.size)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mAdapter.setCanEdit(canEdit())

        view.findViewById<RelativeLayout>(R.id.choiceAttachment_groupText).let {
            it.isEnabled = canEdit()
        }

        // The placeholder must be added first, because every helper treats index 0 as
        // non-attachment.
        mAdapter.add(AttachmentModel(ATTACHMENT_NONE, "add attachment", null, R.drawable.ic_add_attachment))
        view.findViewById<RecyclerView>(R.id.choiceAttachment_recyclerView).let {
            it.layoutManager = GridLayoutManager(context, 5)
            it.adapter = mAdapter
        }
        view.findViewById<RelativeLayout>(R.id.choiceAttachment_groupText).setOnClickListener(this)

        mAdapter.setOnItemEmptyListener(onItemEmpty)

        if (canEdit()) view.findViewById<TextView>(R.id.choiceAttachment_termsConditions).text = getCategoryModel()?.attachmentPhotoDescription
        else {
            view.findViewById<TextView>(R.id.choiceAttachment_termsConditions).text = getRequestModel()?.attachmentPhotoDescription
            // View-only mode never uploads, so Next is always allowed.
            enableNext(true)
        }

        bindDataViewOrEdit()
        verifyButtonNext()
    }

    /**
     * Edit mode only. When the category does not explicitly waive attachments, including when it
     * is null, at least one item besides the placeholder is required.
     */
    private fun verifyButtonNext() {
        if (canEdit()) {
            val categoryModel = getCategoryModel()
            if (categoryModel != null && categoryModel.isRequireAddAttachment == false) {
                enableNext(true)
            } else {
                enableNext(mAdapter.itemCount > 1)
            }
        }
    }

    /**
     * Images are added as they are met and PDFs are appended afterwards, keeping the
     * images-before-PDFs order that getImageCount, getPDFCount and getLastImageIndex rely on.
     */
    private fun bindDataViewOrEdit() {
        val list = getRequestModel()?.attachmentPhoto
        if (list != null && !list.isEmpty()) {
            val pdfList = arrayListOf<AttachmentModel>()
            list.forEach {
                val isImage = ImagePickerUtils.isImageFromUrl(it)
                val item = AttachmentModel(type = if (isImage) ATTACHMENT_IMAGE else ATTACHMENT_PDF, name = "", uri = it, drawableRes = if (isImage) null else R.drawable.ic_pdf_file)

                if (isImage) {
                    mViewImages.add(item.uri ?: "")
                    mAttachmentsHasSelected.add(item)
                } else {
                    pdfList.add(item)
                }
            }
            mAttachmentsHasSelected.addAll(pdfList)
            mAdapter.addAll(mAttachmentsHasSelected)
            // If the request has attachments, itemCount is at least 2, so the grid is shown
            // instead of the tap-to-upload text.
            showHideTapToUploadText(mAdapter.itemCount < 2)
        }
    }

    /**
     * concatMap prepares files one at a time, resizing images and wrapping PDFs as File. Each
     * prepared file is then sent to the API matching its type.
     */
    private fun submitFiles(files: List<AttachmentModel>) {
        showHideLoading(true)

        mUploadDisposable = Observable.fromIterable(files)
                .concatMap { mitem ->
                    if (mitem.type == ATTACHMENT_IMAGE) Observable.just(CommonUtils.resizeImage(mitem.uri)) else Observable.just(File(mitem.uri))
                }
                .flatMap {
                    if (ImagePickerUtils.isImage(it)) mMediaImageAPI.uploadImage(it) else mMediaPDFAPI.uploadPDF(it)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { item: MediaModel ->
                            if (isResultError(item)) throw HttpException(getResponseError(item)) else mMediaUploaded.add(item)
                        },
                        {
                            it.printStackTrace()
                            showHideLoading(false)
                            getErrorException(it)
                        }, {
                    // Runs only when every upload has succeeded: it records the addresses, then
                    // navigates, which next() deferred by returning null.
                    putAttachmentParams()
                    addFragment(getNextFragment())
                    showHideLoading(false)
                })
    }

    /**
     * New upload URLs come first, followed by the existing remote uris, sent as one JSON array
     * under "attachmentPhoto".
     */
    private fun putAttachmentParams() {
        val jsonArray = JsonArray()

        mMediaUploaded.forEach {
            jsonArray.add(it.url)
        }
        mAttachmentsHasSelected.forEach {
            jsonArray.add(it.uri)
        }

        getSubmitRequest()?.add("attachmentPhoto", jsonArray)
    }

    /**
     * Wraps the failed model as a JSON error body with its own code, so getErrorException can
     * parse it back into a BaseModel.
     */
    private fun getResponseError(item: MediaModel): Response<MediaModel> = Response.error<MediaModel>(item.code, ResponseBody.create(MediaType.parse("application/json"), Gson().toJson(item)))


    private fun isResultError(item: BaseModel) = (item.code == Constants.ErrorCode.DISABLE_USER || item.code == Constants.ErrorCode.NOT_AUTHORIZED_CODE)

    /**
     * An HttpException with a non-empty body is parsed into the model. An empty body gets the
     * generic system error plus the HTTP code. Any other exception gets the generic message with
     * no code. The result is then passed to MediaController for handling.
     */
    private fun getErrorException(exception: Throwable) {
        var baseModel = BaseModel()

        if (exception is HttpException) {
            exception.response()?.let {
                it.errorBody()?.let {
                    val json = it.string()
                    if (!json.isNullOrEmpty()) baseModel = Converter.convertToEntity(json,
                            BaseModel::class.java) as BaseModel
                    else {
                        baseModel.message = BaseApplication.getInstance().resources.getString(R.string.system_error)
                        baseModel.code = exception.code()
                    }
                }
            }
        } else {
            baseModel.message = BaseApplication.getInstance().resources.getString(R.string.system_error)
        }

        mMediaController.handleRestfulError(baseModel)
    }


    override fun getLayoutRes(): Int {
        return R.layout.fragment_onf_choice_attachments
    }


    override fun onClick(v: View?) {
        super.onClick(v)

        v?.let {
            // The tap-to-upload area is the only view here that opens the chooser.
            if (it == requireView().findViewById<RelativeLayout>(R.id.choiceAttachment_groupText)) showDialogAction()
        }

    }

    private fun showDialogAction() {
        // The dialog opens only once the permission check passes.
        if (ProcessRequestAppPermissions.checkAndRequestPermissions(activity)) {
            val builder = AlertDialog.Builder(activity)
            builder.setItems(arrayOf("take a photo",
                    "upload picture",
                    "upload pdf document"

            )
            ) { dialog, which ->
                when (which) {
                    0 -> {
                        // Camera shots are added one at a time, so this checks the 7-image limit
                        // before opening the camera.
                        if (getImageCount() == 7) {
                            Toast.makeText(context, "Can not upload more than 7 images", Toast.LENGTH_SHORT).show()
                        } else {
                            mSelectOrTakePhotoUtility.onImgCamera()
                        }

                    }
                    1 -> {
                        ImagePickerActivity
                                .create(this)
                                .pickImage()
                                .setTitle("Select Picture")
                                .setStatusBarColor(resources.getColor(R.color.primary))
                                .setActionBarColor(resources.getColor(R.color.primary))
                                .setItemWasSelectedCount(getImageCount())
                                .setMaxItem(7)
                                .setRequestCode(ATTACHMENT_IMAGE)
                                .start()
                    }
                    2 -> {
                        ImagePickerActivity
                                .create(this)
                                .pickPDF()
                                .setTitle("Select Document")
                                .setStatusBarColor(resources.getColor(R.color.primary))
                                .setActionBarColor(resources.getColor(R.color.primary))
                                .setItemWasSelectedCount(getPDFCount())
                                .setMaxItem(2)
                                .setRequestCode(ATTACHMENT_PDF)
                                .start()
                    }
                }

            }
            builder.show()
        }
    }

    /**
     * Counts from index 1 until the first PDF. Example: [placeholder, img, img, pdf] gives 2. A
     * list holding only the placeholder gives 0.
     */
    private fun getImageCount(): Int {
        var count = 0

        for (index in 1 until mAdapter.itemCount) {
            val item = mAdapter.getItemAt(index)
            if (item?.type == ATTACHMENT_PDF) break
            else count++
        }
        return count
    }

    /**
     * Counts backwards from the end until an image is reached. With the list [placeholder, img,
     * img, pdf], the result is 1.
     */
    private fun getPDFCount(): Int {
        var count = 0
        for (index in mAdapter.itemCount - 1 downTo 1) {
            val item = mAdapter.getItemAt(index)
            if (item?.type == ATTACHMENT_IMAGE) break
            else count++
        }
        return count
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                ATTACHMENT_IMAGE -> {
                    mImagesSelected = ImagePickerUtils.getDataFromIntent(data)
                    loadImage()
                }
                ATTACHMENT_PDF -> {
                    mPDFSelected = ImagePickerUtils.getDataFromIntent(data)
                    loadImage()
                }

                SelectOrTakePhotoUtility.REQUEST_CODE_UPDATE_PIC -> {
                    val mimgCam = mSelectOrTakePhotoUtility.mediaFile
                    mImagesSelected = ArrayList<MediaEntity>().apply {
                        // The camera file is wrapped as a single picked image, with the current
                        // time as its id, so it follows the same path as picker results.
                        add(MediaEntity(System.currentTimeMillis(), mimgCam.path, mimgCam.path, -1L, false))
                    }
                    loadImage()
                }
            }
        } else super.onActivityResult(requestCode, resultCode, data)
    }

    private fun loadImage() {
        mImagesSelected?.forEach {
            val item = AttachmentModel(type = ATTACHMENT_IMAGE, uri = it.path, name = it.displayName, drawableRes = null)
            // New images go in front of any trailing PDFs, so the images-before-PDFs order is
            // kept.
            mAdapter.add(getLastImageIndex(), item)
        }
        mImagesSelected = null

        mPDFSelected?.forEach {
            val item = AttachmentModel(type = ATTACHMENT_PDF, uri = it.path, name = it.displayName, drawableRes = R.drawable.ic_pdf_file)
            // PDFs are always appended at the end.
            mAdapter.add(item)
        }
        mPDFSelected = null

        // More than one item means at least one real attachment besides the placeholder.
        if (mAdapter.itemCount > 1) {
            showHideTapToUploadText(false)
            enableNext(true)
        } else {
            enableNext(false)
            showHideTapToUploadText(true)
        }
    }

    // images are kept before the PDFs, so new images go in front of the trailing PDF items
    private fun getLastImageIndex(): Int {
        // At most the last two items are inspected. Traces: [placeholder, img, pdf] gives 2;
        // [placeholder, img, pdf, pdf] gives 2; [placeholder, pdf, pdf] gives 1; a list holding
        // only the placeholder gives 1.
        var count = mAdapter.itemCount
        if (count > 1) {
            val lastItem = mAdapter.getItemAt(count - 1)
            if (lastItem?.type == ATTACHMENT_PDF) {
                count--
                val previousItem = mAdapter.getItemAt(count - 1)
                if (previousItem?.type != ATTACHMENT_PDF) {
                    return count
                }
                return count - 1
            } else return count
        }
        return 1
    }

    private fun showHideTapToUploadText(isShow: Boolean) {
        if (isShow) {
            // The item click listener is detached while the grid is hidden and attached again when
            // it is shown.
            mAdapter.setOnItemClickListener(null)
            requireView().findViewById<RecyclerView>(R.id.choiceAttachment_recyclerView).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.choiceAttachment_groupText).visibility = View.VISIBLE
        } else {
            mAdapter.setOnItemClickListener(mOnItemClick)
            requireView().findViewById<RelativeLayout>(R.id.choiceAttachment_groupText).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.choiceAttachment_recyclerView).visibility = View.VISIBLE
        }
    }

    private val mOnItemClick = object : OnItemClickListener<AttachmentModel> {
        override fun onItemClick(item: AttachmentModel?, pos: Int, view: View) {
            // In edit mode, only the placeholder reacts, by opening the chooser. In view mode,
            // PDFs open in a web view and images open in the gallery.
            if (item != null && item.type == ATTACHMENT_NONE && canEdit()) {
                showDialogAction()
            } else if (!canEdit()) {
                if (item != null && item.type == ATTACHMENT_PDF) {
                    CommonUtils.startWebViewGoogleDoc(context, item.uri, getString(R.string.title_activity_documents))
                } else if (item != null && item.type == ATTACHMENT_IMAGE && !mViewImages.isEmpty()) {
                    // pos - 1 accounts for the placeholder at index 0. It matches mViewImages
                    // because images come before PDFs.
                    ShowImageUtils.showImagesNotStrokeCirclePageIndicator(activity, mViewImages.toTypedArray(), pos - 1)
                }
            }
        }
    }

    private val onItemEmpty = object : OnItemEmptyListener {
        override fun onEmpty() {
            showHideTapToUploadText(true)
            verifyButtonNext()
        }

        override fun onRemoveItem(item: AttachmentModel?) {
            // Any removal clears all upload results. getItemsUpload then returns every pending
            // file, so the next upload starts over.
            if (mMediaUploaded.size > 0) mMediaUploaded.clear()
            // Once removed, an existing remote attachment is no longer sent by
            // putAttachmentParams.
            mAttachmentsHasSelected.remove(item)
        }
    }


    override fun onDestroyView() {
        mAdapter.setOnItemClickListener(null)
        mAdapter.setOnItemEmptyListener(null)
        // Disposing stops an upload still in flight, so its callbacks cannot touch a destroyed
        // view or navigate away.
        mUploadDisposable?.dispose()
        mUploadDisposable = null
        super.onDestroyView()
    }

    companion object {
        /**
         * These values are both item types and the request codes for the picker and
         * onActivityResult.
         */
        const val ATTACHMENT_NONE = 33
        const val ATTACHMENT_IMAGE = 97
        const val ATTACHMENT_PDF = 257

        fun newInstance(): Fragment {
            return ChoiceAttachmentsFragment()
        }
    }

}
