/*
 * Parses stored timestamp strings into Calendars and renders dates as localized relative labels
 * built from resource strings. Most renderers use the same buckets: under two days gives minutes,
 * hours, today or yesterday; under a week gives a weekday name; longer gives a long date.
 * getTimeStampForDate shifts a calendar back by its whole-hour zone offset before writing, and
 * getTextOfDate, getTextOfDateShort and getFormattedDate shift forward by that offset before
 * comparing. getTextOfDate2 measures against the wall clock through two shared static calendars.
 * Joda-Time computes the message-header, elapsed-range and mute-remaining labels.
 */
package com.solrevik.button.utils;

import android.annotation.SuppressLint;
import android.content.Context;

import com.solrevik.button.R;
import com.solrevik.button.logger.ButtonLogger;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.Duration;
import org.joda.time.Interval;

public class DateHelper {
	/**
	 * Indexed by Calendar.DAY_OF_WEEK values 1 to 7; the array returned by DateFormatSymbols has
	 * an empty entry at index 0.
	 */
	public static final String[] WEEKDAYS     = new DateFormatSymbols().getWeekdays();

	/**
	 * Millisecond durations used as bucket limits by the relative-date renderers.
	 */
	private static final long    ONE_MINUTE   = 60 * 1000;
	private static final long    ONE_HOUR     = 60 * ONE_MINUTE;
	private static final long    ONE_DAY      = ONE_HOUR * 24;
	private static final long    TWO_DAYS     = ONE_DAY * 2;
	private static final long    ONE_WEEK     = ONE_DAY * 7;

	public static final String EEE_D_MMM = "EEE d MMMM";
	public static final String MMMM_D_YYYY = "MMMM d, yyyy";
	public static final String YYYY_MM_DD_HH_MM_SS_UTC = "yyyy-MM-dd HH:mm:ss 'UTC'";

	/**
	 * Shared mutable calendars that only getTextOfDate2 uses; it overwrites both on every call.
	 */
	private static final Calendar calendar = Calendar.getInstance();
	private static final Calendar lastOnlineCalendar = Calendar.getInstance();
	/**
	 * Whole-hour offset of the calendar's zone including daylight saving, truncated toward zero: a
	 * zone offset of 3,600,000 plus a DST offset of 3,600,000 gives 7,200,000 / 3,600,000 = 2,
	 * while a +5:30 zone gives 5.
	 */
	public static int getTimeOffset(Calendar calendar)
	{
		return (calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET)) / ((int) ONE_HOUR);
	}

	@SuppressWarnings("unused")

	@SuppressLint("SimpleDateFormat")
	public synchronized static String getTimeStampForDate(Calendar calendar) {
		if(calendar == null)
			calendar = getServerCurrentTime();
		calendar.add(Calendar.HOUR, -getTimeOffset(calendar));
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(YYYY_MM_DD_HH_MM_SS_UTC);
		return simpleDateFormat.format(calendar.getTime());
	}

	@SuppressWarnings("unused")
	public static String getFormattedDate(Context context, Calendar lastOnlineTime, DateFormat timeFmt,boolean showTime)
	{
		Calendar currentTime = getServerCurrentTime();
		if(lastOnlineTime == null)
			lastOnlineTime = currentTime;
		int timeZoneOffcet = getTimeOffset(lastOnlineTime);
		// Unlike getTextOfDate, this add changes the caller's Calendar.
		lastOnlineTime.add(Calendar.HOUR, timeZoneOffcet);
		StringBuilder lastOnlineDateStrBuilder = fillString(context, showTime, currentTime, lastOnlineTime, timeFmt);
		return lastOnlineDateStrBuilder.toString();
	}

	/**
	 * Picks a label from the elapsed time. Over one day and under two gives yesterday. Under one
	 * day gives yesterday when the day of month differs, otherwise a space and the formatted time.
	 * Under a week gives the weekday name, and a week or more gives the month-day-year date. A
	 * future lastOnlineTime has a negative delta and falls into the under-two-days branch. Either
	 * calendar null yields an empty builder.
	 */
	protected static StringBuilder fillString(Context context,boolean showTime ,Calendar currentTime,
												Calendar lastOnlineTime, DateFormat timeFmt)
	{
		StringBuilder lastOnlineDateStrBuilder = new StringBuilder();
		if(lastOnlineTime != null && currentTime != null)
		{
			long nowMilliseconds = currentTime.getTimeInMillis();
			long lastOnlineMilliseconds = lastOnlineTime.getTimeInMillis();
			long delta = nowMilliseconds - lastOnlineMilliseconds;
			if(delta < TWO_DAYS)
			{
				if(delta > ONE_DAY)
				{
					lastOnlineDateStrBuilder.append(context.getString(R.string.yesterday));
				}
				else
				{
					int curDay = currentTime.get(Calendar.DAY_OF_MONTH);
					int lastOnlineDay = lastOnlineTime.get(Calendar.DAY_OF_MONTH);
					if(curDay != lastOnlineDay)
					{
						lastOnlineDateStrBuilder.append(context.getString(R.string.yesterday));
					}
					else
					{
						String lastOnlineTimeString = timeFmt.format(lastOnlineTime.getTime());
						// The leading space matches the other renderers, where the time follows a
						// prefix.
						lastOnlineDateStrBuilder.append(' ').append(lastOnlineTimeString);
					}
				}
			}
			else if(delta < ONE_WEEK)
			{
				int weekday = lastOnlineTime.get(Calendar.DAY_OF_WEEK);
				lastOnlineDateStrBuilder.append(WEEKDAYS[weekday]);
			}
			else
			{
				SimpleDateFormat longDf = new SimpleDateFormat(MMMM_D_YYYY);
				String longDateString = longDf.format(lastOnlineTime.getTime());
				lastOnlineDateStrBuilder.append(longDateString);
			}
		}
		return lastOnlineDateStrBuilder;
	}

	@SuppressLint("SimpleDateFormat")
	public synchronized static Calendar getDate(String utc) {
		Calendar calendar = null;
		try {
			if (utc != null && !utc.equals("")) {
				calendar = Calendar.getInstance();
				try {
					SimpleDateFormat dateFormat = new SimpleDateFormat(YYYY_MM_DD_HH_MM_SS_UTC);
					Date birthdayDate = dateFormat.parse(utc);
					calendar.setTime(birthdayDate);
				} catch (ParseException pe) {
					ButtonLogger.exception(pe);
					// Fallback for the ISO form; if this parse fails too, the outer catch returns
					// null.
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
					Date birthdayDate = dateFormat.parse(utc);
					calendar.setTime(birthdayDate);
				}
			} else {
				calendar = null;
			}
		}
		catch (ParseException pe) {
			ButtonLogger.exception(pe);
			calendar = null;
		}
		return calendar;
	}



	/**
	 * Relative label from the wall clock to userTime, without the zone shift the Calendar-based
	 * renderers apply; a null userTime means now.
	 */
	public static String getTextOfDate2(Context context, Date userTime,  DateFormat timeFmt)
	{
		String ret_value = "";
		if (null == userTime) {
			// there is no userTime, set to the current date time
			userTime = new Date();
		}
		// Reloads the shared calendar from the wall clock on each call, so no value carries over
		// from an earlier call.
		calendar.setTimeInMillis(System.currentTimeMillis());
		StringBuilder delta_string = new StringBuilder();

		long nowMilliseconds = calendar.getTimeInMillis();
		long lastOnlineMilliseconds = userTime.getTime();

		long delta = nowMilliseconds - lastOnlineMilliseconds;

		// A future userTime counts as zero elapsed, so it renders as now.
		if (delta < 0)
			delta = 0;

		lastOnlineCalendar.setTime(userTime);


		if(delta < TWO_DAYS)
		{
			// Minutes or hours ago appear only under 24 hours and on the same day of month:
			// 150,000 ms gives 2 and mins_ago, 90,000 ms gives 1 and one_min_ago, and 2.5 hours
			// gives hours_ago with 2.
			if(delta < ONE_DAY && calendar.get(Calendar.DAY_OF_MONTH) == lastOnlineCalendar.get(Calendar.DAY_OF_MONTH))
			{
				if(delta < ONE_HOUR)
				{
					int minutes = (int)(delta/ONE_MINUTE);
					if(minutes == 0)
						delta_string.append(context.getString(R.string.now));
					else if(minutes > 1)
						delta_string.append(context.getString(R.string.mins_ago, minutes));
					else
						delta_string.append(context.getString(R.string.one_min_ago));
				}
				else
				{
					int hours = (int)(delta / ONE_HOUR);
					if(hours > 1) {
						delta_string.append(context.getString(R.string.hours_ago, hours));
					}
					else {
						delta_string.append(context.getString(R.string.one_hour_ago));
					}
				}
			}
			else
			{
				// Otherwise, within two days, yesterday is prefixed when over one day or when the
				// day of month changed, and the time is always appended: 23:50 seen at 00:30 the
				// next day gives yesterday 23:50.
				if(delta > ONE_DAY)
				{
					delta_string.append(context.getString(R.string.yesterday));
				}
				else
				{
					int curDay = calendar.get(Calendar.DAY_OF_MONTH);
					int lastOnlineDay = lastOnlineCalendar.get(Calendar.DAY_OF_MONTH);
					if(curDay != lastOnlineDay)
					{
						delta_string.append(context.getString(R.string.yesterday));
					}
				}
				String lastOnlineTimeString = timeFmt.format(lastOnlineCalendar.getTime());
				delta_string.append(' ').append(lastOnlineTimeString);
			}
		}
		else if(delta < ONE_WEEK)
		{
			// From two days up to a week the label is the weekday name plus the time.
			int weekday = lastOnlineCalendar.get(Calendar.DAY_OF_WEEK);
			String lastOnlineTimeString = timeFmt.format(userTime);
			delta_string.append(WEEKDAYS[weekday]).append(' ').append(lastOnlineTimeString);
		}
		else
		{

			// A week or more gives the long date plus the time.
			SimpleDateFormat longDf = new SimpleDateFormat(MMMM_D_YYYY);
			String longDateString = longDf.format(userTime);
			String lastOnlineTimeString = timeFmt.format(userTime);
			delta_string.append(longDateString).append(' ').append(lastOnlineTimeString);
		}

		ret_value = delta_string.toString();
		return ret_value;
	}


    /**
     * Uses the same buckets as getTextOfDate2, but measured against the supplied currentTime, with
     * userTime shifted forward by currentTime's hour offset. A null currentTime gives an empty
     * string. A null userTime starts from currentTime, so after a positive shift the clamped delta
     * gives now.
     */
    public static String getTextOfDate(Context context, Calendar currentTime, Calendar userTime, DateFormat timeFmt)
    {
        if (currentTime == null) return "";
        int timeZoneOffcet = getTimeOffset(currentTime);
        if (userTime == null) {
            userTime = currentTime;
        }
        // Cloning first keeps the shift off the caller's calendar, and off currentTime when
        // userTime was null and aliased it.
        userTime = (Calendar) userTime.clone();
        userTime.add(Calendar.HOUR, timeZoneOffcet);

        StringBuilder delta_string = new StringBuilder();
        if (currentTime != null) {
            long nowMilliseconds = currentTime.getTimeInMillis();
            long lastOnlineMilliseconds = userTime.getTimeInMillis();
            long delta = nowMilliseconds - lastOnlineMilliseconds;
            if (delta < 0)
                delta = 0;


            if(delta < TWO_DAYS)
            {
                if(delta < ONE_DAY && currentTime.get(Calendar.DAY_OF_MONTH) == userTime.get(Calendar.DAY_OF_MONTH))
                {
                    if(delta < ONE_HOUR)
                    {
                        int minutes = (int)(delta/ONE_MINUTE);
                        if(minutes == 0)
                            delta_string.append(context.getString(R.string.now));
                        else if(minutes > 1)
                            delta_string.append(context.getString(R.string.mins_ago, minutes));
                        else
                            delta_string.append(context.getString(R.string.one_min_ago));
                    }
                    else
                    {
                        int hours = (int)(delta / ONE_HOUR);
                        if(hours > 1) {
                            delta_string.append(context.getString(R.string.hours_ago, hours));
                        }
                        else {
                            delta_string.append(context.getString(R.string.one_hour_ago));
                        }
                    }
                }
                else
                {
                    if(delta > ONE_DAY)
                    {
                        delta_string.append(context.getString(R.string.yesterday));
                    }
                    else
                    {
                        int curDay = currentTime.get(Calendar.DAY_OF_MONTH);
                        int lastOnlineDay = userTime.get(Calendar.DAY_OF_MONTH);
                        if(curDay != lastOnlineDay)
                        {
                            delta_string.append(context.getString(R.string.yesterday));
                        }
                    }
                    String lastOnlineTimeString = timeFmt.format(userTime.getTime());
                    delta_string.append(' ').append(lastOnlineTimeString);
                }
            }
            else if(delta < ONE_WEEK)
            {
                int weekday = userTime.get(Calendar.DAY_OF_WEEK);
                String lastOnlineTimeString = timeFmt.format(userTime.getTime());
                delta_string.append(WEEKDAYS[weekday]).append(' ').append(lastOnlineTimeString);
            }
            else
            {
                SimpleDateFormat longDf = new SimpleDateFormat(MMMM_D_YYYY);
                String longDateString = longDf.format(userTime.getTime());
                String lastOnlineTimeString = timeFmt.format(userTime.getTime());
                delta_string.append(longDateString).append(' ').append(lastOnlineTimeString);
            }
        }
        return delta_string.toString();
    }
	
	/**
	 * The offset string is fixed at "0", so the result is the device's current local time plus
	 * zero seconds; a parsed offset would be applied in seconds after a cast to int.
	 */
	public static Calendar getServerCurrentTime()
	{
		Calendar curTime = Calendar.getInstance();
		String differenceOfTime = "0";
		long differenceOfTimeInt = 0;
		if( differenceOfTime != null )
		{
			try
			{
				differenceOfTimeInt = Long.parseLong( differenceOfTime );
			}
			catch( NumberFormatException e )
			{
				differenceOfTimeInt = Integer.parseInt( differenceOfTime );
			}
		}
		curTime.add(Calendar.SECOND, (int)differenceOfTimeInt);
		return curTime;
	}

	@SuppressLint("SimpleDateFormat")
	public static String getUserBirthdayString(Context context, String userBirthday)
	{
		Date date = null;
		try {
			date = new SimpleDateFormat(YYYY_MM_DD_HH_MM_SS_UTC).parse(userBirthday);
		} catch (ParseException e) {
			ButtonLogger.exception(e);
		}
		if(date == null)
			return null;

		DateFormat dateFormat = android.text.format.DateFormat.getMediumDateFormat(context);
		String birthdayString = dateFormat.format(date);

		return birthdayString;
	}

	/**
	 * Any exception during formatting, including one from a null userTime, is swallowed without
	 * logging and yields an empty string.
	 */
	public static String getTextOfTime(Calendar userTime, DateFormat timeFmt) {
		String result = "";
		try {
			result = timeFmt.format(userTime.getTime());
		}
		catch (Exception ex) {
		}
		return result;
	}

	/**
	 * A null date returns an empty string without formatting; unlike the Calendar overload, this
	 * one logs formatting failures.
	 */
	public static String getTextOfTime(Date userTime, DateFormat timeFmt) {
		String result = "";
		if (userTime == null) return result;
		try {
			result = timeFmt.format(userTime);
		}
		catch (Exception ex) {
			ButtonLogger.exception(ex);
		}
		return result;
	}

	/**
	 * Date-only version of getTextOfDate, with the same clone and hour shift, but isSameDay
	 * decides the same-day case and no time is appended. Within two days but on another day,
	 * yesterday is shown when over one day or when the day of month differs; a week or more shows
	 * the long date alone.
	 */
	public static String getTextOfDateShort(Context context, Calendar currentTime, Calendar userTime,  DateFormat timeFmt)
	{
		if (currentTime == null) return "";
		int timeZoneOffcet = getTimeOffset(currentTime);
		if (userTime == null) userTime = currentTime;
		userTime = (Calendar)userTime.clone();
		userTime.add(Calendar.HOUR, timeZoneOffcet);
		StringBuilder delta_string = new StringBuilder();
		if (currentTime != null) {
			long nowMilliseconds = currentTime.getTimeInMillis();
			long lastOnlineMilliseconds = userTime.getTimeInMillis();
			long delta = nowMilliseconds - lastOnlineMilliseconds;
			if (delta < 0)
				delta = 0;

			if(delta < TWO_DAYS)
			{
				// Same calendar day by era, year and day of year; 2.5 hours earlier on that day
				// gives hours_ago with 2.
				if(isSameDay(currentTime,userTime))
				{
					if(delta < ONE_HOUR)
					{
						int minutes = (int)(delta/ONE_MINUTE);
						if(minutes == 0)
							delta_string.append(context.getString(R.string.now));
						else if(minutes > 1)
							delta_string.append(context.getString(R.string.mins_ago, minutes));
						else
							delta_string.append(context.getString(R.string.one_min_ago));
					}
					else
					{
						int hours = (int)(delta / ONE_HOUR);
						if(hours > 1) {
							delta_string.append(context.getString(R.string.hours_ago, hours));
						}
						else {
							delta_string.append(context.getString(R.string.one_hour_ago));
						}
					}
				}
				else
				{
					if(delta > ONE_DAY)
					{
						delta_string.append(context.getString(R.string.yesterday));
					}
					else
					{
						int curDay = currentTime.get(Calendar.DAY_OF_MONTH);
						int lastOnlineDay = userTime.get(Calendar.DAY_OF_MONTH);
						if(curDay != lastOnlineDay)
						{
							delta_string.append(context.getString(R.string.yesterday));
						}
					}
				}
			}
			else if(delta < ONE_WEEK)
			{
				int weekday = userTime.get(Calendar.DAY_OF_WEEK);
				delta_string.append(WEEKDAYS[weekday]);
			}
			else
			{
				SimpleDateFormat longDf = new SimpleDateFormat(MMMM_D_YYYY);
				String longDateString = longDf.format(userTime.getTime());
				delta_string.append(longDateString);
			}
		}
		return delta_string.toString();
	}

	/**
	 * Compares era, year and day of year, so the same day of month in different months or years
	 * never matches; either argument null throws IllegalArgumentException.
	 */
	public static boolean isSameDay(final Calendar cal1, final Calendar cal2) {
		if (cal1 == null || cal2 == null) {
			throw new IllegalArgumentException("The dates must not be null");
		}
		return (cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA) &&
				cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
				cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR));
	}


	/**
	 * Medium date format taken from the device's locale settings; null gives an empty string.
	 */
	public static String getTextDateOnly(Context context, Date userTime) {
		if (userTime == null)
			return "";
		DateFormat dateFormat = android.text.format.DateFormat.getMediumDateFormat(context);
		return dateFormat.format(userTime);
	}

	/**
	 * Long date format taken from the device's locale settings; null gives an empty string.
	 */
	public static String getTextDateOnlyLong(Context context, Date userTime) {
		if (userTime == null)
			return "";
		DateFormat dateFormat = android.text.format.DateFormat.getLongDateFormat(context);
		return dateFormat.format(userTime);
	}

	/**
	 * Day header for a message. A sent date exactly one calendar day before now, to the
	 * millisecond, gives yesterday. Any other gap under 24 standard hours gives today, judged by
	 * elapsed time rather than calendar date. Everything else is formatted as weekday, day and
	 * full month name.
	 */
	public static String getMessageHeader(Context context, Calendar currentTime, Date sentDate) {
		String result = "";
		if (currentTime != null && sentDate != null && context != null) {
			SimpleDateFormat formatter = new SimpleDateFormat(EEE_D_MMM);
			DateTime nowDateTime = new DateTime(currentTime);
			DateTime itemDateTimeUTC = new DateTime(sentDate);
			// Clamping a future sent date to now keeps the Interval valid, since Joda rejects an
			// end before its start.
			if (nowDateTime.getMillis() < itemDateTimeUTC.getMillis()) nowDateTime = itemDateTimeUTC;
			Interval interval = new Interval(itemDateTimeUTC, nowDateTime);
			Duration duration = interval.toDuration();
			boolean yesterday = false;
			if (nowDateTime.minusDays(1).isEqual(itemDateTimeUTC)) yesterday = true;
			if (duration.getStandardDays() == 0 && !yesterday) result = context.getString(R.string.today);
			else if (yesterday) result = context.getString(R.string.yesterday);
			else result = formatter.format(sentDate);
		}
		return result;
	}

	/**
	 * Turns the time elapsed from itemDateTime to currentTime into a coarse label; an item in the
	 * future gives now. 24 to 48 hours gives yesterday, 2 to 6 days days_ago, 7 to 13 a week ago,
	 * 14 to 30 weeks, 31 to 59 a month ago, 60 to 364 months, 365 to 729 a year ago, and more
	 * gives years.
	 */
	public static String getRange(Context context, Calendar currentTime, Calendar itemDateTime) {
		String result = "";
		if (currentTime != null && itemDateTime != null && context != null) {
			DateTime nowDateTime = new DateTime(currentTime);
			DateTime itemDateTimeUTC = new DateTime(itemDateTime);
			// Checked before the Interval is built, because the Interval would throw for an end
			// before its start.
			if (currentTime.getTimeInMillis() < itemDateTime.getTimeInMillis()) result = context.getString(R.string.now);
			else {
				Interval interval = new Interval(itemDateTimeUTC, nowDateTime);
				Duration duration = interval.toDuration();
				boolean yesterday = false;
				if (duration.getStandardDays() == 1) yesterday = true;
				long days = duration.getStandardDays();
				long hours = duration.getStandardHours() % 24;
				long minutes = duration.getStandardMinutes() % 60;
				long ssee = duration.getStandardSeconds() % 60;
				// Under a day the largest non-zero unit wins, with hours, minutes and seconds
				// taken modulo their larger unit: 2 h 5 min gives hours_ago with 2, and 45 s gives
				// seconds_ago with 45.
				if (days == 0 && !yesterday) {
					if (hours == 0) {
						if (minutes == 0) {
							if (ssee == 0) result = context.getString(R.string.now);
							else if (ssee == 1) result = context.getString(R.string.second_ago, ssee);
							else result = context.getString(R.string.seconds_ago, ssee);
						} else if (minutes == 1) {
							result = context.getString(R.string.one_min_ago);
						} else {
							result = context.getString(R.string.mins_ago, minutes);
						}
					} else if (hours == 1) {
						result = context.getString(R.string.one_hour_ago);
					} else {
						result = context.getString(R.string.hours_ago, hours);
					}
				} else if (yesterday) {
					result = context.getString(R.string.yesterday);
				} else if (days < 7) {
					result = context.getString(R.string.days_ago, days);
				} else if (days < 14) {
					result = context.getString(R.string.week_ago);
				} else if (days < 31) {
					// Integer division: 20 days gives 20 / 7 = 2 weeks.
					days = days / 7;
					result = context.getString(R.string.weeks_ago, days);
				} else if (days < 60) {
					result = context.getString(R.string.month_ago);
				} else if (days < 365) {
					// 100 days gives 100 / 30 = 3 months.
					days = days / 30;
					result = context.getString(R.string.months_ago, days);
				} else if (days < 730) {
					result = context.getString(R.string.year_ago);
				} else {
					// 800 days gives 800 / 365 = 2 years.
					days = days / 365;
					result = context.getString(R.string.years_ago, days);
				}
			}
		}
		return result;
	}

	/**
	 * Time remaining from now until targetTime, for a mute label; a target already in the past
	 * gives an empty string. Under a day shows minutes, hours or both, with a separate label for
	 * under a minute. 1 to 359 days show the day count, 360 to 369 count as one year, 370 to
	 * 111000 as more than a year, and above 111000 the until-unmute label is used.
	 */
	public static String getRangeForMute(Context context, Calendar currenTime, Calendar targetTime) {
		String result = "";
		if (currenTime != null && targetTime != null && context != null) {
			if (currenTime.getTimeInMillis() > targetTime.getTimeInMillis()) result = "";
			else {
				DateTime nowDateTime = new DateTime(currenTime);
				DateTime itemDateTimeUTC = new DateTime(targetTime);
				Interval interval = new Interval(nowDateTime, itemDateTimeUTC);
				Duration duration = interval.toDuration();
				// Standard days are whole 24-hour periods: 1 day 3 hours gives days 1 and
				// more_days_for_mute with 1, with the hours dropped.
				long days = duration.getStandardDays();
				long hours = duration.getStandardHours() % 24;
				long minutes = duration.getStandardMinutes() % 60;
				if (days == 0) {
					if (hours == 0) {
						if (minutes == 0) {
							result = context.getString(R.string.less_than_1min);
						} else {
							result = context.getString(R.string.minutes_for_mute, minutes);
						}
					} else if (minutes == 0) {
						result = context.getString(R.string.hours_for_mute, hours);
					} else {
						result = context.getString(R.string.hours_and_minutes_for_mute, hours, minutes);
					}
				} else if (days < 360) {
					result = context.getString(R.string.more_days_for_mute, days);
				} else if (days < 370) {
					result = context.getString(R.string.one_year_for_mute);
				} else if (days > 111000) {
					result = context.getString(R.string.until_unmute_for_mute);
				} else {
					result = context.getString(R.string.more_then_year_for_mute);
				}
			}
		}
		return result;
	}

	/**
	 * Short numeric date in the device's date format; null gives an empty string.
	 */
	public static String getTopUpDate(Context context, Date userTime) {
		if (userTime == null)
			return "";
		DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(context);
		return dateFormat.format(userTime);
	}

	/**
	 * Time of day in the device's 12- or 24-hour format setting; null gives an empty string.
	 */
	public static String getTextTimeOnly(Context context, Date userTime) {
		if (userTime == null)
			return "";
		DateFormat dateFormat = android.text.format.DateFormat.getTimeFormat(context);
		return dateFormat.format(userTime);
	}
}
