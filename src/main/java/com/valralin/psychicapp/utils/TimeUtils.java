/*
 * Date helpers that format and parse dates in the fixed America/Los_Angeles zone held in tz,
 * except getTimeDiffrence, isPastTime and getToday, which use the device's default zone. The
 * static presentCalendar acts as a shared cursor. getCurrentDataAndTime, which getWeekData also
 * calls, points it at the current moment. getNextAndPriviosDate, getNextAndPriviodWeekData and
 * convertDateFormate then read or move it, so one of the initialisers must run first or they throw
 * NullPointerException. The week builders leave the cursor on the Monday after the listed week,
 * and the next and previous week builder counts from there. The JSON helpers turn
 * "/Date(millis-0000)/" strings into display text.
 */
package com.valralin.psychicapp.utils;

import android.util.Log;

import com.valralin.psychicapp.models.others.WeekModal;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils {
    /**
     * Shared, mutable cursor; every day and week navigation call moves this same object rather
     * than a copy.
     */
    public static Calendar presentCalendar;
    /**
     * Number of hourly labels produced by getTodayTimeInterval.
     */
    public static final int TODAY_TIME = 24;
    public static TimeZone tz = TimeZone.getTimeZone("America/Los_Angeles");
    /**
     * this method returns the current date
     */
    public static String getCurrentDataAndTime() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEEE, MMM d");
        // The formatter and the calendar both use tz, so the weekday and day shown are the Los
        // Angeles ones whatever the device zone.
        simpleDateFormat.setTimeZone(tz);
        Calendar c = Calendar.getInstance();
        Log.e("TimeZon", c.getTimeZone().getDisplayName());

        c.setTimeZone(tz);
        // setTime with the calendar's own instant keeps the moment unchanged and makes the
        // calendar recompute its fields in the new zone.
        c.setTime(c.getTime());

        Log.e("TimeZonafter", c.getTimeZone().getDisplayName());
        // The calendar object itself becomes presentCalendar, so later navigation starts from now.
        setCurrentDate(c);

        return simpleDateFormat.format(c.getTime());
    }// End

    /**
     * this method set the perevios or next date according to the argument
     */
    public static String getNextAndPriviosDate(boolean isAddDuration) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEEE, MMM d");
        simpleDateFormat.setTimeZone(tz);
        // Moves the shared cursor by exactly one day and returns it as "EEEE, MMM d"; month and
        // year roll over, so day 31 plus one becomes day 1 of the next month.
        if (isAddDuration)
            presentCalendar.add(Calendar.DAY_OF_MONTH, 1);
        else
            presentCalendar.add(Calendar.DAY_OF_MONTH, -1);

        return simpleDateFormat.format(presentCalendar.getTime());
    }// End Method


    public static String getNextWeekDate(String dateString){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy");
        simpleDateFormat.setTimeZone(tz);
        Date date = null;
        try {
             // An unparseable string leaves date null, and Calendar.setTime(null) then throws
             // NullPointerException.
             date = simpleDateFormat.parse(dateString);
        } catch (Exception e) { }

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(tz);
        calendar.setTime(date);
        // Adding seven days rolls across month ends: day 28 of a 30-day month becomes day 5 of the
        // next month.
        calendar.add(Calendar.DAY_OF_MONTH, 7);
        return simpleDateFormat.format(calendar.getTime());
    }

    /**
     * Initialize the Calendar
     *
     * @param mDate to set current date
     */
    public static void setCurrentDate(Calendar mDate) {
        // Plain reference assignment, so later moves of presentCalendar also change the caller's
        // Calendar.
        presentCalendar = mDate;
        mDate.setTimeZone(tz);
    }// End Method

    /**
     * this method returns the days of the current week
     */
    public static ArrayList<WeekModal> getWeekData() {

        // Called for its side effect of resetting presentCalendar to now in tz; the returned
        // string is ignored.
        getCurrentDataAndTime();
        DateFormat dateFormat = new SimpleDateFormat("dd");
        dateFormat.setTimeZone(tz);
        DateFormat dateFormatForMonth = new SimpleDateFormat("MMMM");
        dateFormatForMonth.setTimeZone(tz);
        DateFormat dateFormatForCopy = new SimpleDateFormat("MM/dd/yyyy");
        dateFormatForCopy.setTimeZone(tz);
        // The first day of the week must be Monday before DAY_OF_WEEK is set, so that a Sunday
        // resolves to the Monday six days earlier rather than the day after.
        presentCalendar.setFirstDayOfWeek(Calendar.MONDAY);
        presentCalendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        ArrayList<WeekModal> mWeekList = new ArrayList<WeekModal>();

        // Produces nine entries: the Monday's day number, the Monday's month name, then seven day
        // entries from Monday to Sunday. The first loop pass adds three entries, and each later
        // pass adds one.
        for (int x = 0; x < 7; x++) {
            WeekModal mWeekModal = new WeekModal();
            if (x == 0) {
                WeekModal mWeekModalSecond = new WeekModal();
                mWeekModalSecond.setDay(dateFormat.format(presentCalendar.getTime()));
                mWeekModalSecond.setDate(dateFormatForCopy.format(presentCalendar.getTime()));
                mWeekList.add(mWeekModalSecond);
                WeekModal mWeekModalFirst = new WeekModal();
                mWeekModalFirst.setDay(dateFormatForMonth.format(presentCalendar.getTime()));
                mWeekModalFirst.setDate(dateFormatForCopy.format(presentCalendar.getTime()));
                mWeekList.add(mWeekModalFirst);
            }
            mWeekModal.setDay(dateFormat.format(presentCalendar.getTime()));
            mWeekModal.setDate(dateFormatForCopy.format(presentCalendar.getTime()));
            mWeekList.add(mWeekModal);
            // After seven additions the cursor sits on the following Monday, which the next and
            // previous week builder expects.
            presentCalendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        return mWeekList;
    }

    /**
     * this method returns the next or previous Week List
     */
    public static ArrayList<WeekModal> getNextAndPriviodWeekData(boolean isForward) {
        DateFormat dateFormat = new SimpleDateFormat("dd");
        dateFormat.setTimeZone(tz);
        DateFormat dateFormatForMonth = new SimpleDateFormat("MMMM");
        dateFormatForMonth.setTimeZone(tz);
        DateFormat dateFormatForCopy = new SimpleDateFormat("MM/dd/yyyy");
        dateFormatForCopy.setTimeZone(tz);
        presentCalendar.setFirstDayOfWeek(Calendar.MONDAY);
        // When called after a week build, the cursor is already on a Monday, so this line keeps it
        // there. After day navigation, it snaps to the Monday of the cursor's week.
        presentCalendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        ArrayList<WeekModal> mWeekList = new ArrayList<WeekModal>();

        if (isForward) {
            for (int x = 0; x < 7; x++) {
                WeekModal mWeekModal = new WeekModal();
                if (x == 0) {
                    WeekModal mWeekModalFirst = new WeekModal();
                    mWeekModalFirst.setDay(dateFormat.format(presentCalendar.getTime()));
                    mWeekModalFirst.setDate(dateFormatForCopy.format(presentCalendar.getTime()));
                    mWeekList.add(mWeekModalFirst);
                    WeekModal mWeekModalSecond = new WeekModal();
                    mWeekModalSecond.setDay(dateFormatForMonth.format(presentCalendar.getTime()));
                    mWeekModalSecond.setDate(dateFormatForCopy.format(presentCalendar.getTime()));
                    mWeekList.add(mWeekModalSecond);
                }
                mWeekModal.setDay(dateFormat.format(presentCalendar.getTime()));
                mWeekModal.setDate(dateFormatForCopy.format(presentCalendar.getTime()));
                mWeekList.add(mWeekModal);
                presentCalendar.add(Calendar.DAY_OF_MONTH, 1);
            }
        } else {
            // From the Monday after the week on screen, going back fourteen days reaches the
            // Monday of the week before it. For example, with a shown week starting on day 8 of a
            // month, the cursor sits on day 15, and 15 minus 14 gives day 1.
            presentCalendar.add(Calendar.DAY_OF_MONTH, -14);
            for (int x = 0; x < 7; x++) {
                WeekModal mWeekModal = new WeekModal();
                if (x == 0) {
                    WeekModal mWeekModalFirst = new WeekModal();
                    mWeekModalFirst.setDay(dateFormat.format(presentCalendar.getTime()));
                    mWeekModalFirst.setDate(dateFormatForCopy.format(presentCalendar.getTime()));
                    mWeekList.add(mWeekModalFirst);
                    WeekModal mWeekModalSecond = new WeekModal();
                    mWeekModalSecond.setDay(dateFormatForMonth.format(presentCalendar.getTime()));
                    mWeekModalSecond.setDate(dateFormatForCopy.format(presentCalendar.getTime()));
                    mWeekList.add(mWeekModalSecond);
                }
                mWeekModal.setDay(dateFormat.format(presentCalendar.getTime()));
                mWeekModal.setDate(dateFormatForCopy.format(presentCalendar.getTime()));
                mWeekList.add(mWeekModal);
                presentCalendar.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
        return mWeekList;
    }// End Method

    /**
     * This method returns the hourly time labels of a day
     */
    public static List<String> getTodayTimeInterval() {
        List<String> mTimeList = new ArrayList<String>();
        int x = 0;
        // Produces 24 labels from midnight: x of 0 gives "12 am", 1 to 11 give "1 am" to "11 am",
        // 12 gives "12 pm", and 13 to 23 give "1 pm" to "11 pm".
        for (int count = 0; count < TODAY_TIME; count++) {
            String time = "";
            if (x > 11) {
                time = ((x == 12) ? "12" : (x - 12)) + " pm";
            } else if (x == 0) {
                time = "12 am";
            } else {
                time = x + " am";
            }
            x++;
            if (x > 23) {
                x = 0;
            }

            mTimeList.add(time);

        }
        return mTimeList;
    }

    /**
     * this method converts the current date to MM/dd/yyyy
     */

    public static String convertDateFormate(String date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEEE, MMM d");
        simpleDateFormat.setTimeZone(tz);
        try {
            // The parse only checks that the text matches "EEEE, MMM d". The next line replaces
            // the instant with the cursor's, so the result is always presentCalendar's date in
            // MM/dd/yyyy. If parsing fails, the input is returned unchanged.
            Date result = simpleDateFormat.parse(date);
            result.setTime(presentCalendar.getTimeInMillis());
            SimpleDateFormat newDateFormat = new SimpleDateFormat("MM/dd/yyyy");
            newDateFormat.setTimeZone(tz);
            date = newDateFormat.format(result);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }// End Method

    /**
     * this method normalizes a MM/dd/yyyy date
     */

    public static String convertDateFormateForCopy(String date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy");
        simpleDateFormat.setTimeZone(tz);
        try {
            Calendar c = Calendar.getInstance();
            c.setTimeZone(tz);
            // The parse is lenient, so reformatting normalises the text: a single-digit month or
            // day gains a leading zero, and an overflowing day such as 32 rolls into the next
            // month. If parsing fails, the input is returned unchanged.
            Date result = simpleDateFormat.parse(date);
            date = simpleDateFormat.format(result);
            c.setTime(result);
            return simpleDateFormat.format(c.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }// End Method

    public static String ConvertJsonDate(String json) {
        Calendar c = Calendar.getInstance();
        c.setTimeZone(tz);
        // Removing the wrapper and the "-0000" suffix must leave only digits. Any other text, such
        // as a different offset, makes Long.valueOf throw NumberFormatException.
        String rawDate = json.replace("/Date(", "");
        rawDate = rawDate.replace("-0000", "");
        rawDate = rawDate.replace(")/", "");
        // "hh a" with the US locale gives a zero-padded 12-hour hour and marker, for example "03
        // PM" for a 15:00 timestamp in tz.
        SimpleDateFormat dateFormat = new SimpleDateFormat("hh a", Locale.US);
        dateFormat.setTimeZone(tz);
        c.setTimeInMillis(Long.valueOf(rawDate));
        return dateFormat.format(c.getTime()) + "";
    }

    public static String ConvertJsonDate2(String json) {
        Calendar c = Calendar.getInstance();
        c.setTimeZone(tz);
        String rawDate = json.replace("/Date(", "");
        rawDate = rawDate.replace("-0000", "");
        rawDate = rawDate.replace(")/", "");
        // Unlike ConvertJsonDate, this formatter uses the default locale; all-numeric MM/dd/yyyy
        // output does not depend on it.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
        dateFormat.setTimeZone(tz);
        c.setTimeInMillis(Long.valueOf(rawDate));
        return dateFormat.format(c.getTime()) + "";
    }

    public static String ConvertJsonDate3(String json) {
        Calendar c = Calendar.getInstance();
        c.setTimeZone(tz);
        String rawDate = json.replace("/Date(", "");
        rawDate = rawDate.replace("-0000", "");
        rawDate = rawDate.replace(")/", "");
        // Gives the day of month, 12-hour hour, minutes and marker separated by spaces, for
        // example "07 03 05 PM".
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd hh mm a");
        dateFormat.setTimeZone(tz);
        c.setTimeInMillis(Long.valueOf(rawDate));
        return dateFormat.format(c.getTime()) + "";
    }

    /**
     * this method calculate the difference betwen the two Time
     */
    public static int getTimeDiffrence(String startDate, String endDate) {
        Date d1 = null;
        Date d2 = null;
        String pattern = "MM/dd/yyyy HH:mm";
        // Parses in the device's default zone, not tz. A failed parse leaves the dates null, so
        // diff stays 0 and the method returns 0.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        try {
            d1 = format.parse(startDate);
            d2 = format.parse(endDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        long diff = 0;
        if (d2 != null && d1 != null)
            diff = d2.getTime() - d1.getTime();
        // The millisecond constants fit in an int, since a day is 86,400,000 ms.
        int days = (int) (diff / (1000 * 60 * 60 * 24));

        diff -= days * (1000 * 60 * 60 * 24);

        int hours = (int) (diff / (1000 * 60 * 60));
        diff -= hours * (1000 * 60 * 60);

        int minutes = (int) (diff / (1000 * 60));
        diff -= minutes * (1000 * 60);

        // Folding the days back in gives the total whole hours, truncated. For 26 hours 30
        // minutes, days is 1 and hours is 2, so the result is 26; the minutes are dropped.
        hours += days * 24;
        // The sign is removed, so the order of the two arguments doesn't matter.
        if (hours < 0)
            hours = -hours;
        return hours;
    }// End

    /**
     * this method calculate the difference betwen the two days
     */
    public static int getDaysDiffrence(String startDate, String endDate) {
        Date d1 = null;
        Date d2 = null;
        String pattern = "MM/dd/yyyy";
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(tz);
        try {
            d1 = format.parse(startDate);
            d2 = format.parse(endDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // A failed parse leaves a date null and this line throws NullPointerException.
        long diff = d2.getTime() - d1.getTime();

        // Whole days, truncated toward zero and negative when endDate is earlier; this is the only
        // value returned.
        int days = (int) (diff / (1000 * 60 * 60 * 24));

        diff -= days * (1000 * 60 * 60 * 24);

        int hours = (int) (diff / (1000 * 60 * 60));
        diff -= hours * (1000 * 60 * 60);

        int minutes = (int) (diff / (1000 * 60));
        diff -= minutes * (1000 * 60);
        return days;
    }// End Method

    /**
     * this method converts a MM/dd/yyyy date to the yyMMdd button id form
     */
    public static String convertDateForButtonID(String date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy");
        simpleDateFormat.setTimeZone(tz);
        try {

            Date result = simpleDateFormat.parse(date);
            SimpleDateFormat newDateFormat = new SimpleDateFormat("yyMMdd");
            newDateFormat.setTimeZone(tz);
            // yyMMdd gives two-digit year, month and day as six digits, so IDs for the same date
            // always match. If parsing fails, the input is returned unchanged.
            date = newDateFormat.format(result);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }// End Method


    /**
     * To check whether date & time is past or not from current date & time
     */
    public static boolean isPastTime(String dateTime) {
        boolean isPast = false;

        // dateTime must not be null; an empty or blank value returns false without parsing.
        if (!dateTime.isEmpty() && !dateTime.trim().equals("")) {

            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm a", Locale.US);

            // The current moment is formatted to the minute in the default zone, then parsed back
            // with the same pattern, so the comparison works at minute precision.
            String CurrentDate = getToday();

            Date date_dateTime = null;
            Date date_currentDate = null;
            try {
                date_dateTime = sdf.parse(dateTime);
                date_currentDate = sdf.parse(CurrentDate);

                // True is returned only when dateTime is strictly later than the current minute.
                // In the equal case the two getTime values match, so neither inner branch changes
                // isPast and the result stays false. A parse failure also returns false.
                if (date_currentDate.compareTo(date_dateTime) < 0) {
                    isPast = true;
                } else if (date_dateTime.compareTo(date_currentDate) == 0) {
                    if (date_dateTime.getTime() < date_currentDate.getTime()) {
                        isPast = true;
                    } else if (date_dateTime.getTime() > date_currentDate.getTime()) {
                        isPast = false;
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }

        return isPast;
    }

    public static String getToday()
    {
        // Formats the device's current time in the default zone, not tz, as "MM/dd/yyyy hh:mm a".
        Date today = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm a", Locale.US);
        return sdf.format(today);
    }


}// End Class
