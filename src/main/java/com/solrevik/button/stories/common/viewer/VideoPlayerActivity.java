/*
 * Abstract activity base that plays one video Uri with ExoPlayer and keeps the playback position
 * across player releases and activity recreation. startPlayingVideo stores the Uri and calls
 * showError, which builds the player (with DRM when the intent asks for it) and then a media
 * source chosen by content type, seeking to any saved window and position first. showSaveSuccess
 * releases the player after showToolbar copies window, position and play-when-ready into fields.
 * saveState writes those fields to the Bundle, and onCreate reads them back. Building and
 * releasing follow onStart/onStop or onResume/onPause depending on the SDK level. findPlayerViews
 * must run before a player is built, since showError hands the player to playerView without a null
 * check.
 */
package com.solrevik.button.stories.common.viewer;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.solrevik.button.MainActivity;
import com.solrevik.button.utils.PermissionUtils;
import com.solrevik.button.utils.ViewUtils;
import com.solrevik.button.utils.Threads;
import com.solvarel.components.toolbars.VeonToolbar;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.veon.R;

import java.io.File;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.UUID;

import rx.Subscription;

public abstract class VideoPlayerActivity extends MainActivity implements ExoPlayer.EventListener, SimpleExoPlayer.VideoListener, com.google.android.exoplayer2.ui.PlaybackControlView.VisibilityListener
{
	/**
	 * One meter shared by all instances, used by adaptive track selection and by data sources
	 * built with useBandwidthMeter true.
	 */
	private static final com.google.android.exoplayer2.upstream.DefaultBandwidthMeter bandwidthMeter = new com.google.android.exoplayer2.upstream.DefaultBandwidthMeter();
	private static final CookieManager cookieManager;

	static
	{
		// Installed as the process-wide cookie handler in onCreate; it accepts cookies only from
		// the server that sent them.
		cookieManager = new CookieManager();
		cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
	}

	protected Uri videoUri;

	@BindView(R.id.preview)
	protected ImageView preview;

	@BindView(R.id.root)
	protected View rootView;

	@BindView(R.id.toolbar)
	protected VeonToolbar veonToolbar;

	protected String userAgent;
	protected boolean controlsVisible;
	protected boolean playWhenReady;
	/**
	 * A value of -1 here means no saved position; showError tests only this field, and the
	 * matching position value is reset alongside it.
	 */
	private int resumeWindow = -1;
	private long resumePosition = -9223372036854775807L;
	protected SimpleExoPlayerView playerView;
	private SimpleExoPlayer player;
	private DefaultTrackSelector trackSelector;
	/**
	 * Set after a player error or when storage permission had to be requested, so that the next
	 * showError prepares a source on the existing player.
	 */
	private boolean needNewSource;
	/**
	 * Kept by reference so that onTracksChanged checks support only when a new track group array
	 * arrives.
	 */
	private TrackGroupArray lastTrackGroups;
	private AspectRatioFrameLayout aspectRatioLayout;
	private View shutterView;
	private com.google.android.exoplayer2.upstream.DataSource.Factory dataSourceFactory;
	protected Subscription subscription;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		userAgent = Util.getUserAgent(this, getString(R.string.app_name));
		playWhenReady = true;
		// This factory carries the bandwidth meter. DASH and SmoothStreaming manifests are loaded
		// through a separate unmetered factory.
		dataSourceFactory = createDataSourceFactory(true);
		// Skipped when an earlier instance already installed the shared manager.
		if(CookieHandler.getDefault() != cookieManager)
		{
			CookieHandler.setDefault(cookieManager);
		}

		if(savedInstanceState != null)
		{
			// Keys match those written by saveState. When they are absent, the defaults keep the
			// fresh-start values.
			resumePosition = savedInstanceState.getLong("RESUME_POSITION", -9223372036854775807L);
			resumeWindow = savedInstanceState.getInt("RESUME_WINDOW", -1);
			playWhenReady = savedInstanceState.getBoolean("RESUME_RESUME_PLAY", playWhenReady);
			Logger.debug("savedInstanceState: %b, %d, %d", playWhenReady, resumePosition, resumeWindow);
		}
	}

	@Override
	protected void onDestroy()
	{
		// With playerView null, dispatchKeyEvent, isChatsShown and showPlayerControls leave the
		// view alone. The player itself is released in finish, onPause or onStop.
		playerView = null;
		aspectRatioLayout = null;
		shutterView = null;

		RxUtils.unsubscribe(subscription);

		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		// Releases the current player and clears the saved position so the next build starts from
		// the beginning. Swapping the intent makes the DRM and extension extras come from the new
		// intent; videoUri is kept.
		showSaveSuccess();
		playWhenReady = true;
		hideToolbar();
		setIntent(intent);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// When Util.SDK_INT > 23 the player is built in onStart and released in onStop. Otherwise this
		// happens in onResume and onPause.
		if(Util.SDK_INT > 23)
		{
			showError();
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// Also builds on newer SDKs when onStart made no player, for example because videoUri was
		// still null.
		if(Util.SDK_INT <= 23 || player == null)
		{
			showError();
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		if(Util.SDK_INT <= 23)
		{
			showSaveSuccess();
		}
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		if(Util.SDK_INT > 23)
		{
			showSaveSuccess();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		// Any request code lands here. When every permission is granted, the player is rebuilt,
		// and because needNewSource was set the source is prepared too. Otherwise a toast is shown
		// and the activity finishes.
		if(grantResults.length > 0 && PermissionUtils.allGranted(grantResults))
		{
			showError();
		}
		else
		{
			onProgress(R.string.permissions_not_granted);
			finish();
		}
	}

	// Activity input
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		if(playerView == null)
		{
			return super.dispatchKeyEvent(event);
		}

		// Every key event shows the controller first.
		playerView.showController();
		// If the event was not handled then see if the player view can handle it.
		return super.dispatchKeyEvent(event) || playerView.dispatchMediaKeyEvent(event);
	}

	// Controller visibility listener
	@Override
	public void onVisibilityChange(int visibility)
	{
		Logger.debug("onVisibilityChange: %d", visibility);
		controlsVisible = visibility == View.VISIBLE;
	}

	private void showError()
	{
		Logger.debug("initializePlayer: %s, %b, %b", videoUri, player != null, needNewSource);

		// Nothing to build until startPlayingVideo or onVideoReady sets a Uri.
		if(videoUri == null)
		{
			return;
		}

		boolean needNewPlayer = player == null;
		Intent intent = getIntent();

		if(needNewPlayer)
		{
			// DRM is used only when the extra is present; UUID.fromString throws
			// IllegalArgumentException on a malformed string.
			UUID drmSchemeUuid = intent.hasExtra("drm_scheme_uuid")
					? UUID.fromString(intent.getStringExtra("drm_scheme_uuid")) : null;
			com.google.android.exoplayer2.drm.DrmSessionManager<com.google.android.exoplayer2.drm.FrameworkMediaCrypto> drmSessionManager = null;
			if(drmSchemeUuid != null)
			{
				String drmLicenseUrl = intent.getStringExtra("drm_license_url");
				String[] keyRequestPropertiesArray
						= intent.getStringArrayExtra("drm_key_request_properties");
				try
				{
					drmSessionManager = createDrmSessionManager(drmSchemeUuid, drmLicenseUrl,
							keyRequestPropertiesArray);
				}
				catch(UnsupportedDrmException e)
				{
					// Returning here leaves player null, so a later call tries again from scratch.
					int errorStringId = Util.SDK_INT < 18 ? R.string.error_drm_not_supported
							: (e.reason == UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME
							? R.string.error_drm_unsupported_scheme : R.string.error_drm_unknown);
					onProgress(errorStringId);
					return;
				}
			}

			boolean preferExtensionDecoders = intent.getBooleanExtra("prefer_extension_decoders", false);
			int extensionRendererMode = preferExtensionDecoders ? 2 : 1;

			com.google.android.exoplayer2.DefaultRenderersFactory renderersFactory =
					new com.google.android.exoplayer2.DefaultRenderersFactory(this, drmSessionManager, extensionRendererMode);

			com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
					new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory(bandwidthMeter);
			trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);

			player = ExoPlayerFactory.newSimpleInstance(renderersFactory, trackSelector);
			player.addListener((ExoPlayer.EventListener) this);
			// playerView must already be set by findPlayerViews.
			playerView.setPlayer(player);
			player.setVideoListener((SimpleExoPlayer.VideoListener) this);
			player.setPlayWhenReady(playWhenReady);
		}

		if(needNewPlayer || needNewSource)
		{
			Uri[] uris = new Uri[]{videoUri};
			String[] extensions = new String[]{intent.getStringExtra("extension")};
			// When ExoPlayer requests read-storage permission, the build stops here and resumes
			// through onRequestPermissionsResult.
			if(Util.maybeRequestReadExternalStoragePermission(this, uris))
			{
				needNewSource = true;
				return;
			}

			// extensions[i] pairs with uris[i]; with the single Uri used here, the concatenating
			// branch is never taken.
			MediaSource[] mediaSources = new MediaSource[uris.length];
			for(int i = 0; i < uris.length; i++)
			{
				mediaSources[i] = createMediaSource(uris[i], extensions[i]);
			}

			MediaSource mediaSource = mediaSources.length == 1 ? mediaSources[0]
					: new ConcatenatingMediaSource(mediaSources);

			boolean haveResume = resumeWindow != -1;
			Logger.debug("haveResumePosition: %d, %d", resumeWindow, resumePosition);
			// The seek happens before prepare, and prepare gets resetPosition false when resuming,
			// so the seek is kept. The saved values are cleared so that a later rebuild starts
			// fresh unless a new snapshot is taken.
			if(haveResume)
			{
				player.seekTo(resumeWindow, resumePosition);
				resumeWindow = -1;
				resumePosition = -9223372036854775807L;
			}

			player.prepare(mediaSource, !haveResume, false);
			needNewSource = false;
			updateState();
		}
	}

	private MediaSource createMediaSource(Uri uri, String extension)
	{
		// Content type inferred from the uri or from the given extension
		final int type = TextUtils.isEmpty(extension) ? Util.inferContentType(uri) : Util.inferContentType("." + extension);

		// A non-empty extension overrides the Uri and is typed as a file name by prefixing a dot;
		// a null or empty one falls back to the Uri.
		MediaSource mediaSource;

		switch(type)
		{
			case 0:
				// Type 0 builds DASH and type 1 builds SmoothStreaming, each with an unmetered
				// manifest factory and metered chunk loading. Types 2 and 3 use the metered
				// factory alone. Any other type throws out of showError.
				mediaSource = new com.google.android.exoplayer2.source.dash.DashMediaSource(uri, createDataSourceFactory(false),
						new com.google.android.exoplayer2.source.dash.DefaultDashChunkSource.Factory(dataSourceFactory), Threads.mainHandler, null);
				break;

			case 1:
				mediaSource = new com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource(uri, createDataSourceFactory(false),
						new com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource.Factory(dataSourceFactory),
						Threads.mainHandler, null);
				break;

			case 2:
				mediaSource = new com.google.android.exoplayer2.source.hls.HlsMediaSource(uri, dataSourceFactory, Threads.mainHandler, null);
				break;

			case 3:
				mediaSource = new com.google.android.exoplayer2.source.ExtractorMediaSource(uri, dataSourceFactory,
						new com.google.android.exoplayer2.extractor.DefaultExtractorsFactory(), Threads.mainHandler, null);
				break;

			default:
				throw new IllegalStateException("Unsupported type: " + type);
		}

		return mediaSource;
	}

	private com.google.android.exoplayer2.drm.DrmSessionManager<com.google.android.exoplayer2.drm.FrameworkMediaCrypto> createDrmSessionManager(
			UUID uuid,
			String licenseUrl,
			String[] keyRequestPropertiesArray) throws UnsupportedDrmException
	{
		// Below SDK 18 the renderers get no DRM session manager.
		if(Util.SDK_INT < 18)
		{
			return null;
		}

		HttpMediaDrmCallback drmCallback = new HttpMediaDrmCallback(licenseUrl, createHttpDataSourceFactory(false));
		if(keyRequestPropertiesArray != null)
		{
			// Read as key, value pairs, and a trailing odd element is ignored: for A, 1, B only
			// A=1 is set.
			for(int i = 0; i < keyRequestPropertiesArray.length - 1; i += 2)
			{
				drmCallback.setKeyRequestProperty(
						keyRequestPropertiesArray[i],
						keyRequestPropertiesArray[i + 1]);
			}

		}
		return new com.google.android.exoplayer2.drm.DefaultDrmSessionManager<>(uuid, com.google.android.exoplayer2.drm.FrameworkMediaDrm.newInstance(uuid),
				drmCallback, null, Threads.mainHandler, null);
	}

	@Override
	public void finish()
	{
		// Release comes first so the position snapshot is taken while the player still exists.
		showSaveSuccess();
		super.finish();
	}

	private void showSaveSuccess()
	{
		Logger.debug("releasePlayer: %b", player != null);
		// showToolbar reads from the player, so it must run before release. trackSelector is
		// cleared together with the player.
		if(player != null)
		{
			showToolbar();
			player.stop();
			player.release();
			player = null;
			trackSelector = null;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		saveState(outState);
	}

	private void saveState(Bundle outState)
	{
		// Without a player, the fields are written as they are: either the snapshot taken at the
		// last release or the no-resume values.
		if(player != null)
		{
			showToolbar();
		}
		else
		{
			Logger.debug("onSaveInstanceState: no player");
		}

		Logger.debug("onSaveInstanceState: %d, %d", resumePosition, resumeWindow);
		outState.putLong("RESUME_POSITION", resumePosition);
		outState.putInt("RESUME_WINDOW", resumeWindow);
		outState.putBoolean("RESUME_RESUME_PLAY", playWhenReady);
	}

	private void showToolbar()
	{
		// Requires a non-null player. The position is clamped to at least 0 when player.isCurrentWindowSeekable() is
		// true; otherwise the no-resume value is used.
		playWhenReady = player.getPlayWhenReady();
		// The window index is saved even when the position is not.
		resumeWindow = player.getCurrentWindowIndex();
		resumePosition = player.isCurrentWindowSeekable() ? Math.max(0, player.getCurrentPosition()) : -9223372036854775807L;
	}

	private void hideToolbar()
	{
		// Makes the next build start at the default position.
		resumeWindow = -1;
		resumePosition = -9223372036854775807L;
	}

	// Internal methods

	private com.google.android.exoplayer2.upstream.DataSource.Factory createDataSourceFactory(boolean useBandwidthMeter)
	{
		return buildDataSourceFactory(useBandwidthMeter ? bandwidthMeter : null);
	}

	private HttpDataSource.Factory createHttpDataSourceFactory(boolean useBandwidthMeter)
	{
		return buildHttpDataSourceFactory(useBandwidthMeter ? bandwidthMeter : null);
	}


	// Player event callbacks

	@Override
	public void onLoadingChanged(boolean isLoading)
	{
		Logger.debug("onLoadingChanged: %b", isLoading);
	}

	@Override
	public void onPlayerStateChanged(boolean playWhenReady, int playbackState)
	{
		Logger.debug("onPlayerStateChanged: %b, %d", playWhenReady, playbackState);
		// Playback state 4 hides the controller.
		if(playbackState == 4)
		{
			isChatsShown();
		}
		updateState();
	}

	@Override
	public void onPositionDiscontinuity()
	{
		Logger.debug("onPositionDiscontinuity: %b", needNewSource);
		// Only after an error: this updates the snapshot so that a later rebuild resumes at the
		// new position.
		if(needNewSource)
		{
			showToolbar();
		}
	}

	@Override
	public void onPlaybackParametersChanged(com.google.android.exoplayer2.PlaybackParameters playbackParameters)
	{
		Logger.debug("onPlaybackParametersChanged");
	}

	@Override
	public void onTimelineChanged(Timeline timeline, Object manifest)
	{
		// Do nothing.
	}

	@Override
	public void onPlayerError(ExoPlaybackException e)
	{
		Logger.exception(e, "onPlayerError");

		// A message is built only for decoder initialization failures in a renderer; other errors
		// are only logged.
		String errorString = null;
		if(e.type == ExoPlaybackException.TYPE_RENDERER)
		{
			Exception cause = e.getRendererException();
			if(cause instanceof MediaCodecRenderer.DecoderInitializationException)
			{
				final MediaCodecRenderer.DecoderInitializationException decoderInitializationException =
						(MediaCodecRenderer.DecoderInitializationException) cause;
				if(decoderInitializationException.decoderName == null)
				{
					if(decoderInitializationException.getCause() instanceof MediaCodecUtil.DecoderQueryException)
					{
						errorString = getString(R.string.error_querying_decoders);
					}
					else if(decoderInitializationException.secureDecoderRequired)
					{
						errorString = getString(R.string.error_no_secure_decoder,
								decoderInitializationException.mimeType);
					}
					else
					{
						errorString = getString(R.string.error_no_decoder,
								decoderInitializationException.mimeType);
					}
				}
				else
				{
					errorString = getString(R.string.error_instantiating_decoder,
							decoderInitializationException.decoderName);
				}
			}
		}

		if(errorString != null)
		{
			showToast(errorString);
		}
		// Every error marks the source for re-preparation.
		needNewSource = true;

		// Behind the live window, the saved position is dropped and the source is prepared again
		// at once on the existing player. Otherwise the position is saved and the controller
		// hidden, and the rebuild waits for the next showError call.
		if(isBehindLiveWindow(e))
		{
			hideToolbar();
			showError();
		}
		else
		{
			showToolbar();
			updateState();
			isChatsShown();
		}
	}

	@Override
	@SuppressWarnings("ReferenceEquality")
	public void onTracksChanged(TrackGroupArray trackGroups, com.google.android.exoplayer2.trackselection.TrackSelectionArray trackSelections)
	{
		Logger.debug("onTracksChanged");
		updateState();

		// Compared by identity; support values are checked for renderer types 2 and 1, and each
		// match shows the same generic error toast.
		if(trackGroups != lastTrackGroups)
		{
			final com.google.android.exoplayer2.trackselection.MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
			if(mappedTrackInfo != null)
			{
				if(mappedTrackInfo.getTrackTypeRendererSupport(2) == 1)
				{
					onProgress(R.string.error);
				}
				if(mappedTrackInfo.getTrackTypeRendererSupport(1) == 1)
				{
					onProgress(R.string.error);
				}
			}
			lastTrackGroups = trackGroups;
		}
	}

	private void updateState()
	{
		// Intentionally empty.
	}

	// User controls

	protected void isChatsShown()
	{
		if(playerView != null)
		{
			playerView.hideController();
		}
	}

	protected void showPlayerControls()
	{
		if(playerView != null && player != null)
		{
			playerView.showController();
		}
	}

	// Internal methods

	private void onProgress(int errorStringId)
	{
		showToast(getString(errorStringId));
	}

	private void showToast(String message)
	{
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
	}

	private static boolean isBehindLiveWindow(ExoPlaybackException e)
	{
		if(e.type != ExoPlaybackException.TYPE_SOURCE)
		{
			return false;
		}
		Throwable cause = e.getSourceException();
		while(cause != null)
		{
			if(cause instanceof BehindLiveWindowException)
			{
				return true;
			}
			cause = cause.getCause();
		}
		return false;
	}

	public com.google.android.exoplayer2.upstream.DataSource.Factory buildDataSourceFactory(
			com.google.android.exoplayer2.upstream.DefaultBandwidthMeter bandwidthMeter)
	{
		return new com.google.android.exoplayer2.upstream.DefaultDataSourceFactory(this, bandwidthMeter,
				buildHttpDataSourceFactory(bandwidthMeter));
	}

	public HttpDataSource.Factory buildHttpDataSourceFactory(com.google.android.exoplayer2.upstream.DefaultBandwidthMeter bandwidthMeter)
	{
		return new DefaultHttpDataSourceFactory(userAgent, bandwidthMeter);
	}

	protected void hidePreview()
	{
		ViewUtils.setVisibilityIfAttached(preview, View.GONE);
	}

	protected void findPlayerViews()
	{
		// Needs the content view to be set already; showError depends on playerView.
		playerView = (SimpleExoPlayerView) findViewById(R.id.player_view);
		playerView.setControllerVisibilityListener(this);
		playerView.requestFocus();
		aspectRatioLayout = (AspectRatioFrameLayout) playerView.findViewById(R.id.exo_content_frame);
		shutterView = playerView.findViewById(R.id.exo_shutter);
		// The listener consumes every touch: down toggles the controls and up calls performClick
		// so click handling still runs.
		playerView.setOnTouchListener((v, event) -> {
			if(event.getAction() == MotionEvent.ACTION_DOWN)
			{
				toggleControlsVisibility();
			}
			else if(event.getAction() == MotionEvent.ACTION_UP)
			{
				v.performClick();
			}
			return true;
		});
	}


	protected void onVideoReady(File file)
	{
		final Uri uri = Uri.fromFile(file);
		startPlayingVideo(uri);
	}

	protected void startPlayingVideo(Uri uri)
	{
		Logger.debug("startPlayingVideo: %s", uri);
		videoUri = uri;
		showError();
	}

	protected void toggleControlsVisibility()
	{
		Logger.debug("toggleControlsVisibility: %b", controlsVisible);
		// The flag flips first. When it becomes visible, the toolbar shows and the player
		// controller hides. Otherwise, or when there is no playerView, the controller shows and
		// the toolbar hides, so the two are never shown together.
		controlsVisible = !controlsVisible;
		if(playerView != null && controlsVisible)
		{
			veonToolbar.setVisibility(View.VISIBLE);
			isChatsShown();
		}
		else
		{
			showPlayerControls();
			veonToolbar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio)
	{
		Logger.debug("onVideoSizeChanged: %d, %d, %d, %f", width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
		// The width is scaled by the pixel aspect ratio, e.g. 640 × 1.5 gives 960. The surface
		// view is cast to TextureView.
		ViewUtils.applyVideoAspectRatio(aspectRatioLayout, (TextureView) playerView.getVideoSurfaceView(),
				(int) (width * pixelWidthHeightRatio), height, unappliedRotationDegrees);

	}

	@Override
	public void onRenderedFirstFrame()
	{
		// Hides the shutter once the first frame is drawn so that the video becomes visible.
		shutterView.setVisibility(View.INVISIBLE);

	}
}
