/*
 * Validates a country code and national number for length, repetition and build-specific prefix
 * rules. checkMsisdn computes the result. validateMsisdnResult wraps it in a one-item Observable
 * that is evaluated on subscription. validateMsisdn strips leading zeros first and returns the
 * cleaned number with its validity flag.
 */
package com.jaldatro.veon.sdk.onboarding.discovery;

import static com.solvarel.common.Preconditions.checkNotBlank;

import com.solvarel.common.Strings;
import com.jaldatro.common.rx.tuple.Pair;
import com.jaldatro.veon.sdk.BuildProvider;

import java.util.regex.Pattern;

import rx.Observable;
import rx.functions.Func1;

/**
 * {@link MsisdnValidator} implementation that checks repetitive msisdn and length according to country
 */
public class MsisdnValidatorImpl implements MsisdnValidator {
    /**
     * Removes leading zeros but never the final character, e.g. "00123" becomes "123" and "000"
     * becomes "0", because the lookahead stops the match from reaching the end.
     */
    private static final Pattern LEADING_ZEROS = Pattern.compile("^0+(?!$)");
    private final BuildProvider buildProvider;

    public MsisdnValidatorImpl(BuildProvider buildProvider) {
        this.buildProvider = checkNotBlank(buildProvider, "buildProvider");
    }

    @Override
    public Observable<MsisdnValidationResult> validateMsisdnResult(final String countryCode, String msisdn) {
        return Observable.just(msisdn)
                .map(new Func1<CharSequence, MsisdnValidationResult>() {
                    @Override
                    public MsisdnValidationResult call(CharSequence charSequence) {
                        return checkMsisdn(countryCode, charSequence);
                    }

                });
    }

    @Override
    public Observable<Pair<CharSequence, Boolean>> validateMsisdn(final String countryCode, final CharSequence msisdn) {
        checkNotBlank((Object) msisdn, "msisdn");

        String clean = LEADING_ZEROS.matcher(msisdn.toString()).replaceFirst("");

        return Observable
                .just(new Pair<CharSequence, Boolean>(clean, checkMsisdn(countryCode, clean).isValid()));
    }

    /**
     * True when the number has fewer than two distinct characters, e.g. "7777777" has one; an
     * empty number also counts as repetitive.
     */
    private Boolean isRepetitive(CharSequence msisdn) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < msisdn.length(); i++) {
            if (!sb.toString().contains(String.valueOf(msisdn.charAt(i)))) {
                sb.append(msisdn.charAt(i));
            }
        }
        return sb.length() < 2 ? true : false;
    }

    private MsisdnValidationResult checkMsisdn(final String countryCode, final CharSequence msisdn) {
        // "+380" numbers need exactly nine digits, since both the minimum and the maximum are 9;
        // other codes need at least seven.
        final boolean isUkraine = "+380".equals(countryCode);
        final int minLength = isUkraine ? 9 : 7;

        boolean msisdnLengthIsBigEnough = !isRepetitive(msisdn)
                && !Strings.isBlank(msisdn)
                && msisdn.length() >= minLength;

        // The build can override the basic checks. In the RUSSIA build, only "+7" numbers not
        // starting with 6 or 7 can pass. In the GLOBAL build, a "+7" number passes only if it
        // starts with 6 or 7. Other builds and codes keep the basic result.
        if (BuildProvider.Build.RUSSIA == buildProvider.getBuild()) {
            boolean isRussia = "+7".equals(countryCode);
            boolean startsWithoutInvalidNumbers = !msisdn.toString().startsWith("6")
                    &&  !msisdn.toString().startsWith("7");


            msisdnLengthIsBigEnough = isRussia
                    && msisdnLengthIsBigEnough
                    && startsWithoutInvalidNumbers;
        } else if (BuildProvider.Build.GLOBAL == buildProvider.getBuild() && "+7".equals(countryCode)) {

            final boolean startsWithInvalidNumbers = msisdn.toString().startsWith("6")
                    || msisdn.toString().startsWith("7");

            msisdnLengthIsBigEnough = msisdnLengthIsBigEnough
                    && ( startsWithInvalidNumbers );
        }

        final int maxLength;
        if (isUkraine) {
            maxLength =  9;
        } else {
            // The limit is 15 digits minus the code's digits, ignoring a leading plus, e.g. "+44"
            // leaves 13. An empty code leaves 15, and a null code throws here.
            if (!countryCode.isEmpty() && countryCode.charAt(0) == '+') {
                //remove '+'
                maxLength =  15 - (countryCode.length()-1);
            } else {
                maxLength =  15 - countryCode.length();
            }
        }

        final boolean isMsisdnLengthNotExceeded = msisdn.length() <= maxLength;

        // The length limit is checked first, so an over-long number reports MAXIMUM_EXCEEDED even
        // if it also fails the other rules.
        if (!isMsisdnLengthNotExceeded) {
            return new MsisdnValidationResult(MsisdnInvalidReason.MAXIMUM_EXCEEDED);
        } else if (!msisdnLengthIsBigEnough) {
            return new MsisdnValidationResult(MsisdnInvalidReason.OTHER);
        } else {
            return new MsisdnValidationResult();
        }
    }
}
