package de.evlabex.paymentsdk.api;

/**
 * Told to open the SDK's own full-screen form for payment types the app does not collect itself.
 */
public interface OpenFullScreenFormListener {

    void onFullScreenFormOpened();
}
