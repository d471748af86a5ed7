/*
 * Decides whether a payment mean can be used for a given transaction type. Only AUTO transactions
 * are restricted, and for them only PAYMENT_CARD means are accepted; every other transaction type
 * accepts any mean.
 */
package com.jaldatro.veon.sdk.finance.paymentoptions.manage;

import static com.solvarel.common.Preconditions.checkNotBlank;

import com.jaldatro.veon.sdk.finance.TransactionType;
import com.jaldatro.veon.sdk.finance.models.PaymentMeanType;
import com.jaldatro.veon.sdk.finance.paymentoptions.PaymentMean;

public final class PaymentOptionConfig {
    private PaymentOptionConfig() {
    }

    private static boolean isSupportedForAutoTopUp(final PaymentMeanType paymentMeanType) {
        // For example, PAYMENT_CARD returns true and any other type returns false; a null type
        // makes the switch throw NullPointerException.
        switch (paymentMeanType) {
            case PAYMENT_CARD:
                return true;
            default:
                return false;
        }
    }

    public static boolean isSupportedPaymentMethod(final TransactionType transactionType, final PaymentMean paymentMean) {

        checkNotBlank(transactionType, "transactionType");
        checkNotBlank(paymentMean, "paymentMean");

        // AUTO delegates to the card-only check; every other transaction type returns true without
        // looking at the payment mean's type.
        switch (transactionType) {
            case AUTO:
                return isSupportedForAutoTopUp(paymentMean.getPaymentMeanType());
            default:
                return true;
        }

    }
}
