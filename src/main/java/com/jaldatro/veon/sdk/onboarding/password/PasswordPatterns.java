/*
 * Regular expressions for the password strength rules; PasswordStrengthChecker applies them with
 * find, so a rule counts as present wherever in the password its pattern matches.
 */
package com.jaldatro.veon.sdk.onboarding.password;

import java.util.regex.Pattern;

public final class PasswordPatterns {
    public static final Pattern UPPERCASE_PATTERN = Pattern.compile(".*\\p{Lu}");
    public static final Pattern LOWERCASE_PATTERN = Pattern.compile(".*\\p{Ll}");
    public static final Pattern DIGIT_PATTERN = Pattern.compile(".*\\d");
    public static final Pattern SPECIAL_CHARACTER_PATTERN = Pattern.compile(".*[@#$%\\.,\\-_'\"]");
    public static final Pattern REPEATED_CHARACTER_PATTERN = Pattern.compile("(.)\\1+");
}
