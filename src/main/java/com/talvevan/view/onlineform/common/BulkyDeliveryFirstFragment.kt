/*
 * Collects the first page of a bulky-delivery request: company name, person in charge, contact
 * number, and a delivery date and time chosen through picker dialogs. The picked date, hour and
 * minute live in three fields that the picker callbacks or bindDateViewOrEdit fill. validate
 * enables Next only when the company name is non-blank, a date is set and an hour is set. On next,
 * DatePickerDialogHelper.isAfterDate checks the picked moment; when it passes, addDataToRequest
 * copies everything into submitRequest and the second page is returned, otherwise an alert is
 * shown and null keeps the user on this page.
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

class BulkyDeliveryFirstFragment : BaseOFFragment() {

    /**
     * Stays null until a date is picked or read from an existing request; a null date blocks Next
     * in validate and leaves the date and time properties out of the request.
     */
    private var mDateSelected: Date? = null
    /**
     * -1 means no time has been picked yet; validate tests mHourSelected >= 0, so this field alone
     * decides whether a time counts as chosen.
     */
    private var mHourSelected = -1
    private var mMinuteSelected = -1

    override fun getLayoutRes(): Int {
        return R.layout.fragment_online_form_bulky_first
    }

    override fun next(): Fragment? {
        // The helper gets the raw fields, including null or -1 when nothing was picked, and the
        // request is written only after its check passes.
        if (DatePickerDialogHelper.isAfterDate(mDateSelected, mHourSelected, mMinuteSelected)) {
            addDataToRequest()
            return BulkyDeliverySecondFragment.newInstance()
        }
        showDialogPastTime()
        return null
    }

    private fun showDialogPastTime() {
        DialogUtils.showCustomAlertOk(
            activity,
            "",
            getString(R.string.of_message_time_past)
        )
    }

    private fun addDataToRequest() {
        // Skipped when no date is set; the three text properties below are still written.
        mDateSelected?.apply {
            val calendar = Calendar.getInstance()
            calendar.time = this
            // Overwrites the hour and minute of the picked day, e.g. hour 14 and minute 30 give
            // 14:30 on that day in the default time zone, while seconds and milliseconds keep
            // whatever the picked Date carried.
            calendar.set(Calendar.HOUR_OF_DAY, mHourSelected)
            calendar.set(Calendar.MINUTE, mMinuteSelected)
            // The returned array is read by position: element 0 goes out as deliveryDate and
            // element 1 as timeOfArrival.
            val datetimeStringArr = DateUtils.convertDateToUTCString(calendar.time, null)
            submitRequest?.addProperty("deliveryDate", datetimeStringArr[0])
            submitRequest?.addProperty("timeOfArrival", datetimeStringArr[1])
        }
        submitRequest?.addProperty(
            "deliveryCompanyName",
            requireView().findViewById<SmartEditText>(R.id.bulkyDelivery_companyName).text.toString()
        )
        submitRequest?.addProperty(
            "personInCharge",
            requireView().findViewById<SmartEditText>(R.id.bulkyDelivery_personInCharge).text.toString()
        )
        submitRequest?.addProperty(
            "contactNumber",
            requireView().findViewById<SmartEditText>(R.id.bulkyDelivery_contactNumber).text.toString()
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Next starts disabled; bindDateViewOrEdit below turns it on again when an existing
        // request is shown.
        enableNext(false)
        requireView().findViewById<SmartEditText>(R.id.bulkyDelivery_companyName)
            .addTextChangedListener(object : TextWatcher {
                // Only the company name has a watcher, so the person-in-charge and contact-number
                // fields never affect whether Next is enabled.
                override fun afterTextChanged(s: Editable?) {
                    validate()
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            })

        // The fragment is the click listener for both spinners, and onClick tells them apart.
        requireView().findViewById<SemiSpinner>(R.id.bulkyDelivery_chooseTime)
            .setOnClickListener(this)
        requireView().findViewById<SemiSpinner>(R.id.bulkyDelivery_chooseDate)
            .setOnClickListener(this)
        bindDateViewOrEdit()
    }

    private fun validate() {
        val companyName = requireView().findViewById<SmartEditText>(R.id.bulkyDelivery_companyName)
        // Trimming means a name of only spaces, such as "   ", still counts as empty; the minute
        // is not checked because the time callback sets it together with the hour.
        if (companyName.text!!.trim().isNotEmpty() && mDateSelected != null && mHourSelected >= 0) {
            enableNext(true)
        } else {
            enableNext(false)
        }
    }

    /**
     * When a request model exists, copies its values into the views, enables or disables each view
     * by canEdit(), and turns Next on without running validate.
     */
    private fun bindDateViewOrEdit() {
        getRequestModel()?.apply {
            requireView().findViewById<SmartEditText>(R.id.bulkyDelivery_companyName).isEnabled =
                canEdit()
            requireView().findViewById<SmartEditText>(R.id.bulkyDelivery_companyName)
                .setText(deliveryCompanyName)
            requireView().findViewById<SmartEditText>(R.id.bulkyDelivery_personInCharge).isEnabled =
                canEdit()
            requireView().findViewById<SmartEditText>(R.id.bulkyDelivery_personInCharge)
                .setText(personInCharge)
            requireView().findViewById<SmartEditText>(R.id.bulkyDelivery_contactNumber).isEnabled =
                canEdit()
            requireView().findViewById<SmartEditText>(R.id.bulkyDelivery_contactNumber)
                .setText(contactNumber)
            // If the stored deliveryDate cannot be converted, the pickers keep their defaults and
            // the date, hour and minute fields stay unset.
            val dateObj = DateUtils.convertOFUTCStringToDate(deliveryDate, null)
            dateObj?.apply {
                requireView().findViewById<SemiSpinner>(R.id.bulkyDelivery_chooseDate).isEnabled =
                    canEdit()
                requireView().findViewById<SemiSpinner>(R.id.bulkyDelivery_chooseDate)
                    .setText(
                        optString("DateString")
                    )
                // The date field is parsed back from the text just shown, so it matches what the
                // user sees rather than the converted object itself.
                mDateSelected =
                    requireView().findViewById<SemiSpinner>(R.id.bulkyDelivery_chooseDate).text.toString()
                        .parseToDate()
                requireView().findViewById<SemiSpinner>(R.id.bulkyDelivery_chooseTime).isEnabled =
                    canEdit()
                requireView().findViewById<SemiSpinner>(R.id.bulkyDelivery_chooseTime)
                    .setText(
                        optString("TimeString")
                    )
                // Restoring hour and minute here lets next() and addDataToRequest rebuild the same
                // time without the user picking again.
                mHourSelected = optInt("Hour")
                mMinuteSelected = optInt("Minute")
            }
            enableNext(true)
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // The clicked view is compared with each spinner looked up again from the layout; any
        // other view gets only the base handling.
        when (v) {
            requireView().findViewById<SemiSpinner>(R.id.bulkyDelivery_chooseTime) -> {
                DatePickerDialogHelper.showTimePicker(
                    activity,
                    requireView().findViewById<SemiSpinner>(R.id.bulkyDelivery_chooseTime).text.toString(),
                    object :
                            DatePickerDialogHelper.TimePickerCallback {
                        override fun onTimeCallback(
                            timeOfFormat: String,
                            hourOfDay: Int,
                            minute: Int
                        ) {
                            // Hour and minute are stored before validate runs, so the hour test
                            // there sees the new value.
                            mHourSelected = hourOfDay
                            mMinuteSelected = minute
                            requireView().findViewById<SemiSpinner>(R.id.bulkyDelivery_chooseTime)
                                .setText(timeOfFormat)
                            validate()
                        }
                    })
            }
            requireView().findViewById<SemiSpinner>(R.id.bulkyDelivery_chooseDate) -> {
                DatePickerDialogHelper.showDatePickerMinDateToday(
                    activity,
                    requireView().findViewById<SemiSpinner>(R.id.bulkyDelivery_chooseDate).text.toString(),
                    callback = object :
                            DatePickerDialogHelper.DatePickerCallback {
                        // Only the day is taken here; addDataToRequest later sets the hour and
                        // minute on it.
                        override fun onDateCallback(dateString: String, date: Date) {
                            mDateSelected = date
                            requireView().findViewById<SemiSpinner>(R.id.bulkyDelivery_chooseDate)
                                .setText(dateString)
                            validate()
                        }
                    })
            }
        }
    }

    companion object {
        /**
         * Takes no arguments; the data it shows comes from the request and category state of the
         * base class.
         */
        fun newInstance(): Fragment {
            return BulkyDeliveryFirstFragment()
        }
    }
}
