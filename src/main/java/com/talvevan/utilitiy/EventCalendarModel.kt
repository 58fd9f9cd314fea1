/*
 * Holds an event's text fields and start and end times, in milliseconds, for CalendarUtils.
 */
package com.talvevan.utilitiy

data class EventCalendarModel(
        val title: String,
        val description: String,
        val location: String,
        val beginTime: Long = 0L,
        val endTime: Long = 0L)
