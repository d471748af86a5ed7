/*
 * Null checks that return their argument so they can wrap an expression; the message variant
 * passes the message through String.valueOf.
 */
package ru.brivarix.feed_sdk.utils;

public class Preconditions {
	public static <T> T requireNonNull(final T obj) {
		if (obj == null) {
			throw new NullPointerException();
		}
		return obj;
	}

	public static <T> T requireNonNullWithMessage(T obj, Object errorMessage) {
		if (obj == null) {
			throw new NullPointerException(String.valueOf(errorMessage));
		} else {
			return obj;
		}
	}
}
