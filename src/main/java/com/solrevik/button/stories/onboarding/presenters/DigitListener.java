/*
 * Callback that receives one entered character for a numbered slot.
 */
package com.solrevik.button.stories.onboarding.presenters;

public interface DigitListener {
	void setDigit(int position, String digit);
}
