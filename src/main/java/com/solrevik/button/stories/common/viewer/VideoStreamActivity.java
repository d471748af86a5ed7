/*
 * Plays a video stream whose URI arrives as the intent data, with a progress bar shown until the
 * player reports ready. onCreate binds the views, wires the toolbar's back navigation and starts a
 * 20-second timeout. Reaching the ready state cancels that timeout, shows the controls and goes
 * full screen; if the timeout fires first, the activity closes. onDestroy also cancels the timeout
 * so it cannot fire after the activity is gone.
 */
package com.solrevik.button.stories.common.viewer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solrevik.button.stories.common.DefaultObserver;
import com.solrevik.button.utils.ViewUtils;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.veon.R;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;

public class VideoStreamActivity extends VideoPlayerActivity {
	@BindView(R.id.progress_bar)
	ProgressBar progressBar;
	private Subscription timeoutSubscription;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without data there is nothing to stream, so the activity reports RESULT_CANCELED and
		// stops before any layout or binding is set up.
		videoUri = getIntent().getData();
		if (videoUri == null) {
			Logger.warn("No uri");

			setResult(RESULT_CANCELED, new Intent());
			finish();
			return;
		}

		setContentView(R.layout.activity_video_stream);
		unbinder = ButterKnife.bind(this);

		subscription = ViewUtils.subscribeBackNavigation(veonToolbar);

		findPlayerViews();

		preview.setVisibility(View.GONE);

		// Started last, after the views are bound, so the ready callback that cancels it always
		// finds timeoutSubscription assigned.
		startTimeout();
	}

	// Finishes the activity when the stream does not become ready in time.
	private void startTimeout() {
		timeoutSubscription = Observable.just(0)
				.delay(20L, TimeUnit.SECONDS)
				.subscribe(new DefaultObserver() {
					@Override
					public void onNext(Object o) {
						onTimeout((Integer) o);
					}

					public void onTimeout(Integer value) {
						Logger.debug("timeout");
						VideoStreamActivity.this.finish();
					}
				});
	}

	@Override
	protected void onDestroy() {
		RxUtils.unsubscribe(timeoutSubscription);

		super.onDestroy();
	}

	@Override
	public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
		super.onPlayerStateChanged(playWhenReady, playbackState);

		// 3: the player is ready to play
		if (playbackState == 3) {
			RxUtils.unsubscribe(timeoutSubscription);
			showPlayerControls();
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			progressBar.setVisibility(View.GONE);
		}
	}

	@Override
	protected void toggleControlsVisibility() {
		Logger.debug("toggleControlsVisibility: %b", controlsVisible);
		// Each call flips controlsVisible. The toolbar is shown only when a player view exists and
		// the new value is true; otherwise the player controls are shown and the toolbar is
		// hidden.
		controlsVisible = !controlsVisible;

		if (playerView != null && controlsVisible) {
			isChatsShown();
			veonToolbar.setVisibility(View.VISIBLE);
		} else {
			showPlayerControls();

			veonToolbar.setVisibility(View.GONE);
		}
	}
}
