/*
 * Base for payment choices: each option has a required display label and reports its own
 * PaymentOptionType.
 */
package com.jaldatro.veon.sdk.finance.psp.model;

import android.support.annotation.NonNull;

import com.solvarel.common.Preconditions;

public abstract class PaymentOption {

    private final String mLabel;

    /**
     * Package-private, so only subclasses in this package can supply labels; a null label is
     * rejected.
     */
    PaymentOption(@NonNull final String label) {
        mLabel = Preconditions.checkNotNull(label, "label");
    }

    public String getLabel() {
        return mLabel;
    }

    @NonNull
    public abstract PaymentOptionType getType();
}
