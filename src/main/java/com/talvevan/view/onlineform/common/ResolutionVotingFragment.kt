/*
 * Shows a spinner of resolution-voting subcategories and a web view with the chosen subcategory's
 * terms, then moves the online form on. Tapping the spinner sends GET_LIST_SUB_CATEGORY to the
 * controller, and the success reply fills and opens the dropdown. Picking an item loads its tcWyc
 * content, writes the choice into submitRequest and enables Next. Every controller reply comes
 * back through the single Handler callback registered in onViewCreated. When editing, next() only
 * asks the controller to check the active maximum, and the move forward happens later through
 * addFragment once CHECK_VEHICLE_MAX_ACTIVE_SUCCESS arrives.
 */
package com.talvevan.view.onlineform.common

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.Fragment
import android.util.TypedValue
import android.view.View

import com.google.gson.JsonObject
import com.talvevan.R
import com.talvevan.controller.impls.OnlineFormController
import com.talvevan.controller.inf.IOnlineFormController
import com.talvevan.dialogs.NewDialogFragment
import com.talvevan.utilitiy.TextUtilsApp
import com.talvevan.utilitiy.WebViewJavaScriptInterface
import com.talvevan.view.customview.smarttextview.spinner.OnDropDownClickListener
import com.talvevan.view.customview.smarttextview.spinner.SemiSpinner
import com.talvevan.view.onlineform.MyWebView
import com.talvevan.view.onlineform.model.OFSubCategoryModel

class ResolutionVotingFragment : BaseOFFragment() {

    companion object {
        fun newInstance(): Fragment {
            return ResolutionVotingFragment()
        }
    }

    /**
     * Null until a dropdown pick or a restored requestModel sets it; putDataSelected, next and
     * callCheckMaxActive all read it.
     */
    private var mSubcategorySelected: OFSubCategoryModel? = null
    override fun getLayoutRes(): Int {
        return R.layout.fragment_online_form_resolution_voting
    }

    /**
     * Lazy, so the controller is built on first use in onViewCreated, once the activity is
     * attached.
     */
    private val mOnlineFormController by lazy {
        OnlineFormController(activity as Context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        WebViewJavaScriptInterface.attachWebView(view.findViewById(R.id.resolutionVoting_wyswyg), activity)
        // Registered before any request is sent, so every reply reaches mHandleResponse.
        mOnlineFormController.addHandler(Handler(mHandleResponse))
        // Next stays disabled until a subcategory is picked or restored from requestModel.
        enableNext(false)
        view.findViewById<SemiSpinner>(R.id.resolutionVoting_spinner)
                .setOnDropdownItemClick(object : OnDropDownClickListener {
                    override fun onItemClick(position: Int) {
                        // The position indexes the list stored by GET_LIST_SUB_CATEGORY_SUCCESS,
                        // and the !! throws if that list was never set.
                        mSubcategorySelected = categoryModel?.getSubCategory()!!.get(position)

                        view.findViewById<MyWebView>(R.id.resolutionVoting_wyswyg)
                                .loadDataWithBaseURL(mSubcategorySelected?.tcWyc)
                        putDataSelected()
                        enableNext(true)
                        updateSpinnerStyle()
                    }
                })
        // Every tap fetches the list again, and the dropdown opens only when the reply arrives.
        view.findViewById<SemiSpinner>(R.id.resolutionVoting_spinner).setOnClickListener {
            getDetailCategory()
        }
        // Runs after the listeners are set, so a restored request can re-enable Next after the
        // earlier enableNext(false).
        checkDataViewOrEdit()
    }

    /**
     * Overwrites the same keys on each pick, so the last selection wins, and nothing is written
     * while submitRequest is null.
     */
    private fun putDataSelected() {
        submitRequest?.addProperty(
                "onlineFormCategoryTemplateId", categoryModel?.categoryTemplateId)
        submitRequest?.addProperty("onlineFormSubCategoryId", mSubcategorySelected?.id)
        submitRequest?.addProperty("fee", mSubcategorySelected?.fee)
        submitRequest?.addProperty("depositFee", mSubcategorySelected?.depositFee)
        submitRequest?.addProperty("subTcWys", mSubcategorySelected?.tcWyc)
    }

    /**
     * The spinner is locked when canEdit is false, and an existing requestModel restores its
     * subcategory and enables Next in either mode.
     */
    private fun checkDataViewOrEdit() {
        view!!.findViewById<SemiSpinner>(R.id.resolutionVoting_spinner).isEnabled = canEdit()
        requestModel?.let {
            view!!.findViewById<SemiSpinner>(R.id.resolutionVoting_spinner)
                    .setText(it.onlineFormSubCategory?.name)
            mSubcategorySelected = it.onlineFormSubCategory

            view!!.findViewById<MyWebView>(R.id.resolutionVoting_wyswyg)
                    .loadDataWithBaseURL(mSubcategorySelected?.tcWyc)
            enableNext(true)
        }
    }

    private fun updateSpinnerStyle() {
        // Below API 23 only the overload that takes a Context exists.
        if (Build.VERSION.SDK_INT < 23) {
            view!!.findViewById<SemiSpinner>(R.id.resolutionVoting_spinner)
                    .setTextAppearance(context, R.style.TextFamily_Montserrat_SemiBold)
        } else {
            view!!.findViewById<SemiSpinner>(R.id.resolutionVoting_spinner)
                    .setTextAppearance(R.style.TextFamily_Montserrat_SemiBold)
        }
        // Size is set after the appearance so the style cannot override it, and COMPLEX_UNIT_PX
        // matches the pixel value from getDimensionPixelOffset.
        view!!.findViewById<SemiSpinner>(R.id.resolutionVoting_spinner)
                .setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        resources.getDimensionPixelOffset(R.dimen.text_size_20dp).toFloat())
    }


    /**
     * In edit mode this returns null so nothing changes yet, and navigation follows asynchronously
     * in the CHECK_VEHICLE_MAX_ACTIVE_SUCCESS branch, which repeats the choice below.
     */
    override fun next(): Fragment? {
        if (canEdit()) {
            callCheckMaxActive()
            return null
        }
        val s = categoryModel?.categoryTemplateId
        var fragment: Fragment
        // Only the "CustomResolutionVoting" template goes to the custom screen, and the bundle
        // carries the subcategory only when one is selected.
        if (s == "CustomResolutionVoting") {
            val bundle = Bundle()
            mSubcategorySelected?.let {
                bundle.putParcelable("resolution_sub_category", it)
            }
            fragment = CustomResolutionVotingFragment.newInstance(bundle)
        } else {
            fragment = ResolutionVoteSelectFragment.newInstance()
        }

        return fragment
    }

    private fun callCheckMaxActive() {
        showHideLoading(true)
        val data = JsonObject()

        data.addProperty("id", categoryModel?.id)
        data.addProperty("onlineFormSubCategoryId", mSubcategorySelected?.id)
        data.addProperty("onlineFormCategoryTemplateId", categoryModel?.categoryTemplateId)
        // isProxied and unitId are sent only when the category has a unit.
        categoryModel?.unit?.let {
            data.addProperty("isProxied", it.isHolderProxyUnit)
            data.addProperty("unitId", it.id)
        }
        mOnlineFormController.handleMessage(IOnlineFormController.CHECK_VEHICLE_MAX_ACTIVE, data)
    }

    /**
     * Returns false, so the Handler's own handleMessage also runs after this callback.
     */
    private val mHandleResponse = Handler.Callback { msg ->
        val messageCode = msg?.what
        val response = msg?.obj
        when (messageCode) {
            IOnlineFormController.GET_LIST_SUB_CATEGORY_SUCCESS -> {
                // Only the container type is checked, so the cast to OFSubCategoryModel elements
                // is unchecked.
                if (response is ArrayList<*>) {
                    categoryModel?.setSubCategory(response as ArrayList<OFSubCategoryModel>)
                    categoryModel?.let {
                        it.getSubCategory()?.let {
                            view!!.findViewById<SemiSpinner>(R.id.resolutionVoting_spinner).
                                    setItems(it.toMutableList())
                            view!!.findViewById<SemiSpinner>(R.id.resolutionVoting_spinner).showDropDown()
                        }
                    }

                }
            }
            IOnlineFormController.CHECK_VEHICLE_MAX_ACTIVE_FAIL -> {
                if (response is String) {
                    // The reply string becomes the dialog message, and each size is a dimension
                    // converted with dpFromPx before it goes to the builder.
                    NewDialogFragment.Builder()
                            .setTitle("You have already voted")
                            .setTitleTextSize(TextUtilsApp.dpFromPx(context, resources.getDimension(R.dimen.text_size_28dp)).toFloat())
                            .setMessage(response)
                            .setMessageTextSize(TextUtilsApp.dpFromPx(context, resources.getDimension(R.dimen.text_size_14dp)).toFloat())
                            .setRightButtonText("ok")
                            .setRightButtonTextSize(TextUtilsApp.dpFromPx(context, resources.getDimension(R.dimen.text_size_20dp)).toFloat())
                            .create()
                            .show(childFragmentManager, null)
                }
            }
            IOnlineFormController.CHECK_VEHICLE_MAX_ACTIVE_SUCCESS -> {
                val s = categoryModel?.categoryTemplateId
                var fragment: Fragment
                if (s == "CustomResolutionVoting") {
                    val bundle = Bundle()
                    mSubcategorySelected?.let {
                        bundle.putParcelable("resolution_sub_category", it)
                    }
                    fragment = CustomResolutionVotingFragment.newInstance(bundle)
                } else {
                    fragment = ResolutionVoteSelectFragment.newInstance()
                }
                addFragment(fragment)
            }
        }
        // Loading is hidden after every message, including codes no branch handles.
        showHideLoading(false)
        false
    }

    private fun getDetailCategory() {
        showHideLoading(true)
        val params = HashMap<String, String>()
        // A missing id is sent as an empty string, and a null isHolderProxyUnit becomes "false".
        params["id"] = categoryModel?.id ?: ""
        categoryModel?.unit?.let {
            params["isProxied"] = (it.isHolderProxyUnit ?: false).toString()
            params["unitId"] = it.id ?: ""
        }
        mOnlineFormController.handleMessage(IOnlineFormController.GET_LIST_SUB_CATEGORY, params)
    }
}
