/*
 * Loads media containers, items and files from the database on an IO scheduler, and delivers the
 * results to the attached ViewerView on the main thread. It also drives downloads and saves.
 * setView attaches a view and registers for event bus messages. detachView cancels the pending
 * loads held in the shared CompositeSubscription, unregisters, drops the download listener and
 * restores ViewerView.EMPTY; results arriving later reach the no-op view. mediaItem is the item
 * the save action works on. A save that returns false is remembered, and its success dialog is
 * shown when an OptionalTimestamp event with that item's media id arrives.
 */
package com.solrevik.button.stories.common.viewer;

import android.content.Context;

import com.solrevik.button.cache.BitmapCache;
import com.solrevik.button.cache.FileCache;
import com.solrevik.button.db.model.MediaContentItem;
import com.solrevik.button.db.model.MediaItem;
import com.solrevik.button.db.model.query.MediaContentHelper;
import com.solrevik.button.db.model.query.MediaItemHelper;
import com.solrevik.button.events.OptionalTimestamp;
import com.solrevik.button.media.services.MediaStoreUpdater;
import com.solrevik.button.network.amazon.button.Transfer;
import com.solrevik.button.network.amazon.button.TransferState;
import com.solrevik.button.stories.common.DefaultObserver;
import com.solrevik.button.utils.EventBusHelper;
import com.solrevik.button.utils.MediaCopier;
import com.solrevik.button.utils.MediaDownloader;
import com.solvarel.media.MediaBucketProvider;
import com.jaldatro.common.rx.tuple.Pair2;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class ViewerPresenterImpl implements ViewerPresenter, MediaDownloader.ProgressListener {
	private final Context context;
	private final MediaStoreUpdater downloadService;
	private final MediaDownloader downloader;
	/**
	 * Cleared rather than unsubscribed on detach, so it keeps accepting work after a later
	 * setView.
	 */
	private final CompositeSubscription subscriptions = new CompositeSubscription();
	private List<MediaItem> mediaItems;
	private MediaContentItem mediaContainer;
	private ViewerView view = ViewerView.EMPTY;
	/**
	 * Id of the container whose data is cached in mediaItems and mediaContainer. It starts at 0
	 * and is set to -1 when a different id is requested.
	 */
	private long loadedMediaId;
	private MediaItem mediaItem;
	private boolean pendingSaveOnReady;
	/**
	 * Holds a transfer id, not a state. 0 means the id is not yet known, and onProgress then
	 * adopts the first id it hears.
	 */
	private int downloadState;

	public ViewerPresenterImpl(Context context) {
		this.context = context.getApplicationContext();

		downloader = MediaDownloader.getInstance();
		downloadService = new MediaStoreUpdater(this.context);
	}

	@Override
	public void setView(ViewerView view) {
		this.view = view;
		// Registers on every attach; detachView unregisters.
		EventBusHelper.register(this);
	}

	@Override
	public void loadMedia(final long mediaId) {
		// Switching to another id discards the cached data. When the cache matches, the view gets
		// it right away, but the query still runs and delivers again; ViewerActivity ignores the
		// repeat through its mediaItemsLoaded flag.
		if (loadedMediaId != mediaId) {
			mediaItems = null;
			mediaContainer = null;
			loadedMediaId = -1;
		}

		if (mediaItems != null && mediaContainer != null) {
			view.onMediaItemsReady(mediaContainer, mediaItems);
		}

		subscriptions.add(Observable.fromCallable(() -> {
							MediaContentItem mediaContentItem = MediaContentHelper.findById(context, mediaId);
							List<MediaItem> mediaItems = MediaItemHelper.findByMediaContentId(context, mediaId);
							return new Pair2<>(mediaContentItem, mediaItems);
						})
						.subscribeOn(rx.schedulers.Schedulers.io())
						.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
						.subscribe(new DefaultObserver() {
							@Override
							public void onNext(Object o) {
								onContentLoaded((Pair2<MediaContentItem, List<MediaItem>>) o);
							}

							public void onContentLoaded(Pair2<MediaContentItem, List<MediaItem>> contentAndItems) {
								mediaContainer = contentAndItems.first;
								mediaItems = contentAndItems.second;
								loadedMediaId = mediaId;

								view.onMediaItemsReady(mediaContainer, mediaItems);
							}
						})
		);
	}

	@Override
	public void startDownload(String containerId, MediaItem item) {
		Transfer transfer = downloader.getTransfer(item);

		// A download starts unless a transfer already exists in the COMPLETED state. The listener
		// is added either way.
		if (transfer == null || transfer.getState() != TransferState.COMPLETED) {
			downloader.download(containerId, item, false);
		}

		// With no existing transfer the id is unknown. For example, after a fresh download,
		// onProgress(7, 10) sets downloadState to 7 and forwards 10, and later reports for
		// transfer 8 are ignored.
		downloadState = transfer != null ? transfer.getId() : 0;

		downloader.addListener(this);
	}

	@Override
	public void saveMedia() {
		// The save action stays hidden from here on, and reappears only through a later
		// showToolbar call.
		view.hideToolbar();
		Subscription saveSubscription = Observable.fromCallable(() -> {
					String mediaDir = MediaBucketProvider.getMediaBucket();
					// Copies or downloads the current mediaItem into the default media bucket, off
					// the main thread.
					return MediaCopier.downloadOrCopyMediaItem(context, mediaItem, downloadService, null, mediaDir);
				})
				.subscribeOn(rx.schedulers.Schedulers.io())
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(new DefaultObserver() {
					@Override
					public void onNext(Object o) {
						onSaveResult((Boolean) o);
					}

					public void onSaveResult(Boolean success) {
						if (success) {
							view.showSaveSuccess();
						} else {
							// A false result is kept as pendingSaveOnReady; on(OptionalTimestamp)
							// shows the success dialog when the matching event arrives.
							pendingSaveOnReady = true;
						}
					}
				});
		subscriptions.add(saveSubscription);
	}

	@Override
	public void onMediaItemChanged(MediaItem item) {
		// Ignored while detached, so a late image load cannot change the save target. The save
		// action is shown only for items MediaCopier does not report as already saved.
		if (view != ViewerView.EMPTY) {
			mediaItem = item;
			boolean notSaved = !MediaCopier.isAlreadySaved(item);
			if (notSaved) {
				view.showToolbar();
			}
		}
	}

	@Override
	public void detachView(ViewerView view) {
		// Only the view currently attached can detach, so an older view's onStop cannot cancel a
		// newer view's work.
		if (this.view == view) {
			subscriptions.clear();

			EventBusHelper.unregister(this);

			this.view = ViewerView.EMPTY;
			downloader.removeListener(this);
		}
	}

	@Override
	public void loadMediaItem(long mediaItemId) {
		subscriptions.add(Observable.fromCallable(() -> MediaItemHelper.findById(context, mediaItemId))
						.subscribeOn(rx.schedulers.Schedulers.io())
						.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
						.subscribe(new DefaultObserver() {
							@Override
							public void onNext(Object o) {
								onItemLoaded((MediaItem) o);
							}

							public void onItemLoaded(MediaItem mediaItem) {
								ViewerPresenterImpl.this.mediaItem = mediaItem;
								// Unlike onMediaItemChanged, this shows the save action without
								// checking whether the item is already saved.
								view.showToolbar();
							}
						})
		);
	}

	@Override
	public void onProgress(int transferId, int progress) {
		if (downloadState == 0) {
			downloadState = transferId;
		}

		if (downloadState == transferId) {
			// Percentages reach the view only for the tracked transfer, so progress from unrelated
			// downloads does not move the bar.
			view.onProgress(progress);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void on(OptionalTimestamp timestamp) {
		// The event's getEpochMillis value is compared with the current item's media id; with no
		// current item, nothing happens.
		boolean loaded = mediaItem != null && timestamp.getEpochMillis() == mediaItem.getMediaId();

		if (loaded && pendingSaveOnReady) {
			pendingSaveOnReady = false;
			view.hideToolbar();
			view.showSaveSuccess();
		}
	}

	@Override
	public void loadMediaFile(final long mediaId) {
		// The file is looked up in the file cache by item title. A missing item, no cache or a
		// file that does not exist all end in showError.
		subscriptions.add(Observable.fromCallable(() -> {
					File file = null;

					MediaItem item = MediaItemHelper.findById(context, mediaId);

					if (item != null) {
						FileCache fileCache = BitmapCache.getInstance(context);
						if (fileCache != null) {
							file = fileCache.getFile(item.getTitle());
						}
					}

					return file;
				})
						.subscribeOn(rx.schedulers.Schedulers.io())
						.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
						.subscribe(new DefaultObserver() {
							@Override
							public void onNext(Object o) {
								onFileLoaded((File) o);
							}

							public void onFileLoaded(File file) {
								if (file == null || !file.exists()) {
									view.showError();
								} else {
									view.onVideoReady(file);

									view.showToolbar();
								}
							}
						})
		);
	}
}
