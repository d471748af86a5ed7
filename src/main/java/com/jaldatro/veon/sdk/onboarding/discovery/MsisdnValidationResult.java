/*
 * Holds the result of an MSISDN check. The no-argument constructor gives a valid result with no
 * reason, and the reason constructor marks it invalid. Equality and hashing use both the flag and
 * the reason, so two invalid results are equal only when they hold the same reason object.
 */
package com.jaldatro.veon.sdk.onboarding.discovery;

class MsisdnValidationResult {

    private boolean valid = true;
    private MsisdnInvalidReason reason;

    MsisdnValidationResult() {
    }

    /**
     * Passing null still gives an invalid result, only with a null reason.
     */
    MsisdnValidationResult(MsisdnInvalidReason reason) {
        this.valid = false;
        this.reason = reason;
    }

    public boolean isValid() {
        return valid;
    }

    MsisdnInvalidReason getReason() {
        return reason;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        MsisdnValidationResult that = (MsisdnValidationResult) o;

        return valid == that.valid && reason == that.reason;
    }

    @Override
    public int hashCode() {
        int result = (valid ? 1 : 0);
        result = 31 * result + (reason != null ? reason.hashCode() : 0);
        return result;
    }
}
