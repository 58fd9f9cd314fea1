/*
 * Collects an air-con chemical washing request: commencement date, arrival time, company name,
 * person in charge and contact number. onViewCreated disables Next, routes the two spinners to
 * onClick and attaches a watcher to two of the text fields, then bindDateViewOrEdit fills the form
 * from an existing request model. Picker callbacks and text edits update the selected date, hour
 * and minute and call validate, which turns Next on or off. next() stops on a past date/time;
 * otherwise it writes every field into the submit request before returning checkAttachment's
 * result.
 */
package com.talvevan.view.onlineform.common

import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.talvevan.R
import com.talvevan.utilitiy.DateUtils
import com.talvevan.utilitiy.DialogUtils
import com.talvevan.view.customview.smarttextview.spinner.SemiSpinner
import com.talvevan.view.customview.smarttextview.textview.SmartEditText
import java.util.Calendar
import java.util.Date

class AirConChemicalWashingFragment : BaseOFFragment() {

    /**
     * The date comes from the date picker and the hour/minute from the time picker; -1 marks "no
     * time chosen yet", and validate only tests the hour against that.
     */
    private var mDateSelected: Date? = null
    private var mHourSelected = -1
    private var mMinuteSelected = -1

    companion object {
        fun newInstance(): Fragment {
            return AirConChemicalWashingFragment()
        }
    }

    /**
     * Attached to company name and contact number only, so edits to person in charge never re-run
     * validate; that field is not required.
     */
    private val mOnTextChanged = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
            validate()
        }
    }

    /**
     * Returning null keeps the user on this page; the combined date and time must pass isAfterDate
     * before any request property is written.
     */
    override fun next(): Fragment? {
        if (!DatePickerDialogHelper.isAfterDate(mDateSelected, mHourSelected, mMinuteSelected)) {
            showDialogPastTime()
            return null
        }
        getDataRequest()
        return checkAttachment()
    }

    private fun showDialogPastTime() {
        DialogUtils.showCustomAlertOk(activity, "", getString(R.string.of_message_time_past))
    }

    private fun getDataRequest() {
        // With no date, commencementDate and timeOfArrival are not added; only the three text
        // fields are written.
        if (mDateSelected != null) {
            // The chosen hour and minute are put onto the chosen day, e.g. day picked plus hour 9,
            // minute 30 gives 09:30 that day; index 0 of the converted result is the date part and
            // index 1 the time part.
            val calendar = Calendar.getInstance()
            calendar.time = mDateSelected
            calendar.set(Calendar.HOUR_OF_DAY, mHourSelected)
            calendar.set(Calendar.MINUTE, mMinuteSelected)
            val dateUTC = DateUtils.convertDateToUTCString(calendar.time, null)
            getSubmitRequest()?.addProperty("commencementDate", dateUTC[0])
            getSubmitRequest()?.addProperty("timeOfArrival", dateUTC[1])
        }
        // Text fields are written even when empty.
        getSubmitRequest()?.addProperty(
            "companyName",
            view!!.findViewById<SmartEditText>(R.id.airConWashing_companyName).text.toString()
        )
        getSubmitRequest()?.addProperty(
            "personInCharge",
            view!!.findViewById<SmartEditText>(R.id.airConWashing_personInCharge).text.toString()
        )
        getSubmitRequest()?.addProperty(
            "contactNumber",
            view!!.findViewById<SmartEditText>(R.id.airConWashing_contactNumber).text.toString()
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Next stays off until validate passes or bindDateViewOrEdit finishes with an existing
        // model.
        enableNext(false)
        this.view!!.findViewById<SemiSpinner>(R.id.airConWashing_commencementDate).setOnClickListener(
            this
        )
        this.view!!.findViewById<SemiSpinner>(R.id.airConWashing_timeOfArrival).setOnClickListener(this)
        this.view!!.findViewById<SmartEditText>(R.id.airConWashing_companyName).addTextChangedListener(
            mOnTextChanged
        )
        this.view!!.findViewById<SmartEditText>(R.id.airConWashing_contactNumber).addTextChangedListener(
            mOnTextChanged
        )
        // The watchers are already attached, so the setText calls during prefill run validate
        // before the date is restored; the enableNext(true) at the end of bindDateViewOrEdit
        // overrides that.
        bindDateViewOrEdit()
    }

    private fun bindDateViewOrEdit() {
        // With no request model the form stays blank, editable as laid out, with Next off.
        val requestModel = getRequestModel() ?: return
        view!!.findViewById<SmartEditText>(R.id.airConWashing_companyName).isEnabled = canEdit()
        view!!.findViewById<SmartEditText>(R.id.airConWashing_companyName).setText(
            requestModel.companyName
        )

        view!!.findViewById<SmartEditText>(R.id.airConWashing_personInCharge).isEnabled = canEdit()
        view!!.findViewById<SmartEditText>(R.id.airConWashing_personInCharge).setText(
            requestModel.personInCharge
        )

        view!!.findViewById<SmartEditText>(R.id.airConWashing_contactNumber).isEnabled = canEdit()
        view!!.findViewById<SmartEditText>(R.id.airConWashing_contactNumber).setText(
            requestModel.contactNumber
        )

        // A null result leaves the date, hour and minute unset and the spinners in their default
        // state.
        val jsonObject =
            DateUtils.convertOFUTCStringToDate(requestModel.commencementDate, null)
        if (jsonObject != null) {
            view!!.findViewById<SemiSpinner>(R.id.airConWashing_commencementDate).isEnabled =
                canEdit()
            view!!.findViewById<SemiSpinner>(R.id.airConWashing_commencementDate).setText(
                jsonObject.optString("DateString")
            )

            // The date is read back from the text just placed in the spinner, not from the JSON
            // object.
            mDateSelected = view!!.findViewById<SemiSpinner>(R.id.airConWashing_commencementDate).text
                .toString().parseToDate()

            view!!.findViewById<SemiSpinner>(R.id.airConWashing_timeOfArrival).isEnabled = canEdit()
            view!!.findViewById<SemiSpinner>(R.id.airConWashing_timeOfArrival).setText(
                jsonObject.optString("TimeString")
            )

            // optInt gives 0 for a missing key, so an absent Hour or Minute becomes 0.
            mHourSelected = jsonObject.optInt("Hour")
            mMinuteSelected = jsonObject.optInt("Minute")
        }
        // Runs whenever a request model exists, whether or not a date was restored.
        enableNext(true)

    }

    private fun chooseDate() {
        val view = this.view!!
        // The picker opens on the date already shown and does not allow days before today.
        DatePickerDialogHelper.showDatePickerMinDateToday(
            activity, view.findViewById<SemiSpinner>(R.id.airConWashing_commencementDate).text
                .toString(), callback = object : DatePickerDialogHelper.DatePickerCallback {
                override fun onDateCallback(dateString: String, date: Date) {
                    // Looks the view up through the fragment when the callback fires rather than
                    // using the local captured above.
                    this@AirConChemicalWashingFragment.view!!.findViewById<SemiSpinner>(R.id.airConWashing_commencementDate).setText(
                        dateString
                    )
                    mDateSelected = date
                    validate()
                }
            })
    }

    private fun chooseTime() {
        val view = this.view!!
        DatePickerDialogHelper.showTimePicker(activity,
            view.findViewById<SemiSpinner>(R.id.airConWashing_timeOfArrival).text.toString(),
            object : DatePickerDialogHelper.TimePickerCallback {
                override fun onTimeCallback(
                    timeOfFormat: String,
                    hourOfDay: Int,
                    minute: Int
                ) {
                    this@AirConChemicalWashingFragment.view!!.findViewById<SemiSpinner>(R.id.airConWashing_timeOfArrival).text =
                        timeOfFormat
                    // Hour and minute are set together, so checking the hour alone in validate
                    // also covers the minute.
                    mHourSelected = hourOfDay
                    mMinuteSelected = minute
                    validate()
                }
            })
    }

    private fun validate() {
        // Next needs a non-blank contact number and company name, a chosen date and a chosen time.
        if (view!!.findViewById<SmartEditText>(R.id.airConWashing_contactNumber).text!!.trim().isNotEmpty() &&
                view!!.findViewById<SmartEditText>(R.id.airConWashing_companyName).text!!.trim().isNotEmpty() &&
                mDateSelected != null && mHourSelected >= 0 ) {
            enableNext(true)
        } else {
            enableNext(false)
        }
    }

    override fun onClick(v: View?) {
        // The base class handles the click first; this then compares the clicked view with each
        // spinner.
        super.onClick(v)
        if (v == view!!.findViewById<SemiSpinner>(R.id.airConWashing_commencementDate)) {
            chooseDate()
        } else if (v == view!!.findViewById<SemiSpinner>(R.id.airConWashing_timeOfArrival)) {
            chooseTime()
        }
    }

    override fun getLayoutRes(): Int = R.layout.fragment_online_form_air_con_chemical_washing
}
