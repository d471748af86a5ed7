/*
 * Contract for opening an offer, or for acting on a raw call-to-action string and its parameter.
 */
package com.jaldatro.veon.sdk.flow;

import android.content.Context;

public interface CtaHandler {

    void openOffer(Context context, String offerId);

    void handleCtaAction(Context context, String action, String manualParam);

}
