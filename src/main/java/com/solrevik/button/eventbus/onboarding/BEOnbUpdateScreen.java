/*
 * Data-less event; the explicit super() call adds nothing beyond Object's constructor.
 */
package com.solrevik.button.eventbus.onboarding;

public class BEOnbUpdateScreen {

    public BEOnbUpdateScreen()
    {
        super();
    }
}
