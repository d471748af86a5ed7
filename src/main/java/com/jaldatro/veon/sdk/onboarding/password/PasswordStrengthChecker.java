/*
 * Rates a password as weak, medium or strong by testing it against the five PasswordPatterns rules
 * and counting how many it satisfies. Four rules require a match (uppercase, lowercase, digit,
 * special character), and one requires that no character appears twice in a row. The result is a
 * single-item Observable that emits once all five rule streams complete.
 */
package com.jaldatro.veon.sdk.onboarding.password;

import static com.solvarel.common.Preconditions.checkNotBlank;
import static com.solvarel.common.Strings.isEmpty;

import java.util.regex.Pattern;

import rx.Observable;
import rx.functions.Func1;

public final class PasswordStrengthChecker {
    public static Observable<PasswordIndicator> checkStrength(CharSequence password) {
        checkNotBlank(password, "password");
        
        // Counts the satisfied rules: fewer than three is weak, exactly three is medium, more is strong
        return Observable.merge(
                matchesPattern(password, PasswordPatterns.UPPERCASE_PATTERN, true),
                matchesPattern(password, PasswordPatterns.LOWERCASE_PATTERN, true),
                matchesPattern(password, PasswordPatterns.DIGIT_PATTERN, true),
                matchesPattern(password, PasswordPatterns.SPECIAL_CHARACTER_PATTERN, true),
                matchesPattern(password, PasswordPatterns.REPEATED_CHARACTER_PATTERN, false))
                .filter(new Func1<Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean input) {
                        return input;
                    }
                })
                .count()
                .map(new Func1<Integer, PasswordIndicator>() {
                    @Override
                    public PasswordIndicator call(Integer input) {
                        // Example: "Abc1" meets uppercase, lowercase, digit and no-repeat, so a
                        // count of 4 gives strong; "aab" meets only lowercase, so a count of 1
                        // gives weak.
                        return input < 3 ? PasswordIndicator.STRENGTH_WEAK
                                : input == 3 ? PasswordIndicator.STRENGTH_MEDIUM
                                : PasswordIndicator.STRENGTH_STRONG;
                }
            });
    }
    
    /**
     * Emits one Boolean that is true when the pattern's presence equals expectMatch, or nothing at
     * all for an empty password, which then adds nothing to the count.
     */
    private static Observable<Boolean> matchesPattern(CharSequence password, final Pattern pattern,
                                                      final boolean expectMatch) {
        return Observable.just(password)
                .filter(new Func1<CharSequence, Boolean>() {
                    @Override
                    public Boolean call(CharSequence password) {
                        return !isEmpty(password);
                    }
                })
                .map(new Func1<CharSequence, Boolean>() {
                    @Override
                    public Boolean call(CharSequence password) {
                        return pattern.matcher(password).find() == expectMatch;
                    }
                });
    }
}
