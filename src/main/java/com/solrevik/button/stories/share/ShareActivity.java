/*
 * Receives content shared into the app and forwards it to a conversation the user picks. It
 * handles system ACTION_SEND intents carrying text, an image or a video, and the in-app
 * SEND_BUTTON_CONTACT and SEND_OFFER actions. After a login check and, for system shares, a
 * storage permission request, shareIncomingContent copies any media stream into a UUID-named
 * upload cache file on an io thread, then opens SelectConversationActivity for a result.
 * showContent turns the returned conversation id into an EXTRA_SHARE_INFO bundle for the Button
 * activity and finishes. sharedFileName and videoDuration carry state from the copy step to that
 * later step and are saved across recreation.
 */
package com.solrevik.button.stories.share;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solrevik.button.Button;
import com.solrevik.button.LogoutManager;
import com.solrevik.button.MainActivity;
import com.solrevik.button.cache.CacheUtils;
import com.solrevik.button.db.model.ContentOfferItem;
import com.solrevik.button.db.model.OfferChannelItem;
import com.solrevik.button.db.model.query.ContentOfferStore;
import com.solrevik.button.offers.OfferUtils;
import com.solrevik.button.prefs.PrefUtils;
import com.solrevik.button.stories.common.AnalyticsContract;
import com.solrevik.button.stories.common.AnalyticsEvents;
import com.solrevik.button.stories.common.DefaultObserver;
import com.solrevik.button.stories.conversation.fragments.ChatFragment;
import com.solrevik.button.utils.MediaCopier;
import com.solrevik.button.utils.PermissionUtils;
import com.solvarel.common.Nullables;
import com.solvarel.di.AppComponent;
import com.solvarel.di.VeonDagger;
import com.solvarel.identity.model.Identity;
import com.jaldatro.android.analytics.core.events.CmsEvent;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.VeonActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShareActivity extends MainActivity {
	@SuppressWarnings("unused")
	@BindView(R.id.view_root)
	View rootView;
	@SuppressWarnings("unused")
	@BindView(R.id.progressView)
	View progressView;

	/**
	 * Name of the cache file picked by createSharedFile; showContent rebuilds the path from it, so
	 * it is kept through onSaveInstanceState.
	 */
	private String sharedFileName;

	/**
	 * Set from getVideoDuration for shared videos; stays 0 for images and text.
	 */
	private int videoDuration;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.empty_layout);

		unbinder = ButterKnife.bind(this);

		// Without a logged-in user the share is abandoned: a toast is shown and the default
		// activity opens instead.
		if (!isUserLoggedIn()) {
			final Context context = ShareActivity.this;
			Toast.makeText(context, R.string.share_no_user, Toast.LENGTH_LONG).show();
			Logger.info("Share intent stored");
			VeonActivity.openDefault(context);
			return;
		}

		final String action = getIntent().getAction();

		Logger.info("Share: %s", action);

		// In-app actions carry their payload as extras, so no storage permission is requested for
		// them.
		if (Nullables.isStringIn(action, "SEND_BUTTON_CONTACT", "SEND_OFFER")) {
			// Only on first creation; after recreation the conversation picker is already running
			// and its result comes back through onActivityResult.
			if (savedInstanceState == null) {
				shareIncomingContent();
			}
		} else {
			if (savedInstanceState == null) {
				// Reading a media URI may need READ_EXTERNAL_STORAGE; when it is missing, sharing
				// resumes from onRequestPermissionsResult once granted.
				if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					requestMediaPermission();
				} else {
					shareIncomingContent();
				}
			} else {
				// Restores the values saved by onSaveInstanceState so showContent can still locate
				// the copied file.
				sharedFileName = savedInstanceState.getString("SHARE_FILE");
				videoDuration = savedInstanceState.getInt("VIDEO_DURATION");
			}
		}
	}

	/**
	 * Returns true only when a user id is stored (the -1 default means none), the LOGGED_OUT flag
	 * is false, and either the identity keeps login or LogoutManager reports a session.
	 */
	private boolean isUserLoggedIn() {
		final SharedPreferences pref = PrefUtils.getPreferences(this);

		final long userId = pref.getLong("com.solrevik.button.pref.MAIN_USER_ID", -1);
		final boolean logout = pref.getBoolean("LOGGED_OUT", false);

		final Identity identityData = VeonDagger.getInstance(this).get(AppComponent.class).identityManager().getIdentity();
		// A missing identity counts as not kept logged in.
		final boolean keepLoggedIn = identityData != null ? identityData.isKeepLoggedIn() : false;

		final boolean result = (keepLoggedIn || LogoutManager.isLoggedIn()) && !logout && userId != -1;

		if (!result) {
			Logger.info("Share: no logged in user: %b, %b, %d, %b", keepLoggedIn, logout, userId, LogoutManager.isLoggedIn());
		}

		return result;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("SHARE_FILE", sharedFileName);
		outState.putInt("VIDEO_DURATION", videoDuration);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			// 123 is the request code used when starting SelectConversationActivity; cancelling
			// the picker ends the share.
			case 123: {
				if (resultCode == RESULT_OK) {
					showContent(data);
				} else {
					finish();
				}
				break;
			}
			default: {
				super.onActivityResult(requestCode, resultCode, data);
				break;
			}
		}
	}

	private void shareIncomingContent() {
		// Does the file copy off the main thread, then emits a single null item whose arrival on
		// the main thread starts the picker.
		Observable.create(new Observable.OnSubscribe<Void>() {
			@Override
			public void call(final Subscriber<? super Void> subscriber) {
				if (subscriber == null || subscriber.isUnsubscribed()) {
					return;
				}

				try {
					final Intent intent = getIntent();
					final String action = intent.getAction();
					final String type = intent.getType();

					// Plain text needs no copy, since showContent reads EXTRA_TEXT straight from
					// the intent; for any other type createSharedFile assigns a new name, but only
					// image and video streams are copied.
					if (type != null && Intent.ACTION_SEND.equals(action)) {
						if ("text/plain".equals(type)) {
							// handled on the next step
						} else {
							final File sharedFile = createSharedFile();
							if (type.startsWith("image/")) {
								final Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
								try {
									MediaCopier.writeStream(openSharedStream(imageUri), sharedFile);
								} catch (FileNotFoundException e) {
									Logger.error(e);
									subscriber.onError(new Exception("error while sharing"));
								}
							} else if (type.startsWith("video/")) {
								final Uri videoUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
								try {
									MediaCopier.writeStream(openSharedStream(videoUri), sharedFile);
									// Looked up only after the copy succeeds.
									videoDuration = getVideoDuration(videoUri);
								} catch (FileNotFoundException e) {
									Logger.error(e);
									subscriber.onError(new Exception("error while sharing"));
								}
							}
						}
					}
					subscriber.onNext(null);
					subscriber.onCompleted();
				} catch (Throwable e) {
					subscriber.onError(e);
				}
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<Void>() {

			@Override
			public void onNext(final Void aVoid) {
				final Intent intent = new Intent(ShareActivity.this, SelectConversationActivity.class);
				intent.putExtra("SHARE_TITLE", getString(R.string.share));
				// The chosen conversation comes back to onActivityResult under request code 123.
				startActivityForResult(intent, 123);
			}

			@Override
			public void onError(final Throwable e) {
				super.onError(e);
				finish();
			}
		});
	}

	/**
	 * Refuses streams located in this app's own storage, reporting them as FileNotFoundException
	 * so callers handle them like a missing file.
	 */
	private InputStream openSharedStream(final Uri uri) throws FileNotFoundException {
		if (uri != null && isAppPrivateUri(uri)) {
			throw new FileNotFoundException("Unsupported stream location");
		}
		return getContentResolver().openInputStream(uri);
	}

	private boolean isAppPrivateUri(final Uri uri) {
		final String scheme = uri.getScheme();
		if ("file".equalsIgnoreCase(scheme)) {
			final String path = uri.getPath();
			if (path == null) {
				return true;
			}
			try {
				// Canonical forms resolve .. segments and symbolic links before the comparison.
				final String canonical = new File(path).getCanonicalPath();
				final String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
				return canonical.equals(dataDir) || canonical.startsWith(dataDir + File.separator);
			} catch (IOException e) {
				return true;
			}
		}
		if ("content".equalsIgnoreCase(scheme)) {
			final String authority = uri.getAuthority();
			final ProviderInfo info = authority == null ? null : getPackageManager().resolveContentProvider(authority, 0);
			return info != null && getPackageName().equals(info.packageName);
		}
		return false;
	}

	/**
	 * Returns 0 unless the URI is a content URI whose first row reports a size above 20480000
	 * bytes; only then are the size and the stored duration (0 when that column is absent) passed
	 * to ChatFragment.calcMaxVideoDuration.
	 */
	private int getVideoDuration(final Uri uri) {
		int duration = 0;

		if (uri.getScheme().equals("content")) {
			final Cursor cursor = getContentResolver().query(uri, null, null, null, null);
			if (cursor != null) {
				try {
					final int index = cursor.getColumnIndex(MediaStore.MediaColumns.SIZE);
					if (cursor.moveToFirst()) {
						final long size = cursor.getLong(index);
						if (size > 20480000L) {
							final int durationIndex = cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION);
							final long videoDurationLong = durationIndex >= 0 ? cursor.getLong(durationIndex) : 0;
							duration = ChatFragment.calcMaxVideoDuration(size, videoDurationLong);
						}
					}
				} finally {
					cursor.close();
				}
			}
		}

		return duration;
	}

	/**
	 * Handles the picker's result: a null intent or a conversation id below 1 (the -1 default
	 * means none) ends the share without opening a conversation.
	 */
	private void showContent(final Intent intent) {

		if (intent == null) {
			finish();
			return;
		}

		final long conversationId = intent.getLongExtra("EXTRA_CONVERSATION_ID", -1);

		Logger.info("showContent: %d", conversationId);

		if (conversationId < 1) {
			finish();
			return;
		}

		final Intent buttonIntent = new Intent(ShareActivity.this, Button.class).putExtra("EXTRA_CONVERSATION_ID", conversationId);

		final Bundle bundle = new Bundle();
		final Intent sharedIntent = getIntent();
		final String action = sharedIntent.getAction();
		final String type = sharedIntent.getType();
		bundle.putString("EXTRA_SHARE_INFO_ACTION", action);
		bundle.putString("EXTRA_SHARE_INFO_TYPE", type);

		// The payload key depends on the share kind; the receiving activity gets it in the
		// EXTRA_SHARE_INFO bundle next to the action and type.
		if (Intent.ACTION_SEND.equals(action) && type != null) {
			if ("text/plain".equals(type)) {
				bundle.putString(Intent.EXTRA_TEXT, sharedIntent.getStringExtra(Intent.EXTRA_TEXT));
			} else if (type.startsWith("image/") || type.startsWith("video/")) {
				final String dir = CacheUtils.getMediaUploadDir(this);
				if (TextUtils.isEmpty(dir)) {
					finish();
					return;
				}
				// Rebuilt from the same upload directory and the name chosen in createSharedFile,
				// so it points at the copy made in shareIncomingContent.
				bundle.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(dir + File.separator + sharedFileName)));
				bundle.putInt("EXTRA_DURATION", videoDuration); // can be 0 for image
			}
		} else if ("SEND_BUTTON_CONTACT".equals(action)) {
			bundle.putString("EXTRA_BUTTON_USER", sharedIntent.getStringExtra("EXTRA_BUTTON_USER"));
		} else if ("SEND_OFFER".equals(action)) {
			final String offerId = sharedIntent.getStringExtra("offerid");
			bundle.putString("offerid", offerId);
			bundle.putString("OFFER_SUBTYPE", sharedIntent.getStringExtra("OFFER_SUBTYPE"));

			// Offer analytics run asynchronously and do not hold up the hand-off below; the event
			// is sent only when the offer item exists, with an empty channel code when no channel
			// is found.
			ContentOfferStore.observeWithConversation(this, offerId)
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new DefaultObserver<Pair<ContentOfferItem, OfferChannelItem>>() {

						@Override
						public void onNext(final Pair<ContentOfferItem, OfferChannelItem> pair) {
							if (pair.first != null) {
								AnalyticsEvents.trackCmsEvent(
										"SHARE",
										pair.second == null ? "" : pair.second.getCode(),
										offerId,
										CmsEvent.EventType.STORY,
										"",
										AnalyticsContract.ContentType.STORY_PAGE.getContentTypeName(),
										OfferUtils.getEventContentType(pair.first),
										String.format(AnalyticsContract.ContentType.VEON_TO_VEON.getContentTypeName(), 1));
							}
						}
					});
		}

		// The activity finishes after handing off, so it does not stay on the back stack.
		buttonIntent.putExtra("EXTRA_SHARE_INFO", bundle);
		startActivity(buttonIntent);
		finish();
	}

	/**
	 * Picks a fresh UUID name in the upload cache directory and records it in sharedFileName;
	 * returns null without changing the name when no directory is available. Only the File object
	 * is built here; the caller writes its content.
	 */
	private File createSharedFile() {
		final String dir = CacheUtils.getMediaUploadDir(ShareActivity.this);
		if (TextUtils.isEmpty(dir)) {
			return null;
		}
		sharedFileName = UUID.randomUUID().toString();
		return new File(dir + File.separator + sharedFileName);
	}

	/**
	 * When the system says a rationale is due, an indefinite snackbar waits for OK before asking;
	 * otherwise the request is made at once.
	 */
	private void requestMediaPermission() {
		final boolean provideRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE);

		if (provideRationale) {
			Snackbar.make(rootView, R.string.permission_media_rationale, Snackbar.LENGTH_INDEFINITE)
					.setAction(R.string.ok, new View.OnClickListener() {
						@Override
						public void onClick(final View view) {
							launchPermissionRequest();
						}
					}).show();
		} else {
			launchPermissionRequest();
		}
	}

	private void launchPermissionRequest() {
		// 456 ties this request to the matching case in onRequestPermissionsResult.
		PermissionUtils.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 456);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, final String[] permissions, final int[] grantResults) {
		switch (requestCode) {
			case 456: {
				// Denial ends the share, since the media stream may not be readable.
				if (PermissionUtils.allGranted(grantResults)) {
					showSnackbar(R.string.permision_available_media);
					shareIncomingContent();
				} else {
					//Permission not granted
					finish();
				}
				break;
			}
			default: {
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
			}
		}
	}

	private void showSnackbar(@StringRes final int res) {
		// The message is skipped when rootView is not bound.
		if (rootView != null) {
			Snackbar.make(rootView, res, Snackbar.LENGTH_SHORT).show();
		}
	}
}
