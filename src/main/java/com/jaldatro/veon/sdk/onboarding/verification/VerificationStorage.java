/*
 * Holds a single verified flag that callers set and read back.
 */
package com.jaldatro.veon.sdk.onboarding.verification;

public interface VerificationStorage {
    void setVerified(boolean verified);
    boolean isVerified();
}
