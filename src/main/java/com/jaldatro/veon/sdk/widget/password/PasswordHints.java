/*
 * Reduces a password to a single hint. Pattern checks look for a missing uppercase letter,
 * lowercase letter, digit or special character and for repeated characters, and the strength check
 * serves as both a fallback and an override. getHints merges the checks, keeps the first hint
 * emitted, and combines that hint with the strength so that a strong rating yields NO_HINT.
 */
package com.jaldatro.veon.sdk.widget.password;

import com.solvarel.common.Preconditions;
import com.jaldatro.veon.sdk.onboarding.password.PasswordIndicator;
import com.jaldatro.veon.sdk.onboarding.password.PasswordPatterns;
import com.jaldatro.veon.sdk.onboarding.password.PasswordStrengthChecker;

import java.util.regex.Pattern;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

public final class PasswordHints {

    /**
     * Emits notValidHint once when searching for the pattern anywhere in the text gives the
     * expected result, and otherwise completes without emitting. With expected false the hint
     * means the pattern is absent; with true it means the pattern is present.
     */
    private static Observable<PasswordIndicatorHint> checkPattern(final CharSequence password, final Pattern pattern, final boolean expected, final PasswordIndicatorHint notValidHint) {
        return Observable.just(password).filter(new Func1<CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence s) {
                return expected == pattern.matcher(s).find();
            }
        }).map(new Func1<CharSequence, PasswordIndicatorHint>() {
            @Override
            public PasswordIndicatorHint call(CharSequence s) {
                return notValidHint;
            }
        });
    }

    public static Observable<PasswordIndicatorHint> getHints(final CharSequence password) {
        // The caller must pass non-blank text; the presenter calls this only for text of 8 to 12
        // characters.
        Preconditions.checkNotBlank((Object) password, "password");
        Observable<PasswordIndicatorHint> checkUpperCase = checkPattern(password, PasswordPatterns.UPPERCASE_PATTERN, false, PasswordIndicatorHint.NO_UPPERCASE);
        Observable<PasswordIndicatorHint> checkLowerCase = checkPattern(password, PasswordPatterns.LOWERCASE_PATTERN, false, PasswordIndicatorHint.NO_LOWERCASE);
        Observable<PasswordIndicatorHint> checkDigit = checkPattern(password, PasswordPatterns.DIGIT_PATTERN, false, PasswordIndicatorHint.NO_DIGIT);
        Observable<PasswordIndicatorHint> checkSpecial = checkPattern(password, PasswordPatterns.SPECIAL_CHARACTER_PATTERN, false, PasswordIndicatorHint.NO_SPECIAL);
        Observable<PasswordIndicatorHint> checkRepeatedChar = checkPattern(password, PasswordPatterns.REPEATED_CHARACTER_PATTERN, true, PasswordIndicatorHint.REPEATED_CHARS_IN_ROW);
        // Fallback source: it emits NO_HINT only for a STRENGTH_STRONG rating, so it decides the
        // result only when none of the five pattern checks emitted.
        Observable<PasswordIndicatorHint> strongCheck = PasswordStrengthChecker.checkStrength(password)
                .filter(new Func1<PasswordIndicator, Boolean>() {
                    @Override
                    public Boolean call(PasswordIndicator i) {
                        return i == PasswordIndicator.STRENGTH_STRONG;
                    }
                })
                .map(new Func1<PasswordIndicator, PasswordIndicatorHint>() {
                    @Override
                    public PasswordIndicatorHint call(PasswordIndicator i) {
                        return PasswordIndicatorHint.NO_HINT;
                    }
                });

        // A separate strength check, used only by the final override below.
        Observable<PasswordIndicator> strength = PasswordStrengthChecker.checkStrength(password);

        // The pattern checks are single-item just streams that emit synchronously in argument
        // order. If the uppercase and digit checks both fire, NO_UPPERCASE arrives first, and
        // first() keeps it and drops the rest.
        Observable<PasswordIndicatorHint> hint = Observable.merge(
                checkUpperCase, checkLowerCase, checkDigit, checkSpecial, checkRepeatedChar, strongCheck
        ).first();

        // A strong password never shows a hint
        return Observable.combineLatest(hint, strength, new Func2<PasswordIndicatorHint, PasswordIndicator, PasswordIndicatorHint>() {
            @Override
            public PasswordIndicatorHint call(PasswordIndicatorHint hint, PasswordIndicator strength) {
                return strength == PasswordIndicator.STRENGTH_STRONG ? PasswordIndicatorHint.NO_HINT : hint;
            }
        });
    }
}
