/*
 * Callback that receives a string value for a given pin position.
 */
package com.solrevik.button.stories.onboarding.presenters;

public interface PinInterface {

    void setPinValue(int position, String value);

}
