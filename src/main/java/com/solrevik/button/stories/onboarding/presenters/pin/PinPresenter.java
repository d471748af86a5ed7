/*
 * Holds a six-character PIN as it is typed, mirrors it to a PinView and enables submit once every
 * slot holds a digit. attach sets the context, shows the email saved in preferences, posts the
 * busy timeout and creates and attaches the email presenter. detach and resetAndRestart call into
 * that email presenter, so they need attach to have run first. The class is also that email
 * presenter's view: progress callbacks become retry and loading messages, and the other callbacks
 * are ignored.
 */
package com.solrevik.button.stories.onboarding.presenters.pin;

import android.content.Context;

import com.solrevik.button.PresenterProvider;
import com.solrevik.button.prefs.PrefUtils;
import com.solrevik.button.stories.onboarding.presenters.DigitListener;
import com.solrevik.button.stories.onboarding.presenters.email.EmailPresenter;
import com.solrevik.button.stories.onboarding.presenters.email.EmailView;
import com.solrevik.button.utils.Threads;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public class PinPresenter
		implements PinLifecycle, EmailView, DigitListener {

	protected static final int MODE_ENTER_PIN = 0;
	protected static final int MODE_RETRY = 1;

	protected static final long PIN_TIMEOUT_DELAY = TimeUnit.SECONDS.toMillis(30);

	/**
	 * Either MODE_ENTER_PIN or MODE_RETRY; in this class only reset writes it, setting it back to
	 * MODE_ENTER_PIN.
	 */
	protected int mode = MODE_ENTER_PIN;

	/**
	 * One slot per PIN position; char 0 marks an empty slot.
	 */
	protected final char[] digits = new char[6];
	protected Context context;
	protected String email;

	/**
	 * Reset to NO_OP on detach, so any view call made while detached does nothing.
	 */
	protected PinView view = PinView.NO_OP;
	protected int position;
	private EmailPresenter emailInteractor;
	/**
	 * Runs 30 seconds after attach or restart and switches the view to busy. Detach and restart
	 * remove every pending post of it.
	 */
	private final Runnable timeoutTask = new Runnable() {
		@Override
		public void run() {
			view.setBusy(true, false);
		}
	};

	/**
	 * Redrawing the stored digits and mode lets a newly attached view continue where the previous
	 * one stopped.
	 */
	@Override
	public void attach(Context context, PinView view) {
		//keep the application context from the first attach
		if (this.context == null) {
			this.context = context.getApplicationContext();
		}

		this.view = view;

		view.showDigits(digits);

		if (mode == MODE_ENTER_PIN) {
			view.setKeypadEnabled(true);
		} else if (mode == MODE_RETRY) {
			view.showRetryMessage();
			view.setKeypadEnabled(false);
		}

		loadEmail();

		updateSubmitState();

		Threads.mainHandler.postDelayed(timeoutTask, PIN_TIMEOUT_DELAY);

		subscribe();
	}

	protected void loadEmail() {
		String email = PrefUtils.getPreferences(context)
				.getString("EMAIL", null);

		this.email = email;
		view.showEmail(email);
	}

	@Override
	public void detach() {
		unsubscribe();
		Threads.mainHandler.removeCallbacks(timeoutTask);
		view = PinView.NO_OP;
	}

	protected void subscribe() {
		// Fetched once and reused on later attaches; unsubscribe and onReset expect it to be set
		// here.
		if(emailInteractor ==null){
			emailInteractor = PresenterProvider.get().getEmailPresenter();
		}
		emailInteractor.attach(this);
	}

	protected void unsubscribe() {
		emailInteractor.detach();
	}

	@Override
	public void setDigit(int position, String digit) {
		char digitChar;
		// Anything but exactly one character, null and empty included, clears the slot. position
		// must be 0 to 5, or the array write throws.
		if (digit != null && digit.length() == 1) {
			digitChar = digit.toCharArray()[0];
		} else {
			digitChar = 0; //clear the digit
		}

		digits[position] = digitChar;

		updateSubmitState();
	}

	protected void updateSubmitState() {
		if(mode == MODE_ENTER_PIN) {
			view.setSubmitEnabled(isPinComplete());
		}
	}

	/**
	 * Stops at the first slot that is not a digit. For example, "12345" with an empty sixth slot
	 * (char 0) returns false and keeps submit off.
	 */
	protected boolean isPinComplete() {
		boolean complete = false;
		for (char digit : digits) {
			if (!Character.isDigit(digit)) {
				return complete;
			}
		}

		complete = true;
		return complete;
	}

	@Override
	public void submit() {
		view.showDigits(digits);
		view.showSuccess();
	}

	@Override
	public void onStop() {
	}

	@Override
	public void resetAndRestart() {
		// State is cleared first, so the showDigits call below draws six empty slots.
		reset();
		view.setBusy(false, false);
		// a timeout still pending from before the restart must not fire early
		Threads.mainHandler.removeCallbacks(timeoutTask);
		Threads.mainHandler.postDelayed(timeoutTask, PIN_TIMEOUT_DELAY);
		view.showDigits(digits);
		onReset();
	}

	public void reset() {
		Arrays.fill(digits, (char) 0);
		mode = MODE_ENTER_PIN;
		position=0;
	}

	protected void onReset() {
		// Requires emailInteractor, which only subscribe sets during attach.
		emailInteractor.verifyEmail();
	}

	@Override
	public void setEmail(String email) {
		//do nothing
	}

	@Override
	public void setButtonEnabled(boolean enabled) {
		//do nothing
	}

	@Override
	public void showError(String reason) {
	}

	/**
	 * The email presenter's progress is shown on the PIN view: start shows the retry message and
	 * end shows loading.
	 */
	@Override
	public void showProgress() {
		view.showRetryMessage();
	}

	@Override
	public void hideProgress() {
		view.showLoading();
	}

	@Override
	public void showConfirmationPending() {
	}

	@Override
	public void setPhoneNumber(String phoneNumber) {
		//do nothing
	}

	@Override
	public void setEmailSent(boolean emailSent) {
		//do nothing
	}

	@Override
	public void showEmailConflict() {
		//do nothing
	}

	@Override
	public Context getContext() {
		return context;
	}
}
