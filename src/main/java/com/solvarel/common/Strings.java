package com.solvarel.common;

public final class Strings {

    /**
     * Checks if the given char sequence is null or blank.
     *
     * @param s A char sequence.
     * @return {@code true} if the char sequence is {@code null} or a string of whitespaces,
     * {@code false} otherwise.
     * @see #isEmpty(CharSequence)
     */
    public static boolean isBlank(final CharSequence s) {
        // trim only removes characters up to U+0020, so other Unicode spaces count as content.
        return (s == null) || s.toString().trim().isEmpty();
    }

    /**
     * Checks if the given char sequence is null or empty (blank strings not included).
     *
     * @param s A char sequence.
     * @return {@code true} if the char sequence is {@code null} or empty,
     * and {@code false} otherwise.
     * @see #isBlank(CharSequence)
     */
    public static boolean isEmpty(final CharSequence s) {
        // A string of spaces is not empty here; use isBlank for that.
        return (s == null) || (s.length() == 0);
    }
}
