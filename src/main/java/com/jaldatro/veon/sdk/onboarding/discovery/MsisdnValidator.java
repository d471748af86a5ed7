package com.jaldatro.veon.sdk.onboarding.discovery;

import com.jaldatro.common.rx.tuple.Pair;

import rx.Observable;

/**
 * Validator for msisdn inputs
 */
public interface MsisdnValidator {

    /**
     * Validates MSISDN and returns the validation result
     *
     * @param countryCode country code
     * @param msisdn      phone number
     * @return observable object that emits {@link MsisdnValidationResult}
     */
    Observable<MsisdnValidationResult> validateMsisdnResult(String countryCode, String msisdn);

    /**
     * Validates MSISDN and returns pair of the entered value and validation result
     *
     * @param countryCode country code
     * @param msisdn      phone number
     * @return observable object that emits pair of msisdn and
     * true if phone number is valid
     * false otherwise
     */
    Observable<Pair<CharSequence, Boolean>> validateMsisdn(String countryCode, CharSequence msisdn);
}
