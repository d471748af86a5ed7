/*
 * PayPal payment option with a fixed label, typed PAYPAL and tied to a required payment mean id.
 */
package com.jaldatro.veon.sdk.finance.psp.model;

import android.support.annotation.NonNull;

import com.solvarel.common.Preconditions;

public class Paypal extends PaymentOption {
    /**
     * Every instance shares this label.
     */
    private static final String PAYPAL_LABEL = "Paypal";
    private final String mPaymeantMeanId;

    public Paypal(String paymeantMeanId) {
        super(PAYPAL_LABEL);
        this.mPaymeantMeanId = Preconditions.checkNotNull(paymeantMeanId, "paymeantMeanId");
    }

    @NonNull
    @Override
    public PaymentOptionType getType() {
        return PaymentOptionType.PAYPAL;
    }

    public String getPaymeantMeanId() {
        return mPaymeantMeanId;
    }
}
