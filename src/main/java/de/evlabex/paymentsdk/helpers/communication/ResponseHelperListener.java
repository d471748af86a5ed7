package de.evlabex.paymentsdk.helpers.communication;

/**
 * Told how a page shown by the SDK (3-D Secure, redirect, one-time password) ended.
 */
public interface ResponseHelperListener {

    void onWebViewFlowFinished(String webviewResult, String data);

    void onUserCanceled();

    void onTimeoutExpired();

    void onConnectionError();

    void onCheckPaymentNeeded();

    void onPaymentError();
}
