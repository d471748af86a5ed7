/*
 * Display operations a PIN screen exposes to its presenter. They show the email and entered
 * digits, toggle the keypad, submit button and busy state, and report success, errors, retry and
 * loading.
 */
package com.solrevik.button.stories.onboarding.presenters.pin;

public interface PinView {
	void showEmail(String email);

	void setKeypadEnabled(boolean enabled);

	/**
	 * PinPresenter passes its own digit array here, where char 0 marks an empty slot.
	 */
	void showDigits(char[] digits);

	void showWrongPin();

	void showSuccess();

	void showConnectionError();

	void showRetryMessage();

	void showLoading();

	void setBusy(boolean busy, boolean transition);

	void setSubmitEnabled(boolean enabled);

	void showInvalidCode();

	/**
	 * Ignores every call; PinPresenter holds this while detached, so updates made then are
	 * dropped.
	 */
	PinView NO_OP = new PinView() {
		@Override
		public void showEmail(String email) {
			//do nothing
		}

		@Override
		public void setKeypadEnabled(boolean enabled) {
			//do nothing
		}

		@Override
		public void setBusy(boolean busy, boolean transition) {
			//do nothing
		}

		@Override
		public void showDigits(char[] digits) {
			//do nothing
		}

		@Override
		public void setSubmitEnabled(boolean enabled) {
			//do nothing
		}

		@Override
		public void showWrongPin() {
			//do nothing
		}

		@Override
		public void showSuccess() {
			//do nothing
		}

		@Override
		public void showInvalidCode() {
			//do nothing
		}

		@Override
		public void showConnectionError() {

		}

		@Override
		public void showRetryMessage() {
			//do nothing
		}

		@Override
		public void showLoading() {
			//do nothing
		}
	};

}
