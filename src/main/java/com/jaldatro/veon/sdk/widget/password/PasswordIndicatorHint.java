/*
 * Hint states the layout maps to hint texts; NO_HINT hides the hint line.
 */
package com.jaldatro.veon.sdk.widget.password;

public enum PasswordIndicatorHint {
    NO_HINT,

    NO_LOWERCASE,
    NO_UPPERCASE,
    NO_DIGIT,
    NO_SPECIAL,
    REPEATED_CHARS_IN_ROW
}
