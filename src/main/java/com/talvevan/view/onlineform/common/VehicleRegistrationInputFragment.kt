/*
 * Collects a vehicle's number, IU number, make and model, subcategory and ownership status for an
 * online form request, and enables Next only while all five views show text. onViewCreated hooks
 * text watchers and the subcategory dropdown, fills the views from requestModel and asks the
 * controller for the ownership status list. The reply reaches mHandleResponse, which fills the
 * status dropdown. next() copies the inputs into submitRequest; when canEdit() is true it waits
 * for the max-active check reply, which adds the attachment step or shows a dialog, otherwise it
 * returns checkAttachment() at once.
 */
package com.talvevan.view.onlineform.common

import android.os.Bundle
import android.os.Handler
import android.support.v4.app.Fragment
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.google.gson.JsonObject
import com.talvevan.R
import com.talvevan.controller.impls.OnlineFormController
import com.talvevan.controller.inf.IOnlineFormController
import com.talvevan.dialogs.NewDialogFragment
import com.talvevan.utilitiy.KeyboardUtils
import com.talvevan.utilitiy.TextUtilsApp
import com.talvevan.view.customview.smarttextview.spinner.OnDropDownClickListener
import com.talvevan.view.onlineform.model.OFSubCategoryModel
import com.talvevan.view.onlineform.model.OwnerShipStatusModel
import kotlinx.android.synthetic.main.fragment_online_form_vehicle_registration.*

class VehicleRegistrationInputFragment : BaseOFFragment() {
    // Built lazily on first access, which is in onViewCreated, so activity is attached by then.
    private val mOnlineFormController by lazy { OnlineFormController(activity) }
    private var mOwnershipStatusSelected: OwnerShipStatusModel? = null
    // May be preset from the request in bindDataViewOrEdit, so a stored subcategory counts as
    // chosen before any dropdown click.
    private var mSubcategorySelected: OFSubCategoryModel? = null
    // Appended to by each GET_OWNERSHIP_STATUS_SUCCESS, so a second success would list every
    // status twice.
    private val mOwnerShipStatus = ArrayList<OwnerShipStatusModel>()
    // Shared by the three text fields so that every edit re-runs validate().
    private val mOnTextChanged = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            validate()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }


    // Runs in both modes, so the shown values are written into submitRequest even when editing is
    // off; the null return leaves navigation to the asynchronous check reply.
    override fun next(): Fragment? {
        addDataToRequest()
        return if (canEdit()) {
            callCheckMaxActive()
            null
        } else {
            checkAttachment()
        }
    }

    // Gson's addProperty stores a null argument as JSON null, so a missing request id or
    // subcategory still sends the key.
    private fun callCheckMaxActive() {
        showHideLoading(true)
        val objs = JsonObject()
        objs.addProperty("id", requestModel?.id)
        objs.addProperty("onlineFormSubCategoryId", mSubcategorySelected?.id)
        objs.addProperty("onlineFormCategoryTemplateId", categoryModel?.categoryTemplateId)
        mOnlineFormController.handleMessage(IOnlineFormController.CHECK_VEHICLE_MAX_ACTIVE, objs)
    }

    // Subcategory keys are written only when a subcategory is set, while the three text keys are
    // always written, as an empty string for a blank field.
    private fun addDataToRequest() {
        mSubcategorySelected?.let {
            submitRequest?.addProperty(
                    "onlineFormCategoryTemplateId",
                    categoryModel?.categoryTemplateId
            )
            submitRequest?.addProperty("onlineFormSubCategoryId", it.id)
            submitRequest?.addProperty("fee", it.fee)
            submitRequest?.addProperty("depositFee", it.depositFee)
        }
        mOwnershipStatusSelected?.let {
            submitRequest?.addProperty("ownershipStatus", it.type)
        }
        submitRequest?.addProperty("vehicleNumber", vehicleRegistration_vehicleNumber.text.toString())
        submitRequest?.addProperty("iuNumber", vehicleRegistration_iuNumber.text.toString())
        submitRequest?.addProperty(
                "vehicleMakeAndModel",
                vehicleRegistration_vehicleMake.text.toString()
        )
    }

    // Next starts disabled and the response handler is added before the status request goes out.
    // The setText calls in bindDataViewOrEdit fire the watchers, but validate() then still sees an
    // empty type view, so Next stays off until a later validate() or initOwnershipStatus().
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        enableNext(false)
        mOnlineFormController.addHandler(Handler(mHandleResponse))
        vehicleRegistration_vehicleNumber.addTextChangedListener(mOnTextChanged)
        vehicleRegistration_iuNumber.addTextChangedListener(mOnTextChanged)
        vehicleRegistration_vehicleMake.addTextChangedListener(mOnTextChanged)
        initType()
        callOwnershipStatus()
        bindDataViewOrEdit()
    }

    private fun callOwnershipStatus() {
        showHideLoading(true)
        // request the ownership status list, answered with message 26
        mOnlineFormController.handleMessage(IOnlineFormController.GET_OWNERSHIP_STATUS)
    }

    // Dropdown positions index category.subCategory directly; with no categoryModel the type
    // dropdown gets no items or listener.
    private fun initType() {
        categoryModel?.let { category ->
            vehicleRegistration_chooseType.setItems(category.subCategory.toMutableList())
            vehicleRegistration_chooseType.setOnDropdownItemClick(object : OnDropDownClickListener {
                override fun onDropdownOpen() {
                    KeyboardUtils.forceCloseKeyboard(activity?.currentFocus)
                }

                override fun onItemClick(position: Int) {
                    mSubcategorySelected = category.subCategory[position]
                    validate()
                }
            })

        }
    }

    // Called once the status list has arrived. The stored status is matched to a list entry by
    // type, ignoring case, and the first match is selected and shown. This overrides validate():
    // with editing off Next is always enabled, and with editing on it is enabled only when the
    // request already holds a status. The dropdown is filled even when requestModel is null.
    private fun initOwnershipStatus() {
        requestModel?.let { request ->
            vehicleRegistration_chooseStatus.isEnabled = canEdit()
            if (request.ownershipStatus?.isNotEmpty() == true || canEdit()) {
                for (index in mOwnerShipStatus.indices) {
                    if (mOwnerShipStatus[index].type.equals(request.ownershipStatus, true)) {
                        mOwnershipStatusSelected = mOwnerShipStatus[index]
                        vehicleRegistration_chooseStatus.text = mOwnershipStatusSelected?.name
                        break
                    }
                }
            } else vehicleRegistration_chooseStatus.hint = ""
            if (!canEdit()) enableNext(true)
            else {
                enableNext(!request.ownershipStatus.isNullOrEmpty())
            }

        }

        vehicleRegistration_chooseStatus.setItems(mOwnerShipStatus.toMutableList())
        vehicleRegistration_chooseStatus.setOnDropdownItemClick(object : OnDropDownClickListener {
            override fun onDropdownOpen() {
                KeyboardUtils.forceCloseKeyboard(activity?.currentFocus)
            }

            override fun onItemClick(position: Int) {
                mOwnershipStatusSelected = mOwnerShipStatus[position]
                validate()
            }
        })

    }

    // The type and status views hold the selected item's name, so an empty name counts as no
    // choice; the !! calls throw if an EditText returns null text.
    private fun validate() {

        if (vehicleRegistration_vehicleMake.text!!.isNotEmpty() &&
                vehicleRegistration_vehicleNumber.text!!.isNotEmpty()
                && vehicleRegistration_iuNumber.text!!.isNotEmpty() &&
                vehicleRegistration_chooseType.text.isNotEmpty()
                && vehicleRegistration_chooseStatus.text.isNotEmpty()
        )
            enableNext(true)
        else enableNext(false)
    }

    // Returning false leaves the message unhandled, so Handler's own handleMessage still runs
    // after this callback.
    private val mHandleResponse = Handler.Callback { msg ->
        when (msg?.what) {
            IOnlineFormController.GET_OWNERSHIP_STATUS_SUCCESS -> {
                // Unchecked cast; the controller must post a collection of OwnerShipStatusModel
                // for this message.
                mOwnerShipStatus.addAll(msg.obj as Collection<OwnerShipStatusModel>)
                initOwnershipStatus()
            }
            // With editing off and no list to show, the hint is cleared so the status view stays
            // blank.
            IOnlineFormController.GET_OWNERSHIP_STATUS_FAIL -> {
                if (!canEdit())
                    vehicleRegistration_chooseStatus.hint = ""
            }
            // go on to the attachment step
            IOnlineFormController.CHECK_VEHICLE_MAX_ACTIVE_SUCCESS -> addFragment(checkAttachment())
            // show the returned message in a dialog
            IOnlineFormController.CHECK_VEHICLE_MAX_ACTIVE_FAIL -> {
                (msg.obj as? String)?.let {
                    // Text sizes are read from pixel dimensions and converted to dp before being
                    // passed to the builder.
                    NewDialogFragment.Builder()
                            .setTitle("Multiple records")
                            .setTitleTextSize(
                                    TextUtilsApp.dpFromPx(
                                            context,
                                            resources.getDimension(R.dimen.text_size_28dp)
                                    )
                            ).setMessage(it)
                            .setMessageTextSize(
                                    TextUtilsApp.dpFromPx(
                                            context,
                                            resources.getDimension(R.dimen.text_size_14dp)
                                    )
                            )
                            .setRightButtonText("ok").setRightButtonTextSize(
                                    TextUtilsApp.dpFromPx(
                                            context,
                                            resources.getDimension(R.dimen.text_size_20dp)
                                    )
                            ).create().show(childFragmentManager, null)
                }
            }
        }
        // Runs for every message, including ones no branch matches, so any reply hides the loading
        // view from callOwnershipStatus or callCheckMaxActive.
        showHideLoading(false)
        return@Callback false
    }

    // Each view is enabled only when canEdit() is true; nothing is bound when requestModel is
    // null.
    private fun bindDataViewOrEdit() {
        requestModel?.let { request ->

            vehicleRegistration_vehicleNumber.isEnabled = canEdit()
            vehicleRegistration_vehicleNumber.setText(request.vehicleNumber)

            vehicleRegistration_iuNumber.isEnabled = canEdit()
            vehicleRegistration_iuNumber.setText(request.iuNumber)

            vehicleRegistration_vehicleMake.isEnabled = canEdit()
            vehicleRegistration_vehicleMake.setText(request.vehicleMakeAndModel)

            // Setting the selection here as well as the view text lets addDataToRequest send the
            // stored subcategory when the user never opens the dropdown.
            mSubcategorySelected = request.onlineFormSubCategory
            vehicleRegistration_chooseType.isEnabled = canEdit()
            vehicleRegistration_chooseType.text = mSubcategorySelected?.name

        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_online_form_vehicle_registration
    }

    companion object {
        /**
         * Takes no arguments, so every new fragment starts with no selection.
         */
        fun newInstance(): Fragment {
            return VehicleRegistrationInputFragment()
        }
    }

}
