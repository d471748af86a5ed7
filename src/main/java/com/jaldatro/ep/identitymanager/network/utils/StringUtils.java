package com.jaldatro.ep.identitymanager.network.utils;

/**
 * Utility class to check several String conditions.
 */
public final class StringUtils {

    private StringUtils() {}

    /**
     * Check for Empty string. A string is empty if it is null or the length of the string is zero.
     *
     * @param inputString - input string
     * @return boolean  true and false depending on whether the input string is null or empty
     */
    public static boolean isEmpty(String inputString) {
        // Only null or length zero count as empty; a string of spaces is not empty.
        return inputString == null || inputString.length() == 0;
    }
}
