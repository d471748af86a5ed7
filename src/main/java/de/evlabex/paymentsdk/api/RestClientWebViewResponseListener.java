package de.evlabex.paymentsdk.api;

/**
 * Told to continue a redirect payment on the provider's page.
 */
public interface RestClientWebViewResponseListener {

    void continueInWebViewTransaction(String redirectUrl);
}
