/*
 * Collects the renovation and hacking start and end dates for one step of an online form, checks
 * them, writes them into the submit request and moves on to the next step. onViewCreated disables
 * Next, hooks the four date spinners to onClick and prefills them from the request model. Each
 * picker callback stores a Date in a field, shows its text in the spinner and calls validate(),
 * which turns Next on or off from the spinner text alone. next() then checks date order using the
 * Date fields, and only when that passes does it write the dates and return
 * RenovationSecondFragment.
 */
package com.talvevan.view.onlineform.common

import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import com.talvevan.R
import com.talvevan.utilitiy.DateUtils
import com.talvevan.utilitiy.DialogUtils
import com.talvevan.view.customview.smarttextview.spinner.SemiSpinner
import java.util.Calendar
import java.util.Date

class RenovationFirstFragment : BaseOFFragment() {

    /**
     * Chosen dates, null while unset; the picker callbacks or the prefill in bindDataViewOrEdit
     * set them, and next() and addDateToRequest read them.
     */
    private var mRenovationStartDate: Date? = null
    private var mRenovationEndDate: Date? = null
    private var mHackingStartDate: Date? = null
    private var mHackingEndDate: Date? = null

    /**
     * Returning null keeps the user on this page; both order checks fail into the same dialog, so
     * a bad hacking range shows the same message as a bad renovation range.
     */
    override fun next(): Fragment? {
        // check date time
        if(isStartEndTimeValid() && isHackingStartEndTimeValid()) {
            addDateToRequest()
            return RenovationSecondFragment.newInstance()
        }else {
            showDialogWrongEndDate()
        }

        return null
    }

    /**
     * A null end makes the right side compare a Long with null, so both dates are needed; equal
     * times pass, e.g. start 1 Mar and end 1 Mar is valid, start 5 Mar and end 1 Mar is not.
     */
    private fun isStartEndTimeValid(): Boolean {
        return mRenovationStartDate != null &&
                ((mRenovationEndDate != null && mRenovationStartDate!!.before(mRenovationEndDate)) || mRenovationStartDate?.time == mRenovationEndDate?.time)
    }

    /**
     * Setting only one of the two hacking dates fails, because the equality then compares a Long
     * with null.
     */
    private fun isHackingStartEndTimeValid(): Boolean {
        // hacking dates are optional, so both being empty counts as valid
        return (mHackingStartDate != null && mHackingEndDate != null && mHackingStartDate!!.before(mHackingEndDate)) || mHackingStartDate?.time == mHackingEndDate?.time
    }

    /**
     * Shown for any order failure in next(), whichever pair caused it.
     */
    private fun showDialogWrongEndDate() {
        DialogUtils.showCustomAlertOk(activity,
                getString(R.string.dialog_title_oops), getString(R.string.error_start_date_after_end_date))
    }

    /**
     * Each set date is moved to 23:59:59 on its day in the device's default time zone before
     * conversion, and only the first element of the converted result is sent; unset dates add no
     * property, and nothing is added if getSubmitRequest() returns null.
     */
    private fun addDateToRequest() {
        if(mRenovationStartDate != null) {
            val calendar = Calendar.getInstance()
            calendar.time = mRenovationStartDate!!
            calendar.set(Calendar.HOUR_OF_DAY, 23)
            calendar.set(Calendar.MINUTE, 59)
            calendar.set(Calendar.SECOND, 59)

            val date = DateUtils.convertDateToUTCString(calendar.time, null)
            getSubmitRequest()?.addProperty("renovationStartDate", date[0])
        }

        if(mRenovationEndDate != null) {
            val calendar = Calendar.getInstance()
            calendar.time = mRenovationEndDate!!
            calendar.set(Calendar.HOUR_OF_DAY, 23)
            calendar.set(Calendar.MINUTE, 59)
            calendar.set(Calendar.SECOND, 59)

            val date = DateUtils.convertDateToUTCString(calendar.time, null)
            getSubmitRequest()?.addProperty("renovationEndDate", date[0])
        }

        if(mHackingStartDate != null) {
            val calendar = Calendar.getInstance()
            calendar.time = mHackingStartDate!!
            calendar.set(Calendar.HOUR_OF_DAY, 23)
            calendar.set(Calendar.MINUTE, 59)
            calendar.set(Calendar.SECOND, 59)

            val date = DateUtils.convertDateToUTCString(calendar.time, null)
            getSubmitRequest()?.addProperty("hackingStartDate", date[0])
        }

        if(mHackingEndDate != null) {
            val calendar = Calendar.getInstance()
            calendar.time = mHackingEndDate!!
            calendar.set(Calendar.HOUR_OF_DAY, 23)
            calendar.set(Calendar.MINUTE, 59)
            calendar.set(Calendar.SECOND, 59)

            val date = DateUtils.convertDateToUTCString(calendar.time, null)
            getSubmitRequest()?.addProperty("hackingEndDate", date[0])
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_online_form_renovation_first
    }

    /**
     * Next starts disabled, so only a prefill from the request model or a later validate() call
     * turns it on.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        enableNext(false)

        view.findViewById<SemiSpinner>(R.id.renovation_renovationStartDate).setOnClickListener(this)
        view.findViewById<SemiSpinner>(R.id.renovation_renovationEndDate).setOnClickListener(this)
        view.findViewById<SemiSpinner>(R.id.renovation_hackingStartDate).setOnClickListener(this)
        view.findViewById<SemiSpinner>(R.id.renovation_hackingEndDate).setOnClickListener(this)

        bindDataViewOrEdit()
    }

    /**
     * Each saved date string is shown in its spinner, then parsed back from that text into its
     * field, so the field and the text hold the same day; with no request model nothing is filled
     * and Next stays disabled.
     */
    private fun bindDataViewOrEdit() {
        getRequestModel()?.let { data ->

            val renovationStartJson = DateUtils.convertOFUTCStringToDate(data.renovationStartDate, null)
            if(renovationStartJson != null) {
                updateSpinnerCanNotEdit(view!!.findViewById(R.id.renovation_renovationStartDate))
                view!!.findViewById<SemiSpinner>(R.id.renovation_renovationStartDate).isEnabled = canEdit()
                view!!.findViewById<SemiSpinner>(R.id.renovation_renovationStartDate).text = renovationStartJson.optString("DateString")
                mRenovationStartDate = view!!.findViewById<SemiSpinner>(R.id.renovation_renovationStartDate).text.toString().parseToDate()
            }

            val renovationEndJson = DateUtils.convertOFUTCStringToDate(data.renovationEndDate, null)
            if(renovationEndJson != null) {
                updateSpinnerCanNotEdit(view!!.findViewById(R.id.renovation_renovationEndDate))
                view!!.findViewById<SemiSpinner>(R.id.renovation_renovationEndDate).isEnabled = canEdit()
                view!!.findViewById<SemiSpinner>(R.id.renovation_renovationEndDate).text = renovationEndJson.optString("DateString")
                mRenovationEndDate = view!!.findViewById<SemiSpinner>(R.id.renovation_renovationEndDate).text.toString().parseToDate()
            }

            val hackingStartJson = DateUtils.convertOFUTCStringToDate(data.hackingStartDate, null)
            // In read-only mode with no saved hacking start, both hacking spinners are greyed,
            // disabled and lose their listeners, so neither can open a picker.
            if(!canEdit() && hackingStartJson == null) {
                view!!.findViewById<SemiSpinner>(R.id.renovation_hackingStartDate).setHintTextColor(Color.parseColor("#BDBDBD"))
                view!!.findViewById<SemiSpinner>(R.id.renovation_hackingStartDate).isEnabled = false
                view!!.findViewById<SemiSpinner>(R.id.renovation_hackingStartDate).setOnClickListener(null)
                view!!.findViewById<SemiSpinner>(R.id.renovation_hackingEndDate).setHintTextColor(Color.parseColor("#BDBDBD"))
                view!!.findViewById<SemiSpinner>(R.id.renovation_hackingEndDate).isEnabled = false
                view!!.findViewById<SemiSpinner>(R.id.renovation_hackingEndDate).setOnClickListener(null)
            } else {
                if(hackingStartJson != null) {
                    updateSpinnerCanNotEdit(view!!.findViewById(R.id.renovation_hackingStartDate))
                    view!!.findViewById<SemiSpinner>(R.id.renovation_hackingStartDate).isEnabled = canEdit()
                    view!!.findViewById<SemiSpinner>(R.id.renovation_hackingStartDate).text = hackingStartJson.optString("DateString")
                    mHackingStartDate = view!!.findViewById<SemiSpinner>(R.id.renovation_hackingStartDate).text.toString().parseToDate()
                }

                val hackingEndJson = DateUtils.convertOFUTCStringToDate(data.hackingEndDate, null)
                if(hackingEndJson != null) {
                    // Resets the hint colour to the normal text colour for a saved hacking end
                    // date.
                    view!!.findViewById<SemiSpinner>(R.id.renovation_hackingEndDate).setHintTextColor(resources.getColor(R.color.text_color_333333))
                    updateSpinnerCanNotEdit(view!!.findViewById(R.id.renovation_hackingEndDate))
                    view!!.findViewById<SemiSpinner>(R.id.renovation_hackingEndDate).isEnabled = canEdit()
                    view!!.findViewById<SemiSpinner>(R.id.renovation_hackingEndDate).text = hackingEndJson.optString("DateString")
                    mHackingEndDate = view!!.findViewById<SemiSpinner>(R.id.renovation_hackingEndDate).text.toString().parseToDate()
                }
            }
            // Enabled whenever a request model exists, whichever of the dates were found in it.
            enableNext(true)
        }
    }

    /**
     * Acts only in read-only mode: clears the disabled-state arrow and gives disabled text the
     * normal dark colour, so locked values still read as ordinary text.
     */
    private fun updateSpinnerCanNotEdit(spinnerView: SemiSpinner) {
        if(!canEdit()) {
            spinnerView.mArrowDisableDrawableResId = R.drawable.bg_none
            spinnerView.mTextDisableColor = resources.getColor(R.color.text_color_333333)
        }
    }

    /**
     * super runs first so the base class still handles its own clicks; the clicked view is matched
     * to a spinner by equality with each one looked up in the current view, and getView()!! throws
     * if the view is gone.
     */
    override fun onClick(view: View?) {
        super.onClick(view)

        when {
            view == getView()!!.findViewById<SemiSpinner>(R.id.renovation_renovationStartDate) -> showRenovationStartDate()
            view == getView()!!.findViewById<SemiSpinner>(R.id.renovation_renovationEndDate) -> showRenovationEndDate()
            view == getView()!!.findViewById<SemiSpinner>(R.id.renovation_hackingStartDate) -> showHackingStartDate()
            view == getView()!!.findViewById<SemiSpinner>(R.id.renovation_hackingEndDate) -> showHackingEndDate()
        }
    }

    /**
     * Opens a picker with today as its earliest date and the spinner's current text as the
     * starting value; a pick also enables the renovation end spinner.
     */
    private fun showRenovationStartDate() {
        DatePickerDialogHelper.showDatePickerMinDateToday(activity, view!!.findViewById<SemiSpinner>(R.id.renovation_renovationStartDate).text.toString(),
                DatePickerDialogHelper.DD_MMM_YYYY, object: DatePickerDialogHelper.DatePickerCallback{
            override fun onDateCallback(date: String, dateObject: Date) {
                mRenovationStartDate = dateObject
                view!!.findViewById<SemiSpinner>(R.id.renovation_renovationStartDate).text = date
                view!!.findViewById<SemiSpinner>(R.id.renovation_renovationEndDate).isEnabled = true
                validate()
            }
        }, null)
    }

    /**
     * Passes the start spinner's text, parsed to a date, into the picker next to null, so the end
     * picker depends on what the start spinner shows rather than on mRenovationStartDate.
     */
    private fun showRenovationEndDate() {
        DatePickerDialogHelper.showDatePicker(activity, view!!.findViewById<SemiSpinner>(R.id.renovation_renovationEndDate).text.toString(),
                DatePickerDialogHelper.DD_MMM_YYYY, null, view!!.findViewById<SemiSpinner>(R.id.renovation_renovationStartDate).text.toString().parseToDate(), object: DatePickerDialogHelper.DatePickerCallback{
            override fun onDateCallback(date: String, dateObject: Date) {
                mRenovationEndDate = dateObject
                view!!.findViewById<SemiSpinner>(R.id.renovation_renovationEndDate).text = date
                validate()
            }
        }, null)
    }

    /**
     * Like the renovation start picker, but a pick also enables the hacking end spinner and
     * restores its hint colour, undoing the grey-out from bindDataViewOrEdit.
     */
    private fun showHackingStartDate() {
        DatePickerDialogHelper.showDatePickerMinDateToday(activity, view!!.findViewById<SemiSpinner>(R.id.renovation_hackingStartDate).text.toString(),
                DatePickerDialogHelper.DD_MMM_YYYY, object: DatePickerDialogHelper.DatePickerCallback{
            override fun onDateCallback(date: String, dateObject: Date) {
                mHackingStartDate = dateObject
                view!!.findViewById<SemiSpinner>(R.id.renovation_hackingStartDate).text = date
                view!!.findViewById<SemiSpinner>(R.id.renovation_hackingEndDate).isEnabled = true
                view!!.findViewById<SemiSpinner>(R.id.renovation_hackingEndDate).setHintTextColor(resources.getColor(R.color.text_color_333333))
                validate()
            }
        }, null)
    }

    /**
     * Takes the hacking start spinner's text, parsed to a date, as the start date it passes to the
     * picker.
     */
    private fun showHackingEndDate() {
        DatePickerDialogHelper.showDatePicker(activity, view!!.findViewById<SemiSpinner>(R.id.renovation_hackingEndDate).text.toString(),
                DatePickerDialogHelper.DD_MMM_YYYY, null, view!!.findViewById<SemiSpinner>(R.id.renovation_hackingStartDate).text.toString().parseToDate(), object: DatePickerDialogHelper.DatePickerCallback{
            override fun onDateCallback(date: String, dateObject: Date) {
                mHackingEndDate = dateObject
                view!!.findViewById<SemiSpinner>(R.id.renovation_hackingEndDate).text = date
                validate()
            }
        }, null)
    }

    /**
     * Works only on spinner text, treating empty text or the choose-date placeholder, in any
     * letter case, as unset; date order is left to next(). Both renovation dates are required, and
     * a hacking end is required only once a hacking start is set.
     */
    private fun validate() {
        if(view!!.findViewById<SemiSpinner>(R.id.renovation_renovationStartDate).text.isNotEmpty() &&
                !view!!.findViewById<SemiSpinner>(R.id.renovation_renovationStartDate).text.toString().equals(getString(R.string.choose_date), true) &&
                view!!.findViewById<SemiSpinner>(R.id.renovation_renovationEndDate).text.isNotEmpty() &&
                !view!!.findViewById<SemiSpinner>(R.id.renovation_renovationEndDate).text.toString().equals(getString(R.string.choose_date), true)) {
            // once a hacking start date is chosen, the hacking end date is required too
            if(view!!.findViewById<SemiSpinner>(R.id.renovation_hackingStartDate).text.isNotEmpty() &&
                    !view!!.findViewById<SemiSpinner>(R.id.renovation_hackingStartDate).text.toString().equals(getString(R.string.choose_date), true)) {
                // E.g. hacking start set and end still showing the placeholder disables Next; a
                // hacking end with no start does not block it.
                if(view!!.findViewById<SemiSpinner>(R.id.renovation_hackingEndDate).text.isNotEmpty() &&
                        !view!!.findViewById<SemiSpinner>(R.id.renovation_hackingEndDate).text.toString().equals(getString(R.string.choose_date), true)) {
                    enableNext(true)
                } else {
                    enableNext(false)
                }
            } else {
                enableNext(true)
            }
        } else {
            enableNext(false)
        }
    }

    companion object {
        /**
         * Creates the fragment with no arguments; its state comes from the request model and the
         * pickers.
         */
        fun newInstance(): Fragment {
            return RenovationFirstFragment()
        }
    }
}
