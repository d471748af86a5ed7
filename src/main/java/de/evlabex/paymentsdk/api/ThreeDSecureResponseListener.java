/*
 * Reports the ACS post result: a transport error or a success flag.
 */
package de.evlabex.paymentsdk.api;

import de.evlabex.paymentsdk.EvlabexResponseError;

public interface ThreeDSecureResponseListener {
    void onError(EvlabexResponseError error, String rawResponse);

    void onResponse(boolean isSuccessful);
}
