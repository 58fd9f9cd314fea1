/*
 * Converts between epoch milliseconds, text and Date using fixed US-locale patterns in the default
 * zone; the picker helpers rely on this pair.
 */
@file:JvmName("DatePickerDialogHelperKt")

package com.talvevan.view.onlineform.common

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * A null receiver yields an empty string.
 */
fun Long?.formatTime(format: String = "EEEE, dd MMM yyyy"): String {
    return if (this == null) {
        ""
    } else SimpleDateFormat(format, Locale.US).format(Date(this))
}

// A null or empty string yields the current time.
fun String?.parseToDate(format: String = DatePickerDialogHelper.DD_MMM_YYYY): Date {
    if (this.isNullOrEmpty()) {
        return Calendar.getInstance().time
    }
    return SimpleDateFormat(format, Locale.US).parse(this)
}
