package de.evlabex.paymentsdk;

import de.evlabex.paymentsdk.models.EvlabexPayment;
import de.evlabex.paymentsdk.models.PaymentPageStyle;

/**
 * The gateway client the app pays through: a payment is sent to the gateway, and its outcome comes
 * back once, on the listener.
 */
public interface EvlabexClient {

    void makePayment(EvlabexPayment payment, PaymentPageStyle pageStyle, EvlabexResponseListener responseListener);

    void checkPayment(EvlabexPayment payment, EvlabexResponseListener responseListener);
}
