/*
 * Opens Android date and time picker dialogs and returns the user's choice through the two
 * callback interfaces. Each method first picks a zone: the timezone id passed in or, when it is
 * null, the condo timezone from AppConfig. It then sets the dialog's starting value from a
 * formatted string, or from the current time in that zone when the string is empty or cannot be
 * parsed. On selection it builds a calendar in the default zone and turns it into text with
 * formatTime or SimpleDateFormat. isAfterDate checks a picked day and time against the current
 * wall-clock time in the same kind of zone.
 */
package com.talvevan.view.onlineform.common

import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import com.talvevan.constant.AppConfig
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class DatePickerDialogHelper {
    /**
     * Receives the picked time as uppercased text in the caller's format, along with the dialog's
     * raw 24-hour hour and minute.
     */
    interface TimePickerCallback {
        fun onTimeCallback(timeOfFormat: String, hourOfDay: Int, minute: Int)
    }

    /**
     * Receives the picked day both as text in the caller's dateFormat and as a Date in the
     * device's default zone.
     */
    interface DatePickerCallback {
        fun onDateCallback(dateString: String, date: Date)
    }

    companion object {

        /**
         * Same flow as showDatePicker, but the earliest selectable moment is the current instant,
         * so days before today cannot be picked. A null context shows nothing and never calls
         * back.
         */
        fun showDatePickerMinDateToday(
            context: Activity?,
            currentTimeSelected: String?,
            dateFormat: String = DD_MMM_YYYY,
            callback: DatePickerCallback?,
            timezone: String? = null
        ) {
            // The zone decides which day counts as today when no start string is given or parsing
            // fails.
            val calendar =
                Calendar.getInstance(timezone?.run { TimeZone.getTimeZone(this) } ?: AppConfig.getInstance().userInfo.condo.timezone.run {
                TimeZone.getTimeZone(this)
            })
            // parseToDate reads the string in the default zone, so its fields are copied one by
            // one instead of as an instant; that keeps the same wall-clock day and time in the
            // zoned calendar. A parse failure is swallowed and the calendar stays at now.
            if (currentTimeSelected.isNullOrEmpty().not()) {
                try {
                    val parsed = Calendar.getInstance().apply {
                        time = currentTimeSelected.run { parseToDate(dateFormat) }
                    }
                    calendar.set(
                        parsed.get(Calendar.YEAR), parsed.get(Calendar.MONTH), parsed.get(Calendar.DAY_OF_MONTH),
                        parsed.get(Calendar.HOUR_OF_DAY), parsed.get(Calendar.MINUTE), parsed.get(Calendar.SECOND)
                    )
                } catch (err: Exception) {
                }
            }
            context?.run {
                val datepickerDialog = DatePickerDialog(
                    this,
                    { _, year, month, dayOfMonth ->
                        calendar.set(Calendar.YEAR, year)
                        calendar.set(Calendar.MONTH, month)
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                        // The result keeps the starting hour and minute, while seconds and
                        // milliseconds come from the moment of selection. A start string with no
                        // time parses to hour 0 and minute 0, so a pick then yields midnight of
                        // the chosen day.
                        val picked = Calendar.getInstance().apply {
                            set(year, month, dayOfMonth, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE))
                        }
                        // The text uses the same dateFormat as the parsing step, so passing it
                        // back as currentTimeSelected reopens the dialog on the same day.
                        callback?.onDateCallback(
                            picked.timeInMillis.run { formatTime(dateFormat) },
                            picked.time
                        )
                    },
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH)
                )
                // The limit is set before show so it is already in force when the dialog appears.
                datepickerDialog.datePicker.minDate = Calendar.getInstance().timeInMillis
                datepickerDialog.show()
            }
        }

        /**
         * Mirror of showDatePickerMinDateToday: the latest selectable moment is the device's
         * current instant, so future days cannot be picked.
         */
        fun showDatePickerMaxDateToday(
            context: Activity?,
            currentTimeSelected: String?,
            dateFormat: String = DD_MMM_YYYY,
            listener: DatePickerCallback?,
            timezone: String? = null
        ) {
            val calendar =
                Calendar.getInstance(timezone?.run { TimeZone.getTimeZone(this) } ?: AppConfig.getInstance().userInfo.condo.timezone.run {
                    TimeZone.getTimeZone(this)
                })
            if (currentTimeSelected.isNullOrEmpty().not()) {
                try {
                    val parsed = Calendar.getInstance().apply {
                        time = currentTimeSelected.run { parseToDate(dateFormat) }
                    }
                    calendar.set(
                        parsed.get(Calendar.YEAR), parsed.get(Calendar.MONTH), parsed.get(Calendar.DAY_OF_MONTH),
                        parsed.get(Calendar.HOUR_OF_DAY), parsed.get(Calendar.MINUTE), parsed.get(Calendar.SECOND)
                    )
                } catch (err: Exception) {
                }
            }
            context?.run {
                val datepickerDialog = DatePickerDialog(
                    this,
                    { _, year, month, dayOfMonth ->
                        calendar.set(Calendar.YEAR, year)
                        calendar.set(Calendar.MONTH, month)
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                        val picked = Calendar.getInstance().apply {
                            set(year, month, dayOfMonth, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE))
                        }
                        listener?.onDateCallback(
                            picked.timeInMillis.run { formatTime(dateFormat) },
                            picked.time
                        )
                    },
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH)
                )
                datepickerDialog.datePicker.maxDate = Calendar.getInstance().timeInMillis
                datepickerDialog.show()
            }
        }


        /**
         * General form with optional bounds; a null bound leaves that side of the picker open.
         * Zone choice, starting value and result shaping work as in the two methods above.
         */
        fun showDatePicker(
            context: Activity?,
            currentTimeSelected: String?,
            dateFormat: String = DD_MMM_YYYY,
            maxDate: Date? = null,
            minDate: Date? = null,
            callback: DatePickerCallback?,
            timezone: String? = null
        ) {
            val calendar =
                Calendar.getInstance(timezone?.run { TimeZone.getTimeZone(this) } ?: AppConfig.getInstance().userInfo.condo.timezone.run {
                    TimeZone.getTimeZone(this)
                })
            if (currentTimeSelected.isNullOrEmpty().not()) {
                try {
                    val parsed = Calendar.getInstance().apply {
                        time = currentTimeSelected.run { parseToDate(dateFormat) }
                    }
                    calendar.set(
                        parsed.get(Calendar.YEAR), parsed.get(Calendar.MONTH), parsed.get(Calendar.DAY_OF_MONTH),
                        parsed.get(Calendar.HOUR_OF_DAY), parsed.get(Calendar.MINUTE), parsed.get(Calendar.SECOND)
                    )
                } catch (err: Exception) {
                }
            }
            context?.run {
                val datepickerDialog = DatePickerDialog(
                    this,
                    { _, year, month, dayOfMonth ->
                        calendar.set(Calendar.YEAR, year)
                        calendar.set(Calendar.MONTH, month)
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                        val picked = Calendar.getInstance().apply {
                            set(year, month, dayOfMonth, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE))
                        }
                        callback?.onDateCallback(
                            picked.timeInMillis.run { formatTime(dateFormat) },
                            picked.time
                        )
                    },
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH)
                )
                maxDate?.apply {
                    datepickerDialog.datePicker.maxDate = maxDate.time
                }
                minDate?.apply {
                    datepickerDialog.datePicker.minDate = minDate.time
                }
                datepickerDialog.show()
            }
        }

        /**
         * Starts the dialog at the hour and minute parsed from timeSelected. When that is empty or
         * fails to parse, it starts at the current hour and minute in the chosen zone.
         */
        fun showTimePicker(
            context: Activity?,
            timeSelected: String?,
            callback: TimePickerCallback?,
            timeFormat: String = "hh:mm a",
            is24Hour: Boolean = false,
            timezone: String? = null
        ) {
            val timeZone = timezone?.run { TimeZone.getTimeZone(this) } ?: AppConfig.getInstance().userInfo.condo.timezone.run {
                TimeZone.getTimeZone(this)
            }
            val calendar = Calendar.getInstance(timeZone)
            var hour = calendar.get(Calendar.HOUR_OF_DAY)
            var minute = calendar.get(Calendar.MINUTE)
            if (timeSelected.isNullOrEmpty().not()) {
                try {
                    // The parser and the calendar share one zone, so the parsed instant reads back
                    // as the same wall-clock hour and minute. With the default format, "02:15 PM"
                    // gives hour 14 and minute 15.
                    val simpleDateFormat =
                        SimpleDateFormat(timeFormat, Locale.getDefault()).apply {
                            this.timeZone = timeZone
                        }
                    calendar.time = simpleDateFormat.parse(timeSelected)
                    hour = calendar.get(Calendar.HOUR_OF_DAY)
                    minute = calendar.get(Calendar.MINUTE)
                } catch (err: Exception) {
                }
            }
            context?.run {
                TimePickerDialog(
                    this, TimePickerDialog.OnTimeSetListener { _, hourOfDay, minute ->
                        val datetime = Calendar.getInstance()
                        // The calendar and the formatter both use the default zone, so the text
                        // shows exactly the hour and minute the user chose.
                        datetime.set(Calendar.HOUR_OF_DAY, hourOfDay)
                        datetime.set(Calendar.MINUTE, minute)
                        val simpleDateFormat = SimpleDateFormat(timeFormat, Locale.getDefault())
                        val timePicked = simpleDateFormat.format(datetime.time)
                        // Uppercasing makes a lowercase AM/PM marker come out in capitals, so
                        // "2:05 pm" becomes "2:05 PM".
                        callback?.onTimeCallback(timePicked.toUpperCase(), hourOfDay, minute)
                    },
                    hour, minute, is24Hour
                ).show()
            }
        }

        /**
         * Tells whether the given day at hourOfDay:minute comes after the current time in the
         * given zone or the condo zone; a null date always gives false. The current side keeps its
         * seconds, so at 14:29:10 a pick of 14:30 on the same day gives true, but 14:29 gives
         * false.
         */
        fun isAfterDate(date: Date?, hourOfDay: Int, minute: Int, timeZone: String? = null): Boolean {
            if (date == null) {
                return false
            }
            val calendarCurrent =
                Calendar.getInstance(TimeZone.getTimeZone(timeZone ?: AppConfig.getInstance().userInfo.condo.timezone))
            val currentHourOfDay = calendarCurrent.get(Calendar.HOUR_OF_DAY)
            val currentMinute = calendarCurrent.get(Calendar.MINUTE)
            val calendarCurrentTime = Calendar.getInstance()
            calendarCurrentTime.time = calendarCurrent.time
            // The current date, hour and minute are read in the condo or given zone, then written onto a
            // calendar in the default zone, the same zone as the picked calendar. Both sides are
            // therefore compared as wall-clock times.
            calendarCurrentTime.set(
                calendarCurrent.get(Calendar.YEAR), calendarCurrent.get(Calendar.MONTH),
                calendarCurrent.get(Calendar.DAY_OF_MONTH), currentHourOfDay, currentMinute
            )
            // Keeps the day of date as seen in the default zone and replaces only its hour and
            // minute; seconds are zeroed.
            val calendarTimePicked = Calendar.getInstance()
            calendarTimePicked.time = date
            calendarTimePicked.set(Calendar.HOUR_OF_DAY, hourOfDay)
            calendarTimePicked.set(Calendar.MINUTE, minute)
            calendarTimePicked.set(Calendar.SECOND, 0)
            return calendarTimePicked.time.after(calendarCurrentTime.time)
        }

        /**
         * Default pattern for every date method here and for parseToDate.
         */
        const val DD_MMM_YYYY = "dd MMM yyyy"
        const val DD_MMM_YY = "dd MMM yy"
    }
}
