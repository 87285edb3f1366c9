/*
 * Parses server timestamp strings into a stored date text and a millisecond value, and renders
 * times as display text: absolute formats, labels relative to now such as "Yesterday", and "N
 * units ago" strings. Each instance is built from one timestamp. The constructor trims the string
 * into date and then derives oldTimeMilliSeconds through dateToMillis. The instance formatters
 * re-parse date on each call. Many paths shift the parsed time forward by 5 hours 30 minutes. The
 * static todayCalender is shared by all instances and static calls as the reference "now" for
 * elapsed-time text.
 */
package com.calretec.android.util;

import android.net.ParseException;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.lang3.time.DateUtils;

public class TimeUtils {
        /**
         * The ONE_ constants are unit lengths in milliseconds (ONE_DAY = 86,400,000), while
         * SECONDS, MINUTES and HOURS are plain counts per next larger unit.
         */
        public static final long ONE_SECOND = 1000;
        public static final long SECONDS = 60;

        public static final long ONE_MINUTE = ONE_SECOND * 60;
        public static final long MINUTES = 60;

        public static final long ONE_HOUR = ONE_MINUTE * 60;
        public static final long HOURS = 24;

        public static final long ONE_DAY = ONE_HOUR * 24;
        public TimeUtils() {
            super();
        }
        /**
         * Elapsed-time source for getRemaingTime. It stays 0 after the default constructor, a null
         * input, a parse failure or an exception, and 0 renders as "0 second ago".
         */
        private long oldTimeMilliSeconds;
        /**
         * Timestamp as trimmed by the constructor. Input without "." or "Z" is stored unchanged.
         * Null makes the date formatters return null.
         */
        private String date;
        /**
         * Text after the first "+", captured only for inputs that also contain ".". Only
         * getDeliveredDateTimeFormatWithOut reads it.
         */
        private String timeZone;
        /**
         * Static reference "now" plus 5h30m. It is replaced by each constructor call that reaches
         * it and created lazily by millisToLongDHMS. It is never refreshed afterwards, so elapsed
         * text is measured from when it was last set.
         */
        private static Calendar todayCalender;

        public TimeUtils(String dateTime) {
            try{
                if(dateTime != null){
                    // Fractional-second form, e.g. "...T10:15:30.000+05:30": everything from the
                    // first "." on is dropped and "T" becomes a space, giving the shape
                    // dateToMillis parses.
                    if(dateTime.contains(".")){
                        if(dateTime.contains("+")){
                            timeZone = dateTime.split("\\+")[1];
                        }
                        date = dateTime.substring(0,dateTime.indexOf(".")).replace("T", " ");
                    }else if(dateTime.contains("Z")){
                        // "Z" form: text from the first "Z" on is cut off, and "T" is replaced the
                        // same way.
                        date = dateTime.substring(0,dateTime.indexOf("Z")).replace("T", " ");
                        date.replace("Z", "");
                    }else{
                        date = dateTime;
                    }
                    DebugLog.i("DATE TIME "+date);


                    // Must run after date is set, because dateToMillis parses that field. A parse
                    // failure leaves 0 here.
                    oldTimeMilliSeconds = dateToMillis();

                    todayCalender = new GregorianCalendar();
                    todayCalender.add(Calendar.HOUR, 5);
                    todayCalender.add(Calendar.MINUTE, 30);
                }else{
                    date = null;
                }
            }catch (Exception e){
                DebugLog.e(""+e);
            }
        }

        /**
         * Parses date as Asia/Kolkata wall time, then adds a further 5h30m to that instant before
         * returning epoch millis. A parse error returns 0. The date field must be set first, as
         * the constructor does.
         */
        public long dateToMillis() {
            SimpleDateFormat fromUser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            fromUser.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
            Date d = null;
            try {

                d = fromUser.parse(date);
                Calendar calendar = new GregorianCalendar();
                calendar.setTime(d);
                calendar.add(Calendar.HOUR, 5);
                calendar.add(Calendar.MINUTE, 30);
                long currentDuration = calendar.getTimeInMillis();
                DebugLog.i("Date in milli :: " + currentDuration);

                return currentDuration;

            }catch (ParseException ex) {
                ex.printStackTrace();
            } catch (java.text.ParseException e) {
                e.printStackTrace();
            }
            return 0L;
        }

    /**
     * Uses the device's default zone and locale with no 5h30m shift, unlike the instance
     * formatters.
     */
    public static String getDate (long milliSeconds){
        DateFormat formatter = new SimpleDateFormat("dd MMM hh:mm aa");
        // Create a calendar object that will convert the date and time value in milliseconds to date.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }
    /**
     * Picks a label by calendar-day distance from now: the same day gives the time or "Today", 1
     * day gives "Yesterday", 2 to 4 days give the weekday name, up to 90 days gives day and month,
     * and beyond that month and year. For example, 3 days back yields a name such as "Monday".
     * Because daysBetween is unsigned, future instants fall into the same bands.
     */
    public static String getDateStringBasedOnNow(long milliSeconds, boolean showTime) {
        // Create a DateFormatter object for displaying date in specified format.
        DateFormat weekdayFormatter = new SimpleDateFormat("EEEE");
        DateFormat dateFormatter = new SimpleDateFormat("dd MMM");
        DateFormat monthFormatter = new SimpleDateFormat("MMM yyyy");
        DateFormat timeFormatter = new SimpleDateFormat("hh:mm a");

        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());

        // Create a calendar object that will convert the date and time value in milliseconds to date.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);

        if(DateUtils.isSameDay(now,calendar)){
            if(showTime) {
                return timeFormatter.format(calendar.getTime());
            }else{
                return "Today";
            }
        }else if(daysBetween(now,calendar)<=1){
            return "Yesterday";
        }else if(daysBetween(now,calendar)<=4){
            return weekdayFormatter.format(calendar.getTime());

        } else if(daysBetween(now,calendar)<=90) {

            return dateFormatter.format(calendar.getTime());
        }
        else {

            return monthFormatter.format(calendar.getTime());
        }

    }public static String getTime (long milliSeconds){
        // Hour and minute text in the device zone, with no shift applied.
        DateFormat formatter = new SimpleDateFormat("hh:mm a");
        // Create a calendar object that will convert the date and time value in milliseconds to date.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }

    public static int daysBetween(Calendar day1, Calendar day2){
        // Counts calendar-day boundaries between the two dates, ignoring time of day and argument
        // order. Both inputs are cloned, so the callers' calendars are never moved.
        Calendar dayOne = (Calendar) day1.clone(),
                dayTwo = (Calendar) day2.clone();

        if (dayOne.get(Calendar.YEAR) == dayTwo.get(Calendar.YEAR)) {
            return Math.abs(dayOne.get(Calendar.DAY_OF_YEAR) - dayTwo.get(Calendar.DAY_OF_YEAR));
        } else {
            // Across years, dayOne is made the later one so the loop below walks it backwards.
            if (dayTwo.get(Calendar.YEAR) > dayOne.get(Calendar.YEAR)) {
                //swap them
                Calendar temp = dayOne;
                dayOne = dayTwo;
                dayTwo = temp;
            }
            int extraDays = 0;

            int dayOneOriginalYearDays = dayOne.get(Calendar.DAY_OF_YEAR);

            // Sums the full length of every year from dayTwo's year up to the year before
            // dayOne's. For example, dayTwo on day 365 of a 365-day year and dayOne on day 1 of
            // the next year gives 365 - 365 + 1 = 1.
            while (dayOne.get(Calendar.YEAR) > dayTwo.get(Calendar.YEAR)) {
                dayOne.add(Calendar.YEAR, -1);
                // getActualMaximum() important for leap years
                extraDays += dayOne.getActualMaximum(Calendar.DAY_OF_YEAR);
            }

            return extraDays - dayTwo.get(Calendar.DAY_OF_YEAR) + dayOneOriginalYearDays ;
        }
    }
        /**
         * Re-parses date in the device zone, adds 5h30m, and renders weekday, month, day, year and
         * 24-hour time. An unparseable or null date gives null.
         */
        public  String getDeliveredDateTimeFormat(){
        Date d1 = null;
        Date d3=null;
            if(date!=null){
                SimpleDateFormat fromUser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                try {
                    d1 = fromUser.parse(date);
                    Calendar calendar = new GregorianCalendar();
                    calendar.setTime(d1);
                    calendar.add(Calendar.HOUR, 5);
                    calendar.add(Calendar.MINUTE, 30);
                    d3 = calendar.getTime();
                } catch (java.text.ParseException e) {
                    e.printStackTrace();
                    return null;
                }

                SimpleDateFormat format2 = new SimpleDateFormat("EEEE, MMM d, y, HH:mm");
                DebugLog.i(format2.format(d3));
                return format2.format(d3);

            }
            return null;
        }

            /**
             * Same output as getDeliveredDateTimeFormat, but the 5h30m shift is skipped when
             * StringUtils.isString accepts timeZone, which the constructor sets only for inputs
             * containing both "." and "+".
             */
            public  String getDeliveredDateTimeFormatWithOut(){
        Date d1 = null;
        Date d3=null;
            if(date!=null){
                SimpleDateFormat fromUser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                try {
                    d1 = fromUser.parse(date);
                    Calendar calendar = new GregorianCalendar();
                    calendar.setTime(d1);
                    if(!StringUtils.isString(timeZone)){
                        calendar.add(Calendar.HOUR, 5);
                        calendar.add(Calendar.MINUTE, 30);}
                    d3 = calendar.getTime();

                } catch (java.text.ParseException e) {
                    e.printStackTrace();
                    return null;
                }

                SimpleDateFormat format2 = new SimpleDateFormat("EEEE, MMM d, y, HH:mm");
                DebugLog.i(format2.format(d3));
                return format2.format(d3);

            }
            return null;
        }
        /**
         * Expects date in "dd-MM-yyyy HH:mm" form, unlike the constructor's output. On a parse
         * failure the error is swallowed and the current time is returned without the 5h30m shift.
         * A null date returns null.
         */
        public Calendar get24HoursCalender(){
            Calendar calendar = new GregorianCalendar();
            if(date!=null){
                SimpleDateFormat fromUser = new SimpleDateFormat("dd-MM-yyyy HH:mm");

                try {
                    calendar.setTime(fromUser.parse(date));

                    calendar.add(Calendar.HOUR, 5);
                    calendar.add(Calendar.MINUTE, 30);

                } catch (java.text.ParseException e) {
                    e.printStackTrace();
                }
                return calendar;
            }

            return null;
        }

        /**
         * The 12-hour counterpart with an AM/PM marker. Failures and a null date are handled the
         * same way as in get24HoursCalender.
         */
        public Calendar get12HoursCalender(){
            Calendar calendar = new GregorianCalendar();
            if(date!=null){
                SimpleDateFormat fromUser = new SimpleDateFormat("dd-MM-yyyy hh:mm aa");

                try {
                    calendar.setTime(fromUser.parse(date));

                    calendar.add(Calendar.HOUR, 5);
                    calendar.add(Calendar.MINUTE, 30);

                } catch (java.text.ParseException e) {
                    e.printStackTrace();
                }
                return calendar;
            }

            return null;
        }
    /**
     * Parses only the leading "yyyy-MM-dd" of date, since DateFormat.parse(String) stops at the
     * pattern's end and ignores trailing text. The time part is therefore dropped, and the 5h30m
     * shift lands on 05:30 of that day.
     */
    public  String getDeliveredDateFormat(){
        Date d1 = null;
        Date d3=null;
        if(date!=null){
            SimpleDateFormat fromUser = new SimpleDateFormat("yyyy-MM-dd");

            try {
                d1 = fromUser.parse(date);
                Calendar calendar = new GregorianCalendar();
                calendar.setTime(d1);
                calendar.add(Calendar.HOUR, 5);
                calendar.add(Calendar.MINUTE, 30);
                d3 = calendar.getTime();
            } catch (java.text.ParseException e) {
                e.printStackTrace();
                return null;
            }

            SimpleDateFormat format2 = new SimpleDateFormat("MMM d, y");
            DebugLog.i(format2.format(d3));
            return format2.format(d3);

        }
        return null;
    }
    public String getRemaingTime(){
        // Relative text for the constructor's instant, measured against the static todayCalender.
        return millisToLongDHMS(oldTimeMilliSeconds);
    }
        /**
         * Accepted date format only "yyyy-MM-dd'T'HH:mm:ss'Z'"
         */
        public static String isoTimeToDHMS(String creationDate) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'",Locale.ENGLISH);
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date date =  sdf.parse(creationDate);
                // The UTC instant is moved 5h30m forward to match the shifted todayCalender before
                // the difference is taken. Any failure, including null input, returns an empty
                // string.
                long ms = date.getTime() + 5 * ONE_HOUR + 30 * ONE_MINUTE;
                return millisToLongDHMS(ms);
            } catch (Exception e) {

                e.printStackTrace();
            }
            return "";
        }

        /**
         * Accepted milli second time format only
         */
        public static String millisToLongDHMS(long currentDuration) {
            // Positive input is a past instant subtracted from todayCalender. Zero or negative
            // input is taken as the duration itself and clamped to 0. Only the largest whole unit
            // is reported: 90,061,000 ms (1d 1h 1m 1s) gives "1 day ago", and 7,200,000 gives "2
            // hours ago".
            long duration = 0;
            if(currentDuration>0) {
                // Set lazily when no constructor has run yet, fixing "now" at the first call.
                if(todayCalender == null) {
                    todayCalender = new GregorianCalendar();
                    todayCalender.add(Calendar.HOUR, 5);
                    todayCalender.add(Calendar.MINUTE, 30);

                }
                duration = todayCalender.getTimeInMillis() - currentDuration;
            }else{
                duration = currentDuration;
            }
            if (duration < 0)
                duration = 0;

            StringBuffer res = new StringBuffer();
            long temp = 0;
            if (duration >= ONE_SECOND) {
                temp = duration / ONE_DAY;
                if (temp > 0) {
                    // More than 10 whole days collapses to "10+ days ago", while exactly 10 still
                    // prints "10 days ago".
                    if ((duration / ONE_DAY) > 10) {
                        res.append(10).append("+ days");
                    } else {

                        res.append(temp).append(" day")
                                .append(temp > 1 ? "s" : "");
                    }
                    return res.append(" ago").toString();
                }

                temp = duration / ONE_HOUR;
                if (temp > 0) {
                    res.append(temp).append(" hour").append(temp > 1 ? "s" : "");
                    return res.append(" ago").toString();
                }

                temp = duration / ONE_MINUTE;
                if (temp > 0) {
                    res.append(temp).append(" minute")
                            .append(temp > 1 ? "s" : "");
                    return res.append(" ago").toString();
                }
                if (!res.toString().equals("") && duration >= ONE_SECOND) {
                    res.append(" and ");
                }
                // Reached only for 1 to 59 seconds; for example, 45,000 ms gives "45 seconds ago".
                temp = duration / ONE_SECOND;
                if (temp > 0) {
                    res.append(temp).append(" second").append(temp > 1 ? "s" : "");
                }

                return res.append(" ago").toString();
            }else {
                // Durations under one second, including clamped negatives and a 0 input, read "0
                // second ago".
                return "0 second ago";
            }

        }

        /**
         * Current device time in "yyyy-MM-dd HH:mm:ss" form with no 5h30m shift. It returns null
         * only if formatting throws.
         */
        public String getTodayDateAndTime(){
            Calendar calendar = new GregorianCalendar();
            String mysqlDateTimeOfTheDay = null;
            try {

                Date d2 = new Date(calendar.getTimeInMillis());

                SimpleDateFormat fromUserDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                mysqlDateTimeOfTheDay  = fromUserDateTime.format(d2);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(mysqlDateTimeOfTheDay == null){
                return null;
            }
            return mysqlDateTimeOfTheDay;
        }
}
