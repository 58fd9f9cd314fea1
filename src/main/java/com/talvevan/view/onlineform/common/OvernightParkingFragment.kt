/*
 * Overnight-parking step of an online form that collects the entry date, the vehicle number, the
 * make and model, and the guest's name and mobile number. onViewCreated disables Next, registers a
 * text watcher on each of the four fields and a click handler on the date spinner, then fills the
 * form from any existing request. Every text change, and every date picked, reruns validate, which
 * turns on Next only when all inputs are present. mDateSelected is shared by the picker, the
 * binder, validate and addDataToRequest. next() writes the values into submitRequest and then
 * defers to checkAttachment for the following step.
 */
package com.talvevan.view.onlineform.common

import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.talvevan.R
import com.talvevan.constant.AppConfig
import com.talvevan.utilitiy.DateUtils
import com.talvevan.view.customview.smarttextview.spinner.SemiSpinner
import com.talvevan.view.customview.smarttextview.textview.SmartEditText

import java.util.Calendar
import java.util.Date

class OvernightParkingFragment : BaseOFFragment() {

    companion object {
        fun newInstance(): Fragment {
            return OvernightParkingFragment()
        }
    }

    /**
     * Set by the picker or restored from the request. While it is null, Next stays disabled and
     * dateOfEntry is left out of the request.
     */
    private var mDateSelected: Date? = null

    override fun getLayoutRes(): Int {
        return R.layout.fragment_online_form_overnight_parking_input_info
    }

    /**
     * The values must be written before checkAttachment runs, so the step it returns works with a
     * filled request.
     */
    override fun next(): Fragment? {
        addDataToRequest()

        return checkAttachment()
    }

    private fun addDataToRequest() {
        // The chosen day is pushed to 23:59:59 before conversion, so a date picked as 5 March
        // 00:00 is sent as 5 March 23:59:59. Only the first element of the converted result is
        // stored.
        mDateSelected?.let {
            val calendar = Calendar.getInstance()
            calendar.time = it
            calendar.set(Calendar.HOUR_OF_DAY, 23)
            calendar.set(Calendar.MINUTE, 59)
            calendar.set(Calendar.SECOND, 59)

            val dates = DateUtils.convertDateToUTCString(calendar.time, null)
            submitRequest?.addProperty("dateOfEntry", dates[0])
        }

        // Each field is sent as the string form of its text, read fresh from the view at submit
        // time.
        submitRequest?.addProperty("vehicleNumber", "${view!!.findViewById<SmartEditText>(R.id.overnightParking_vehicleNumber).text}")
        submitRequest?.addProperty("vehicleMakeAndModel", "${view!!.findViewById<SmartEditText>(R.id.overnightParking_vehicleMake).text}")
        submitRequest?.addProperty("guestName", "${view!!.findViewById<SmartEditText>(R.id.overnightParking_guestName).text}")
        submitRequest?.addProperty("guestMobileNumber", "${view!!.findViewById<SmartEditText>(R.id.overnightParking_guestMobileNumber).text}")
        // The user id comes from the AppConfig singleton, not from the form.
        submitRequest?.addProperty("userId", AppConfig.getInstance().userId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Next starts disabled. The watchers are registered before bindDataViewOrEdit, so the
        // setText calls there fire validate, and Next reflects the restored values.
        enableNext(false)

        view.findViewById<SmartEditText>(R.id.overnightParking_guestMobileNumber).addTextChangedListener(mOnTextChanged)
        view.findViewById<SmartEditText>(R.id.overnightParking_guestName).addTextChangedListener(mOnTextChanged)
        view.findViewById<SmartEditText>(R.id.overnightParking_vehicleMake).addTextChangedListener(mOnTextChanged)
        view.findViewById<SmartEditText>(R.id.overnightParking_vehicleNumber).addTextChangedListener(mOnTextChanged)
        view.findViewById<SemiSpinner>(R.id.overnightParking_chooseDate).setOnClickListener(this)
        bindDataViewOrEdit()
    }

    /**
     * Only afterTextChanged is used, so validation runs once per finished edit.
     */
    private val mOnTextChanged = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            validate()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    }

    private fun bindDataViewOrEdit() {
        // With no request model, this is a new form and nothing is prefilled.
        getRequestModel()?.let {
            // The spinner shows the "DateString" entry of the converted stored date, and
            // mDateSelected is parsed back from that shown text. If the conversion yields null,
            // the date stays unset. It is assigned before the text fields, so the validate calls
            // they trigger already see it.
            DateUtils.convertOFUTCStringToDate(it.dateOfEntry, null)?.let { calendar ->
                view!!.findViewById<SemiSpinner>(R.id.overnightParking_chooseDate).isEnabled = canEdit()
                view!!.findViewById<SemiSpinner>(R.id.overnightParking_chooseDate).text = calendar.optString("DateString")

                mDateSelected = view!!.findViewById<SemiSpinner>(R.id.overnightParking_chooseDate).text.toString().parseToDate()
            }

            // Each field is enabled or locked according to canEdit, so the same screen can serve
            // for viewing and for editing.
            view!!.findViewById<SmartEditText>(R.id.overnightParking_vehicleNumber).isEnabled = canEdit()
            view!!.findViewById<SmartEditText>(R.id.overnightParking_vehicleNumber).setText(it.vehicleNumber)
            view!!.findViewById<SmartEditText>(R.id.overnightParking_vehicleMake).isEnabled = canEdit()
            view!!.findViewById<SmartEditText>(R.id.overnightParking_vehicleMake).setText(it.vehicleMakeAndModel)
            view!!.findViewById<SmartEditText>(R.id.overnightParking_guestName).isEnabled = canEdit()
            view!!.findViewById<SmartEditText>(R.id.overnightParking_guestName).setText(it.guestName)
            view!!.findViewById<SmartEditText>(R.id.overnightParking_guestMobileNumber).isEnabled = canEdit()
            view!!.findViewById<SmartEditText>(R.id.overnightParking_guestMobileNumber).setText(it.guestMobileNumber)
        }
    }

    /**
     * The picker opens at the spinner's current text. The spinner has no text watcher, so the
     * callback must call validate itself after storing the date.
     */
    private fun datePicker() {
        DatePickerDialogHelper.showDatePickerMinDateToday(activity, view!!.findViewById<SemiSpinner>(R.id.overnightParking_chooseDate).text.toString(),
                callback = object : DatePickerDialogHelper.DatePickerCallback {
                    override fun onDateCallback(dateString: String, date: Date) {
                        mDateSelected = date
                        view!!.findViewById<SemiSpinner>(R.id.overnightParking_chooseDate).text = dateString
                        validate()
                    }

                })
    }

    /**
     * The text is trimmed first, so a field holding only spaces, such as "  ", still keeps Next
     * disabled.
     */
    private fun validate() {
        if (view!!.findViewById<SmartEditText>(R.id.overnightParking_guestMobileNumber).text!!.trim().isNotEmpty() &&
                view!!.findViewById<SmartEditText>(R.id.overnightParking_guestName).text!!.trim().isNotEmpty() &&
                view!!.findViewById<SmartEditText>(R.id.overnightParking_vehicleMake).text!!.trim().isNotEmpty() &&
                view!!.findViewById<SmartEditText>(R.id.overnightParking_vehicleNumber).text!!.trim().isNotEmpty() &&
                mDateSelected != null) {
            enableNext(true)
        } else {
            enableNext(false)
        }
    }

    /**
     * The base class handles the click first. Only a click on the date spinner, matched by view
     * identity, opens the picker.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        when (v) {
            view!!.findViewById<SemiSpinner>(R.id.overnightParking_chooseDate) -> datePicker()
        }
    }
}
