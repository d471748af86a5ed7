package de.evlabex.paymentsdk.helpers;

import de.evlabex.paymentsdk.EvlabexPaymentType;
import de.evlabex.paymentsdk.models.EvlabexPayment;

public final class PaymentObjectHelper {

    private PaymentObjectHelper() {
    }

    /**
     * The payment's own type, or null when there is no payment.
     */
    public static EvlabexPaymentType decidePaymentType(EvlabexPayment payment) {
        return payment == null ? null : payment.getPaymentType();
    }
}
