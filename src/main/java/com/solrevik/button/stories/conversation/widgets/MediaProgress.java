/*
 * A tinted progress bar that tracks the upload of one media item, found by its external content
 * id. bindMedia shows the bar and starts a lookup on an io thread. The lookup emits the first
 * matching item's upload Transfer, the item itself, or a placeholder when nothing matches. On the
 * main thread, an unfinished Transfer registers this view with the shared MediaUploadManager,
 * which then calls onProgress and onComplete; every other result hides the bar at once. contentId
 * and itemId record the registered listeners so that rebinding or detaching can remove them.
 */
package com.solrevik.button.stories.conversation.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import com.solrevik.button.db.model.MediaItem;
import com.solrevik.button.db.model.MediaContentItem;
import com.solrevik.button.db.model.query.MediaContentHelper;
import com.solrevik.button.network.amazon.button.Transfer;
import com.solrevik.button.stories.common.DefaultObserver;
import com.solrevik.button.utils.MediaUploadManager;
import com.solrevik.button.websocket.InitializationException;
import com.solvarel.common.Nullables;
import com.jaldatro.veon.R;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MediaProgress extends ProgressBar implements MediaUploadManager.UploadCallback
{

	private Subscription loadSubscription;
	private MediaUploadManager uploadManager;

	/**
	 * Id of the Transfer whose progress listener is registered; 0 means none.
	 */
	private int contentId;
	/**
	 * Media id registered as a pending listener; 0 means none.
	 */
	private long itemId;

	public MediaProgress(Context context)
	{
		super(context);
		init(context);
	}

	public MediaProgress(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	public MediaProgress(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		init(context);
	}

	@TargetApi(21)
	public MediaProgress(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}

	private void init(Context context)
	{
		int color = ContextCompat.getColor(context, R.color.orange_accent);
		// Both the indeterminate and the determinate drawables get the same orange tint; SRC_IN
		// keeps each drawable's shape and replaces its color.
		getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
		getProgressDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
		this.uploadManager = MediaUploadManager.getInstance(context);
	}

	/**
	 * type selects which item is tracked, using the matching rules in loadMedia's loop.
	 */
	public void bindMedia(String mediaContentId, int type)
	{
		setVisibility(View.VISIBLE);
		loadMedia(getContext(), mediaContentId, type);
		invalidate();
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		/* Unsubscribe load process */
		if (loadSubscription != null && !loadSubscription.isUnsubscribed()) {
			loadSubscription.unsubscribe();
		}
		loadSubscription = null;
		/* Remove listener */
		if (uploadManager != null) {
			if (itemId > 0) {
				uploadManager.removePendingListener(itemId);
			}
			if (contentId > 0) {
				uploadManager.removeProgressListener(contentId, this);
			}
		}
		this.contentId = 0;
		this.itemId = 0;
	}

	private void loadMedia(final Context base, final String contentId, final int mediaType)
	{
		// The background query receives the application context rather than the view's own
		// context.
		final Context context = base.getApplicationContext();
		if (loadSubscription != null && !loadSubscription.isUnsubscribed()) {
			loadSubscription.unsubscribe();
		}
		/* Неиспользуемый обработчик закачки */
		if (uploadManager != null && this.contentId > 0) {
			uploadManager.removeProgressListener(this.contentId, this);
		}
		loadSubscription = Observable.create(new Observable.OnSubscribe()
		{
			@Override
			public void call(Object o)
			{
				subscribe((Subscriber) o);
			}

			public void subscribe(Subscriber<? super Object> subscriber)
			{
				try {
					if (subscriber == null || subscriber.isUnsubscribed()) return;
					if (uploadManager == null) {
						subscriber.onError(new InitializationException("Media Upload Manager not initialized"));
						return;
					}
					MediaContentItem mediaContent = MediaContentHelper.findByExtMediaId(context, contentId);
					if (mediaContent == null) {
						subscriber.onError(new NullPointerException("Not found media content"));
						return;
					}
					List<MediaItem> mediaItems = mediaContent.getMediaItems();
					if (mediaItems == null) {
						subscriber.onError(new NullPointerException("Not found media item"));
						return;
					}
					boolean loading = false;
					for (MediaItem item : mediaItems) {
						Integer duration = item.getDuration();
						// An item qualifies when getDuration() is 3 for type 1, or 4 for type 2
						// with position also 4, and the first qualifying item wins. Example: type
						// 2 with items of duration 3, duration 4 at position 2, and duration 4 at
						// position 4 picks the third item.
						if (duration != null && Nullables.isIntIn(duration, 3, 4)) {
							/* Media Type */
							boolean valid = false;
							if ((duration.intValue() == 3) && (mediaType == 1)) {
								valid = true;
							} else if ((duration.intValue() == 4) && (mediaType == 2) && Nullables.isIntEqualTo(item.getPosition(), 4)) {
								valid = true;
							}
							if (valid) {
								Transfer uploadTask = uploadManager.getUploadTask(item);
								// No transfer yet: the item itself reaches onNext, is watched as
								// pending there and takes the not-uploading branch, hiding the bar.
								subscriber.onNext(uploadTask != null ? uploadTask : item);
								loading = true;
								break;
							}
						}
					}
					if (!loading) {
						// Observable.empty() is neither a Transfer nor a MediaItem, so onNext only
						// resets and hides the bar.
						subscriber.onNext(Observable.empty());
					}
					subscriber.onCompleted();
				} catch (Throwable e) {
					subscriber.onError(e);
				}
			}
		})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new DefaultObserver<Object>()
				{
					@Override
					public void onNext(Object upload)
					{
						if (upload instanceof Transfer) {
							Transfer task = (Transfer) upload;
							/* Обновляем текущий task */
							MediaProgress.this.contentId = task.getId();
							/* Проверяем закачан ли контент */
							if (task.getTotalBytes() == task.getBytesTransferred()) {
								setProgress(0);
								onComplete();
							} else if (uploadManager != null) {
								uploadManager.addProgressListener(MediaProgress.this.contentId, MediaProgress.this);
							}
						} else {
							if (upload instanceof MediaItem) {
								MediaItem item = (MediaItem) upload;
								// The item is watched as pending instead, replacing a listener
								// on a different item.
								/* Remove old listener */
								if (itemId > 0 && item.getMediaId() != itemId) {
									uploadManager.removePendingListener(itemId);
								}
								/* Listen pending media item */
								itemId = item.getMediaId();
								uploadManager.addPendingListener(item.getMediaId(), MediaProgress.this);
							}
							/* Контент не загружается в данный момент */
							setProgress(0);
							onComplete();
						}
					}
				});
	}

	@Override
	public void onProgress(int progress)
	{
		// The value is applied as given, and ProgressBar clamps it to the range 0 to max.
		setProgress(progress);
	}

	@Override
	public void onComplete()
	{
		// INVISIBLE keeps the bar's space in the layout.
		setVisibility(View.INVISIBLE);
	}
}
