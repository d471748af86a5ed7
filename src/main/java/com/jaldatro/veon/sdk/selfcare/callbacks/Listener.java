/*
 * Callback with one argument-free method, invoked when an action happens.
 */
package com.jaldatro.veon.sdk.selfcare.callbacks;

public interface Listener {

    void onAction();
}
