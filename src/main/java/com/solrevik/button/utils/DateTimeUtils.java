/*
 * Converts between Joda DateTime and a fixed UTC text form ending in a literal Z, and turns a
 * millisecond duration into a colon-separated clock label.
 */
package com.solrevik.button.utils;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public final class DateTimeUtils {

	/**
	 * The Z is quoted, so it is matched as a literal character rather than parsed as an offset;
	 * the formatter's UTC zone is what makes parsed values UTC.
	 */
	private static final DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy'-'MM'-'dd'T'HH':'mm':'ss'Z'").withZone(DateTimeZone.UTC);

	public static DateTime parseDateTime(String value) {
		return formatter.parseDateTime(value);
	}

	public static String formatDateTime(DateTime dateTime) {
		String res;
		// A non-UTC value is shifted to UTC first, so the literal Z in the output stays correct.
		if (dateTime.getZone() != DateTimeZone.UTC) {
			res = dateTime.withZone(DateTimeZone.UTC).toString("yyyy'-'MM'-'dd'T'HH':'mm':'ss'Z'");
		} else {
			res = dateTime.toString("yyyy'-'MM'-'dd'T'HH':'mm':'ss'Z'");
		}

		return res;
	}

	/**
	 * Sub-second remainders are dropped and hours are left out when zero. For example, 3,725,000
	 * ms gives 3725 s, hours 1, minutes (3725 - 3600) / 60 = 2, seconds 3725 % 60 = 5.
	 */
	public static String formatDuration(long milliSeconds) {
		long duration = milliSeconds / 1000;
		int hours = (int) (duration / 3600);
		int minutes = (int) (duration - hours * 3600) / 60;
		int seconds = (int) (duration % 60);
		String label = hours == 0 ? "" : TextHelper.padTwoDigits(String.valueOf(hours)) + ":";
		label += TextHelper.padTwoDigits(String.valueOf(minutes)) + ":";
		label += TextHelper.padTwoDigits(String.valueOf(seconds));

		return label;
	}
}
