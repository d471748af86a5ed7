/*
 * Hosts the call screen: it shows a CallFragment for the user named in the intent extras, places
 * an outgoing call first when asked, and keeps the screen visible over the lock screen. onCreate
 * cancels the current call and stops early when onboarding has to start. Otherwise it sets up the
 * window and shows the fragment only on a fresh start. onNewIntent replaces the fragment for each
 * new intent that has extras, and volume keys first try to silence a ringing call before normal
 * volume handling.
 */
package com.solrevik.button.stories.call.ui;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import com.solrevik.button.LogoutManager;
import com.solrevik.button.MainActivity;
import com.solrevik.button.events.Signal;
import com.solrevik.button.stories.call.CallManager;
import com.jaldatro.common.log.Logger;
import com.jaldatro.veon.R;

import org.greenrobot.eventbus.EventBus;

public class CallActivity extends MainActivity {
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		if (intent.getExtras() != null) showCallFragment(intent);
	}

	private void showCallFragment(@NonNull Intent intent) {
		// getExtras() cannot be null here, because both callers check it before calling.
		String buttonUser = intent.getExtras().getString("EXTRA_BUTTON_USER");
		boolean acceptCall = intent.getBooleanExtra("EXTRA_ACCEPT_CALL", false);
		// A call asked for (Navigator.startCall) is placed here unless one is already going on.
		if (intent.getBooleanExtra("EXTRA_START_CALL", false) && CallManager.getInstance(this).getCurrentCall() == null) {
			CallManager.getInstance(this).callPerson(buttonUser);
		}
		// Replacing under one tag keeps a single call fragment in the content container, even
		// after repeated new intents.
		getSupportFragmentManager().beginTransaction().replace(R.id.content, CallFragment.newInstance(buttonUser, acceptCall), "CALL_FRAGMENT").commit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (LogoutManager.startOnboardingIfNeeded(this)) {
			CallManager.getInstance(CallActivity.this).cancelCurrentCall(205);
			return;
		}

		Window window = getWindow();

		// lay the content out behind the system bars
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		}

		// show the call over the lock screen and wake the device
		window.addFlags(LayoutParams.FLAG_DISMISS_KEYGUARD
							| LayoutParams.FLAG_SHOW_WHEN_LOCKED
							| LayoutParams.FLAG_TURN_SCREEN_ON);

		setContentView(R.layout.activity_call);

		Intent intent = getIntent();

		if (intent != null && intent.getExtras() != null) {
			// With saved state, the fragment manager restores the earlier CallFragment, so adding
			// one here would create a duplicate.
			if (savedInstanceState == null) showCallFragment(intent);
		} else {
			// Without extras there is no user to show, so the screen closes.
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// While resumed, the volume keys change the voice call stream instead of the ringer or
		// media stream.
		setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Signal is posted after the default back handling, to any subscribers on the default bus.
		EventBus.getDefault().post(new Signal());
	}

	@Override
	public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
		boolean consume = keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
												|| keyCode == KeyEvent.KEYCODE_VOLUME_UP
												|| keyCode == KeyEvent.KEYCODE_VOLUME_MUTE;

		if (consume) {
			CallManager callManager = CallManager.getInstance(CallActivity.this);

			if (callManager != null) {
				// When stopRinging reports that it silenced a ring, the key press is consumed and
				// the volume stays unchanged. Otherwise the key goes on to the default handling.
				boolean stoppedRinging = callManager.stopRinging();

				if (stoppedRinging) {
					return true;
				} else {
					Logger.info("Forwarding onKeyDown event");
				}
			} else {
				Logger.warn("CallManager is null. Check CallActivity.onKeyDown method");
			}
		}

		return super.onKeyDown(keyCode, event);
	}
}
