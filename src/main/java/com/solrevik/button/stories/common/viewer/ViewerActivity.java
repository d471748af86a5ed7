/*
 * Shows one media item full screen: either an avatar picture named by a bucket and id, or the
 * contents of a media container loaded through a ViewerPresenter. The activity is the presenter's
 * ViewerView: it attaches in onStart and detaches in onStop. The presenter answers with
 * onMediaItemsReady, which inflates an image or video layout into the placeholder. Videos play
 * straight from the local caches, or are downloaded with progress reported through onProgress. The
 * toolbar's right action saves the current media once storage write permission is granted. Event
 * bus messages either load the downloaded file or show a not-ready dialog.
 */
package com.solrevik.button.stories.common.viewer;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.solrevik.button.PresenterProvider;
import com.solrevik.button.cache.BitmapCache;
import com.solrevik.button.cache.FileCache;
import com.solrevik.button.cache.CacheUtils;
import com.solrevik.button.db.model.MediaContentItem;
import com.solrevik.button.db.model.MediaItem;
import com.solrevik.button.events.OptionalTimestamp;
import com.solrevik.button.events.Timestamp;
import com.solrevik.button.media.MediaLoaderFactory;
import com.solrevik.button.stories.call.dialogs.ConfirmationDialogFragment;
import com.solrevik.button.stories.common.dialogs.MessageDialog;
import com.solrevik.button.utils.AvatarUtils;
import com.solrevik.button.utils.MediaUris;
import com.solrevik.button.utils.ViewUtils;
import com.solvarel.components.toolbars.VeonBaseToolbar.ToolbarAction;
import com.solvarel.media.MediaBucketProvider;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.veon.R;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

import uk.co.senab.photoview.PhotoView;

public class ViewerActivity extends VideoPlayerActivity implements ConfirmationDialogFragment.ConfirmationListener, ViewerView {
	/**
	 * -1 means no container. It stays -1 when extras are missing, and then the avatar fields
	 * decide what is shown.
	 */
	private long mediaId = -1;
	private boolean useFbAvatar;
	private String avatarId;
	private String avatarBucket;
	/**
	 * Set on the first non-null item list. Later onMediaItemsReady calls are then ignored, and
	 * onStart skips loadMedia after the activity returns from the background.
	 */
	private boolean mediaItemsLoaded;
	/**
	 * Media id of the video being loaded; only an OptionalTimestamp event carrying this value
	 * triggers loadMediaFile.
	 */
	private long mediaContainerId;
	/**
	 * Starts as the no-op EMPTY, so onStart and onStop are harmless when onCreate finished early
	 * without fetching a real presenter.
	 */
	private ViewerPresenter presenter = ViewerPresenter.EMPTY;
	private com.tbruyelle.rxpermissions.RxPermissions permissions;
	/**
	 * Receives actions only after createDownloadAction has let them through, so RIGHT here means
	 * the write permission was already granted.
	 */
	private final Action1<ToolbarAction> toolbarActionListener = new Action1<ToolbarAction>() {
		@Override
		public void call(ToolbarAction action) {
			switch (action) {
				case RIGHT:
					presenter.saveMedia();
					break;

				case LEFT:
					ViewUtils.navigateBack(ViewerActivity.this);
					break;
			}
		}
	};
	/**
	 * Logs errors that reach the toolbar subscription instead of leaving them unhandled.
	 */
	private final Action1<Throwable> errorListener = new Action1<Throwable>() {
		@Override
		public void call(Throwable throwable) {
			logError(throwable);
		}

		void logError(Throwable throwable) {
			Logger.error(throwable);
		}
	};
	@BindView(R.id.progress_bar)
	ProgressBar progressBar;
	@BindView(R.id.progress_bar_video)
	ProgressBar progressBarVideo;

	@BindView(R.id.media_placeholder)
	ViewGroup mediaPlaceholder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle extras = getIntent().getExtras();

		if (extras != null) {
			mediaId = extras.getLong("EXTRA_MEDIA_CONTAINER_ID", -1);

			useFbAvatar = extras.getBoolean("EXTRA_USE_FB_AVATAR", false);

			avatarId = extras.getString("EXTRA_AVATAR_ID", null);
			avatarBucket = extras.getString("EXTRA_AVATAR_BUCKET", null);
		}

		// With no container id and neither an avatar id nor a bucket, there is nothing to show, so
		// the activity finishes before inflating a layout or fetching a presenter.
		if (mediaId == -1 && TextUtils.isEmpty(avatarId) && TextUtils.isEmpty(avatarBucket)) {
			finish();
		} else {
			setContentView(R.layout.activity_viewer);
			permissions = new com.tbruyelle.rxpermissions.RxPermissions(this);
			unbinder = ButterKnife.bind(this);

			setupToolbar();

			presenter = PresenterProvider.get().getViewerPresenter(getApplicationContext());

			// An avatar is shown at once. A container is loaded later, in onStart, once the view
			// is attached to the presenter.
			if (mediaId == -1) {
				updateState();
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		presenter.setView(this);

		if (mediaId != -1 && !mediaItemsLoaded) {
			presenter.loadMedia(mediaId);
		}
	}

	@Override
	protected void onStop() {
		presenter.detachView(this);
		super.onStop();
	}

	private void updateState() {
		// The work is posted to the placeholder's queue, and the field is checked again inside
		// because it may be null by the time the runnable runs.
		mediaPlaceholder.post(new Runnable() {
			@Override
			public void run() {
				if (mediaPlaceholder != null) {
					mediaPlaceholder.removeAllViews();

					showLoading();
					LayoutInflater.from(ViewerActivity.this).inflate(R.layout.image_preview, mediaPlaceholder);
					final PhotoView photoView = (PhotoView) ButterKnife.findById(ViewerActivity.this, R.id.image_preview);

					// With useFbAvatar set, AvatarUtils loads the picture for avatarId. Otherwise
					// Glide decodes the bucket/id media URI as a bitmap and hides the progress bar
					// on success or failure.
					if (useFbAvatar) {
						AvatarUtils.loadFacebookPhoto(ViewerActivity.this, avatarId, new com.bumptech.glide.request.target.BitmapImageViewTarget(photoView));
					} else {
						Glide.with(ViewerActivity.this)
								.using(new MediaLoaderFactory(ViewerActivity.this))
								.load(MediaUris.buildMediaUri(avatarBucket, avatarId))
								.asBitmap()
								.into(new com.bumptech.glide.request.target.BitmapImageViewTarget(photoView) {
									@Override
									protected void setResource(Bitmap resource) {
										super.setResource(resource);
										hideImageLoading();
									}

									@Override
									public void onLoadFailed(Exception e, Drawable errorDrawable) {
										hideImageLoading();
									}
								});
					}
				}
			}
		});
	}

	@Override
	public void onMediaItemsReady(MediaContentItem containerItem, List<MediaItem> mediaItems) {
		Logger.debug("onMediaItemsReady: %b, %b", mediaItemsLoaded, mediaItems != null);

		// A null list leaves the flag false, so a later delivery can still fill the view.
		if (!mediaItemsLoaded && mediaItems != null) {
			mediaItemsLoaded = true;

			String mediaBucket = containerItem != null ? containerItem.getBucket() : null;
			// Item titles are resolved against the container bucket, falling back to the default media
			// bucket when the container is missing.
			if (mediaBucket == null) {
				mediaBucket = MediaBucketProvider.getMediaBucket();
			}

			// 3: image, 4: video, 2: preview picture of the video
			MediaItem preview = null;
			// Each image or video item posts its own load, and each one clears the placeholder
			// first. With several such items, the layout inflated last is the one that stays.
			// Items with any other value are skipped.
			for (MediaItem item : mediaItems) {
				switch (item.getDuration()) {
					case 3:
						showImage(mediaBucket, item);
						break;

					case 4:
						showVideo(mediaBucket, item);
						break;

					case 2:
						preview = item;
						break;
				}
			}

			// The preview item's title is the BitmapCache key. On a hit, the bitmap goes into
			// this.preview, the inherited ImageView rather than the local item; a miss leaves the
			// image unchanged.
			if (preview != null && preview.getTitle() != null) {
				String cacheKey = preview.getTitle();
				BitmapCache cache = BitmapCache.getInstance(this);

				if (cache != null) {
					Bitmap bitmap = cache.getBitmap(cacheKey);
					if (bitmap != null) {
						this.preview.setImageBitmap(bitmap);
					}
				}
			}
		}
	}

	/**
	 * The right action gets a download icon, and action 0 stays hidden until the presenter calls
	 * showToolbar. concatMap handles actions one at a time, so a pending permission request
	 * finishes before the next tap is processed. The result is stored in the inherited
	 * subscription field.
	 */
	private void setupToolbar() {
		veonToolbar.setActionBackground(ToolbarAction.RIGHT, R.drawable.ic_download_invert);
		veonToolbar.setActionVisibility(0, View.GONE);

		subscription = veonToolbar.getActions()
				.concatMap(createDownloadAction())
				.subscribe(toolbarActionListener, errorListener);
	}

	private Func1<ToolbarAction, Observable<ToolbarAction>> createDownloadAction() {
		return new Func1<ToolbarAction, Observable<ToolbarAction>>() {
			@Override
			public Observable<ToolbarAction> call(ToolbarAction action) {
				return resolveAction(action);
			}

			Observable<ToolbarAction> resolveAction(final ToolbarAction action) {
				// Only RIGHT needs storage write permission; other actions pass straight through.
				// A denial becomes an IOException from createPermissionCheck. onErrorResumeNext
				// logs it and returns an empty stream, so that tap is dropped while the outer
				// toolbar subscription stays alive.
				return action == ToolbarAction.RIGHT ?
						permissions.request(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})
								.concatMap(createPermissionCheck(action))
								.onErrorResumeNext(new Func1<Throwable, Observable<ToolbarAction>>() {
									@Override
									public Observable<ToolbarAction> call(Throwable throwable) {
										return onPermissionError(throwable);
									}

									Observable<ToolbarAction> onPermissionError(Throwable throwable) {
										Logger.debug(throwable);
										return Observable.empty();
									}
								}) : Observable.just(action);
			}
		};
	}

	private Func1<Boolean, Observable<ToolbarAction>> createPermissionCheck(final ToolbarAction action) {
		return new Func1<Boolean, Observable<ToolbarAction>>() {
			@Override
			public Observable<ToolbarAction> call(Boolean aBoolean) {
				return checkPermission(aBoolean);
			}

			// A grant re-emits the original action; anything else becomes an error for
			// resolveAction to swallow.
			Observable<ToolbarAction> checkPermission(Boolean granted) {
				Observable<ToolbarAction> denied =
						Observable.error(new IOException("Forbiden to write external storage"));

				return granted ? Observable.just(action) : denied;
			}
		};
	}

	/**
	 * Used for image loading: the indeterminate bar is shown and the video bar is hidden.
	 */
	private void showLoading() {
		ViewUtils.setVisibilityIfAttached(progressBarVideo, View.GONE);
		ViewUtils.setVisibilityIfAttached(progressBar, View.VISIBLE);
	}

	private void showVideoProgress() {
		if (progressBarVideo != null) {
			// The maximum of 100 matches the percentage values passed to onProgress. Hiding the
			// other bar ensures only one progress bar shows.
			progressBarVideo.post(new Runnable() {
				@Override
				public void run() {
					if (progressBarVideo != null) {
						progressBarVideo.setMax(100);
						progressBarVideo.setVisibility(View.VISIBLE);
					}

					if (progressBar != null) {
						progressBar.setVisibility(View.GONE);
					}
				}
			});
		}
	}

	private void hideImageLoading() {
		ViewUtils.setVisibilityIfAttached(progressBar, View.GONE);
	}

	private void hideVideoLoading() {
		ViewUtils.setVisibilityIfAttached(progressBarVideo, View.GONE);
	}

	private void showImage(final String containerId, final MediaItem item) {
		mediaPlaceholder.post(new Runnable() {
			@Override
			public void run() {
				if (mediaPlaceholder != null) {
					showLoading();

					mediaPlaceholder.removeAllViews();
					LayoutInflater.from(ViewerActivity.this).inflate(R.layout.image_preview, mediaPlaceholder);
					final PhotoView photoView = (PhotoView) ButterKnife.findById(ViewerActivity.this, R.id.image_preview);
					// Built from the container bucket and the item title, the same bucket/id
					// scheme that updateState uses for avatars.
					Uri uri = MediaUris.buildMediaUri(containerId, item.getTitle());

					Glide.with(getApplicationContext())
							.using(new MediaLoaderFactory(ViewerActivity.this))
							.load(uri)
							.asBitmap()
							.into(new com.bumptech.glide.request.target.BitmapImageViewTarget(photoView) {
								@Override
								public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> c) {
									// The bitmap is applied only while the view is still attached;
									// a later item or teardown may have removed it. Only then is
									// the item reported to the presenter, which may reveal the
									// save action.
									if (ViewUtils.isAttached(photoView)) {
										photoView.setImageBitmap(bitmap);

										hideImageLoading();
										hidePreview();

										presenter.onMediaItemChanged(item);
									}
								}

								@Override
								public void onLoadFailed(Exception e, Drawable errorDrawable) {
									hideImageLoading();
								}
							});
				}
			}
		});
	}

	private void showVideo(final String containerId, final MediaItem item) {
		Logger.debug("showVideo: %s, %s", containerId, item);
		veonToolbar.refreshBackground(false);

		mediaPlaceholder.post(new Runnable() {
			@Override
			public void run() {
				if (mediaPlaceholder != null) {
					mediaPlaceholder.removeAllViews();

					LayoutInflater.from(ViewerActivity.this).inflate(R.layout.video_preview, mediaPlaceholder);

					// rootView is reassigned to the freshly inflated video root, so
					// findPlayerViews and the error Snackbar use this layout's views.
					rootView = ButterKnife.findById(ViewerActivity.this, R.id.video_root);

					findPlayerViews();

					showVideoProgress();

					loadVideo(containerId, item);
				}
			}
		});
	}

	private void loadVideo(String containerId, MediaItem item) {
		// Recorded so that on(OptionalTimestamp) can tell whether an event belongs to this video.
		mediaContainerId = item.getMediaId();

		// The file cache is checked first, then the upload directory under the item title; a
		// download starts only when neither has the file. If no cache instance is returned,
		// nothing further happens here.
		FileCache fileCache = BitmapCache.getInstance(this);
		if (fileCache != null) {
			File mediaFile = fileCache.getFile(item.getTitle());

			if (mediaFile != null && mediaFile.exists()) {
				Logger.debug("loadVideo: cached");
				hideVideoLoading();
				hidePreview();
				playFile(mediaFile, item);
			} else {
				File file = null;
				String dir = CacheUtils.getMediaUploadDir(this);

				// With no upload directory, a short error Snackbar is shown and no download is
				// started.
				if (TextUtils.isEmpty(dir)) {
					if (rootView != null) {
						Snackbar.make(rootView, R.string.error, Snackbar.LENGTH_SHORT).show();
					}
				} else {
					file = new File(dir + File.separator + item.getTitle());

					if (file.exists()) {
						Logger.debug("loadVideo: cached 2");
						hideVideoLoading();
						hidePreview();
						playFile(file, item);
					} else {
						showVideoProgress();

						presenter.startDownload(containerId, item);
					}
				}
			}
		}
	}

	/**
	 * Calls the base player directly, then asks the presenter for the stored item, whose arrival
	 * shows the save action.
	 */
	private void playFile(File file, MediaItem item) {
		super.onVideoReady(file);

		presenter.loadMediaItem(item.getMediaId());
	}

	@Override
	public void onVideoReady(File videoFile) {
		super.onVideoReady(videoFile);
	}

	@Override
	public void onNegativeClick(String cause) {
	}

	@Override
	public void onPositiveClick(String cause) {
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void on(OptionalTimestamp timestamp) {
		hideVideoLoading();
		hidePreview();

		long mediaId = timestamp.getEpochMillis();

		if (mediaContainerId == mediaId) {
			presenter.loadMediaFile(mediaId);
		}
	}

	@Override
	public void showError() {
		MessageDialog.newInstance(getString(R.string.VideoView_error_title),
				getString(R.string.VideoView_error_text_unknown))
				.show(getSupportFragmentManager(), "WRONG_VIDEO");
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void on(Timestamp timestamp) {
		hideVideoLoading();

		MessageDialog.newInstance("", getString(R.string.video_not_ready))
				.show(getSupportFragmentManager(), "VIDEO_NOT_READY");
	}

	@Override
	public void onProgress(final int progress) {
		// 100 hides the bar instead of filling it; both cases go through runOnUiThread, so this
		// may be called from any thread.
		if (progress == 100) {
			runOnUiThread(() -> hideVideoLoading());
		} else {
			runOnUiThread(() -> {
				if (progressBarVideo != null) {
					progressBarVideo.setProgress(progress);
				}
			});
		}
	}

	@Override
	public void showSaveSuccess() {
		ConfirmationDialogFragment fragment = ConfirmationDialogFragment.newInstance(getString(R.string
						.download_complete),
				getString(R.string.files_saved_to_downloads));

		Bundle bundle = fragment.getArguments();

		bundle.putInt("NEGATIVE_BUTTON", -1);
		bundle.putInt("POSITIVE_BUTTON", R.string.ok_continue);

		fragment.setArguments(bundle);

		fragment.show(getSupportFragmentManager(), "MEDIA_SAVED");
	}

	@Override
	public void showToolbar() {
		veonToolbar.setActionVisibility(0, View.VISIBLE);
	}

	@Override
	public void hideToolbar() {
		veonToolbar.setActionVisibility(0, View.GONE);
	}

	@Override
	public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
		super.onPlayerStateChanged(playWhenReady, playbackState);

		// 3: the player is ready to play
		if (playbackState == 3) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}
}
