package com.jaldatro.veon.sdk.onboarding.discovery;

/**
 * Possible reasons of invalid MSISDN
 */
enum MsisdnInvalidReason {
    /**
     * When a number is too long, this takes precedence over OTHER.
     */
    MAXIMUM_EXCEEDED,
    OTHER
}
