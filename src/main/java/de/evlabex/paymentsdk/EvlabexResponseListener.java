package de.evlabex.paymentsdk;

/**
 * Receives the outcome of one payment: the gateway's reply, or an error before a reply.
 */
public interface EvlabexResponseListener {

    void onResponse(EvlabexPaymentResponse paymentResponse);

    void onError(EvlabexResponseError responseError);
}
