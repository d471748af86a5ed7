/*
 * Navigation key holding a fixed maximum and a changeable current attempt count, parcelled through
 * HoldVerificationAfterPaymentKey$$Parcelable, whose overrides return its layout and screen string
 * resource ids.
 */
package com.jaldatro.veon.sdk.finance.verification.hold;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.finance.dagger.FinanceScopeKey;

import org.parceler.Parcel;

@Parcel
public class HoldVerificationAfterPaymentKey extends FinanceScopeKey {
    private static final String MAX_ATTEMPTS_COUNT = "mMaxAttemptsCount";
    private static final String CURRENT_ATTEMPT_COUNT = "mCurrentAttemptCount";

    /**
     * Keep these field names as they are: the parcel helper reads mMaxAttemptsCount and
     * mCurrentAttemptCount by name through reflection.
     */
    private final int mMaxAttemptsCount;

    private int mCurrentAttemptCount;

    /**
     * The parcel helper uses this constructor, so a partly used count is restored as it was.
     */
    public HoldVerificationAfterPaymentKey(final int maxAttemptsCount,
                                           final int currentAttemptCount) {
        mMaxAttemptsCount = maxAttemptsCount;
        mCurrentAttemptCount = currentAttemptCount;
    }

    /**
     * A new key starts with the current count equal to the maximum; for example, 3 allowed
     * attempts leaves 3 remaining.
     */
    public HoldVerificationAfterPaymentKey(final int maxAttemptsCount) {
        mMaxAttemptsCount = maxAttemptsCount;
        mCurrentAttemptCount = maxAttemptsCount;
    }

    public int getCurrentAttemptCount() {
        return mCurrentAttemptCount;
    }

    /**
     * The value is stored as given, with no bounds check against the maximum.
     */
    public void setCurrentAttemptCount(final int currentAttemptCount) {
        mCurrentAttemptCount = currentAttemptCount;
    }

    public int getMaxAttemptsCount() {
        return mMaxAttemptsCount;
    }

    @Override
    public int layout() {
        return R.layout.finance_verification_hold_after_payment_key;
    }

    @Override
    public int getScreenId() {
        return R.string.screen_finance_verification_hold_after_payment_id;
    }

    @Override
    public int getScreenComponent() {
        return R.string.screen_finance_verification_hold_after_payment_category;
    }

    @Override
    public int getScreenName() {
        return R.string.screen_finance_verification_hold_after_payment_name;
    }
}
