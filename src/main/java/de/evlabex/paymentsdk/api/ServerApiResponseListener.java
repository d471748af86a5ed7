package de.evlabex.paymentsdk.api;

import de.evlabex.paymentsdk.EvlabexResponseError;
import de.evlabex.paymentsdk.api.models.json.PaymentResponseWrapper;

public interface ServerApiResponseListener {

    void onServerResponse(PaymentResponseWrapper paymentResponseWrapper, EvlabexResponseError evlabexResponseError, String rawError);

    void onCheckPaymentServerResponse(PaymentResponseWrapper paymentResponseWrapper, String rawError);

    void onInvalidEnvironmentExceptionThrown();
}
