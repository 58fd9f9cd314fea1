/*
 * Builds the data for a two-week calendar strip. getAllDaysInTwoWeekByDate produces the
 * consecutive dates starting on a Monday. getCalendarDateModelList wraps them with a flag on the
 * selected day, and getListCalendarDateModelWithPositionSelected later moves that flag by index.
 * Weekday names are produced Monday first, which matches the dates. isDayHasAllUnAvailableSlot
 * checks a date against a list of fully booked dates.
 */
package com.talvevan.view.bookfacility.extensions

import android.content.Context
import com.talvevan.R
import com.talvevan.constant.Constants
import com.talvevan.entities.models.CalendarDateModel
import com.talvevan.entities.models.DaysOfWeekNameModel
import com.talvevan.utilitiy.DateUtils
import java.util.ArrayList
import java.util.Arrays
import java.util.Calendar
import java.util.Date

class ProcessCalendar {

    companion object {
        /**
         * Each date is flagged by DateUtils.isSameDay against dateSelected, so every copy of that
         * day in the list is flagged. An empty list gives an empty result.
         */
        fun getCalendarDateModelList(
            dateSelected: Date,
            list: List<Date>
        ): List<CalendarDateModel> {
            val calendarDateModelList = ArrayList<CalendarDateModel>()
            if (list.isNotEmpty()) {
                val length = list.size
                for (i in 0 until length) {
                    if (DateUtils.isSameDay(dateSelected, list[i]))
                        calendarDateModelList.add(
                            CalendarDateModel(
                                list[i],
                                true
                            )
                        )
                    else
                        calendarDateModelList.add(
                            CalendarDateModel(
                                list[i],
                                false
                            )
                        )
                }
            }
            return calendarDateModelList
        }

        /**
         * Changes the given models in place and returns the same list. A position outside
         * 0..size-1 clears every flag.
         */
        fun getListCalendarDateModelWithPositionSelected(
            calendarDateModelList: List<CalendarDateModel>,
            position: Int
        ): List<CalendarDateModel> {
            val length = calendarDateModelList.size
            for (i in 0 until length) {
                if (i == position) {
                    calendarDateModelList[i].isSelected = true
                } else {
                    calendarDateModelList[i].isSelected = false
                }
            }
            return calendarDateModelList
        }

        /**
         * Returns seven names from Monday to Sunday, matching the Monday start of
         * getAllDaysInTwoWeekByDate.
         */
        fun getListDaysOfWeekNameModel(context: Context): List<DaysOfWeekNameModel> {
            val daysOfWeekNameModelList = java.util.ArrayList<DaysOfWeekNameModel>()
            daysOfWeekNameModelList.add(DaysOfWeekNameModel(context.resources.getString(R.string.monday)))
            daysOfWeekNameModelList.add(DaysOfWeekNameModel(context.resources.getString(R.string.tuesday)))
            daysOfWeekNameModelList.add(DaysOfWeekNameModel(context.resources.getString(R.string.wednesday)))
            daysOfWeekNameModelList.add(DaysOfWeekNameModel(context.resources.getString(R.string.thursday)))
            daysOfWeekNameModelList.add(DaysOfWeekNameModel(context.resources.getString(R.string.friday)))
            daysOfWeekNameModelList.add(DaysOfWeekNameModel(context.resources.getString(R.string.saturday)))
            daysOfWeekNameModelList.add(DaysOfWeekNameModel(context.resources.getString(R.string.sunday)))
            return daysOfWeekNameModelList
        }

        // 14 days starting on the Monday of the given date's week; a Sunday counts with the week before
        fun getAllDaysInTwoWeekByDate(year: Int, month: Int, day: Int): List<Date> {
            val calendar = Calendar.getInstance()
            // month is the zero-based Calendar month. set leaves the hour, minute and second at
            // the current time.
            calendar.set(year, month, day)
            var dayTemp = day
            // Moving a Sunday back to Saturday keeps it in the week that started the Monday
            // before. day 1 becomes 0, which the lenient Calendar rolls back to the previous
            // month's last day.
            if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                dayTemp = day - 1
            }

            val calendar1 = Calendar.getInstance()
            calendar1.set(year, month, dayTemp)
            val results = arrayOfNulls<Date>(Constants.CustomCalendar.TWO_WEEK)
            calendar1.firstDayOfWeek = Calendar.MONDAY
            // Shifts by MONDAY(2) minus DAY_OF_WEEK: a Wednesday (4) moves -2 days and a Saturday
            // (7) moves -5, both to Monday. An unshifted Sunday (1) would move +1 to the next
            // Monday, which is why the step above is needed.
            calendar1.add(Calendar.DAY_OF_MONTH, -calendar1.get(Calendar.DAY_OF_WEEK) + Calendar.MONDAY)
            for (i in results.indices) {
                // Each call to time creates a new Date, so the entries do not share one instance.
                results[i] = calendar1.time
                calendar1.add(Calendar.DAY_OF_MONTH, 1)
            }
            println(Arrays.toString(results))
            val listDate = ArrayList<Date>()
            for (obj in results) {
                // Every index was filled by the loop above, so the non-null assertion holds.
                listDate.add(obj!!)
            }
            return listDate
        }

        /**
         * compareTo needs millisecond equality, not the same calendar day. The Boolean? result is
         * never null here.
         */
        fun isDayHasAllUnAvailableSlot(
            mDate: Date,
            mListDateUnAvailableSlot: ArrayList<Date>
        ): Boolean? {
            val t = mListDateUnAvailableSlot.size
            for (i in 0 until t) {
                if (mDate.compareTo(mListDateUnAvailableSlot[i]) == 0) {
                    return true
                }
            }
            return false
        }
    }
}
