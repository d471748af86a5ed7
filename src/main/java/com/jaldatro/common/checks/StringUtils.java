package com.jaldatro.common.checks;

/**
 * Utility methods for dealing with {@link String} and related objects.
 */
public final class StringUtils {

  private final static char[] ellipsisChars = {'…'};
  private final static String ellipsis = new String(ellipsisChars);

  /**
   * An additional method to check if a char sequence is empty (null or empty string).
   */
  public static boolean isEmpty(final CharSequence charSequence) {
    // True only for null or zero length. Unlike isBlank, a string of spaces is not empty.
    return charSequence == null || charSequence.length() == 0;
  }

  /**
   * Checks whether the string contains nothing except whitespaces: returns {@code false}, if there's at least one non-whitespace symbol.
   * <p/>
   * This method is safe for {@code null} values.
   */
  public static boolean isBlank(final CharSequence string) {
    // trim() strips only characters up to U+0020. Other Unicode spaces, such as the no-break
    // space, make the string count as not blank.
    return string == null || string.toString().trim().isEmpty();
  }

}
