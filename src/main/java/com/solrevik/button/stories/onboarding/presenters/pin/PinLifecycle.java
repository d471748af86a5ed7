/*
 * Lifecycle contract for a PIN entry presenter. attach binds a context and view and detach
 * releases them. Digit entry, submit, stop and reset-and-restart drive the presenter in between.
 */
package com.solrevik.button.stories.onboarding.presenters.pin;

import android.content.Context;

import com.solrevik.button.stories.onboarding.presenters.DigitListener;

public interface PinLifecycle extends DigitListener {

	void attach(Context context, PinView view);
	void detach();

	void submit();
	void onStop();
	void resetAndRestart();

	/**
	 * Every method does nothing, so this can stand in wherever no real presenter is set.
	 */
	PinLifecycle NO_OP = new PinLifecycle() {
		@Override
		public void attach(Context context, PinView view) {
			//do nothing
		}

		@Override
		public void detach() {
			//do nothing
		}

		@Override
		public void setDigit(int position, String digit) {
			//do nothing
		}

		@Override
		public void submit() {
			//do nothing
		}

		@Override
		public void onStop() {
			//do nothing
		}

		@Override
		public void resetAndRestart() {
			//do nothing
		}
	};
}
