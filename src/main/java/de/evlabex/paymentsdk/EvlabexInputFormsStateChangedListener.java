package de.evlabex.paymentsdk;

/**
 * Told the state of the card form each time it changes.
 */
public interface EvlabexInputFormsStateChangedListener {

    void onStateChanged(int state);
}
