/*
 * Base for online-form step fragments: each one inflates its layout, closes the keyboard on
 * clicks, and passes navigation, loading and data lookups to the host activity. Every helper first
 * checks that the host is an OnlineFormFlowActivity (or an IOnEnableNextListener for the Next
 * button); otherwise it does nothing or returns null or false. Subclasses supply the layout and
 * the next fragment. finalSubmitRequest fills in missing sub-category fields from the first
 * sub-category, and checkAttachment uses template or request flags to choose the notes,
 * attachment-choice or summary step.
 */
package com.talvevan.view.onlineform.common

import android.os.Bundle
import android.support.annotation.CallSuper
import android.support.annotation.LayoutRes
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.gson.JsonObject
import com.talvevan.utilitiy.KeyboardUtils
import com.talvevan.view.onlineform.flow.OnlineFormFlowActivity
import com.talvevan.view.onlineform.model.OFCategoryModel
import com.talvevan.view.onlineform.model.OFRequestModel

/**
 * Base class of Online Form
 */
abstract class BaseOFFragment: Fragment(), View.OnClickListener {

    /** The view that onCreateView returned; fails before it exists or after it is gone. */
    fun requireView(): View = view ?: throw IllegalStateException("Fragment $this has no view")
    abstract fun next(): Fragment?
    open fun canBackPress(): Boolean {
        return true
    }

    @LayoutRes
    abstract fun getLayoutRes(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutRes(), container, false)
    }

    @CallSuper
    override fun onClick(v: View?) {
        // Hands the activity's focused view, or null when detached, to KeyboardUtils; @CallSuper
        // makes overriding subclasses keep this step.
        KeyboardUtils.forceCloseKeyboard(if (activity != null) activity!!.currentFocus else null)
    }

    /**
     * Enable or disable Next button
     */
    protected fun enableNext(enable: Boolean) {
        (if (activity is IOnEnableNextListener) activity as IOnEnableNextListener else null)?.onEnableNext(enable)
    }

    /**
     * Add new Fragment
     */
    fun addFragment(fragment: Fragment, addToBackStack: Boolean = true, tag: String? = null) {
        (if (activity is OnlineFormFlowActivity) activity as OnlineFormFlowActivity else null)?.addFragment(fragment, addToBackStack, tag)
    }

    /**
     * Pop to specific Fragment
     */
    fun popFragment(tag: String? = null) {
        (if (activity is OnlineFormFlowActivity) activity as OnlineFormFlowActivity else null)?.popFragment(tag)
    }
    /**
     * Category
     */
    fun getCategoryModel(): OFCategoryModel? {
        // Null when the fragment is detached or the host is a different activity type.
        return (if (activity is OnlineFormFlowActivity) activity as OnlineFormFlowActivity else null)?.getCategoryModel()
    }
    val categoryModel: OFCategoryModel?
        @JvmName("categoryModelOrNull") get() = getCategoryModel()
    /**
     * Request
     */
    fun getRequestModel(): OFRequestModel? {
        return (if (activity is OnlineFormFlowActivity) activity as OnlineFormFlowActivity else null)?.getRequestModel()
    }
    val requestModel: OFRequestModel?
        @JvmName("requestModelOrNull") get() = getRequestModel()
    /**
     * Just for "Edit" case
     */
    fun canEdit(): Boolean {
        // Defaults to false without a flow-activity host, so checkAttachment then reads the
        // request model's flags.
        return (if (activity is OnlineFormFlowActivity) activity as OnlineFormFlowActivity else null)?.canEdit() ?: false
    }

    protected fun showHideLoading(isShow: Boolean) {
        (if (activity is OnlineFormFlowActivity) activity as OnlineFormFlowActivity else null)?.showHideLoadingBar(isShow)
    }
    /**
     * Get basic request
     */
    protected val submitRequest: JsonObject?
        @JvmName("submitRequestOrNull") get() = (if (activity is OnlineFormFlowActivity) activity as OnlineFormFlowActivity else null)?.getRequest()
    /**
     * Returns the same value as submitRequest; the property getter was renamed so this explicit
     * getter can exist beside it.
     */
    protected fun getSubmitRequest(): JsonObject? = submitRequest
    /**
     * Update request
     */
    protected val finalSubmitRequest: JsonObject?
        @JvmName("finalSubmitRequestOrNull") get() {
            // This may be null; then the ?. calls below add nothing and null is returned.
            val request = submitRequest

            // Runs only when the request has no sub-category id and the category has at least one
            // sub-category; a null or empty list skips the block.
            if (request?.get("onlineFormSubCategoryId") == null
                    && getCategoryModel()?.subCategory?.isEmpty() == false) {
                // Always uses the first sub-category: for a list [A, B], the id, fee and
                // depositFee all come from A.
                val subCategoryId: String = getCategoryModel()?.subCategory!![0].id
                val categoryTemplateId = getCategoryModel()?.categoryTemplateId!!
                val fee = getCategoryModel()?.subCategory!![0].fee
                val depositFee = getCategoryModel()?.subCategory!![0].depositFee
                // Adds the properties to the returned JsonObject in place rather than building a
                // new object.
                request?.addProperty("onlineFormSubCategoryId", subCategoryId)
                request?.addProperty("onlineFormCategoryTemplateId", categoryTemplateId)
                request?.addProperty("fee", fee)
                request?.addProperty("depositFee", depositFee)
            }
            return request
        }
    protected fun getFinalSubmitRequest(): JsonObject? = finalSubmitRequest

    /**
     * Check to go to Choice attachment or Notes Management or Summary screen
     */
    protected fun checkAttachment(): Fragment {
        // Get from template
        var hasAttachmentPhoto: Boolean = if (canEdit()) getCategoryModel()?.isHasAttachmentPhoto ?: false else getRequestModel()?.hasAttachmentPhoto
                ?: false
        // In edit mode both flags come from the category template, otherwise from the request
        // model; a missing model or flag counts as false.
        var hasNoteToManagement: Boolean = if (canEdit()) getCategoryModel()?.isHasNoteToManagement ?: false else getRequestModel()?.hasNoteToManagement
                ?: false

        // If notes is true and photo is false, this gives NotesFragment; if photo is true,
        // ChoiceAttachmentsFragment whatever notes is; if both are false, SummaryFragment.
        return if (hasAttachmentPhoto || hasNoteToManagement) if (!hasAttachmentPhoto && hasNoteToManagement) NotesFragment.newInstance() else ChoiceAttachmentsFragment.newInstance() else SummaryFragment.newInstance()
    }
}
