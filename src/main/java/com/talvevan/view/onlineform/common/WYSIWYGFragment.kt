/*
 * Shows the rich-text intro page of an online form in a web view and decides which page follows
 * it. The next page is chosen from the category's template id. For three templates, next() first
 * sends a check request through the form controller and returns null. The result comes back as a
 * message to mHandleResponse: on success it adds the next page itself, and on failure it shows a
 * dialog. The unit's proxy flag and id are copied into submitRequest when the view is built, and
 * the same two fields go into the check request.
 */
package com.talvevan.view.onlineform.common

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.app.Fragment
import android.view.View
import com.google.gson.JsonObject
import com.talvevan.R
import com.talvevan.controller.impls.OnlineFormController
import com.talvevan.controller.inf.IOnlineFormController
import com.talvevan.dialogs.NewDialogFragment
import com.talvevan.utilitiy.TextUtilsApp
import com.talvevan.utilitiy.WebViewJavaScriptInterface
import com.talvevan.view.onlineform.MyWebView
import com.talvevan.view.onlineform.model.OFSubCategoryModel

class WYSIWYGFragment : BaseOFFragment() {

    /**
     * Created on first use, which is in onViewCreated when the response handler is registered.
     */
    private val mOnlineFormController: OnlineFormController by lazy { OnlineFormController(activity) }

    /**
     * Receives the controller's answer to callCheckMaxActive; messages with any other what value
     * only hide the loading indicator.
     */
    private val mHandleResponse = object : Handler.Callback {

        override fun handleMessage(msg: Message?): Boolean {

            when (msg?.what) {
                IOnlineFormController.CHECK_VEHICLE_MAX_ACTIVE_SUCCESS -> {

                    val fragment = getNextPage()
                    if (fragment != null) {
                        addFragment(fragment)
                    }
                }

                IOnlineFormController.CHECK_VEHICLE_MAX_ACTIVE_FAIL -> {
                    if (msg.obj != null && msg.obj is String) {

                        // arg1 only picks the dialog title: 1509 gives "Multiple records", and any
                        // other value gives the voted title.
                        val title = if (msg.arg1 == 1509)
                            "Multiple records"
                        else
                            "You have already voted"

                        val builder = NewDialogFragment.Builder()
                                .setTitle(title)
                                .setTitleTextSize(TextUtilsApp.dpFromPx(context, resources.getDimension(R.dimen.text_size_28dp)))
                        val fragment = builder.setMessage(msg.obj as String)
                                .setMessageTextSize(TextUtilsApp.dpFromPx(context, resources.getDimension(R.dimen.text_size_14dp)))
                                .setRightButtonText("ok")
                                .setRightButtonTextSize(TextUtilsApp.dpFromPx(context, resources.getDimension(R.dimen.text_size_20dp)))
                                .create()
                        fragment.show(childFragmentManager, null)
                    }
                }
            }
            // Runs for every message, so the indicator shown in callCheckMaxActive is hidden on
            // success, on failure, and also when the failure carries no String message and no
            // dialog appears.
            showHideLoading(false)
            return false
        }
    }

    /**
     * Returns null when a check is needed, because the next page is then added later from
     * mHandleResponse; otherwise it returns the page directly. With no edit rights the check is
     * skipped even for the checked templates.
     */
    override fun next(): Fragment? {
        var fragment: Fragment? = null
        if (canEdit() && hasCallApiCheckMaxActive()) {
            callCheckMaxActive()
        } else {
            fragment = getNextPage()
        }
        return fragment
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mOnlineFormController.addHandler(Handler(mHandleResponse))
        // In edit mode the content comes from the category; otherwise it comes from the existing
        // request.
        val tc = if (canEdit()) categoryModel?.tcWys else requestModel?.tcWys
        requireView().findViewById<MyWebView>(R.id.wysiwyg_content).loadDataWithBaseURL(tc)
        enableNext(true)
        WebViewJavaScriptInterface.attachWebView(requireView().findViewById(R.id.wysiwyg_content), activity)
        // isProxied and unitId are added only when a unit is set, and the check request sends the
        // same pair under the same rule.
        categoryModel?.let {
            if (it.unit != null) {
                submitRequest?.addProperty("isProxied", it.unit!!.isHolderProxyUnit)
                submitRequest?.addProperty("unitId", it.unit!!.id)
            }
        }
    }

    override fun getLayoutRes() = R.layout.fragment_wysiwyg

    /**
     * Returns null for any template id not listed, so next() gives no page. SeasonParking and
     * VehicleRegistration share one input page, and so do BicycleTag and AccessCard.
     */
    private fun getNextPage(): Fragment? {
        var next: Fragment? = null
        when (categoryModel?.categoryTemplateId) {
            "OvernightParking" -> {
                next = OvernightParkingFragment.newInstance()
            }
            "ElectionOfCouncilMembers" -> {
                next = ElectionOfCouncilFragment.newInstance()
            }
            "CustomResolutionVoting", "ResolutionVoting" -> {
                next = ResolutionVotingFragment.newInstance()
            }

            "AirconChemicalWashing" -> {
                next = AirConChemicalWashingFragment.newInstance()
            }

            "SeasonParking" -> {
                next = VehicleRegistrationInputFragment.newInstance()
            }

            "BicycleTag" -> {
                next = ChooseApplicationTypeFragment.newInstance()
            }

            "VehicleRegistration" -> {
                next = VehicleRegistrationInputFragment.newInstance()
            }

            "AGMRegistration" -> {
               next = checkAttachment()
            }

            "PetRegistration" -> {
                next = InputPetRegistrationFragment.newInstance()
            }

            /*---------------------  No. Of Councils Fragment Page -------------------------*/
            "NoOfCouncilMembers" -> {
                next = NumberOfCouncilFragment.newInstance()
            }
            /* -----------------------------  Moving In Out Page ----------------------------- */
            "MovingInOut" -> {
                next = MovingInOutFirstFragment.newInstance()
            }
            /* -----------------------------  Renovation Page ----------------------------- */
            "Renovation" -> {
                next = RenovationFirstFragment.newInstance()
            }
            /* ------------------------------   Access Card Page ----------------------------- */
            "AccessCard" -> {
                next = ChooseApplicationTypeFragment.newInstance()
            }

            "BulkyDelivery" -> {
                next = BulkyDeliveryFirstFragment.newInstance()
            }
        }

        return next
    }

    /**
     * If the web view has history, it rewinds all the way to its first entry and returns false.
     * The parent's rule applies only when there is no history to rewind.
     */
    override fun canBackPress(): Boolean {
        if (requireView().findViewById<MyWebView>(R.id.wysiwyg_content).canGoBack()) {
            while (requireView().findViewById<MyWebView>(R.id.wysiwyg_content).canGoBack()) {
                requireView().findViewById<MyWebView>(R.id.wysiwyg_content).goBack()
            }
            return false
        }
        return super.canBackPress()
    }

    /**
     * Only these three templates need the server check before moving on; every other template goes
     * straight to its page.
     */
    private fun hasCallApiCheckMaxActive(): Boolean {

        return when (categoryModel?.categoryTemplateId) {
            "NoOfCouncilMembers",
            "AGMRegistration",
            "ElectionOfCouncilMembers" -> {
                true
            }
            else -> false
        }
    }

    /**
     * Does nothing, and shows no loading indicator, when categoryModel is null. It assumes the
     * category has at least one subcategory and sends the first one's id.
     */
    private fun callCheckMaxActive() {
        if (categoryModel != null) {
            showHideLoading(true)
            val jsonObject = JsonObject()
            jsonObject.addProperty("id", categoryModel!!.id)
            jsonObject.addProperty("onlineFormSubCategoryId", (categoryModel!!.subCategory[0] as OFSubCategoryModel).id)
            jsonObject.addProperty("onlineFormCategoryTemplateId", categoryModel!!.categoryTemplateId)
            val unitModel = categoryModel!!.unit
            if (unitModel != null) {
                jsonObject.addProperty("isProxied", unitModel.isHolderProxyUnit)
                jsonObject.addProperty("unitId", unitModel.id)
            }
            mOnlineFormController.handleMessage(IOnlineFormController.CHECK_VEHICLE_MAX_ACTIVE, jsonObject)
        }
    }
    companion object {

        /**
         * The arguments are always an empty Bundle, so all state comes from the base fragment's
         * models.
         */
        fun newInstance(): Fragment = WYSIWYGFragment().apply { arguments = Bundle() }
    }

}
