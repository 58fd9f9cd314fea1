/*
 * Styles days in a MaterialCalendarView that ProcessList reports as unavailable for the held date
 * list, giving them a white background and grey text. The calendar asks shouldDecorate for each
 * day and calls decorate on the days that match. Because list is a var, it can be replaced after
 * construction.
 */
package com.talvevan.view.bookfacility

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.style.ForegroundColorSpan
import com.talvevan.view.bookfacility.extensions.ProcessList
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.DayViewDecorator
import com.prolificinteractive.materialcalendarview.DayViewFacade
import java.util.ArrayList
import java.util.Date

/**
 * Decorate an unavailable day with a white background and grey text
 */
class UnAvailableDayViewDecorator(var list: ArrayList<Date>) : DayViewDecorator {

    companion object {
        private val color = Color.parseColor("#FFFFFF")
        private val textColor = Color.parseColor("#BDBDBD")
        /**
         * A single drawable instance is shared by every decorated day.
         */
        val highlightDrawable: Drawable = ColorDrawable(color)
    }


    /**
     * Returns exactly what ProcessList.isDayUnavailable gives for this day and the held list.
     */
    override fun shouldDecorate(day: CalendarDay): Boolean {
        if (ProcessList.isDayUnavailable(list, day)) {
            return true
        }
        return false
    }

    override fun decorate(view: DayViewFacade) {
        view.setBackgroundDrawable(highlightDrawable)
        view.addSpan(ForegroundColorSpan(textColor))
    }


}
