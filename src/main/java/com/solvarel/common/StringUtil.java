package com.solvarel.common;

/** The name some callers use for {@link Strings}. */
public final class StringUtil {

    private StringUtil() {
    }

    /** True for null or "" (see {@link Strings#isEmpty(CharSequence)}). */
    public static boolean isNullOrEmpty(final CharSequence s) {
        return Strings.isEmpty(s);
    }
}
