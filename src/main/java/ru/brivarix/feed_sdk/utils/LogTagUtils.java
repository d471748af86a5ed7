/*
 * Builds log tags as a prefix plus a class or given name; a name too long to fit in 23 characters
 * is cut so that the whole tag is 22.
 */
package ru.brivarix.feed_sdk.utils;

public class LogTagUtils {
	public static String buildClassTag(String prefix, Class clazz) {
		String tag = clazz.getSimpleName();
		return buildTag(prefix, tag);
	}

	public static String buildTag(String prefix, String tag) {
		if (tag.length() > 23 - prefix.length()) {
			tag = tag.substring(0, 23 - prefix.length() - 1);
			return prefix + tag;
		}
		return prefix + tag;
	}
}
