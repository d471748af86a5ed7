/*
 * Picks a plural-aware string resource for a subscriber count and formats the count into it.
 * Counts of a thousand or more are divided down and use a thousands or millions resource. Smaller
 * counts choose their resource by their last digits.
 */
package ru.brivarix.feed_sdk.utils;

import android.content.Context;

import ru.brivarix.feed_sdk.R;

public class SubscriberFormatter {

	public static String formatCount(Context context, long count) {
		int formatId;
		// Division truncates: 1,999,999 becomes 1 with the millions string, and 1,500 becomes 1
		// with the thousands one.
		if (count >= 1000000) {
			formatId = R.string.subscribers_1_000_000;
			count = count / 1000000;
		} else if (count >= 1000) {
			formatId = R.string.subscribers_1_000;
			count = count / 1000;
		} else {
			// Teen endings are tested first, so 112 ends in 12 and takes the 11-14 resource. 21
			// takes subscribers_1 and 23 the 2-4 one, while 0, 5 and 10 fall to the last case.
			formatId =
					isTeenNumber(count) ? R.string.subscribers_11_12_13_14_and_else
							: isEndingInOne(count) ? R.string.subscribers_1
							: isEndingInTwoToFour(count) ? R.string.subscribers_from_2_to_4
							: R.string.subscribers_11_12_13_14_and_else;
		}
		return context.getString(formatId, count);
	}

	private static boolean isEndingInOne(long count) {
		return count % 10 == 1;
	}

	private static boolean isEndingInTwoToFour(long count) {
		long reminder = count % 10;
		return reminder >= 2 && reminder <= 4;
	}

	private static boolean isTeenNumber(long count) {
		long reminder = count % 100;
		return reminder == 11 || reminder == 12 || reminder == 13 || reminder == 14;
	}
}
