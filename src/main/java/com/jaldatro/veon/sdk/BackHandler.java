package com.jaldatro.veon.sdk;

/**
 * Returning false reports the back press as unhandled, so it is not intercepted.
 */
public interface BackHandler {

    /**
     * Called when back is pressed.
     *
     * @return true if event was handled, and should be intercepted
     */
    boolean onBack();
}
