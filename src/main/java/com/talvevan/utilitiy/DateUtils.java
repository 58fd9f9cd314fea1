/*
 * Converts between server timestamp strings in the pattern yyyy-MM-dd'T'HH:mm:ss.SSS'Z', day
 * strings such as 2018-03-15, epoch milliseconds, java.util.Date and display text. Each method
 * builds its own SimpleDateFormat, Calendar or Joda DateTime per call, and the class keeps no
 * mutable state, so the methods can be called in any order. The zone is chosen per formatter. ISO
 * input is mostly parsed as UTC and shown either in the device zone or in a zone id the caller
 * passes, while methods that set no zone read and write both sides in the device zone. Display
 * helpers build on a few core methods: the one-line wrappers call convertDateStringByFormat, and
 * getStringTime and the today/yesterday labels call getDateAndTimeByTimeZone. Failures are mostly
 * caught, printed and mapped to "", 0, -1, false or null, while convertDateString throws a
 * RuntimeException when its input or format is empty.
 */
package com.talvevan.utilitiy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.talvevan.R;
import com.talvevan.constant.AppConfig;
import com.talvevan.constant.Constants;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.json.JSONObject;

/**
 * Has no instance state. Each method creates its own formatter on each call, so no
 * SimpleDateFormat object is ever shared between calls or threads.
 */
public class DateUtils {

    /**
     * Millisecond counts for common spans, all longs. Products such as 7 * DAY_MILLI (604,800,000)
     * and the divisions in getTimeAgo and checkDateCompareWithMinimumValue stay in long
     * arithmetic.
     */
    public static final long SECOND_MILLI = 1000;
    public static final long MINUTE_MILLI = 60 * SECOND_MILLI;
    public static final long HOUR_MILLI = 60 * MINUTE_MILLI;
    public static final long DAY_MILLI = 24 * HOUR_MILLI;
    /**
     * The largest unit getTimeAgo tries. Anything at least this long since the ISO time is
     * reported in whole weeks.
     */
    public static final long WEEK_MILI = 7 * DAY_MILLI;
    /**
     * 'T' and 'Z' are quoted, so they are literal text and the pattern carries no zone. The zone
     * comes only from setTimeZone on each formatter, and where none is set the device zone
     * applies, even though the string ends in Z.
     */
    public static final String DATE_FORMAT_WITH_ISO = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    /**
     * A day-only pattern. Parsing with it gives midnight of that day in the formatter's zone,
     * which is why the zone chosen in each method decides which instant comes out.
     */
    public static final String DATE_FORMAT_CALENDAR = "yyyy-MM-dd";
    /**
     * Has the same text as INBOX_FORMAT_DATE_TIME and FEEDBACK_INBOX_FORMAT_DATE_TIME. The three
     * constants are independent, so editing one leaves the others as they are.
     */
    public static final String DATE_FORMAT_DAY_MONTH_SORT_YEAR_TIME = "dd MMM yy, h:mm a";
    public static final String DATE_FORMAT_DAY_MONTH_SORT_YEAR_NOT_COMMA_TIME = "dd MMM yy h:mm a";
    public static final String DATE_FORMAT_DAY_MONTH_YEAR_NOT_COMMA_TIME = "dd MMM yyyy h:mm a";
    public static final String DD_MMMM_YYYY = "dd MMMM yyyy";
    public static final String DD_MMMM_YYYY_COMMA = "dd MMMM, yyyy";
    public static final String DAY_MONTH_FORMAT = "dd MM";
    public static final String DAY_FORMAT = "dd";
    public static final String WEEK_DAY_FORMAT = "EEE";
    public static final String FULL_WEEK_DAY_FORMAT = "EEEE";
    public static final String MONTH_FORMAT = "MMM";
    /**
     * A 24-hour time-only pattern, read by getSectionTimeFacility and written by
     * getTimeFromDateString, for example "13:53:00".
     */
    public static final String TIME_ISO = "HH:mm:ss";
    /**
     * No space after the comma, and a colon before the marker, for example "05-Feb-2018,8:00:AM".
     */
    public static final String DATE_FORMAT_GARAGE_SALE_DISPLAY = "dd-MMM-yyyy,h:mm:a";
    public static final String END_CHAT_TIME = "dd MMM yy,h:mm:a";
    public static final String HOUR_FORMAT = "HH";
    public static final String DATE_FORMAT_PST_DISPLAY = "dd-MMM-yyyy, h:mm a";
    public static final String DATE_FORMAT_PST_DISPLAY2 = "dd MMM yyyy, h:mm a";
    /**
     * Has no am/pm field. getDateAndTimeByTimeZone and the NoHyphen methods append the marker
     * themselves in upper case; convertTimeServerToClientNoHyphen shows the time without a marker.
     */
    public static final String DATE_FORMAT_PST_DISPLAY_NO_HYPHEN = "dd MMM yy, h:mm";
    public static final String DATE_FORMAT_BOOKING_FACILITY = "EEE, dd MMM yyyy";
    public static final String FACILITY_TIME = "hh:mm aa";
    /**
     * "hh" pads the 12-hour value to two digits, so 14:15 prints as "02:15 PM".
     * FACILITY_TIME_HH_MM drops the marker.
     */
    public static final String FACILITY_TIME_HH_MM = "hh:mm";
    public static final String DATE_FORMAT_BOOKING_FACILITY_SELECTED_DATE = "EEEE dd MMM yyyy";
    /**
     * Has the same text as SUMMARY_LIST_OUTPUT, so getPickupDisplayDate and
     * getDialogTitleFormatDate produce the same string for the same Date.
     */
    public static final String DIALOG_TITLE_FORMAT = "EEE, MMM dd yyyy";
    public static final String FORMAT_NOTIFICATION_INPUT = "yyyy-MM-dd";
    public static final String FORMAT_NOTIFICATION_OUTPUT = "HH:mm EEE, dd MMM yyyy";
    public static final String SUMMARY_OUTPUT = "EEE, MMM dd";
    public static final String SUMMARY_LIST_OUTPUT = "EEE, MMM dd yyyy";
    /**
     * vmsConvertDateString splits the formatted text on " | " to upper-case only the time half.
     * Removing or respacing the separator would stop that split.
     */
    public static final String VMS_FORMAT_LIST_DATE = "h:mm a | EEE dd MMM yy";
    public static final String INBOX_FORMAT_DATE_TIME = "dd MMM yy, h:mm a";
    public static final String INBOX_FORMAT_TIME = "h:mm a";
    public static final String FEEDBACK_INBOX_FORMAT_DATE_TIME = "dd MMM yy, h:mm a";
    public static final String FEEDBACK_FORMAT_TIME = "h:mm a";
    public static final String QOUTA_TIME = "dd MMM yyyy";
    public static final String DATE_FORMAT_CONDO_MINUTE = "dd MMMM yyyy";
    public static final String NOTIFICATION_CENTER_FORMAT_DATE = "EEEE dd MMM yyyy";
    public static final String REMINDER_DATE_FORMAT = "EEEE dd MMM yyyy";
    public static final String LONG_DATE_FORMAT = "EEEE dd MMMM yyyy";
    public static final String LONG_DATE_FORMAT_HOUR = "EEEE dd MMM yyyy, hh:mm a";
    public static final String FORMAT_DATE_DD_MMM_YYYY = "dd MMM yyyy";
    // date formats for month plan bills
    public static final String DATE_FORMAT_BOOKING_FACILITY2 = "EEE, dd MMMM yyyy";
    public static final String DATE_FORMAT_LIST_ANNOUNCEMENT_DISPLAY = "dd MMMM yyyy";
    public static final String DATE_FORMAT_LIST_LATEST_TRANSACTION_DISPLAY = "dd MMM yyyy";
    /**
     * Has no marker; getTimeWithUpperCaseAmPm appends an upper-cased one after a space.
     */
    public static final String FORMAT_TIME_H_MM = "h:mm";
    public static final String FORMAT_TIME_H_MM_A = "h:mm a";

    /**
     * difference between an iso utc time and the current time
     *
     * @param isoTime      utc time in iso format
     * @param isFutureTime true: time left until isoTime, false: time passed since isoTime
     * @return difference in milliseconds, 0 when isoTime is on the other side of now or can't be parsed
     */
    @SuppressLint("SimpleDateFormat")
    public static long getTimeDifferentBetweenCurrentTimeAndDateUTC(String isoTime, boolean isFutureTime) {
        // Both timestamps are epoch milliseconds, so the calendar's zone has no effect on
        // currentTimestamp; only the parser's UTC zone decides how isoTime is read. Any parse
        // failure is caught and gives 0, the same value as a time on the wrong side of now.
        long isoTimestamp;
        long currentTimestamp;
        try {
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT_WITH_ISO);
            cal.setTimeZone(TimeZone.getDefault());
            cal.setTimeInMillis(System.currentTimeMillis());
            Date currentTime = cal.getTime();
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            isoTimestamp = format.parse(isoTime).getTime();
            currentTimestamp = currentTime.getTime();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        // For example, with isoTime at 10:00Z and now at 09:30Z the difference is +1,800,000. With
        // isFutureTime true that is returned; with false the positive difference is clamped to 0.
        long difference = isoTimestamp - currentTimestamp;
        if (isFutureTime) {
            if (difference < 0) {
                return 0;
            }
            return difference;
        }
        if (difference > 0) {
            return 0;
        }
        // Past mode negates, so a time 5 minutes ago yields 300,000 rather than -300,000.
        return -difference;
    }

    /**
     * check compare with minimum time compare
     *
     * @param dateFrom
     * @param dateTo
     * @param minimumTime
     * @return -1 when invalid, 0 when shorter than minimumTime hours, else 1
     */
    public static int checkDateCompareWithMinimumValue(Date dateFrom, Date dateTo, int minimumTime) {
        if (dateFrom != null && dateTo != null) {
            try {
                // Negative durations, where dateTo comes before dateFrom, are reported with the
                // same -1 as null input.
                long timeDuration = dateTo.getTime() - dateFrom.getTime();
                if (timeDuration < 0)
                    return -1;
                else {
                    // Integer division truncates. For example, 09:00 to 14:59 is 21,540,000 ms,
                    // which gives 5 hours; that returns 0 for minimumTime 6 and 1 for minimumTime
                    // 5. Equal dates give 0 hours, which returns 1 only when minimumTime is 0 or
                    // less.
                    long hours = timeDuration / HOUR_MILLI;
                    if (hours < minimumTime) {
                        return 0;
                    } else {
                        return 1;
                    }
                }

            } catch (Throwable e) {
                e.printStackTrace();
                return -1;
            }
        }
        return -1;
    }

    /**
     * @return current time truncated to the hour
     */
    public static Date getCurrentTime() {
        try {
            // Uses the device zone and keeps date and hour. A clock at 14:37:12.345 becomes
            // 14:00:00.000 on the same day.
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            return cal.getTime();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @param input
     * @return time without minute
     */
    public static Date getDateWithoutMinute(Date input) {
        if (input != null) {
            try {
                // The calendar works on a copy, so the caller's Date keeps its minutes; a new Date
                // is returned.
                Calendar cal = Calendar.getInstance();
                cal.setTime(input);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);
                return cal.getTime();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * @param dateSend
     * @return
     * @function convert date time local send to server with time zone utc
     */
    public static String convertDateAndTimeSendToServerWithTimeZoneUTC(Date dateSend) {
        if (dateSend != null) {
            try {
                // Formatting in UTC makes the literal Z truthful. For example, 15 Mar 2018 10:10
                // in Asia/Singapore gives "2018-03-15T02:10:00.000Z". A null date skips everything
                // and returns "".
                DateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT_WITH_ISO);
                dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                String date = dateFormat.format(dateSend);
                return date;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Reads a "yyyy-MM-dd" day as midnight in timezoneId and writes that instant as UTC ISO, so
     * "2018-12-05" in Asia/Singapore gives "2018-12-04T16:00:00.000Z". Only ParseException is
     * caught here; an unknown zone id resolves to GMT through TimeZone.getTimeZone.
     */
    public static String getDateStringByTimeZone(String sourceDate, String timezoneId) {
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_CALENDAR);
        TimeZone timeZone = TimeZone.getTimeZone(timezoneId);
        sdf.setTimeZone(timeZone);
        SimpleDateFormat outputFormat = new SimpleDateFormat(DATE_FORMAT_WITH_ISO);
        outputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date date = sdf.parse(sourceDate);
            String output = outputFormat.format(date);
            return output;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * convert date string to Timestamp
     * example input: 2018-03-15T09:10:00.000Z
     * output: timestamp in milliseconds
     */
    public static long convertStringToTimeStamp(String sourceDate) {
        if (sourceDate != null) {
            try {
                long timestamp;
                Date date;
                // No zone is set, so the ISO digits are read as device-local time despite the
                // trailing Z. On a UTC+8 device "2018-03-15T09:10:00.000Z" yields the instant
                // 01:10 UTC. Use convertStringToTimeStampWithTimezone to read the digits as UTC.
                SimpleDateFormat inputFormat = new SimpleDateFormat(DATE_FORMAT_WITH_ISO);
                date = inputFormat.parse(sourceDate);
                timestamp = date.getTime();
                return timestamp;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public static long convertStringToTimeStampWithTimezone(String sourceDate) {
        if (sourceDate != null) {
            try {
                long timestamp;
                Date date;
                SimpleDateFormat inputFormat = new SimpleDateFormat(DATE_FORMAT_WITH_ISO);
                // Reading in UTC gives the real instant: "2018-03-15T09:10:00.000Z" yields the
                // epoch milliseconds of 09:10 UTC on any device.
                inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                date = inputFormat.parse(sourceDate);
                timestamp = date.getTime();
                return timestamp;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return 0;
    }


    /**
     * @param dateTime
     * @return
     * @function convert date and time local send to server
     */
    public static String convertDateAndTimeSendToServer(long dateTime) {
        // Zero is the "no value" sentinel and returns "". The digits are device wall-clock time
        // while the quoted Z is still appended, unlike
        // convertDateAndTimeSendToServerWithTimeZoneUTC, which writes UTC digits.
        if (dateTime != 0) {
            try {
                DateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT_WITH_ISO);
                dateFormat.setTimeZone(TimeZone.getDefault());
                Date dateSend = new Date();
                dateSend.setTime(dateTime);
                String date = dateFormat.format(dateSend);
                return date;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * @param stringSend:2018-03-15T02:10:00.000Z
     * @return date and time with format "dd MMM yyyy, h:mm a" in lower case
     */
    public static String convertTimeServerToClient(String stringSend) {
        String date = "";
        try {
            if (!TextUtils.isEmpty(stringSend)) {
                DateFormat utcFormat = new SimpleDateFormat(DATE_FORMAT_WITH_ISO);
                utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                // The input is parsed as UTC and formatted with no zone set, so in the device
                // zone. On a Singapore device in an English locale, "2018-03-15T02:10:00.000Z"
                // becomes "15 Mar 2018, 10:10 AM", then "15 mar 2018, 10:10 am" after
                // lower-casing.
                Date utcDate = utcFormat.parse(stringSend);
                SimpleDateFormat pstFormat = new SimpleDateFormat(DATE_FORMAT_PST_DISPLAY2);
                // Writes the same text to standard output; the returned value comes from the next
                // statement.
                System.out.println(pstFormat.format(utcDate));
                date = pstFormat.format(utcDate);
                date = date.toLowerCase();
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return date;
    }

    public static String getDateAndTimeWithShortYearUpperCaseEndTime(String stringSend) {
        String date = "";
        try {
            if (!TextUtils.isEmpty(stringSend)) {
                DateFormat utcFormat = new SimpleDateFormat(DATE_FORMAT_WITH_ISO);
                utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date utcDate = utcFormat.parse(stringSend);
                // Same UTC-to-device conversion with a two-digit year. Only a lower-case "am" or
                // "pm" is rewritten, so a locale that already prints "AM" passes through
                // unchanged.
                SimpleDateFormat pstFormat = new SimpleDateFormat(DATE_FORMAT_DAY_MONTH_SORT_YEAR_TIME);
                System.out.println(pstFormat.format(utcDate));
                date = pstFormat.format(utcDate);
                date = date.replace("am", "AM").replace("pm", "PM");
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return date;
    }

    public static String getDateAndTimeWithShortYearByTimeZoneUpperCaseEndTime(String stringSend, String timeZoneID) {
        String date = "";
        if (!TextUtils.isEmpty(stringSend) && !TextUtils.isEmpty(timeZoneID)) {
            // convertDateStringByFormatWithTimeZone returns "" rather than null when it fails, so
            // the chained replace calls always have a string. The pattern has no comma, so the
            // result looks like "15 Mar 2018 10:00 AM".
            date = DateUtils.convertDateStringByFormatWithTimeZone(stringSend, DATE_FORMAT_DAY_MONTH_YEAR_NOT_COMMA_TIME, timeZoneID).replace("am", "AM").replace("pm", "PM");
        }
        return date;
    }

    public static String convertTimeServerToClientNoHyphen(String stringSend) {
        String date = "";
        try {
            if (!TextUtils.isEmpty(stringSend)) {
                DateFormat utcFormat = new SimpleDateFormat(DATE_FORMAT_WITH_ISO);
                utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date utcDate = utcFormat.parse(stringSend);
                // The pattern has no marker, so lower-casing only affects the month. For example,
                // "15 Mar 18, 10:10" becomes "15 mar 18, 10:10", with no am/pm shown.
                SimpleDateFormat pstFormat = new SimpleDateFormat(DATE_FORMAT_PST_DISPLAY_NO_HYPHEN, Locale.getDefault());
                System.out.println(pstFormat.format(utcDate));
                date = pstFormat.format(utcDate);
                date = date.toLowerCase();
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return date;
    }


    public static long getTimestampFromIso(String iso) {
        long timestamp = 0;
        if (!TextUtils.isEmpty(iso)) {
            try {
                Date date;
                // Reads the digits in the device zone, like convertStringToTimeStamp. getTimeAgo
                // subtracts the device offset to undo this, so changing the zone here would also
                // change its results.
                SimpleDateFormat inputFormat = new SimpleDateFormat(DATE_FORMAT_WITH_ISO);
                date = inputFormat.parse(iso);
                timestamp = date.getTime();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return timestamp;
    }

    /**
     * @param date
     * @return month
     */
    public static String getMonth(Date date) {
        if (date != null) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(MONTH_FORMAT);
                return sdf.format(date);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * @param date
     * @return Mon
     */
    public static String getWeekDate(Date date) {
        if (date != null) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(WEEK_DAY_FORMAT);
                return sdf.format(date);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * @param date
     * @return 25 09
     */
    public static String getDayMonth(Date date) {
        if (date != null) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(DAY_MONTH_FORMAT);
                return sdf.format(date);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * @param date
     * @return 25
     */
    public static String getDay(Date date) {
        if (date != null) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(DAY_FORMAT);
                return sdf.format(date);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * @param date
     * @return 14
     */
    public static int getCurrentHour(Date date) {
        if (date != null) {
            try {
                // "HH" gives 0–23 in the device zone, and the value is parsed back to an int. -1
                // marks a null or failed date and cannot be mistaken for a real hour.
                SimpleDateFormat sdf = new SimpleDateFormat(HOUR_FORMAT);
                String hour = sdf.format(date);
                return Integer.parseInt(hour);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * @param date
     * @return Wed, Mar 05 2015
     */
    public static String getPickupDisplayDate(Date date) {
        if (date != null) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(DIALOG_TITLE_FORMAT);
                return sdf.format(date);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * @param date
     * @param startTime
     * @return
     * @function combination date with start time of laundry
     */
    public static Date getDateByDateAndTimePeriod(Date date, String startTime, boolean isLaundry) {
        // Finds startTime in the laundry or cleaning list and turns its index into an hour of the
        // day on the given date. Minutes and seconds of date are kept. If startTime matches no
        // entry, or is null and the comparison throws, the original date object is returned
        // unchanged.
        if (date != null) {
            try {
                if (isLaundry) {
                    // The loop starts at 1, so whatever sits at index 0 is never matched.
                    for (int i = 1; i < Constants.TimePicker.LAUNDRY_TIME_LIST.length; i++) {
                        if (startTime.equalsIgnoreCase(Constants.TimePicker.LAUNDRY_TIME_LIST[i])) {
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(date);
                            // For a list index i, the hour becomes i + TIME_START.
                            // getTimeInTimeListByTimeInput subtracts TIME_START to map that hour
                            // back to the same entry.
                            calendar.set(Calendar.HOUR_OF_DAY, i + Constants.TimePicker.TIME_START);
                            return calendar.getTime();
                        }
                    }
                } else {
                    for (int i = 1; i < Constants.TimePicker.HOUSE_CLEANING_TIME_LIST.length; i++) {
                        if (startTime.equalsIgnoreCase(Constants.TimePicker.HOUSE_CLEANING_TIME_LIST[i])) {
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(date);
                            calendar.set(Calendar.HOUR_OF_DAY, i + Constants.TimePicker.TIME_START);
                            return calendar.getTime();
                        }
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return date;
        }
        return null;
    }

    /**
     * @param time
     * @return
     * @function get time string in time list
     */
    public static String getTimeInTimeListByTimeInput(int time, boolean isLaundry) {
        // The inverse of getDateByDateAndTimePeriod: the list index is time - TIME_START. Inputs
        // of -1, 0 or below return "" before indexing.
        if (-1 != time) {
            if (time > 0) {
                if (isLaundry)
                    return Constants.TimePicker.LAUNDRY_TIME_LIST[time - Constants.TimePicker.TIME_START];
                else
                    return Constants.TimePicker.HOUSE_CLEANING_TIME_LIST[time - Constants.TimePicker.TIME_START];
            }
        }
        return "";
    }

    /**
     * @param iso
     * @return
     */
    public static String getNotificationDateFormat(String iso) {
        String date = "";
        try {
            if (!TextUtils.isEmpty(iso)) {
                SimpleDateFormat format1 = new SimpleDateFormat(DATE_FORMAT_WITH_ISO);
                SimpleDateFormat format2 = new SimpleDateFormat(FORMAT_NOTIFICATION_OUTPUT);
                // Parses as UTC and prints in the device zone with a 24-hour time first, for
                // example "10:00 Thu, 15 Mar 2018" for a Singapore device.
                format1.setTimeZone(TimeZone.getTimeZone("UTC"));
                format2.setTimeZone(TimeZone.getDefault());
                Date dateTime = format1.parse(iso);
                date = format2.format(dateTime);
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

        return date;
    }

    /**
     * convert iso input:2018-03-13T23:48:52.000Z
     *
     * @param dateTimePST:2017-10-01T00:00:00.000Z
     * @return Sun, Oct 01
     */
    public static String getBillFormatIosTime(String dateTimePST) {
        String date = "";
        try {
            if (!TextUtils.isEmpty(dateTimePST)) {
                // Neither formatter has a zone, so both use the device zone and the written date
                // survives: "2017-10-01T00:00:00.000Z" shows as "Sun, Oct 01" on any device, in an
                // English locale.
                SimpleDateFormat inputFormat = new SimpleDateFormat(DATE_FORMAT_WITH_ISO);
                SimpleDateFormat formatOut = new SimpleDateFormat(SUMMARY_OUTPUT);
                Date dateTime = inputFormat.parse(dateTimePST);
                date = formatOut.format(dateTime);
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

        return date;
    }

    /**
     * covert input:"2017-10-01"
     *
     * @param dateTimePST con:input
     * @return Sun, Oct 01
     */
    public static String getBillFormatTime(String dateTimePST) {
        String date = "";
        try {
            if (!TextUtils.isEmpty(dateTimePST)) {
                // A plain day string is parsed and printed in the same device zone, so
                // "2017-10-01" always gives "Sun, Oct 01".
                SimpleDateFormat inputFormat = new SimpleDateFormat(DATE_FORMAT_CALENDAR);
                SimpleDateFormat formatOut = new SimpleDateFormat(SUMMARY_OUTPUT);
                Date dateTime = inputFormat.parse(dateTimePST);
                date = formatOut.format(dateTime);
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

        return date;
    }

    /**
     * input:2018-03-01T00:00:00.000Z
     *
     * @param dateTimePST
     * @return Thu, Mar 01 2018
     */
    public static String getListSummaryFormatIsoTime(String dateTimePST) {
        String date = "";
        try {
            if (!TextUtils.isEmpty(dateTimePST)) {
                // Same device-zone round trip as getBillFormatIosTime, with the year appended:
                // "2018-03-01T00:00:00.000Z" gives "Thu, Mar 01 2018".
                SimpleDateFormat inputFormat = new SimpleDateFormat(DATE_FORMAT_WITH_ISO);
                SimpleDateFormat formatOut = new SimpleDateFormat(SUMMARY_LIST_OUTPUT);
                Date dateTime = inputFormat.parse(dateTimePST);
                date = formatOut.format(dateTime);
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

        return date;
    }

    /**
     * covert input:"2017-10-01"
     *
     * @param dateTimePST
     * @return Sun, Oct 01 2017
     */
    public static String getListSummaryFormatTime(String dateTimePST) {
        String date = "";
        try {
            if (!TextUtils.isEmpty(dateTimePST)) {
                // Same as getBillFormatTime with the year: "2017-10-01" gives "Sun, Oct 01 2017".
                SimpleDateFormat inputFormat = new SimpleDateFormat(DATE_FORMAT_CALENDAR);
                SimpleDateFormat formatOut = new SimpleDateFormat(SUMMARY_LIST_OUTPUT);
                Date dateTime = inputFormat.parse(dateTimePST);
                date = formatOut.format(dateTime);
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

        return date;
    }

    /**
     * compare two local dates
     *
     * @param startDate:2018-03-01,
     * @param endDate:2019-03-01
     * @return false if startDate is after endDate, else true
     */
    public static boolean compareTwoDayLocalDay(String startDate, String endDate) {
        // Both days are midnights in the device zone, so equal strings count as in order and
        // return true. Empty input and parse failures also return true, so callers cannot tell
        // them from a valid range.
        SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT_CALENDAR);
        SimpleDateFormat dateFormat1 = new SimpleDateFormat(DATE_FORMAT_CALENDAR);
        if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
            try {
                dateFormat.setTimeZone(TimeZone.getDefault());
                dateFormat1.setTimeZone(TimeZone.getDefault());
                Date date1 = dateFormat.parse(startDate);
                Date dat2 = dateFormat1.parse(endDate);
                if (date1.getTime() > dat2.getTime()) {
                    return false;//pStart > pEnd
                } else {
                    return true;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * @param date
     * @return Wed, Mar 05 2015
     */
    public static String getDialogTitleFormatDate(Date date) {
        if (date != null) {
            try {
                // Same pattern as getPickupDisplayDate, which gives identical output, for example
                // "Wed, Mar 05 2015".
                SimpleDateFormat sdf = new SimpleDateFormat(SUMMARY_LIST_OUTPUT);
                return sdf.format(date);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * group header chat function:get day by iso Time
     *
     * @param iso:2018-03-15T02:00:00.000Z
     * @return:Date type
     */
    public static Date getDateByIsoTime(String iso) {
        Date date = null;
        if (!TextUtils.isEmpty(iso)) {
            try {
                SimpleDateFormat inputFormat = new SimpleDateFormat(DATE_FORMAT_WITH_ISO);
                // Reading in UTC gives the real instant of the server time. Empty input or a parse
                // failure leaves null.
                inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                date = inputFormat.parse(iso);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return date;
    }


    /**
     * get date by iso time with timezone
     *
     * @param sourceUtcDate input
     * @param timeZoneID    ORIGINAL TIME ZONE
     * @return date
     */
    public static Date getDateByIsoTime(String sourceUtcDate, String timeZoneID) {
        Date date = null;
        // Either argument empty gives null. Otherwise the returned Date is the UTC parse of
        // sourceUtcDate, the same instant the one-argument overload returns. The parser uses
        // Locale.US.
        if (!TextUtils.isEmpty(sourceUtcDate) && !TextUtils.isEmpty(timeZoneID)) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_WITH_ISO, Locale.US);
                SimpleDateFormat sdfTimeZone = new SimpleDateFormat(DATE_FORMAT_CALENDAR, Locale.US);
                TimeZone timeZone = TimeZone.getTimeZone(timeZoneID);
                sdfTimeZone.setTimeZone(timeZone);
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                date = sdf.parse(sourceUtcDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return date;
    }

    /**
     * group header chat function:get day by iso Time
     *
     * @param iso:2018-03-15T02:00:00.000Z
     * @return:Date type
     */
    public static Date getDateChat(String iso) {
        Date date = null;
        if (!TextUtils.isEmpty(iso)) {
            try {
                SimpleDateFormat inputFormat = new SimpleDateFormat(DATE_FORMAT_WITH_ISO);
                // Unlike getDateByIsoTime, this reads the digits as device-local time. On a UTC+8
                // device "2018-03-15T02:00:00.000Z" becomes 14 Mar 18:00Z, which still formats
                // locally as 15 Mar, the date written in the string.
                inputFormat.setTimeZone(TimeZone.getDefault());
                date = inputFormat.parse(iso);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return date;
    }

    /**
     * @param normalDate:"2018-03-15"
     * @return Date type with current local tim zone
     */
    public static Date getDateByCalendarTime(String normalDate) {
        if (!TextUtils.isEmpty(normalDate)) {
            try {
                Date date;
                SimpleDateFormat inputFormat = new SimpleDateFormat(DATE_FORMAT_CALENDAR);
                // Gives midnight of that day in the device zone; an empty string or a parse
                // failure gives null.
                inputFormat.setTimeZone(TimeZone.getDefault());
                date = inputFormat.parse(normalDate);
                return date;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * get date by calendar time with timezone
     *
     * @param strDate
     * @param timeZoneId
     * @return date
     */
    public static Date getDateByCalendarTime(String strDate, String timeZoneId) {
        if (!TextUtils.isEmpty(strDate)) {
            try {
                Date date;
                SimpleDateFormat inputFormat = new SimpleDateFormat(DATE_FORMAT_CALENDAR);
                // Gives midnight of that day in timeZoneId. For example, "2018-03-15" in
                // Asia/Singapore is 14 Mar 16:00 UTC.
                inputFormat.setTimeZone(TimeZone.getTimeZone(timeZoneId));
                date = inputFormat.parse(strDate);
                return date;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * add time input
     *
     * @param date:time add
     * @param hourAdd:hour
     */
    public static Date addTimeToInputDate(Date date, int hourAdd) {
        if (date != null) {
            // The product is computed in int before widening to long, so it is exact only for
            // hourAdd from -596 to 596. For example, 3 hours adds 10,800,000 ms.
            long hour = hourAdd * (int) HOUR_MILLI;
            try {
                // Changes the caller's Date in place and returns that same object. A null date
                // comes back as null.
                date.setTime(date.getTime() + hour);
            } catch (Throwable e) {
                e.printStackTrace();
                date = null;
            }
        }
        return date;
    }

    /**
     * @param timestamp
     * @return date by timestamp
     */
    public static String getDateByMilisecond(long timestamp) {
        if (timestamp > 0) {
            try {
                // Formats in the device zone. Zero or negative timestamps return "".
                Date date = new Date();
                date.setTime(timestamp);
                SimpleDateFormat inputFormat = new SimpleDateFormat(DATE_FORMAT_CALENDAR);
                return inputFormat.format(date);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * @param fromDate
     * @param dateOfweek
     * @return
     */
    public static String findDateByDateOfWeekAndStartDate(Date fromDate, int dateOfweek) {
        // Walks forward one day at a time from fromDate until DAY_OF_WEEK equals dateOfweek, where
        // Calendar counts 1 for Sunday through 7 for Saturday. It returns the first such day as
        // "yyyy-MM-dd", which is fromDate itself if it already matches.
        if (fromDate != null && dateOfweek != -1) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_CALENDAR);
                Calendar cal = Calendar.getInstance();
                cal.setTime(fromDate);
                while (cal.get(Calendar.DAY_OF_WEEK) != dateOfweek) {
                    // roll changes the day without carrying into the year, so year end is handled
                    // here. Starting on Monday 31 Dec 2018 with 4 (Wednesday), the year rolls to
                    // 2019 and the day resets to 1 Jan, and the next step gives "2019-01-02".
                    if (cal.get(Calendar.DAY_OF_YEAR) == cal.getActualMaximum(Calendar.DAY_OF_YEAR)) {
                        cal.roll(Calendar.YEAR, true);
                        cal.set(Calendar.DAY_OF_YEAR, cal.getActualMinimum(Calendar.DAY_OF_YEAR));
                    } else {
                        cal.roll(Calendar.DAY_OF_YEAR, true);
                    }
                }
                return sdf.format(cal.getTime());
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return "";
    }


    /**
     * @param input:Sunday
     * @return 1 Sunday 7 Saturday
     */
    public static int getDayInWeekPosition(String input) {
        // Maps the entries at indices 0–5 of DAY_OF_WEEK to 2–7 and the entry at index 6 to 1,
        // matching Calendar's numbering for findDateByDateOfWeekAndStartDate. The comparison
        // ignores case, and no match gives -1.
        if (input.equalsIgnoreCase(Constants.TimePicker.DAY_OF_WEEK[4])) {
            return 6;
        } else if (input.equalsIgnoreCase(Constants.TimePicker.DAY_OF_WEEK[2])) {
            return 4;
        } else if (input.equalsIgnoreCase(Constants.TimePicker.DAY_OF_WEEK[6])) {
            return 1;
        } else if (input.equalsIgnoreCase(Constants.TimePicker.DAY_OF_WEEK[1])) {
            return 3;
        } else if (input.equalsIgnoreCase(Constants.TimePicker.DAY_OF_WEEK[0])) {
            return 2;
        } else if (input.equalsIgnoreCase(Constants.TimePicker.DAY_OF_WEEK[5])) {
            return 7;
        } else if (input.equalsIgnoreCase(Constants.TimePicker.DAY_OF_WEEK[3])) {
            return 5;
        }
        return -1;
    }

    /**
     * @param date:2018-03-23T10:01:58.665Z
     * @return
     */
    public static String getDayName(String date) {
        if (!TextUtils.isEmpty(date)) {
            try {
                SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT_WITH_ISO);
                SimpleDateFormat formatOutput = new SimpleDateFormat(FULL_WEEK_DAY_FORMAT);
                // Both formatters use the device zone, so the weekday of the written date is
                // shown, for example "Friday" for "2018-03-23T10:01:58.665Z" in an English locale.
                // Empty input and failures both give null.
                String dateTimeDisplay = formatOutput.format(dateFormat.parse(date));
                return dateTimeDisplay;
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return null;
        }
        return null;
    }

    /**
     * format utc iso date string to outputFormat in the default time zone
     *
     * @param input
     * @return
     */
    public static String convertDateStringByFormat(String input, String outputFormat) {
        try {
            SimpleDateFormat inputFormat = new SimpleDateFormat(DATE_FORMAT_WITH_ISO);
            SimpleDateFormat outputDateFormat = new SimpleDateFormat(outputFormat);
            // Converts a UTC instant to the device zone. On a Singapore device
            // "2018-03-23T20:01:58.665Z" with "dd MMMM yyyy" gives "24 March 2018". A bad pattern,
            // null or malformed input gives "".
            inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            outputDateFormat.setTimeZone(TimeZone.getDefault());
            Date fromDate = inputFormat.parse(input);
            String output = outputDateFormat.format(fromDate);
            return output;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * format utc iso date string to outputFormat in the given time zone
     *
     * @param input:source date
     * @param outputFormat: format will be convert
     * @return date by format
     */
    public static String convertDateStringByFormatWithTimeZone(String input, String outputFormat, String timeZoneId) {
        try {
            SimpleDateFormat inputFormat = new SimpleDateFormat(DATE_FORMAT_WITH_ISO);
            SimpleDateFormat outputDateFormat = new SimpleDateFormat(outputFormat);
            inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            // For example, "2018-03-15T17:00:00.000Z" with "dd MMM yyyy" and Asia/Singapore is
            // 01:00 the next day there, so it gives "16 Mar 2018". An unknown zone id resolves to
            // GMT.
            outputDateFormat.setTimeZone(TimeZone.getTimeZone(timeZoneId));
            Date fromDate = inputFormat.parse(input);
            String output = outputDateFormat.format(fromDate);
            return output;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * @param date:2018-03-23T10:01:58.665Z
     * @return
     */
    public static String getListAnnouncementTimeDisplay(String date) {
        String dateTimeDisplay = convertDateStringByFormat(date, DATE_FORMAT_LIST_ANNOUNCEMENT_DISPLAY);
        return dateTimeDisplay;
    }

    public static String getFullTimeOfAnnouncementOnList(String date) {
        String dateTimeDisplay = convertDateStringByFormat(date, LONG_DATE_FORMAT_HOUR);
        // Runs in the device zone through convertDateStringByFormat. A failed conversion yields
        // "", so the upper-casing replaces still have a string to work on.
        dateTimeDisplay = dateTimeDisplay.replace("am", "AM").replace("pm", "PM");
        return dateTimeDisplay;
    }

    /**
     * @param date:2018-03-23T10:01:58.665Z
     * @return
     */
    public static String getListLatestTransactionTimeDisplay(String date) {
        String dateTimeDisplay = convertDateStringByFormat(date, DATE_FORMAT_LIST_LATEST_TRANSACTION_DISPLAY);
        return dateTimeDisplay;
    }

    /**
     * get date time with format dd MMM yyyy
     *
     * @param startDay
     * @return
     */
    public static String getWhatOnDateFormat(String startDay) {
        // Uses the QOUTA_TIME pattern, "dd MMM yyyy", in the device zone.
        String dateTimeDisplay = convertDateStringByFormat(startDay, QOUTA_TIME);
        return dateTimeDisplay;
    }

    /**
     * @param date input by latest time zone
     * @return date time with format dd MMM yyyy
     */
    public static String getQoutaTime(String date, String timeZoneId) {
        String dateTimeDisplay = "";
        try {
            SimpleDateFormat inputFormat = new SimpleDateFormat(DATE_FORMAT_WITH_ISO);
            SimpleDateFormat outputDateFormat = new SimpleDateFormat(QOUTA_TIME);
            inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            // A null or empty timeZoneId falls back to the device zone instead of failing.
            if (!TextUtils.isEmpty(timeZoneId))
                outputDateFormat.setTimeZone(TimeZone.getTimeZone(timeZoneId));
            else
                outputDateFormat.setTimeZone(TimeZone.getDefault());

            Date parseDate = inputFormat.parse(date);
            return outputDateFormat.format(parseDate);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return dateTimeDisplay;
    }

    public static String getQuotaResetTimeForBookingDialogTime(String date, String timeZoneId) {
        String dateTimeDisplay = "";
        try {
            SimpleDateFormat inputFormat = new SimpleDateFormat(DATE_FORMAT_WITH_ISO);
            SimpleDateFormat outputDateFormat = new SimpleDateFormat(QOUTA_TIME);
            inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            if (!TextUtils.isEmpty(timeZoneId))
                outputDateFormat.setTimeZone(TimeZone.getTimeZone(timeZoneId));
            else
                outputDateFormat.setTimeZone(TimeZone.getDefault());

            Date parseDate = inputFormat.parse(date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(parseDate);
            // plus 1 day
            calendar.add(Calendar.DATE, 1);
            Date newDate = calendar.getTime();
            return outputDateFormat.format(newDate);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return dateTimeDisplay;
    }

    /**
     * get time in timezone of condo with UTC date
     * format 02:15 PM
     *
     * @param input
     * @return
     */
    public static String getStringTimeByUTCToTimeZoneCondo(String input, String timezone) {
        if (!TextUtils.isEmpty(input)) {
            try {
                DateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT_WITH_ISO);
                dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                SimpleDateFormat format = new SimpleDateFormat(FACILITY_TIME);
                format.setTimeZone(TimeZone.getTimeZone(timezone));
                // For example, "2018-03-15T06:15:00.000Z" in Asia/Singapore is 14:15, so it prints
                // "02:15 PM".
                String time = format.format(dateFormat.parse(input));
                return time;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public static long getCurrentTimeByTimezone(String timezone) {
        // The zone only sets the calendar's fields. getTime() is an instant, so the result equals
        // the current epoch milliseconds for any zone.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(timezone));
        return calendar.getTime().getTime();
    }

    /**
     * get date with format : "dd MMM yyyy"
     *
     * @param input
     * @return
     */
    public static String getAnnouncementDateFormat(String input) {
        String date = "";
        date = convertDateStringByFormat(input, FORMAT_DATE_DD_MMM_YYYY);
        return date;
    }

    public static String getCondoMinute(String input) {
        String date = "";
        // Same device-zone conversion as getAnnouncementDateFormat, with the full month name: "dd
        // MMMM yyyy".
        date = convertDateStringByFormat(input, DATE_FORMAT_CONDO_MINUTE);
        return date;
    }

    /**
     * FORMAT DATE WITH FORMAT : "EEE, dd MMM yyyy",
     * FROM : "yyyy-MM-dd"
     *
     * @param startDay
     * @return
     */
    public static String getBookingFacilityFormatTime(String startDay) {
        StringBuilder builder = new StringBuilder();
        try {
            // Both sides use the device zone, so "2018-03-15" gives "Thu, 15 Mar 2018". On failure
            // the empty builder supplies "".
            SimpleDateFormat inputFormat = new SimpleDateFormat(DATE_FORMAT_CALENDAR);
            SimpleDateFormat outputFormat = new SimpleDateFormat(DATE_FORMAT_BOOKING_FACILITY);
            Date input = inputFormat.parse(startDay);
            return outputFormat.format(input);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return builder.toString();
    }

    /**
     * so sanh isoTime so voi thoi gian hien tai :
     *
     * @param timeISO
     * @return <=hien tại tra ve true
     * >hien tai tra ve false
     */

    public static boolean compareDateIsoTimeWithCurrentTime(String timeISO) {
        boolean isHaveTime = false;
        try {
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT_WITH_ISO);
            cal.setTimeZone(TimeZone.getDefault());
            cal.setTimeInMillis(System.currentTimeMillis());
            Date currentTime = cal.getTime();
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date timeISODate = format.parse(timeISO);
            // The UTC instant is compared with the current epoch time. Equal counts as reached,
            // and a parse failure returns false, the same as a future time.
            if (timeISODate.getTime() <= currentTime.getTime()) {
                isHaveTime = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return isHaveTime;
    }

    /**
     * format HH:mm:ss: to hh:mm aa
     * fromat 01:53 AM
     *
     * @param input
     * @return
     */
    public static String getSectionTimeFacility(String input) {
        if (input != null) {
            try {
                SimpleDateFormat inputFormat = new SimpleDateFormat(TIME_ISO);
                SimpleDateFormat outputFormat = new SimpleDateFormat(FACILITY_TIME);
                // Both formatters use the device zone on the same epoch day, so the digits carry
                // over. For example, "13:53:00" becomes "01:53 PM" after the marker is
                // upper-cased.
                String timeFormat = outputFormat.format(inputFormat.parse(input));
                return timeFormat.replace("am", "AM").replace("pm", "PM");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * convert date by input format date
     *
     * @param input
     * @param outputFormat
     * @return
     */
    public static String convertDateByFormat(Date input, String outputFormat) {
        try {
            // Formats in the device zone. A null date or a bad pattern is caught and gives "".
            SimpleDateFormat outputFormatTemp = new SimpleDateFormat(outputFormat);
            return outputFormatTemp.format(input);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * convet format : EEE, dd MMM yyyy
     * FROM : yyyy-MM-dd
     *
     * @param input
     * @return
     */
    public static String getBookingFacilityFormatDate(String input) {
        String date = "";
        try {
            SimpleDateFormat inputFormat = new SimpleDateFormat(DATE_FORMAT_CALENDAR);
            SimpleDateFormat outputFormat = new SimpleDateFormat(DATE_FORMAT_BOOKING_FACILITY);
            // Same device-zone formatting as getBookingFacilityFormatTime; a parse failure leaves
            // "".
            Date parsedDate = inputFormat.parse(input);
            date = outputFormat.format(parsedDate);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * convet format : EEE, dd MMM yyyy
     * FROM : yyyy-MM-dd'T'HH:mm:ss.SSS'Z'
     *
     * @param iso
     * @return
     */
    public static String getAdapterBookingFacilityFormatDate(String iso) {
        String date = "";
        try {
            SimpleDateFormat inputFormat = new SimpleDateFormat(DATE_FORMAT_WITH_ISO);
            SimpleDateFormat outputFormat = new SimpleDateFormat(DATE_FORMAT_BOOKING_FACILITY);
            // Reads the input as UTC and prints it in the device zone, so the weekday and date
            // shown may differ from the ISO date part.
            inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            date = outputFormat.format(inputFormat.parse(iso));

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * convert iso time to new format by time zone
     *
     * @param iso
     * @param timeZione
     * @return
     */
    public static String getDateOfBookingFacility(String iso, String timeZione) {
        String date = "";
        try {
            if (!TextUtils.isEmpty(iso) && !TextUtils.isEmpty(timeZione)) {
                SimpleDateFormat inputFormat = new SimpleDateFormat(DATE_FORMAT_WITH_ISO);
                SimpleDateFormat outputFormat = new SimpleDateFormat(DATE_FORMAT_BOOKING_FACILITY);
                // The output zone is the caller's. Either argument empty returns "" without
                // parsing.
                outputFormat.setTimeZone(TimeZone.getTimeZone(timeZione));
                inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                date = outputFormat.format(inputFormat.parse(iso));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * iso:"2018-03-01T00:00:00.000Z"
     * type:"EEE, dd MMM yyyy"
     *
     * @param iso      : date
     * @param timeZone : time zone get by
     * @return new date by time zone
     */
    public static String getDateOfMyBooking(String iso, String timeZone) {
        String date = "";
        try {
            if (!TextUtils.isEmpty(iso) && !TextUtils.isEmpty(timeZone)) {
                SimpleDateFormat inputFormat = new SimpleDateFormat(DATE_FORMAT_WITH_ISO, Locale.US);
                // Locale.US keeps the weekday and month in English. "2018-03-01T00:00:00.000Z" in
                // Asia/Singapore is 08:00 the same day, so it gives "Thu, 01 Mar 2018".
                SimpleDateFormat outputFormat = new SimpleDateFormat(DATE_FORMAT_BOOKING_FACILITY, Locale.US);
                outputFormat.setTimeZone(TimeZone.getTimeZone(timeZone));
                inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                date = outputFormat.format(inputFormat.parse(iso));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return date;
    }

    public static Date getDateTimeUTCWithTimeZone(String iso, String timeZone) {
        Date date = null;
        try {
            if (!TextUtils.isEmpty(iso) && !TextUtils.isEmpty(timeZone)) {
                SimpleDateFormat inputFormat = new SimpleDateFormat(DATE_FORMAT_WITH_ISO, Locale.US);
                SimpleDateFormat outputFormat = new SimpleDateFormat(DATE_FORMAT_BOOKING_FACILITY, Locale.US);
                outputFormat.setTimeZone(TimeZone.getTimeZone(timeZone));
                inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                // The returned Date is the UTC parse of iso. timeZone has to be non-empty or the
                // result is null.
                date = inputFormat.parse(iso);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * input:"yyyy-MM-dd"
     * type:"EEEE dd MMM yyyy"
     *
     * @param iso
     * @param timeZione
     * @return
     */
    public static String getSelectedDateOfMyBooking(String iso, String timeZione) {
        String date = "";
        try {
            if (!TextUtils.isEmpty(iso) && !TextUtils.isEmpty(timeZione)) {
                SimpleDateFormat inputFormat = new SimpleDateFormat(DATE_FORMAT_CALENDAR, Locale.US);
                SimpleDateFormat outputFormat = new SimpleDateFormat(DATE_FORMAT_BOOKING_FACILITY_SELECTED_DATE, Locale.US);
                outputFormat.setTimeZone(TimeZone.getTimeZone(timeZione));
                // The day is read as UTC midnight and shown in the caller's zone. So "2018-03-01"
                // gives "Thursday 01 Mar 2018" in Asia/Singapore, but "Wednesday 28 Feb 2018" in
                // America/New_York, where that instant is 19:00 the evening before.
                inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                date = outputFormat.format(inputFormat.parse(iso));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * getDayOfDate()
     *
     * @param iso      input date "yyyy-MM-dd"
     * @param timeZone : time zone get by
     * @return day of date
     */
    public static String getDayOfDate(String iso, String timeZone) {
        String date = "";
        try {
            if (!TextUtils.isEmpty(iso) && !TextUtils.isEmpty(timeZone)) {
                SimpleDateFormat inputFormat = new SimpleDateFormat(DATE_FORMAT_CALENDAR);
                SimpleDateFormat outputFormat = new SimpleDateFormat(DAY_FORMAT);
                outputFormat.setTimeZone(TimeZone.getTimeZone(timeZone));
                inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                // Same UTC-midnight reading as getSelectedDateOfMyBooking, so zones west of UTC
                // print the previous day's number.
                date = outputFormat.format(inputFormat.parse(iso));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * @param time
     * @return time formatted by format, in lower case
     */
    public static String getTimeInBoxByFormat(long time, String format) {
        if (time != 0) {
            try {
                Date dateSend = new Date();
                dateSend.setTime(time);
                SimpleDateFormat sdf = new SimpleDateFormat(format);
                String date = sdf.format(dateSend);
                // Formats in the device zone, then lower-cases everything. For example, "dd MMM
                // yy, h:mm a" gives "15 mar 18, 10:10 am". Zero means no value and returns "".
                date = date.toLowerCase();
                return date;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * @param time
     * @param format
     * @return time feedback format
     */
    public static String getTimeFeedbackByFormat(long time, String format) {
        if (time != 0) {
            try {
                Date dateSend = new Date();
                dateSend.setTime(time);
                SimpleDateFormat sdf = new SimpleDateFormat(format);
                String date = sdf.format(dateSend);
                // Has the same steps and output as getTimeInBoxByFormat.
                date = date.toLowerCase();
                return date;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * @param dateTime
     * @param format
     * @return time notification format
     */
    public static String getTimeNotificationFormat(long dateTime, String format) {
        if (dateTime != 0) {
            try {
                Date dateSend = new Date();
                dateSend.setTime(dateTime);
                SimpleDateFormat sdf = new SimpleDateFormat(format);
                // Like getTimeInBoxByFormat, but the text keeps its case.
                sdf.setTimeZone(TimeZone.getDefault());
                String date = sdf.format(dateSend);
                return date;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * @param sDate
     * @param timeZone
     * @return
     * @summary:parsedToCondoTime:convert from ios time to condo time
     */
    public static Date getDateByTimeZone(String sDate, String timeZone) {
        // The pattern stops before the fraction, and DateFormat.parse(String) ignores trailing
        // text, so ".000Z" is skipped. The digits are read in the device zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

        Date localDate = null;
        try {
            localDate = sdf.parse(sDate);
            localDate = new Date(localDate.getTime());
            // Adds the zone's offset at that instant. Read in the device zone, the result shows
            // the input digits plus that offset; for example "…T02:00:00" with Asia/Singapore
            // shows 10:00.
            Date parsedToCondoTime = new Date(localDate.getTime() + TimeZone.getTimeZone(timeZone).getOffset(localDate.getTime()));
            return parsedToCondoTime;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @param isoTime
     * @return timestamp:app time:utc+
     */
    public static long getTimeStamp(String isoTime) {
        long timestamp = 0;
        if (isoTime != null) {
            try {
                Date date;
                SimpleDateFormat inputFormat = new SimpleDateFormat(DATE_FORMAT_WITH_ISO);
                // Reads the digits as UTC; a null or unparsable string returns 0.
                inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                date = inputFormat.parse(isoTime);
                timestamp = date.getTime();
                return timestamp;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return timestamp;
    }


    /**
     * get current time by timezone of condo
     *
     * @param timezone
     * @return
     */
    public static Date getCurrentDateByTimeZone(String timezone) {
        Date date = new Date();
        TimeZone adjustedTz = TimeZone.getTimeZone(timezone);
        Date output = null;
        try {

            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            df.setTimeZone(adjustedTz);
            String dateString = df.format(date);
            // Formatting and parsing use the same zone, so the result is the current instant with
            // its milliseconds dropped.
            output = df.parse(dateString);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return output;
    }

    /**
     * with date in iso format
     *
     * @param context
     * @param start
     * @param timezone
     * @return
     */
    public static String isTodayOrYesterdayOrDateByTimeZone(Context context, long start, String timezone) {
        try {
            Calendar calendar2 = Calendar.getInstance(TimeZone.getTimeZone(timezone));
            calendar2.setTimeInMillis(start);

            Calendar now = Calendar.getInstance(TimeZone.getTimeZone(timezone));

            // Days are matched by calendar day, year included. The day before counts as yesterday;
            // any other day falls through to the full date and time.
            if (CommonUtils.isDaysBefore(now, calendar2, 0)) {
                // getStringTime keeps the leading space after the comma, so the text reads like
                // "<today>, 8:00 AM" with the label from resources.
                return context.getString(R.string.today) + "," + getStringTime(start, timezone);
            } else if (CommonUtils.isDaysBefore(now, calendar2, 1)) {
                return context.getString(R.string.yesterday) + "," + getStringTime(start, timezone);
            } else {
                return getDateAndTimeByTimeZone(start, timezone);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * formate date for feed back new ticket
     *
     * @param context
     * @param start
     * @param timezone
     * @return
     */
    public static String getFeedbackNewDateFormat(Context context, long start, String timezone) {
        try {
            // Splits the date and time onto two lines, for example "05 Feb 18\n8:00 AM".
            return getDateAndTimeByTimeZone(start, timezone).replace(", ", "\n");
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * @return before real time to current time
     */
    public static int getBeforeTodayAgo(long start, String timezone) {
        Calendar calendar2 = Calendar.getInstance(TimeZone.getTimeZone(timezone));
        calendar2.setTimeInMillis(start);

        Calendar now = Calendar.getInstance(TimeZone.getTimeZone(timezone));
        // Positive when start lies on an earlier calendar day in that zone. For example, 23:00
        // yesterday with now at 01:00 gives 1.
        int day = getLeftTime(calendar2.getTimeInMillis(), now.getTimeInMillis(), timezone);

        return day;
    }

    public static int getLeftTime(long startTime, long endTime, String timeZoneId) {
        //truong hợp trả theo ngay,
        Calendar startDate = Calendar.getInstance(TimeZone.getTimeZone(timeZoneId));
        // Hour, minute and second are zeroed in the given zone, so only calendar days count.
        startDate.setTimeInMillis(startTime);
        startDate.set(Calendar.HOUR_OF_DAY, 0);
        startDate.set(Calendar.MINUTE, 0);
        startDate.set(Calendar.SECOND, 0);

        Calendar endDate = Calendar.getInstance(TimeZone.getTimeZone(timeZoneId));
        endDate.setTimeInMillis(endTime);
        endDate.set(Calendar.HOUR_OF_DAY, 0);
        endDate.set(Calendar.MINUTE, 0);
        endDate.set(Calendar.SECOND, 0);
        // Milliseconds are left in place; dividing as a float and rounding absorbs them and a 23-
        // or 25-hour daylight-saving day. For example, 5 Feb 23:59 to 7 Feb 00:10 gives 2.
        return Math.round((endDate.getTimeInMillis() - startDate.getTimeInMillis()) / 86400000F);
    }

    /**
     * formate time with timezone
     *
     * @param start
     * @return
     */
    public static String getDateByTimeZone(Context context, long start, String timezone) {
        try {
            Calendar calendar2 = Calendar.getInstance(TimeZone.getTimeZone(timezone));
            calendar2.setTimeInMillis(start);

            Calendar now = Calendar.getInstance(TimeZone.getTimeZone(timezone));

            // Same day rule and output as isTodayOrYesterdayOrDateByTimeZone.
            if (CommonUtils.isDaysBefore(now, calendar2, 0)) {
                // Same label rules and output as the method above.
                return context.getString(R.string.today) + "," + getStringTime(start, timezone);
            } else if (CommonUtils.isDaysBefore(now, calendar2, 1)) {
                return context.getString(R.string.yesterday) + "," + getStringTime(start, timezone);
            } else {
                return getDateAndTimeByTimeZone(start, timezone);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getStringTime(long start, String timezone) {
        // Returns the part after the first comma, including its leading space, for example " 8:00
        // AM".
        String dateTime = getDateAndTimeByTimeZone(start, timezone);

        String[] arr = dateTime.split(",");
        // An empty result from getDateAndTimeByTimeZone has no second part, so this throws; the
        // today/yesterday methods catch it and return "".
        return arr[1];
    }

    /**
     * getDateAndTimeByTimeZone:
     * Format date and time with format "dd MMM yy, h:mm" plus upper case AM/PM marker.
     *
     * @param start
     * @return 05 Feb 18, 8:00 AM
     */
    public static String getDateAndTimeByTimeZone(long start, String timezone) {
        try {
            // The calendar holds the same instant, so only the formatters' zone shapes the text.
            // For example, 5 Feb 2018 00:00Z in Asia/Singapore gives "05 Feb 18, 8:00 AM".
            Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(timezone));
            cal.setTimeInMillis(start);
            Date date = cal.getTime();
            SimpleDateFormat sdfDate = new SimpleDateFormat(DATE_FORMAT_PST_DISPLAY_NO_HYPHEN, Locale.getDefault());
            SimpleDateFormat sdfTimeMarkerAmPm = new SimpleDateFormat("a", Locale.getDefault());
            sdfDate.setTimeZone(TimeZone.getTimeZone(timezone));
            sdfTimeMarkerAmPm.setTimeZone(TimeZone.getTimeZone(timezone));
            // The marker is formatted separately and upper-cased, so "pm" or "PM" from the locale
            // both come out as "PM".
            return String.format("%s %s", sdfDate.format(date), sdfTimeMarkerAmPm.format(date).toUpperCase());
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getDateAndTimeNoHyphenWithUpperCaseAmPm(String dateTime) {
        String date = "";
        try {
            if (!TextUtils.isEmpty(dateTime)) {
                DateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT_WITH_ISO);
                dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                // Parses as UTC and prints the date in the device zone with an upper-case marker,
                // for example "15 Mar 18, 10:10 AM" on a Singapore device.
                Date utcDate = dateFormat.parse(dateTime);
                SimpleDateFormat sdfDate = new SimpleDateFormat(DATE_FORMAT_PST_DISPLAY_NO_HYPHEN);
                SimpleDateFormat sdfTimeMarkerAmPm = new SimpleDateFormat("a", Locale.getDefault());
                date = String.format("%s %s", sdfDate.format(utcDate), sdfTimeMarkerAmPm.format(utcDate).toUpperCase());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return date;
    }

    public static String getDateAndTimeNoHyphenWithUpperCaseAmPm(long dateTime) {
        String date = "";
        try {
            // Same output shape from epoch milliseconds in the device zone. There is no zero
            // check, so 0 formats as the epoch.
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(dateTime);
            Date utcDate = cal.getTime();
            SimpleDateFormat sdfDate = new SimpleDateFormat(DATE_FORMAT_PST_DISPLAY_NO_HYPHEN, Locale.getDefault());
            SimpleDateFormat sdfTimeMarkerAmPm = new SimpleDateFormat("a", Locale.getDefault());
            date = String.format("%s %s", sdfDate.format(utcDate), sdfTimeMarkerAmPm.format(utcDate).toUpperCase());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return date;
    }

    private static String getAmPmFromTime(int time) {
        // Hours 0–11 give AM, 12 and above give PM; a negative value also gives AM.
        if (time < 12) {
            return "AM";
        } else {
            return "PM";
        }
    }

    public static String getTimeWithUpperCaseAmPm(long time) {
        if (time != 0) {
            try {
                Date dateSend = new Date();
                dateSend.setTime(time);
                SimpleDateFormat sdfTime = new SimpleDateFormat(FORMAT_TIME_H_MM);
                SimpleDateFormat sdfTimeMarkerAmPm = new SimpleDateFormat("a", Locale.getDefault());
                // Gives "h:mm" plus an upper-case marker in the device zone, for example "2:05
                // PM"; 0 returns "".
                String date = String.format("%s %s", sdfTime.format(dateSend), sdfTimeMarkerAmPm.format(dateSend).toUpperCase());
                return date;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public static boolean isSameDay(Date d1, Date d2) {
        // Compares calendar days in the device zone, so 00:01 and 23:59 on the same date match.
        return (trimTimeToZero(d1).compareTo(trimTimeToZero(d2)) == 0);
    }


    public static Date trimTimeToZero(Date d) {
        // Works on a Calendar copy and returns a new Date, leaving the argument untouched.
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        cal.set(Calendar.HOUR_OF_DAY, 0);
        return cal.getTime();
    }

    public static String getDateStringWithFormatLongDate() {
        // Today in the device zone and locale, fully lower-cased, for example "thursday 15 march
        // 2018".
        return new SimpleDateFormat("EEEE dd MMMM yyyy").format(Calendar.getInstance().getTime()).toLowerCase();
    }

    /**
     * @param isoTime
     * @return "10d\nago"
     * @function function get time ago
     */
    public static String getTimeAgo(String isoTime) {
        StringBuilder builder = new StringBuilder();
        long currentTimeZone = TimeZone.getDefault().getOffset(System.currentTimeMillis());
        // getTimestampFromIso reads the ISO digits as local time, which is off by the device
        // offset. Subtracting that offset from now cancels it, so varTime is the real time elapsed
        // since the UTC instant.
        long varTime = System.currentTimeMillis() - currentTimeZone - (getTimestampFromIso(isoTime));
        // The largest non-zero unit wins, and integer division truncates. For example, 3 days 5
        // hours is 277,200,000 ms: that is 0 weeks and 3 days, so the result is "3d\nago".
        long timeAgoHours = (varTime) / (WEEK_MILI);
        if (timeAgoHours > 0)
            return builder.append(timeAgoHours)
                    .append("w").append("\n").append("ago")
                    .toString();
        timeAgoHours = (varTime) / (DAY_MILLI);
        if (timeAgoHours > 0)
            return builder.append(timeAgoHours)
                    .append("d").append("\n").append("ago")
                    .toString();
        timeAgoHours = (varTime) / (HOUR_MILLI);
        if (timeAgoHours > 0)
            return builder.append(timeAgoHours)
                    .append("h").append("\n").append("ago")
                    .toString();
        timeAgoHours = (varTime) / (MINUTE_MILLI);
        if (timeAgoHours > 0)
            return builder.append(timeAgoHours)
                    .append("m").append("\n").append("ago")
                    .toString();
        // Reached when less than a minute has passed or the time is in the future, and returns "".
        return builder.toString();
    }


    public static String getStringDateAtTimeNotHyphenNotComma(String startDate, String timeZoneID) {
        if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(timeZoneID)) {
            String date = DateUtils.convertDateStringByFormatWithTimeZone(startDate, FORMAT_DATE_DD_MMM_YYYY, timeZoneID);
            String time = getTimeStringByTimeZone(startDate, timeZoneID);
            // For example, "2018-03-15T02:00:00.000Z" in Asia/Singapore gives "15 Mar 2018 at
            // 10:00 AM".
            return date + " at " + time.toUpperCase();
        }
        return "";
    }

    /**
     * get time string : "05:30 PM"
     *
     * @param startDate  input
     * @param timeZoneID source time
     * @return time
     */
    public static String getTimeStringByTimeZone(String startDate, String timeZoneID) {
        String timeString = "";
        if (!TextUtils.isEmpty(startDate)) {
            try {
                SimpleDateFormat utcFormat = new SimpleDateFormat(DATE_FORMAT_WITH_ISO);
                SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a");
                utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                timeFormat.setTimeZone(TimeZone.getTimeZone(timeZoneID));
                // Uses the default locale. Empty input or a failure returns "", and an unknown
                // zone id resolves to GMT.
                return timeFormat.format(utcFormat.parse(startDate));
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
        return timeString;
    }

    public static String getDateStringToday() {
        SimpleDateFormat dateFormat = new SimpleDateFormat(FORMAT_DATE_DD_MMM_YYYY, Locale.US);
        SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.US);
        // Device zone with Locale.US. The format ends in a space, so the result has a trailing
        // blank, for example "15 Mar 2018 at 10:00 AM ".
        return String.format(Locale.US, "%s at %s ", dateFormat.format(Calendar.getInstance().getTime()),
                timeFormat.format(Calendar.getInstance().getTime()).toUpperCase());
    }

    public static boolean afterEndEventDate(String endDate, String timeZone) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT_WITH_ISO, Locale.US);
        try {
            // endDate is read in the device zone. The result is true only when now is strictly
            // after it; a failure returns false.
            Date date = simpleDateFormat.parse(endDate);
            Date dateCurrent = new Date();
            if (dateCurrent.after(date)) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static Date getCurrentDateUTC() {
        // The default date-only instance formats today's UTC date and parses it back in GMT,
        // giving midnight UTC. For example, 2018-03-15T20:00Z yields 2018-03-15T00:00Z.
        DateFormat dateFormat = DateFormat.getDateInstance();
        // set the formatter to use a different timezone
        dateFormat.setTimeZone(TimeZone.getTimeZone("gmt"));
        // get the date string
        String utcString = dateFormat.format(new Date());

        Date utcDate = new Date();
        try {
            // If the parse fails, the current instant created above is returned unchanged.
            utcDate = dateFormat.parse(utcString);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return utcDate;
    }

    public static String keepDateTimeToUTC(String sourceDate, String sourceTime, String timeZoneID) {
        if (!TextUtils.isEmpty(sourceDate) && !TextUtils.isEmpty(sourceTime)) {
            String inputSource = String.format("%s %s", sourceDate, sourceTime);
            // Uses a 24-hour "HH:mm:ss", so sourceTime needs seconds. "09:30" without them fails
            // to parse.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            formatter.setTimeZone(TimeZone.getTimeZone(timeZoneID));
            SimpleDateFormat formatTo = new SimpleDateFormat(DATE_FORMAT_WITH_ISO, Locale.US);
            formatTo.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                // Date and time are joined as "yyyy-MM-dd HH:mm:ss" and read as wall clock in
                // timeZoneID. "2018-12-05" and "09:30:00" in Asia/Singapore give
                // "2018-12-05T01:30:00.000Z". An empty part or a failed parse gives "".
                Date convertedDate = formatter.parse(inputSource);
                return formatTo.format(convertedDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * sourceDate: "2018-12-05T21:59:00.000Z" -> UTC
     * return 03:59:00
     */
    public static String getTimeFromDateString(String sourceDate, String timeZoneId) {
        if (TextUtils.isEmpty(sourceDate)) {
            return "";
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat(TIME_ISO, Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone(timeZoneId));
        SimpleDateFormat formatTo = new SimpleDateFormat(DATE_FORMAT_WITH_ISO, Locale.US);
        formatTo.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            // Only the time in the zone is kept. For example, "2018-12-05T21:59:00.000Z" in
            // Asia/Singapore gives "05:59:00", and the date change is dropped.
            return dateFormat.format(formatTo.parse(sourceDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * get date by proide year-month-day
     *
     * @param year
     * @param month
     * @param day
     * @return
     */
    @SuppressWarnings("deprecation")
    public static Date getDate(int year, int month, int day){
        Calendar calendar = Calendar.getInstance() ;
        // month is zero-based as in Calendar, so getDate(2018, 2, 15) is 15 Mar 2018 00:00:00 in
        // the device zone. Milliseconds keep the current clock's value because this set call does
        // not clear them.
        calendar.set(year,month,day,0,0,0);
        return  calendar.getTime();
    }

    public static String getOFListFormatDate(String isoDate, String timeZone) {
        // Only null triggers the fallback to the zone in AppConfig's user info; an empty string is
        // passed on to TimeZone.getTimeZone.
        if (timeZone == null)
            timeZone = AppConfig.getInstance().getUserInfo().getCondo().getTimezone();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy 'at' hh:mm a", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone(timeZone));
        SimpleDateFormat dateIsoFormat = new SimpleDateFormat(DATE_FORMAT_WITH_ISO, Locale.US);
        dateIsoFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            String outputString = dateFormat.format(dateIsoFormat.parse(isoDate));
            // Upper-cases from the last space on, which is the marker. For example, "15 Mar 2018
            // at 10:00 am" becomes "15 Mar 2018 at 10:00 AM". Any exception is swallowed and gives
            // "".
            int position = outputString.lastIndexOf(" ");
            String subString = outputString.substring(position);
            subString = subString.toUpperCase();
            outputString = String.format("%s%s", outputString.substring(0, position), subString);
            return outputString;
        } catch (Exception e) {
        }
        return "";
    }


    public static String getOFCurrentDate(String timeZone) {
        if (timeZone == null)
            timeZone = AppConfig.getInstance().getUserInfo().getCondo().getTimezone();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone(timeZone));
        try {
            // Same last-token upper-casing applied to the current time in the zone, with a comma
            // instead of "at".
            String outputString = dateFormat.format(Calendar.getInstance().getTime());
            int position = outputString.lastIndexOf(" ");
            String subString = outputString.substring(position);
            subString = subString.toUpperCase();
            outputString = String.format("%s%s", outputString.substring(0, position), subString);
            return outputString;
        } catch (Exception e) {
        }
        return "";
    }

    public static String getSignagureDate(String isoDate, String timeZone) {
        if (timeZone == null)
            timeZone = AppConfig.getInstance().getUserInfo().getCondo().getTimezone();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone(timeZone));
        SimpleDateFormat dateIsoFormat = new SimpleDateFormat(DATE_FORMAT_WITH_ISO, Locale.US);
        dateIsoFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            // Same shape as getOFCurrentDate but for a UTC ISO input, for example "15 Mar 2018,
            // 10:00 AM" in Asia/Singapore.
            String outputString = dateFormat.format(dateIsoFormat.parse(isoDate));
            int position = outputString.lastIndexOf(" ");
            String subString = outputString.substring(position);
            subString = subString.toUpperCase();
            outputString = String.format("%s%s", outputString.substring(0, position), subString);
            return outputString;
        } catch (Exception e) {
        }
        return "";
    }

    public static String getOFCurrentDateWithAt(String timeZone) {
        if (timeZone == null)
            timeZone = AppConfig.getInstance().getUserInfo().getCondo().getTimezone();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy 'at' hh:mm a", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone(timeZone));
        try {
            // The current time in the zone, shaped like getOFListFormatDate's output.
            String outputString = dateFormat.format(Calendar.getInstance().getTime());
            int position = outputString.lastIndexOf(" ");
            String subString = outputString.substring(position);
            subString = subString.toUpperCase();
            outputString = String.format("%s%s", outputString.substring(0, position), subString);
            return outputString;
        } catch (Exception e) {
        }
        return "";
    }

    public static String[] convertDateToUTCString(Date date, String timeZone) {
        if (timeZone == null)
            timeZone = AppConfig.getInstance().getUserInfo().getCondo().getTimezone();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // The device-zone calendar fields of date are reread as wall-clock time in timeZone. So a
        // date showing 15 Mar 2018 10:30:00 on the device becomes 10:30 in Asia/Singapore, which
        // is 02:30 UTC.
        Date dateUTC = getDateFromCondo(cal, timeZone).toDate();
        String stringFull = dateFormat.format(dateUTC);
        // The full string is 24 characters long. Counting 13 back lands on the hour, and the first
        // 5 characters from there are "HH:mm", for example "02:30".
        String hhMM24 = stringFull.substring(stringFull.length() - 13).substring(0, 5);
        return new String[]{stringFull, hhMM24};
    }

    public static JSONObject convertOFUTCStringToDate(String isoDate, String timeZone) {
        JSONObject resultObject = null;
        if (timeZone == null)
            timeZone = AppConfig.getInstance().getUserInfo().getCondo().getTimezone();
        // The quoted "at" has no spaces, giving text like "15 Mar 2018at10:00" in a 24-hour
        // format.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy" + "'at'" + "HH:mm", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone(timeZone));

        SimpleDateFormat convertDateFormat = new SimpleDateFormat("hh:mm a", Locale.US);
        convertDateFormat.setTimeZone(TimeZone.getTimeZone(timeZone));

        SimpleDateFormat dateIsoFormat = new SimpleDateFormat(DATE_FORMAT_WITH_ISO, Locale.US);
        dateIsoFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date iso = dateIsoFormat.parse(isoDate);
            String outputString = dateFormat.format(iso);
            // None of the US month abbreviations contain "at", so the split yields the date and
            // "HH:mm". For example, DateString is "15 Mar 2018", Hour 10, Minute 0 and TimeString
            // "10:00 AM".
            String[] arrays = outputString.split("at");
            resultObject = new JSONObject();
            resultObject.put("DateString", arrays[0]);
            String[] timesStrings = arrays[1].split(":");
            int hour = Integer.parseInt(timesStrings[0]);
            int minute = Integer.parseInt(timesStrings[1]);
            resultObject.put("Hour", hour);
            resultObject.put("Minute", minute);
            resultObject.put("TimeString", convertDateFormat.format(iso));

        } catch (Exception e) {
            e.printStackTrace();
            // Any parse, split or number failure returns null rather than a partly filled object.
            return null;
        }
        return resultObject;
    }


    /**
     * Convert calendar to date
     *
     * @param calendar
     * @param timeZone
     * @return
     */
    @SuppressWarnings("deprecation")
    public static DateTime getDateFromCondo(Calendar calendar, String timeZone) {
        // Reads the fields in the calendar's own zone. The month gets +1 because Calendar is
        // zero-based and Joda is one-based, and milliseconds become 0.
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int minutes = calendar.get(Calendar.MINUTE);
        int seconds = calendar.get(Calendar.SECOND);
        // Joda's forID rejects ids it does not know with an IllegalArgumentException, which this
        // method does not catch.
        DateTimeZone jodaTimeZone = DateTimeZone.forID(timeZone);
        int day = calendar.get(Calendar.DATE);
        DateTime dateTime = new DateTime(year, month, day, hours, minutes, seconds, jodaTimeZone);
        return dateTime;
    }


    /**
     * Convert a date string to a different format by time zone
     * exp:
     * String input: "2018-03-15T02:00:00.000Z"
     * String format: "dd MMM yy, h:mm a"
     * String timeZoneId: "Asia/Singapore"
     * return "15 Mar 18, 10:00 AM"
     *
     * @param inputString yyyy-MM-dd'T'HH:mm:ss.SSS'Z'
     * @param format
     * @param timeZoneID  timezone id, exp: Asia/Singapore
     * @return
     */
    public static String convertDateString(@NonNull String inputString, @NonNull String format, String timeZoneID) {
        // These checks throw, unlike the other methods here. An empty format or input raises a
        // RuntimeException.
        if (TextUtils.isEmpty(format)) {
            throw new RuntimeException("Output String format date must be not null");
        }

        if (TextUtils.isEmpty(inputString)) {
            throw new RuntimeException("input date must be not null");
        }

        // An empty or null zone falls back to the one in AppConfig's user info.
        if (TextUtils.isEmpty(timeZoneID)) {
            timeZoneID = AppConfig.getInstance().getUserInfo().getCondo().getTimezone();
        }


        SimpleDateFormat formatOutput = new SimpleDateFormat(format, Locale.US);
        formatOutput.setTimeZone(TimeZone.getTimeZone(timeZoneID));
        SimpleDateFormat formatInput = new SimpleDateFormat(DATE_FORMAT_WITH_ISO, Locale.US);
        formatInput.setTimeZone(TimeZone.getTimeZone("UTC"));

        try {
            return formatOutput.format(formatInput.parse(inputString));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A parse failure returns null rather than "", so callers must check for null.
        return null;
    }


    public static String vmsConvertDateString(@NonNull String inputString, @NonNull String format, String timeZoneID) {
        String originDate = convertDateString(inputString, format, timeZoneID);
        String timePart = "";
        String datePart = "";

        if (!TextUtils.isEmpty(originDate)) {
            // Splits on the literal " | ". With VMS_FORMAT_LIST_DATE, "9:05 am | Thu 15 Mar 18"
            // becomes "9:05 AM | Thu 15 Mar 18". Without the separator, the date part is empty and
            // the result ends in " | ".
            String[] partsSeparator = originDate.split(" \\| ");
            timePart = partsSeparator[0];
            if (partsSeparator.length > 1) {
                datePart = partsSeparator[1];
            }
            return String.format("%s | %s", timePart.toUpperCase(), datePart);
        }
        return null;
    }

    public static String getDateStringUTC(Date date, String timeZoneID) {
        // Takes the device-zone day of date and makes it midnight in timeZoneID as UTC. Any time
        // on 5 Dec 2018 with Asia/Singapore gives "2018-12-04T16:00:00.000Z".
        String strDate = convertDateByFormat(date, DATE_FORMAT_CALENDAR);
        return DateUtils.getDateStringByTimeZone(strDate, timeZoneID);
    }


    /**
     * check date is available in range
     *
     * @param date       input
     * @param startRange start
     * @param toRange    end
     * @return true if between range else return false
     */
    public static boolean isDateAvailable(Date date, Date startRange, Date toRange) {
        // All three are cut to midnight in the device zone, so both ends are inclusive by day. For
        // example, a range from 1 Mar 18:00 to 3 Mar 08:00 accepts 3 Mar 23:00.
        date = trimTimeToZero(date);
        startRange = trimTimeToZero(startRange);
        toRange = trimTimeToZero(toRange);
        return (date.compareTo(startRange) >= 0 && date.compareTo(toRange) <= 0);

    }


}
