/*
 * Collects proof attachments for a condo and uploads them. onCreate puts an "add attachment"
 * placeholder at position 0 of a five-column grid and asks the presenter for the terms document.
 * The placeholder, or the tap-to-upload panel, opens a dialog for taking a photo, picking images
 * or picking PDFs. Results arrive in onActivityResult, wait in the pending lists and are inserted
 * by loadImage so that images stay ahead of PDFs, an order the count and index helpers depend on.
 * Next sends the image and PDF items to the presenter, and a successful upload returns the
 * uploaded paths to the caller under RESULT_KEY.
 */
package com.talvevan.view.authentication.update_info.add_proof

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.talvevan.R
import com.talvevan.base.AppBaseActivity
import com.talvevan.imagepicker.ImagePickerActivity
import com.talvevan.imagepicker.ImagePickerUtils
import com.talvevan.imagepicker.MediaEntity
import com.talvevan.utilitiy.ProcessRequestAppPermissions
import com.talvevan.utilitiy.SelectOrTakePhotoUtility
import com.talvevan.view.customview.smarttextview.spinner.OnItemClickListener
import com.talvevan.view.customview.smarttextview.textview.StateTextView
import com.talvevan.view.onlineform.common.AttachmentAdapter
import com.talvevan.view.onlineform.common.AttachmentModel
import com.talvevan.view.onlineform.common.OnItemEmptyListener

import java.util.ArrayList

class AddProofV3Activity : AppBaseActivity<AddProofV3Contract.Presenter>(), AddProofV3Contract.View,
    View.OnClickListener {
    override var mPresenter: AddProofV3Contract.Presenter =
        AddProofV3Presenter(this)
    private val mAttachmentsHasSelected by lazy {
        ArrayList<AttachmentModel>()
    }

    /**
     * Grid content: index 0 holds the placeholder, images run from index 1, and PDFs sit at the
     * tail.
     */
    private val mAdapter: AttachmentAdapter by lazy {
        AttachmentAdapter()
    }

    private val mSelectOrTakePhotoUtility: SelectOrTakePhotoUtility by lazy {
        SelectOrTakePhotoUtility(this)
    }

    /**
     * Picks from the latest camera or picker result, waiting for loadImage, which inserts them
     * into the adapter and resets both lists to null.
     */
    private var mImagesSelected: ArrayList<MediaEntity>? = null
    private var mPDFSelected: ArrayList<MediaEntity>? = null

    /**
     * In the grid, only the placeholder item reacts to taps; taps on image and PDF items are
     * ignored here.
     */
    private val mOnItemClick: OnItemClickListener<AttachmentModel> =
        object : OnItemClickListener<AttachmentModel> {
            override fun onItemClick(item: AttachmentModel?, pos: Int, view: View) {
                if (item != null && item.type == ATTACHMENT_NONE) {
                    showDialogAction()
                }
            }
        }

    /**
     * When the adapter reports that no attachments are left, the grid is swapped back for the
     * tap-to-upload panel and Next is checked again.
     */
    private val onItemEmpty: OnItemEmptyListener = object : OnItemEmptyListener {
        override fun onEmpty() {
            showHideTapToUploadText(true)
            verifyButtonNext()
        }

        override fun onRemoveItem(item: AttachmentModel?) {
            mAttachmentsHasSelected.remove(item)
        }

    }

    companion object {
        const val RESULT_KEY = "PATHS"
        /**
         * Type codes for adapter items. The image and PDF codes also serve as request codes for
         * the pickers, so onActivityResult can tell them apart from camera request code 1.
         */
        const val ATTACHMENT_NONE = 33
        const val ATTACHMENT_IMAGE = 97
        const val ATTACHMENT_PDF = 257

        /**
         * getDocument reads back the condoId extra set here to fetch the terms text.
         */
        fun startForResult(condoId: String, activity: FragmentActivity, requestCode: Int) {
            val intent = Intent(activity, AddProofV3Activity::class.java)
            intent.putExtra("condoId", condoId)
            activity.startActivityForResult(intent, requestCode)
        }

        /**
         * Reads the paths array that onUploadProofSuccess stores under RESULT_KEY.
         */
        fun getResult(data: Intent): Array<String> {
            return data.getStringArrayExtra(RESULT_KEY)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_proof_v3)

        mAdapter.setCanEdit(true)
        val btnUpload = findViewById<RelativeLayout>(R.id.uploadProofV3_groupText)
        btnUpload.isEnabled = true
        findViewById<StateTextView>(R.id.uploadProofV3_next).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                submitFiles(mAdapter.data)
            }
        })

        findViewById<AppCompatImageView>(R.id.uploadProofV3_back).setOnClickListener {
            finish()
        }
        // This placeholder has no uri, and submitFiles filters it out, so it never reaches the
        // upload.
        mAdapter.add(
            AttachmentModel(
                ATTACHMENT_NONE,
                "add attachment",
                uri = null,
                drawableRes = R.drawable.ic_add_attachment
            )
        )
        findViewById<RecyclerView>(R.id.uploadProofV3_recyclerView).layoutManager =
            GridLayoutManager(this, 5)
        findViewById<RecyclerView>(R.id.uploadProofV3_recyclerView).adapter = mAdapter

        findViewById<RelativeLayout>(R.id.uploadProofV3_groupText).setOnClickListener(this)
        mAdapter.setOnItemEmptyListener(onItemEmpty)

        // Both pending lists are null at this point, so Next starts disabled.
        verifyButtonNext()
        getDocument()
    }

    private fun getDocument() {
        showLoadingView()
        mPresenter.getDocument(intent.getStringExtra("condoId"))
    }

    /**
     * Keeps only image and PDF items and drops the placeholder. The loading view stays up until
     * the presenter reports a failure or the activity finishes on success.
     */
    private fun submitFiles(files: List<AttachmentModel>) {
        showLoadingView()
        val uploads = files.filter {
            it.type == ATTACHMENT_IMAGE || it.type == ATTACHMENT_PDF
        }
        mPresenter.uploadProof(uploads)
    }

    /**
     * Enables Next only when both pending lists hold at least one entry.
     */
    private fun verifyButtonNext() {
        val btnNext: StateTextView = findViewById(R.id.uploadProofV3_next)
        btnNext.isEnabled = !mImagesSelected.isNullOrEmpty() && !mPDFSelected.isNullOrEmpty()
    }

    private fun showDialogAction() {
        // The dialog opens only when the permission helper returns true; otherwise this tap shows
        // nothing.
        if (ProcessRequestAppPermissions.checkAndRequestPermissions(this)) {
            val builder = AlertDialog.Builder(this)
            //the list of items
            val items = arrayOf<CharSequence>(
                "take a photo",
                "upload picture",
                "upload pdf document"
            )
            //sets items on a dialog
            builder.setItems(items) { _, itemIndex ->
                when (itemIndex) {
                    0 -> {
                        // The camera adds one image per shot, so it is blocked once seven images
                        // are present, the same limit the gallery picker is given.
                        if (getImageCount() == 7) {
                            Toast.makeText(this, "Can not upload more than 7 images", Toast.LENGTH_SHORT)
                                .show()
                        } else {
                            mSelectOrTakePhotoUtility.onImgCamera()
                        }
                    }
                    // The result comes back to onActivityResult under request code
                    // ATTACHMENT_IMAGE. The number of images already in the grid is passed
                    // alongside the maximum of 7.
                    1 -> ImagePickerActivity.create(this).pickImage()
                        .setTitle("Select Picture")
                        .setStatusBarColor(ContextCompat.getColor(this, R.color.primary))
                        .setActionBarColor(ContextCompat.getColor(this, R.color.primary))
                        .setItemWasSelectedCount(getImageCount())
                        .setMaxItem(7)
                        .setRequestCode(ATTACHMENT_IMAGE)
                        .start()
                    // PDFs are picked the same way, with a maximum of 2 and the count of PDFs
                    // already at the tail. getLastImageIndex assumes there are no more than two.
                    2 -> ImagePickerActivity.create(this).pickPDF()
                        .setTitle("Select Document")
                        .setStatusBarColor(ContextCompat.getColor(this, R.color.primary))
                        .setActionBarColor(ContextCompat.getColor(this, R.color.primary))
                        .setItemWasSelectedCount(getPDFCount())
                        .setMaxItem(2)
                        .setRequestCode(ATTACHMENT_PDF)
                        .start()
                }
            }
            builder.show()
        }
    }

    /**
     * Walks forward from index 1 and stops at the first PDF or at the end. Example: [placeholder,
     * image, image, PDF] gives 2.
     */
    private fun getImageCount(): Int {
        var count = 0
        var currentIndex = 1

        do {
            if (currentIndex >= mAdapter.itemCount || mAdapter.getItemAt(currentIndex)?.type == ATTACHMENT_PDF) {
                break
            } else {
                count++
                currentIndex++
            }
        } while (true)
        return count
    }

    /**
     * Walks backward from the last item and stops at the first image or before index 0, so the
     * placeholder is never counted. Example: [placeholder, image, PDF, PDF] gives 2.
     */
    private fun getPDFCount(): Int {
        var count = 0
        var currentIndex = mAdapter.itemCount - 1

        do {
            if (currentIndex < 1 || mAdapter.getItemAt(currentIndex)?.type == ATTACHMENT_IMAGE) {
                break
            } else {
                count++
                currentIndex--
            }
        } while (true)
        return count
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // Only successful results are handled here; every other result goes to the base class.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // photo taken with the camera
                1 -> {
                    val imageFile = mSelectOrTakePhotoUtility.mediaFile
                    // A camera shot replaces the pending image list with a single entry built from
                    // the captured file's path. mediaFile is asserted non-null.
                    mImagesSelected = arrayListOf()

                    mImagesSelected?.add(
                        MediaEntity(
                            System.currentTimeMillis(),
                            imageFile!!.path,
                            imageFile.path,
                            -1L,
                            false
                        )
                    )
                    loadImage()
                }
                ATTACHMENT_IMAGE -> {
                    // Picker results replace the pending list rather than extend it; loadImage
                    // then adds them to what the adapter already holds.
                    mImagesSelected = ImagePickerUtils.getDataFromIntent(data)
                    loadImage()
                }
                ATTACHMENT_PDF -> {
                    mPDFSelected = ImagePickerUtils.getDataFromIntent(data)
                    loadImage()
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Images are inserted first, at the point given by getLastImageIndex, so they land before any
     * PDFs; PDFs are appended at the end. Both pending lists are cleared afterwards so that a
     * later result does not insert them again.
     */
    private fun loadImage() {
        mImagesSelected?.forEach {
            val item =
                AttachmentModel(
                    type = ATTACHMENT_IMAGE,
                    name = it.displayName,
                    uri = it.path,
                    drawableRes = null
                )
            // The index is recomputed after each insert, which keeps the picked images in order
            // and ahead of the PDF tail.
            mAdapter.add(getLastImageIndex(), item)
        }
        mImagesSelected = null
        mPDFSelected?.forEach {
            val item =
                AttachmentModel(
                    type = ATTACHMENT_PDF,
                    name = it.displayName,
                    uri = it.path,
                    drawableRes = R.drawable.ic_pdf_file
                )
            mAdapter.add(item)
        }
        mPDFSelected = null

        // More than one item means there is at least one real attachment besides the placeholder,
        // so the grid is shown and Next is enabled.
        if (mAdapter.itemCount > 1) {
            showHideTapToUploadText(false)
            enableNext(true)
        } else {
            enableNext(false)
            showHideTapToUploadText(true)
        }
    }

    private fun enableNext(isEnable: Boolean) {
        val btnNext: StateTextView = findViewById(R.id.uploadProofV3_next)
        btnNext.isEnabled = isEnable
    }

    /**
     * Returns the position for the next image. With only the placeholder it is 1. If the last item
     * is not a PDF, it is itemCount, which appends. Otherwise it steps back over one or two
     * trailing PDFs: [placeholder, image, PDF, PDF] gives 2, [placeholder, image, PDF] gives 2 and
     * [placeholder, PDF] gives 1.
     */
    private fun getLastImageIndex(): Int {
        return if (mAdapter.itemCount > 1) {
            val posList = mAdapter.itemCount - 1
            val att = mAdapter.getItemAt(posList)
            if (att?.type == ATTACHMENT_PDF) {
                val att2 = mAdapter.getItemAt(posList - 1)
                if (att2?.type == ATTACHMENT_PDF) {
                    posList - 1
                } else {
                    posList
                }
            } else {
                mAdapter.itemCount
            }
        } else {
            1
        }
    }

    /**
     * While the panel is visible, the adapter's item click listener is removed, so taps go through
     * the panel's onClick instead of the grid.
     */
    private fun showHideTapToUploadText(isShow: Boolean) {
        if (isShow) {
            mAdapter.setOnItemClickListener(null)
            findViewById<RelativeLayout>(R.id.uploadProofV3_groupText).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.uploadProofV3_recyclerView).visibility = View.GONE
        } else {
            mAdapter.setOnItemClickListener(mOnItemClick)
            findViewById<RelativeLayout>(R.id.uploadProofV3_groupText).visibility = View.GONE
            findViewById<RecyclerView>(R.id.uploadProofV3_recyclerView).visibility = View.VISIBLE
        }
    }

    /**
     * Detaches both anonymous listeners, which hold a reference to this activity, from the adapter
     * before destruction.
     */
    override fun onDestroy() {
        mAdapter.setOnItemClickListener(null)
        mAdapter.setOnItemEmptyListener(null)

        super.onDestroy()
    }

    /**
     * The clicked view is compared with the panel found again by id, so only the panel opens the
     * dialog.
     */
    override fun onClick(v: View?) {
        when (v) {
            findViewById<RelativeLayout>(R.id.uploadProofV3_groupText) -> {
                showDialogAction()
            }
        }
    }

    override fun onGetDocumentSuccess(doc: String) {
        hideLoadingView()
        findViewById<TextView>(R.id.uploadProofV3_termsConditions).text = doc
    }

    override fun onGetDocumentFailed(errorCode: Int, msg: String) {
        hideLoadingView()
        showError(errorCode, msg)
    }

    /**
     * Hands the uploaded paths back to the caller as a string array under RESULT_KEY and closes
     * the screen.
     */
    override fun onUploadProofSuccess(paths: List<String>) {
        val resultIntent = Intent()
        resultIntent.putExtra(RESULT_KEY, paths.toTypedArray())
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    /**
     * The user stays on this screen with the attachments intact, so Next can be tapped again.
     */
    override fun onUploadProofFailed(errorCode: Int, msg: String) {
        hideLoadingView()
        showError(errorCode, msg)
    }
}
