/*
 * Declares the gateway calls. Results arrive asynchronously at the ServerApiResponseListener given
 * to init, and the two makeTransaction forms differ in how the request is authenticated.
 */
package de.evlabex.paymentsdk.api;

import de.evlabex.paymentsdk.api.models.xml.SimplePayment;

public interface ServerApi {
    void makeTransaction(SimplePayment simplePayment, String signature);

    void makeTransaction(SimplePayment simplePayment, String timestamp, String requestSignature);

    void checkTransactionStatus(String signature, String merchantAccountId, String requestId);

    void cancelPayment();

    void init(ServerApiResponseListener listener, String environment, String apiVersion, int timeOut);
}
