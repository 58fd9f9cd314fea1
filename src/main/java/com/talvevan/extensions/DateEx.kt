package com.talvevan.extensions

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Reads a UTC ISO-8601 time as the server sends it, with or without milliseconds, for example
 * "2019-05-20T09:10:00.000Z" or "2019-05-20T09:10:00Z". Returns null for any other text.
 */
fun String.convertUTCStringToDate(): Date? {
    val patterns = arrayOf("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'")
    for (pattern in patterns) {
        val format = SimpleDateFormat(pattern, Locale.US)
        format.timeZone = TimeZone.getTimeZone("UTC")
        format.isLenient = false
        try {
            return format.parse(this.trim())
        } catch (e: ParseException) {
            // try the next pattern
        }
    }
    return null
}
