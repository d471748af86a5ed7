/*
 * Defines the callbacks through which RestClientImpl hands results to the payment UI: finished
 * responses, numeric errors with string resource ids, and requests to continue in a 3-D Secure,
 * OTP, PBBA or polling step.
 */
package de.evlabex.paymentsdk.api;

import de.evlabex.paymentsdk.EvlabexResponseError;
import de.evlabex.paymentsdk.api.models.ThreeDBundle;
import de.evlabex.paymentsdk.api.models.json.PaymentResponseWrapper;
import de.evlabex.paymentsdk.api.models.xml.OtpBundle;

public interface RestClientResponseListener {
    void onPbbaResponseSent(PaymentResponseWrapper paymentResponseWrapper, EvlabexResponseError evlabexResponseError);

    void onResponseSent(PaymentResponseWrapper paymentResponseWrapper, EvlabexResponseError evlabexResponseError);

    /**
     * RestClientImpl passes -1 or -2 as error, and a string resource id as errorMessageId.
     */
    void onErrorResponseSent(int error, int errorMessageId);

    void continueInThreeDTransaction(ThreeDBundle threeDBundle);

    void continueInOtpFlow(OtpBundle otpBundle);

    void continueInPbbaFlow(PaymentResponseWrapper paymentResponseWrapper, EvlabexResponseError error);

    void initRestApi();

    void onCheckPaymentPollingStarted();

    void invalidEnvironmentExceptionThrown();

    void openThreeDWebPage();
}
