package ru.brivarix.feed_sdk.utils;

import android.content.Context;
import android.text.TextUtils;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.ISODateTimeFormat;

import java.util.Locale;

/**
 * Dates of the feed server are ISO-8601 strings. These helpers compare them with today and format
 * them for the lists; an empty or malformed date is never today, and formats to "".
 */
public final class DateUtils {

    private DateUtils() {
    }

    public static DateTime parse(String date) {
        if (TextUtils.isEmpty(date)) {
            return null;
        }
        try {
            return ISODateTimeFormat.dateTimeParser().withOffsetParsed().parseDateTime(date);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static LocalDate localDate(String date) {
        DateTime dateTime = parse(date);
        return dateTime != null ? dateTime.toLocalDate() : null;
    }

    public static boolean isToday(String date) {
        LocalDate day = localDate(date);
        return day != null && day.equals(LocalDate.now());
    }

    public static boolean isYesterday(String date) {
        LocalDate day = localDate(date);
        return day != null && day.equals(LocalDate.now().minusDays(1));
    }

    public static boolean isTomorrow(String date) {
        LocalDate day = localDate(date);
        return day != null && day.equals(LocalDate.now().plusDays(1));
    }

    /** True when both dates fall on the same day (two missing dates count as the same). */
    public static boolean isSameDate(String first, String second) {
        LocalDate a = localDate(first);
        LocalDate b = localDate(second);
        return a == null ? b == null : a.equals(b);
    }

    /** "d MMMM", e.g. "5 March". */
    public static String formatDate(String date) {
        return format(date, "d MMMM");
    }

    public static String formatDate(Context context, String date) {
        return formatDate(date);
    }

    public static String formatOfferDate(String date) {
        return format(date, "d MMMM, EEEE");
    }

    public static String formatEndDate(String date) {
        return format(date, "dd.MM.yyyy");
    }

    public static String formatExpiry(String date) {
        return format(date, "d MMMM");
    }

    public static String toShortDate(String date) {
        return format(date, "dd.MM");
    }

    private static String format(String date, String pattern) {
        DateTime dateTime = parse(date);
        if (dateTime == null) {
            return "";
        }
        return DateTimeFormat.forPattern(pattern).withLocale(Locale.getDefault()).print(dateTime);
    }
}
