/*
 * Collects the start date, start time and end date for a moving-in/out online form, and checks
 * them before moving on to the second step. The three SemiSpinner fields open pickers through
 * DatePickerDialogHelper, and each picker callback stores its value in the fields below. After
 * every pick, checkEnableNext re-checks the spinner texts to decide whether Next is enabled. When
 * next() is called, it validates the values, writes them into the submit request as UTC strings
 * and returns the second fragment. On creation, values from an existing request model are bound
 * back into the spinners and fields.
 */
package com.talvevan.view.onlineform.common

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import com.talvevan.R
import com.talvevan.utilitiy.DateUtils
import com.talvevan.utilitiy.DialogUtils
import com.talvevan.view.customview.smarttextview.spinner.SemiSpinner
import java.util.Calendar
import java.util.Date

class MovingInOutFirstFragment : BaseOFFragment() {
    /**
     * Date the user picked, or the one parsed back from the bound request; null until one of these
     * happens.
     */
    private var mStartDateSelected: Date? = null
    private var mEndDateSelected: Date? = null
    /**
     * -1 means no time is set yet; both fields are set together by the time picker or from the
     * bound request.
     */
    private var mHourSelected: Int = -1
    private var mMinuteSelected: Int = -1

    companion object {
        fun newInstance(): Fragment {
            return MovingInOutFirstFragment()
        }
    }

    override fun getLayoutRes(): Int =  R.layout.fragment_online_form_moving_in_out

    /**
     * Returns null after showing a dialog when validation fails; otherwise it stores the values
     * and returns the second step. The past-time check runs before the end-date check, so only one
     * dialog shows at a time.
     */
    override fun next(): Fragment? {
        if (!DatePickerDialogHelper.isAfterDate(mStartDateSelected, mHourSelected, mMinuteSelected)) {
            showDialogPastTime()
            return null
        }
        if (!isStartDateBeforeEndDate()) {
            showDialogWrongEndDate()
            return null
        }
        addDataToRequest()
        return MovingInOutSecondFragment.newInstance()
    }

    /**
     * Compares the start date at the chosen hour and minute with the end date at 23:59, so an end
     * on the same day as the start passes. For example, a start of 10 May 14:30 and an end of 10
     * May gives 14:30 < 23:59, which is true; a start of 11 May and an end of 10 May is false.
     */
    private fun isStartDateBeforeEndDate(): Boolean {
        val calendarStart = Calendar.getInstance()
        calendarStart.time = mStartDateSelected
        calendarStart[Calendar.HOUR_OF_DAY] = mHourSelected
        calendarStart[Calendar.MINUTE] = mMinuteSelected

        val calendarEnd =  Calendar.getInstance()
        calendarEnd.time = mEndDateSelected
        calendarEnd[Calendar.HOUR_OF_DAY] = 23
        calendarEnd[Calendar.MINUTE] = 59
        return calendarStart.time.before(calendarEnd.time)
    }

    private fun showDialogWrongEndDate() {
        DialogUtils.showCustomAlertOk(activity, getString(R.string.dialog_title_oops), getString(R.string.error_start_date_after_end_date))
    }

    private fun showDialogPastTime() {
        DialogUtils.showCustomAlertOk(
            activity,
            "",
            getString(R.string.of_message_time_past)
        )
    }

    /**
     * Each date is written only if it is non-null. The start uses the first element of the
     * converted array as the date and the second as the time of arrival. The end uses only the
     * date element, after being pushed to 23:59:59 so that it covers the whole day.
     */
    private fun addDataToRequest() {
        mStartDateSelected?.let {
            val calendarStart = Calendar.getInstance()
            calendarStart.time = it
            calendarStart[Calendar.HOUR_OF_DAY] = mHourSelected
            calendarStart[Calendar.MINUTE] = mMinuteSelected
            val utcDateStrings = DateUtils.convertDateToUTCString(calendarStart.time, null)
            // start date + time
            this.getSubmitRequest()?.addProperty("startDate", utcDateStrings[0])
            this.getSubmitRequest()?.addProperty("timeOfArrival", utcDateStrings[1])
        }
        mEndDateSelected?.let {
            val calendarEnd = Calendar.getInstance()
            calendarEnd.time = it
            calendarEnd[Calendar.HOUR_OF_DAY] = 23
            calendarEnd[Calendar.MINUTE] = 59
            calendarEnd[Calendar.SECOND] = 59
            val utcDateStrings = DateUtils.convertDateToUTCString(calendarEnd.time, null)

            // end date + time
            this.getSubmitRequest()?.addProperty("endDate", utcDateStrings[0])
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Next stays disabled until checkEnableNext finds all three spinners filled, or until the
        // bound data fills them.
        enableNext(false)

        // The fragment itself is the click listener, and onClick sends each click to the matching
        // picker.
        requireView().findViewById<SemiSpinner>(R.id.movingInOut_chooseDate).setOnClickListener(this)
        requireView().findViewById<SemiSpinner>(R.id.movingInOut_chooseEndDate).setOnClickListener(this)
        requireView().findViewById<SemiSpinner>(R.id.movingInOut_chooseTime).setOnClickListener(this)

        // Bind runs after the listeners are set, so spinners from a saved request can still be
        // clicked when canEdit allows it.
        bindDateViewOrEdit()
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // Compares the clicked view with each spinner by looking it up again in the current view.
        if (v == requireView().findViewById<SemiSpinner>(R.id.movingInOut_chooseDate)) {
            chooseStartDate()
        } else if (v == requireView().findViewById<SemiSpinner>(R.id.movingInOut_chooseEndDate)) {
            chooseEndDate()
        } else if (v == requireView().findViewById<SemiSpinner>(R.id.movingInOut_chooseTime)) {
            chooseTime()
        }

    }

    private fun chooseStartDate() {
        DatePickerDialogHelper.showDatePickerMinDateToday(
            activity,
            requireView().findViewById<SemiSpinner>(R.id.movingInOut_chooseDate).text.toString(),
            callback = object : DatePickerDialogHelper.DatePickerCallback {
                override fun onDateCallback(dateString: String, date: Date) {
                    requireView().findViewById<SemiSpinner>(R.id.movingInOut_chooseDate).text = dateString
                    mStartDateSelected = date
                    // The end-date spinner is enabled here, once a start date exists, because its
                    // picker uses the start date as its minimum.
                    requireView().findViewById<SemiSpinner>(R.id.movingInOut_chooseEndDate).isEnabled = true
                    checkEnableNext()
                }
            })
    }

    private fun chooseEndDate() {
        DatePickerDialogHelper.showDatePicker(
            activity,
            requireView().findViewById<SemiSpinner>(R.id.movingInOut_chooseEndDate).text.toString(),
            minDate = requireView().findViewById<SemiSpinner>(R.id.movingInOut_chooseDate).text.toString().parseToDate(),
            callback = object : DatePickerDialogHelper.DatePickerCallback {
                override fun onDateCallback(dateString: String, date: Date) {
                    mEndDateSelected = date
                    requireView().findViewById<SemiSpinner>(R.id.movingInOut_chooseEndDate).text = dateString
                    checkEnableNext()

                }
            })

    }

    private fun chooseTime() {
        DatePickerDialogHelper.showTimePicker(
            activity,
            requireView().findViewById<SemiSpinner>(R.id.movingInOut_chooseTime).text.toString(),
            object : DatePickerDialogHelper.TimePickerCallback {
                override fun onTimeCallback(timeOfFormat: String, hourOfDay: Int, minute: Int) {
                    mHourSelected = hourOfDay
                    mMinuteSelected = minute
                    requireView().findViewById<SemiSpinner>(R.id.movingInOut_chooseTime).setText(timeOfFormat)
                    checkEnableNext()
                }
            })

    }

    /**
     * A spinner counts as filled when its text is non-empty and is not the choose_date placeholder
     * (compared ignoring case). Next is enabled only when all three are filled.
     */
    private fun checkEnableNext() {
        if (requireView().findViewById<SemiSpinner>(R.id.movingInOut_chooseTime).text.isNotEmpty()
            && !(requireView().findViewById<SemiSpinner>(R.id.movingInOut_chooseTime).text.toString().equals(getString(R.string.choose_date), true))
            && requireView().findViewById<SemiSpinner>(R.id.movingInOut_chooseEndDate).text.isNotEmpty()
            && !(requireView().findViewById<SemiSpinner>(R.id.movingInOut_chooseEndDate).text.toString().equals(getString(R.string.choose_date), true))
            && requireView().findViewById<SemiSpinner>(R.id.movingInOut_chooseDate).text.isNotEmpty()
            && !(requireView().findViewById<SemiSpinner>(R.id.movingInOut_chooseDate).text.toString().equals(getString(R.string.choose_date), true))
        ) {
            enableNext(true)
        } else {
            enableNext(false)
        }
    }

    private fun bindDateViewOrEdit() {
        getRequestModel()?.let {
            // The converted object gives the display strings and the numeric hour and minute under
            // the keys DateString, TimeString, Hour and Minute.
            val startDateObject = DateUtils.convertOFUTCStringToDate(it.startDate, null)
            if (startDateObject != null) {
                // start date
                requireView().findViewById<SemiSpinner>(R.id.movingInOut_chooseDate).isEnabled = canEdit()
                requireView().findViewById<SemiSpinner>(R.id.movingInOut_chooseDate).text = startDateObject.optString("DateString")
                // The stored date is parsed back from the displayed text, so it has the same form
                // as a date chosen in the picker.
                mStartDateSelected = requireView().findViewById<SemiSpinner>(R.id.movingInOut_chooseDate).text.toString().parseToDate()

                // start time
                requireView().findViewById<SemiSpinner>(R.id.movingInOut_chooseTime).isEnabled = canEdit()
                requireView().findViewById<SemiSpinner>(R.id.movingInOut_chooseTime).text = startDateObject.optString("TimeString")
                mHourSelected = startDateObject.optInt("Hour")
                mMinuteSelected = startDateObject.optInt("Minute")
            }
            val endDateObject = DateUtils.convertOFUTCStringToDate(it.endDate, null)
            if (endDateObject != null) {
                // end date
                updateSpinnerCanNotEdit(requireView().findViewById<SemiSpinner>(R.id.movingInOut_chooseEndDate))
                requireView().findViewById<SemiSpinner>(R.id.movingInOut_chooseEndDate).isEnabled = canEdit()
                requireView().findViewById<SemiSpinner>(R.id.movingInOut_chooseEndDate).text = endDateObject.optString("DateString")
                mEndDateSelected = requireView().findViewById<SemiSpinner>(R.id.movingInOut_chooseEndDate).text.toString().parseToDate()
            }
            // When a saved request has all three values, this enables Next without any user input.
            checkEnableNext()
        }
    }

    /**
     * Removes the arrow drawable and sets dark text for the disabled state, so a locked spinner
     * reads as plain text.
     */
    private fun updateSpinnerCanNotEdit(spinner: SemiSpinner) {
        spinner.setMArrowDisableDrawableResId(R.drawable.bg_none)
        spinner.mTextDisableColor = resources.getColor(R.color.text_color_333333)
    }
}
