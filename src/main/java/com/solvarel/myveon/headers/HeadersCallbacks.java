/*
 * Adds got-it, skip and dismissal events to the welcome toast callbacks.
 */
package com.solvarel.myveon.headers;

import com.jaldatro.veon.sdk.selfcare.tour.WelcomeToastLayout;

public interface HeadersCallbacks extends WelcomeToastLayout.Callbacks {

    void onGotItClick();

    void onSkipClick();

    void onDismissed();

}
