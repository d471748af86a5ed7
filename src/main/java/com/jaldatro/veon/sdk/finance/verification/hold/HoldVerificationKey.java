/*
 * Navigation key for the hold verification screen. It holds a fixed maximum and a current attempt
 * count that HoldLayout lowers by one on each retry through setCurrentAttemptCount.
 * HoldVerificationKey$$Parcelable parcels it, and its overrides return its layout and screen
 * string resource ids.
 */
package com.jaldatro.veon.sdk.finance.verification.hold;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.finance.dagger.FinanceScopeKey;

import org.parceler.Parcel;

@Parcel
public class HoldVerificationKey extends FinanceScopeKey{
    private static final String MAX_ATTEMPTS_COUNT = "mMaxAttemptsCount";
    private static final String CURRENT_ATTEMPT_COUNT = "mCurrentAttemptCount";

    /**
     * The parcel helper reads both count fields by name, so their names must not change.
     */
    private final int mMaxAttemptsCount;

    private int mCurrentAttemptCount;
    /**
     * The current count starts equal to the maximum, so HoldVerificationKey(3) shows 2 remaining
     * after the first retry.
     */
    public HoldVerificationKey(final int maxAttemptsCount) {
        mMaxAttemptsCount = maxAttemptsCount;
        mCurrentAttemptCount = maxAttemptsCount;
    }

    /**
     * Used when rebuilding from a parcel so the remaining count is kept rather than reset.
     */
    public HoldVerificationKey(final int maxAttemptsCount,
                               final int currentAttemptCount) {
        mMaxAttemptsCount = maxAttemptsCount;
        mCurrentAttemptCount = currentAttemptCount;
    }

    public int getCurrentAttemptCount() {
        return mCurrentAttemptCount;
    }

    /**
     * Stored as given, with no check against the maximum or zero.
     */
    public void setCurrentAttemptCount(final int currentAttemptCount) {
        mCurrentAttemptCount = currentAttemptCount;
    }

    public int getMaxAttemptsCount() {
        return mMaxAttemptsCount;
    }

    @Override
    public int layout() {
        return R.layout.finance_verification_hold_key;
    }

    @Override
    public int getScreenId() {
        return R.string.screen_finance_verification_hold_id;
    }

    @Override
    public int getScreenComponent() {
        return R.string.screen_finance_verification_hold_category;
    }

    @Override
    public int getScreenName() {
        return R.string.screen_finance_verification_hold_name;
    }
}
