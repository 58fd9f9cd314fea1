/*
 * Writes events into the device calendar in two ways. openAddEventActivity hands the event to the
 * system insert screen for the user to confirm. addEventToCalendar writes the event straight into
 * the calendar provider instead, through getAllCalendars. That path adds one copy of the event,
 * plus a reminder, to every calendar whose display name is an e-mail address. Both methods read
 * their data from EventCalendarModel. The direct path needs calendar read and write permissions,
 * since the provider rejects queries and inserts without them.
 */
package com.talvevan.utilitiy

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.provider.CalendarContract
import java.util.ArrayList
import java.util.Calendar

object CalendarUtils {

    /**
     * Returns the ids of the calendars whose display name matches the e-mail pattern. For example,
     * a calendar named after an account address is kept, while one named "Holidays" is skipped. A
     * null cursor or an empty result gives an empty list.
     */
    private fun getAllCalendars(context: Context): List<String> {
        val calCursor: Cursor?
        val calendarIds = ArrayList<String>()
        val projection = arrayOf(CalendarContract.Calendars._ID, CalendarContract.Calendars.CALENDAR_DISPLAY_NAME)
        calCursor = context.contentResolver?.query(CalendarContract.Calendars.CONTENT_URI, projection, null, null, null)
        if (calCursor != null) {
            if (calCursor.moveToFirst()) {
                run {
                    do {
                        // The column indexes are looked up again on every row, and they come from
                        // the projection order, with index 0 the id and index 1 the name.
                        val displayNameNum = calCursor.getColumnIndex(projection[1])
                        val idNum = calCursor.getColumnIndex(projection[0])
                        val name = calCursor.getString(displayNameNum)
                        val calId = calCursor.getString(idNum)
                        // only calendars named after an e-mail account are used
                        if (!name.isNullOrEmpty() && android.util.Patterns.EMAIL_ADDRESS.matcher(name).matches()) {
                            calendarIds.add(calId)
                        }
                    } while (calCursor.moveToNext())
                }
            }
        }
        // The cursor is closed only after the whole scan is done, and this line also handles the
        // case where the cursor is null.
        calCursor?.close()

        return calendarIds
    }

    /**
     * The new-task flag is required because the activity is started from the application context,
     * which is not an activity.
     */
    fun openAddEventActivity(context: Context, item: EventCalendarModel) {
        val intent = Intent(Intent.ACTION_INSERT)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.data = CalendarContract.Events.CONTENT_URI

        intent.putExtra(CalendarContract.Events.TITLE, item.title)
        intent.putExtra(CalendarContract.Events.DESCRIPTION, item.description)
        intent.putExtra(CalendarContract.Events.EVENT_LOCATION, item.location)
        // timestamp
        intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, item.beginTime)
        intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, item.endTime)
        context.applicationContext.startActivity(intent)
    }

    /**
     * Returns true if at least one calendar accepted the event. It returns false when no calendar
     * matches or every insert returns null.
     */
    fun addEventToCalendar(context: Context, item: EventCalendarModel): Boolean {

        val calendarIds: List<String> = getAllCalendars(context)

        var eventAdded = false

        if (calendarIds.isNotEmpty()) {
            val vals = ContentValues()
            vals.put(CalendarContract.Events.TITLE, item.title)
            vals.put(CalendarContract.Events.DESCRIPTION, item.description)
            vals.put(CalendarContract.Events.EVENT_LOCATION, item.location)
            vals.put(CalendarContract.Events.DTSTART, item.beginTime)
            vals.put(CalendarContract.Events.DTEND, item.endTime)
            // The provider requires a time zone for events that are not all-day, so the device
            // default zone id is used.
            val timeZone = Calendar.getInstance().timeZone
            vals.put(CalendarContract.Events.EVENT_TIMEZONE, timeZone.id)

            val contentResolver = context.contentResolver
            calendarIds.forEach {
                // The same ContentValues is reused for each calendar. Only the calendar id is
                // overwritten, so every copy has identical event fields.
                vals.put(CalendarContract.Events.CALENDAR_ID, it)

                val uri: Uri? = contentResolver?.insert(CalendarContract.Events.CONTENT_URI, vals)
                if (uri != null) {
                    // The returned URI ends with the new event's row id, so a URI ending in
                    // /events/42 gives "42", which links the reminder to the event.
                    val eventID: String? = uri.lastPathSegment
                    val reminders = ContentValues()
                    // Sets an alert 15 minutes before the event's start.
                    reminders.put(CalendarContract.Reminders.MINUTES, 15)
                    reminders.put(CalendarContract.Reminders.EVENT_ID, eventID)
                    reminders.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT)
                    contentResolver.insert(CalendarContract.Reminders.CONTENT_URI, reminders)
                    eventAdded = true
                }
            }
        }

        return eventAdded
    }
}
