/*
 * Shows one online form request in detail. It is opened either with a request model extra or, from
 * a push notification, with only an item id, and in both cases it asks OnlineFormController for
 * the full request detail. Controller replies come back through the mHandleResponse callback,
 * which passes a fetched model to handleData or closes the screen. handleData keeps the model in
 * mRequestModel, adds a ReceiptFragment and sets up the bottom buttons by status and category
 * template; later clicks read mRequestModel to delete, resubmit, edit or view the request. After a
 * successful delete the activity closes and posts a list refresh event chosen by status.
 */
package com.talvevan.view.onlineform.flow

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Parcel
import android.support.v4.app.Fragment
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.talvevan.R
import com.talvevan.controller.impls.OnlineFormController
import com.talvevan.controller.inf.IOnlineFormController
import com.talvevan.events.EventCode
import com.talvevan.events.EventDispatcher
import com.talvevan.utilitiy.CommonUtils
import com.talvevan.utilitiy.DialogUtils
import com.talvevan.utilitiy.TalveVanPreference
import com.talvevan.view.activity.FeedbackActivity
import com.talvevan.view.fragment.CustomDialogFragment
import com.talvevan.view.onlineform.common.ReceiptFragment
import com.talvevan.view.onlineform.model.OFRequestModel
import com.fenrotor.activities.BaseFragmentActivity
import kotlinx.android.synthetic.main.activity_receipt_detail.*

class ReceiptDetailActivity : BaseFragmentActivity(), View.OnClickListener {

    companion object {
        const val ITEM_POSITION = "itemPosition"
        /**
         * Builds the intent from the application context, which is not an activity, so
         * FLAG_ACTIVITY_NEW_TASK is added. Each extra is put only when it is non-null, so a call
         * without a request item lands in the itemId branch of onCreate.
         */
        fun start(context: Context?, requestItem: OFRequestModel?, itemPosition: Int? = null) {
            val intent = Intent(context?.applicationContext, ReceiptDetailActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            requestItem?.let {
                intent.putExtra("online_forms_request_item", requestItem)
            }
            itemPosition?.let {
                intent.putExtra(ITEM_POSITION, itemPosition)
            }
            context?.startActivity(intent)
        }
    }

    // Created on first access, which is the addHandler call in onCreate.
    private val mController by lazy {
        OnlineFormController(this)
    }

    // List position sent with refresh events. It is -1 when opened with a model but no position
    // extra, and it stays null on the push notification path.
    private var mItemPosition: Int? = null

    private var isFromPushNotification = false

    private var mRequestModel: OFRequestModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_receipt_detail)

        CommonUtils.loadUserAvatar(onlineFormsReceiptDetail_avatar)
        // Registered before the first request so the reply has somewhere to go. Handler(Callback)
        // binds to the looper of the calling thread, here the main thread, so the callback may
        // touch views.
        mController.addHandler(Handler(mHandleResponse))


        CommonUtils.createScreenLoadingTopBar(this, loadingBar as RelativeLayout)

        // The safe cast turns a missing or foreign extra into null, which selects the push
        // notification path.
        var requestModel = intent?.getParcelableExtra("online_forms_request_item") as? OFRequestModel
        if (requestModel == null) {
            val itemId = intent?.getStringExtra("itemId")
            val clickAction = intent?.getStringExtra("clickAction")

            // With neither a model nor an item id there is nothing to load. finish only schedules
            // closing, so the listener setup below still runs.
            if (itemId.isNullOrEmpty()) {
                finish()
            } else {
                isFromPushNotification = true
                // The clickAction extra is sent in the template id slot of the request.
                getRequestDetail(itemId, clickAction ?: "")
            }
        } else {
            mItemPosition = intent?.getIntExtra(ITEM_POSITION, -1)
            // A missing id or template id is sent as an empty string rather than null.
            getRequestDetail(requestModel.id ?: "", requestModel.onlineFormCategory?.categoryTemplateId ?: "")
        }

        // The left, right and view buttons get their listeners only in handleData, so they cannot
        // fire before mRequestModel is set.
        onlineFormsReceiptDetail_back.setOnClickListener(this)
        onlineFormsReceiptDetail_sendFeedback.setOnClickListener(this)

        // Default delete confirmation text; updateButtonDeleteText replaces it for vehicle
        // registrations.
        mMessageDeleteItem = "Are you sure you want to delete this application"
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    private var mMessageDeleteItem: String = ""

    // Shows the loading bar and sends GET_REQUEST_DETAIL with the ids under the keys the
    // controller reads. The reply arrives in mHandleResponse, which hides the bar again.
    private fun getRequestDetail(requestId: String, templateId: String) {
        showHideLoadingBar(true)
        val hashMap = HashMap<String, Any?>()
        hashMap["requestId"] = requestId
        hashMap["onlineFormCategoryTemplateId"] = templateId
        mController.handleMessage(IOnlineFormController.GET_REQUEST_DETAIL, hashMap)
    }

    // The tag defaults to the fragment's simple class name and serves both as the back stack entry
    // name and as the fragment tag.
    private fun addFragment(fragment: Fragment, addToBackStack: Boolean = true, tag: String? = null) {
        val transaction = supportFragmentManager.beginTransaction()

        // With true, the first back press would remove the fragment before the activity closes, so
        // the receipt is added with false.
        if (addToBackStack) transaction.addToBackStack(tag ?: fragment.javaClass.simpleName)
        transaction.add(R.id.onlineFormsReceiptDetail_container, fragment, tag ?: fragment.javaClass.simpleName)
        // Allows a commit after onSaveInstanceState, which can happen when the detail reply
        // arrives late; the added fragment may then be missing after a restore.
        transaction.commitAllowingStateLoss()
    }

    override fun onClick(v: View?) {
        when (v) {
            onlineFormsReceiptDetail_back -> {
                onBackPressed()
            }
            onlineFormsReceiptDetail_leftButton -> {
                // The title is empty. Only OK sends DELETE_REQUEST with the current request id.
                // The Parcel methods are required by the listener type and write nothing.
                DialogUtils.showCustomAlertYesNoWithListener(this, "", mMessageDeleteItem, object: CustomDialogFragment.ConfirmOrCancelDialogListener {
                    override fun onOkButtonPressed() {
                        showHideLoadingBar(true)
                        val hashMap = HashMap<String, Any?>()
                        hashMap["requestId"] = mRequestModel?.id
                        mController.handleMessage(IOnlineFormController.DELETE_REQUEST, hashMap)
                    }

                    override fun describeContents(): Int {
                        return 0
                    }

                    override fun onCancelButtonPressed() {
                    }

                    override fun writeToParcel(dest: Parcel?, flags: Int) {
                    }
                })
            }

            onlineFormsReceiptDetail_rightButton -> {
                // "New" opens the flow directly. "Rejected" opens it only when the category is
                // enabled; for example, isEnable false or null shows the "no longer available"
                // dialog instead. Any other status does nothing.
                when (mRequestModel?.status) {
                    "New" -> {
                        OnlineFormFlowActivity.start(this, null, mRequestModel, true)
                    }
                    "Rejected" -> {

                        if (mRequestModel?.onlineFormCategory?.isEnable != true) {
                            showCantResubmit()
                            // Leaves onClick so the flow is not started.
                            return
                        }
                        OnlineFormFlowActivity.start(this, null, mRequestModel, true)
                    }
                }
            }

            onlineFormsReceiptDetail_viewApplication -> {
                // Uses start's default for its fourth argument, unlike the edit and resubmit
                // paths, which pass true.
                OnlineFormFlowActivity.start(this, null, mRequestModel)
            }

            onlineFormsReceiptDetail_sendFeedback -> {
                startActivity(Intent(this, FeedbackActivity::class.java))
                overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left)
            }
        }
    }

    private fun showCantResubmit() {
        DialogUtils.showCustomAlertOk(this, "oops!", "this online form application type is no longer available\nplease contact management for more information",
                object : CustomDialogFragment.ConfirmOrCancelDialogListener {
                    override fun describeContents(): Int {
                        return 0
                    }

                    override fun onCancelButtonPressed() {

                    }

                    override fun onOkButtonPressed() {

                    }

                    override fun writeToParcel(dest: Parcel?, flags: Int) {
                    }
                })
    }

    // Runs once per successful detail reply. It stores the model, enables the buttons, shows the
    // action area and adds the receipt fragment without a back stack entry, then styles the
    // buttons by status.
    private fun handleData(item: OFRequestModel) {
        this.mRequestModel = item
        onlineFormsReceiptDetail_leftButton.setOnClickListener(this)
        onlineFormsReceiptDetail_rightButton.setOnClickListener(this)
        onlineFormsReceiptDetail_viewApplication.setOnClickListener(this)
        onlineFormsReceiptDetail_title.text = item.onlineFormCategory?.name
        onlineFormsReceiptDetail_action.visibility = View.VISIBLE
        val fragment = ReceiptFragment.newInstance(item)
        addFragment(fragment, false)

        when (item.status) {
            "Rejected" -> {
                onlineFormsReceiptDetail_leftButton.textSize = 18f
                onlineFormsReceiptDetail_sendFeedback.visibility = View.GONE
                onlineFormsReceiptDetail_viewApplication.visibility = View.GONE
                onlineFormsReceiptDetail_leftButton.visibility = View.VISIBLE
                onlineFormsReceiptDetail_rightButton.visibility = View.VISIBLE
                // Every branch writes "isRejected", so the preference always reflects the last
                // request shown.
                TalveVanPreference.putBoolean(applicationContext, "isRejected", true)
                onlineFormsReceiptDetail_rightButton.text = "re-submit"
                updateButtonDeleteText(item)
                // Called last in each branch so the AGM registration settings override the status
                // styling.
                handleBottomButtonForAGMRegistration(item)
            }

            "Approved" -> {
                TalveVanPreference.putBoolean(applicationContext, "isRejected", false)
                hideBottomButtonInApproved(item)
                handleBottomButtonForAGMRegistration(item)
            }

            else -> {
                TalveVanPreference.putBoolean(applicationContext, "isRejected", false)
                onlineFormsReceiptDetail_sendFeedback.visibility = View.VISIBLE
                onlineFormsReceiptDetail_viewApplication.visibility = View.VISIBLE
                onlineFormsReceiptDetail_leftButton.visibility = View.GONE
                onlineFormsReceiptDetail_rightButton.text = "edit application"
                onlineFormsReceiptDetail_rightButton.textSize = 22f
                onlineFormsReceiptDetail_rightButton.setTextColor(Color.parseColor("#333333"))
                onlineFormsReceiptDetail_rightButton.setBackgroundColor(Color.parseColor("#F2C94C"))
                onlineFormsReceiptDetail_rightButton.visibility = View.VISIBLE
                handleBottomButtonForAGMRegistration(item)
            }
        }


    }

    // Only the VehicleRegistration template changes the button text and the message; other
    // templates keep the layout text and the default message.
    private fun updateButtonDeleteText(item: OFRequestModel) {
        if (item.onlineFormCategory?.categoryTemplateId == "VehicleRegistration") {
            onlineFormsReceiptDetail_leftButton.text = "remove vehicle"
            mMessageDeleteItem = "Are you sure you want to remove this vehicle?" +
                    "\n\nUpon removal, this vehicle will no longer have access to the building" +
                    "\n\nYou should only do this if you no longer own the vehicle or if you have moved out"
        }
    }

    fun showHideLoadingBar(isShow: Boolean) {
        loadingBar.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    // Only Approved and Rejected post a refresh event. Other statuses post nothing, and the
    // position may be null or -1.
    private fun sendRefresh() {
        when (mRequestModel?.status) {
            "Approved" -> {
                EventDispatcher.getInstance().post(EventCode.ONLINE_FORM_TAB_APPROVED_REFRESH, mItemPosition)
            }

            "Rejected" -> {
                EventDispatcher.getInstance().post(EventCode.ONLINE_FORM_TAB_NOT_APPROVED_REFRESH, mItemPosition)
            }
        }
    }

    // The four voting templates only show "view application" and return, leaving the left and
    // right buttons as they are. Every other template gets a "view" right button and a left button
    // shown and enabled unless a deposit is on hold with a positive fee.
    private fun hideBottomButtonInApproved(item: OFRequestModel) {
        when (item.onlineFormCategory?.categoryTemplateId) {
            "ElectionOfCouncilMembers",
            "CustomResolutionVoting",
            "ResolutionVoting",
            "NoOfCouncilMembers" -> {
                onlineFormsReceiptDetail_viewApplication.visibility = View.VISIBLE
                onlineFormsReceiptDetail_viewApplication.text = "view application"
                onlineFormsReceiptDetail_viewApplication.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelOffset(R.dimen.text_size_22dp).toFloat())
                return
            }
        }
        onlineFormsReceiptDetail_leftButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelOffset(R.dimen.text_size_22dp).toFloat())
        onlineFormsReceiptDetail_sendFeedback.visibility = View.VISIBLE
        onlineFormsReceiptDetail_rightButton.text = "view"
        // a deposit still on hold keeps the left button hidden
        val enable = item.depositStatus != "OnHold"
                || (item.depositFee ?: 0f) <= 0f

        onlineFormsReceiptDetail_leftButton.visibility = if (enable) View.VISIBLE else View.GONE
        onlineFormsReceiptDetail_leftButton.isEnabled = enable
        onlineFormsReceiptDetail_viewApplication.visibility = View.VISIBLE

        updateButtonDeleteText(item)
    }

    // Applies only to the AGMRegistration template: it hides feedback and styles the view button.
    // Approved requests also collapse the action area and shrink the panel to its content.
    private fun handleBottomButtonForAGMRegistration(item: OFRequestModel) {
        if (item.onlineFormCategory?.categoryTemplateId == "AGMRegistration") {
            onlineFormsReceiptDetail_sendFeedback.visibility = View.GONE
            onlineFormsReceiptDetail_viewApplication.text = "view application"
            onlineFormsReceiptDetail_viewApplication.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelOffset(R.dimen.text_size_22dp).toFloat())
            when(item.status){
                "Approved" -> {
                    onlineFormsReceiptDetail_actionPanel.layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT
                    onlineFormsReceiptDetail_action.visibility = View.GONE
                    onlineFormsReceiptDetail_viewApplication.visibility = View.VISIBLE
                }
            }
        }
    }

    // Returning false lets the Handler's own handleMessage run afterwards as well.
    private val mHandleResponse = Handler.Callback { msg ->
        when (msg.what) {
            IOnlineFormController.GET_REQUEST_DETAIL_SUCCESS -> {
                if (msg.obj is OFRequestModel) {
                    handleData(msg.obj as OFRequestModel)
                } else {
                    finish()
                }
            }
            IOnlineFormController.DELETE_REQUEST_SUCCESS -> {
                // finish runs before sendRefresh, but mRequestModel is still set, so the event
                // uses the deleted request's status.
                finish()
                sendRefresh()

            }
        }

        // Runs for every message, including codes not matched above, so any reply clears the
        // loading bar.
        showHideLoadingBar(false)
        false
    }
}
