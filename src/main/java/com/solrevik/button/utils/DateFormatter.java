/*
 * Turns Calendar and Date values into display text: UTC timestamp strings, and relative labels
 * such as now, minutes or hours ago, yesterday, a weekday, a date or "until" a time, with wording
 * taken from Android string resources. formatRelativeTime and formatElapsedTime write their
 * working times into the static nowCalendar and otherCalendar, which all callers share. The label
 * methods further down compute gaps with Joda-Time intervals instead. getUtcOffsetHours and
 * isSameDay serve the other methods.
 */
package com.solrevik.button.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.format.DateUtils;

import com.jaldatro.common.logging.Logger;
import com.jaldatro.veon.R;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.Duration;
import org.joda.time.Interval;

public class DateFormatter {

    /**
     * Weekday names for the default locale, indexed by Calendar.DAY_OF_WEEK (1 is Sunday, 7 is
     * Saturday); index 0 holds an empty string.
     */
    private final static String[] WEEKDAY_NAMES = new DateFormatSymbols().getWeekdays();

    /**
     * Scratch calendars. Each call sets their time before reading them, and neither formatting
     * method that uses them is synchronized.
     */
    private final static Calendar nowCalendar = Calendar.getInstance();
    private final static Calendar otherCalendar = Calendar.getInstance();

    /**
     * Adds the zone and daylight-saving offsets in milliseconds and truncates to whole hours. For
     * example, 3600000 + 3600000 gives 2, while a +5:30 zone (19800000 ms) gives 5.
     */
    public static int getUtcOffsetHours(Calendar device) {
        return (device.get(Calendar.ZONE_OFFSET) + device.get(Calendar.DST_OFFSET)) / 3600000;
    }

    /**
     * Hour, minute and second are zeroed; milliseconds keep their value.
     */
    public static void clearTimeOfDay(Calendar device) {
        device.set(Calendar.HOUR_OF_DAY, 0);
        device.set(Calendar.MINUTE, 0);
        device.set(Calendar.SECOND, 0);
    }

    /**
     * The 'UTC' suffix is literal text; the fields are written in the formatter's default time
     * zone. A null calendar formats the current time.
     */
    @SuppressLint("SimpleDateFormat")
    public synchronized static String formatUtcTimestamp(Calendar calendarTime) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss 'UTC'").format((calendarTime != null) ? calendarTime.getTime() : currentCalendar().getTime());
    }

    @SuppressLint("SimpleDateFormat")
    public synchronized static Calendar parseUtcTimestamp(String time) {
        Calendar calendarTime = null;
        if (time != null && !time.equals("")) {
            calendarTime = Calendar.getInstance();
            try {
                calendarTime.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss 'UTC'").parse(time));
            } catch (ParseException ex) {
                Logger.error(ex);
                try {
                    calendarTime.setTime(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'").parse(time));
                } catch (ParseException ex2) {
                    Logger.error(ex2);
                    calendarTime = null;
                }
            }
        }
        return calendarTime;
    }

    /**
     * Future times clamp to a delta of 0 and read "now". Up to an hour on the same day of month
     * gives minutes, and under a day on the same day gives hours. Under two days otherwise gives
     * yesterday plus the time, under a week the weekday plus the time, and anything older the date
     * plus the time.
     */
    public static String formatRelativeTime(final Context context,
                                            final Date dateTime,
                                            final DateFormat timeFormat) {
        final Date now = (dateTime != null) ? dateTime : new Date();
        nowCalendar.setTimeInMillis(System.currentTimeMillis());
        final StringBuilder builder = new StringBuilder();
        long delta = nowCalendar.getTimeInMillis() - now.getTime();
        if (delta < 0) {
            delta = 0;
        }

        otherCalendar.setTime(now);

        if (delta < 2 * DateUtils.DAY_IN_MILLIS) {
            if ((delta < 1 * DateUtils.DAY_IN_MILLIS) && (nowCalendar.get(Calendar.DAY_OF_MONTH) == otherCalendar.get(Calendar.DAY_OF_MONTH))) {
                if (delta < 1 * DateUtils.HOUR_IN_MILLIS) {
                    // Example: 150000 ms gives 150000 / 60000 = 2, so mins_ago with 2 is used;
                    // 60000 to 119999 ms gives the one-minute string.
                    final int minutes = (int) (delta / 60000L);
                    if (minutes == 0) {
                        builder.append(context.getString(R.string.now));
                    } else if (minutes > 1) {
                        builder.append(context.getString(R.string.mins_ago, minutes));
                    } else {
                        builder.append(context.getString(R.string.one_min_ago));
                    }
                } else {
                    // Example: a 90-minute gap on the same day gives 90 / 60 = 1 hour, so
                    // one_hour_ago is used.
                    final int hours = (int) (delta / DateUtils.HOUR_IN_MILLIS);
                    if (hours > 1) {
                        builder.append(context.getString(R.string.hours_ago, hours));
                    } else {
                        builder.append(context.getString(R.string.one_hour_ago));
                    }
                }
            } else {
                // Reached for gaps under two days that are at least a day long or cross a
                // day-of-month change. A gap of exactly one day on the same day of month gets no
                // "yesterday", only a leading space and the time.
                if (delta > 1 * DateUtils.DAY_IN_MILLIS) {
                    builder.append(context.getString(R.string.yesterday));
                } else if (nowCalendar.get(Calendar.DAY_OF_MONTH) != otherCalendar.get(Calendar.DAY_OF_MONTH)) {
                    builder.append(context.getString(R.string.yesterday));
                }
                final String fmt = timeFormat.format(otherCalendar.getTime());
                builder.append(' ').append(fmt);
            }
        } else if (delta < (7 * DateUtils.DAY_IN_MILLIS)) {
            final int dayOfWeek = otherCalendar.get(Calendar.DAY_OF_WEEK);
            final String fmt = timeFormat.format(dateTime);
            builder.append(WEEKDAY_NAMES[dayOfWeek]).append(' ').append(fmt);
        } else {
            builder.append(SimpleDateFormat.getDateInstance().format(dateTime));
            final String fmt = timeFormat.format(dateTime);
            builder.append(" ").append(fmt);
        }

        return builder.toString();
    }

    /**
     * Copies currentTime (or startTime when it is null) into nowCalendar, shifted forward by
     * startTime's offset in whole hours, then measures startTime minus that value, clamped at 0.
     * With a null currentTime in a zone at or east of UTC, the delta is 0 and the result is "now".
     * A null startTime gives null.
     */
    public static String formatElapsedTime(Context context, Calendar startTime, Calendar currentTime) {
        String value = null;
        if (startTime != null) {
            int calendarStartOffset = getUtcOffsetHours(startTime);
            currentTime = (currentTime != null) ? currentTime : startTime;
            nowCalendar.setTimeInMillis(currentTime.getTimeInMillis());
            nowCalendar.add(Calendar.HOUR, calendarStartOffset);
            long calendarStart = startTime.getTimeInMillis();
            long calendarNow = nowCalendar.getTimeInMillis();
            long delta = (calendarStart - calendarNow);
            if (delta < 0) {
                delta = 0;
            }
            int minutes = (int) (delta / 60000L);
            // The "now" cutoff here is 10 minutes, so a 9-minute gap still reads "now".
            if (minutes < 10) {
                value = context.getString(R.string.now);
            } else if (delta < (1 * DateUtils.HOUR_IN_MILLIS)) {
                value = context.getString(R.string.mins_ago, minutes);
            } else if (delta < (2 * DateUtils.DAY_IN_MILLIS)) {
                if ((delta < (1 * DateUtils.DAY_IN_MILLIS)) && (startTime.get(Calendar.DAY_OF_MONTH) == nowCalendar.get(Calendar.DAY_OF_MONTH))) {
                    value = android.text.format.DateFormat.getTimeFormat(context).format(nowCalendar.getTime());
                } else {
                    // otherCalendar is set to one day before startTime. If the shifted current
                    // time falls on that calendar day the label is yesterday; otherwise it is the
                    // weekday of the shifted time.
                    otherCalendar.setTimeInMillis(calendarStart - 1 * DateUtils.DAY_IN_MILLIS);
                    if (isSameDay(nowCalendar, otherCalendar)) {
                        value = context.getString(R.string.yesterday);
                    } else {
                        int dayOfWeek = nowCalendar.get(Calendar.DAY_OF_WEEK);
                        value = WEEKDAY_NAMES[dayOfWeek];
                    }
                }
            } else if (delta < (7 * DateUtils.DAY_IN_MILLIS)) {
                int dayOfWeek = nowCalendar.get(Calendar.DAY_OF_WEEK);
                value = WEEKDAY_NAMES[dayOfWeek];
            } else {
                value = android.text.format.DateFormat.getDateFormat(context).format(nowCalendar.getTime());
            }
        }
        return value;
    }

    private static Calendar currentCalendar() {
        return Calendar.getInstance();
    }

    @SuppressLint("SimpleDateFormat")
    public static String formatMediumDate(Context context, String timestamp) {
        String value = null;
        Date date = null;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss 'UTC'").parse(timestamp);
        } catch (ParseException ex) {
            Logger.error(ex);
        }
        if (date != null) {
            value = android.text.format.DateFormat.getMediumDateFormat(context).format(date);
        }
        return value;
    }

    /**
     * Applies the same offset shift as formatElapsedTime, but on a clone, so the caller's nowTime
     * is not changed. Minutes are shown only for gaps under an hour when callTime and the
     * unshifted nowTime fall on the same calendar day; otherwise the unshifted nowTime is
     * formatted with format.
     */
    public static String formatRelativeWithFormat(Context context, Calendar callTime, Calendar nowTime, DateFormat format) {
        int callStartOffset = getUtcOffsetHours(callTime);
        nowTime = (nowTime != null) ? nowTime : callTime;
        Calendar nowReal = (Calendar) nowTime.clone();
        nowReal.add(Calendar.HOUR, callStartOffset);
        StringBuilder value = new StringBuilder();
        if (callTime != null) {
            long delta = callTime.getTimeInMillis() - nowReal.getTimeInMillis();
            if (delta < 0) delta = 0;
            if (delta < (1 * DateUtils.HOUR_IN_MILLIS) && isSameDay(callTime, nowTime)) {
                final int minutes = (int) (delta / 60000L);
                if (minutes == 0) {
                    value.append(context.getString(R.string.now));
                } else if (minutes > 1) {
                    value.append(context.getString(R.string.mins_ago, minutes));
                } else {
                    value.append(context.getString(R.string.one_min_ago));
                }
            } else {
                final String fmt = format.format(nowTime.getTime());
                value.append(fmt);
            }
        }
        return value.toString();
    }

    /**
     * Compares era, year and day of year, each in its own calendar's zone. The same date in
     * different years does not match, and null throws IllegalArgumentException.
     */
    private static boolean isSameDay(Calendar date1, Calendar date2) {
        if ((date1 == null) || (date2 == null)) {
            throw new IllegalArgumentException("The dates must not be null");
        }
        return (date1.get(Calendar.ERA) == date2.get(Calendar.ERA) &&
                date1.get(Calendar.YEAR) == date2.get(Calendar.YEAR) &&
                date1.get(Calendar.DAY_OF_YEAR) == date2.get(Calendar.DAY_OF_YEAR));
    }

    /**
     * @param context - app/activity context.
     * @param date    - the date to format.
     * @return date in long format or empty if the date is null
     */
    public static String formatLongDate(Context context, Date date) {
        return date == null ? "" : android.text.format.DateFormat.getLongDateFormat(context).format(date);
    }

    /**
     * Returns today when the gap is under one whole day and is not exactly 24 hours. Returns
     * yesterday only when date equals now minus one day to the millisecond. Otherwise returns "EEE
     * d MMMM" in the default locale. For example, a date 30 hours earlier gives one whole day, is
     * not exact, and so shows the formatted date. Any null argument gives "".
     */
    public static String formatDayLabel(Context context, Calendar now, Date date) {

        String value = "";

        Calendar useNow = now;
        SimpleDateFormat contactDateFormat = new SimpleDateFormat("EEE d MMMM");

        if ((useNow != null) && (date != null) && (context != null)) {
            DateTime nowTime = new DateTime(useNow);
            DateTime otherTime = new DateTime(date);

            // A Joda Interval rejects an end before its start, so the later time is used as the
            // end; a date after now becomes a zero-length interval and reads today.
            final DateTime safeBase = (nowTime.getMillis() < otherTime.getMillis()) ? otherTime : nowTime;

            Interval interval = new Interval(otherTime, safeBase);
            Duration duration = interval.toDuration();

            DateTime yesterdayTime = nowTime.minusDays(1);
            boolean isYesterday = yesterdayTime.isEqual(otherTime);

            if ((duration.getStandardDays() == 0) && (!isYesterday)) {
                value = context.getString(R.string.today);
            } else if (isYesterday) {
                value = context.getString(R.string.yesterday);
            } else {
                value = contactDateFormat.format(date);
            }

        }

        return value;
    }

    /**
     * A lastSeen after now reads "now", and any null argument gives "". Within the first whole day
     * the label is seconds, minutes or hours ago. Yesterday is used only for an exact 24-hour gap;
     * after that come days, weeks, 30-day months and 365-day years.
     */
    public static String formatTimeAgo(Context context, Calendar now, Calendar lastSeen) {
        String value = "";

        if ((now != null) && (lastSeen != null) && (context != null)) {
            DateTime nowTime = new DateTime(now);
            final DateTime lastSeenTime = new DateTime(lastSeen);

            if (now.getTimeInMillis() < lastSeen.getTimeInMillis()) {
                value = context.getString(R.string.now);
            } else {
                Interval interval = new Interval(lastSeenTime, nowTime);
                Duration duration = interval.toDuration();

                DateTime yesterdayTime = nowTime.minusDays(1);
                boolean isYesterday = yesterdayTime.isEqual(lastSeenTime);

                long days = duration.getStandardDays();
                // Example: a gap of 26 h 5 min gives days 1, hours 26 % 24 = 2 and minutes 5. The
                // days branch then wins and yields days_ago with 1.
                long hours = duration.getStandardHours() % 24;
                long minutes = duration.getStandardMinutes() % 60;
                long seconds = duration.getStandardSeconds() % 60;

                if ((days == 0) && (!isYesterday)) {
                    if (hours == 0) {
                        if (minutes == 0) {
                            if (seconds == 0) {
                                return context.getString(R.string.now);
                            } else if (seconds == 1) {
                                return context.getString(R.string.second_ago, seconds);
                            } else {
                                return context.getString(R.string.seconds_ago, seconds);
                            }
                        }
                        if (minutes == 1) {
                            return context.getString(R.string.one_min_ago);
                        }
                        return context.getString(R.string.mins_ago, minutes);
                    } else if (hours == 1) {
                        return context.getString(R.string.one_hour_ago);
                    } else {
                        return context.getString(R.string.hours_ago, hours);
                    }
                } else if (isYesterday) {
                    return context.getString(R.string.yesterday);
                } else if (days < 7) {
                    return context.getString(R.string.days_ago, days);
                } else if (days < 14) {
                    return context.getString(R.string.week_ago);
                } else if (days < 31) {
                    // Example: 20 days gives 20 / 7 = 2 weeks; 100 days further down gives 100 /
                    // 30 = 3 months.
                    return context.getString(R.string.weeks_ago, (days / 7));
                } else if (days < 60) {
                    return context.getString(R.string.month_ago);
                } else if (days < 365) {
                    return context.getString(R.string.months_ago, (days / 30));
                } else if (days < 365 * 2) {
                    return context.getString(R.string.year_ago);
                } else {
                    return context.getString(R.string.years_ago, (days / 365));
                }
            }

        }

        return value;
    }

    /**
     * Returns "" when any argument is null or from is after until. A gap under one whole day shows
     * the until time of day, a gap over 111000 days the unmute string, and anything else the until
     * date.
     */
    public static String formatUntil(Context context, Calendar from, Calendar until) {

        String value = "";

        if ((from != null) && (until != null) && (context != null)) {
            if (from.getTimeInMillis() > until.getTimeInMillis()) return value;

            DateTime fromTime = new DateTime(from);
            DateTime untilTime = new DateTime(until);

            Interval interval = new Interval(fromTime, untilTime);
            long days = interval.toDuration().getStandardDays();
            if (days == 0) {
                // Example: with a raw zone offset of +2 hours, an until of 15:00 local is shown as
                // 13:00.
                untilTime = untilTime.minus(untilTime.getZone().toTimeZone().getRawOffset());
                final DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(context);
                final String strUntil = timeFormat.format(untilTime.toDate());
                value = context.getResources().getString(R.string.until_time, strUntil);
            } else if (days > 111000) {
                value = context.getString(R.string.until_unmute_for_mute);
            } else {
                final DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(context);
                final String strUntil = dateFormat.format(untilTime.toDate());
                value = context.getResources().getString(R.string.until_time, strUntil);
            }
        }

        return value;
    }
}
