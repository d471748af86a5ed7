/*
 * Lets the user choose the chat background: an image from the phone, a background from a picker
 * gallery, or the default. The phone and gallery choices start a picker through PickerLauncher,
 * and the result returns in onActivityResult. That method writes the choice into shared
 * preferences and confirms it with a snackbar, while the default option clears those preferences
 * directly. Picking from the phone first needs the read-storage permission, requested with
 * REQ_MEDIA, and a granted result runs the pick again. Toolbar actions are observed from
 * onViewCreated until onDestroyView.
 */
package com.solrevik.button.stories.settings.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.solrevik.button.BaseFragment;
import com.solrevik.button.PresenterProvider;
import com.solrevik.button.analytics.AnalyticsEvent;
import com.solrevik.button.prefs.PrefUtils;
import com.solrevik.button.stories.common.AnalyticsContract;
import com.solrevik.button.stories.common.AnalyticsEvents;
import com.solrevik.button.stories.common.DefaultObserver;
import com.solrevik.button.stories.mobileplan.picker.PickerLauncher;
import com.solrevik.button.utils.PermissionUtils;
import com.solvarel.components.toolbars.VeonBaseToolbar;
import com.solvarel.components.toolbars.VeonSimpleToolbar;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.veon.R;

import rx.Subscription;

public class ChatStyleFragment extends BaseFragment implements AnalyticsEvent {

    /**
     * These request codes are matched in onActivityResult; REQ_MEDIA also serves as the permission
     * request code in requestStoragePermission and onRequestPermissionsResult.
     */
    private static final int REQ_MEDIA = 1;
    private static final int REQ_BACKGROUND = 2;

    @BindView(R.id.root)
    View root;

    @BindView(R.id.veon_toolbar)
    VeonSimpleToolbar veonToolbar;

    /**
     * Held so the toolbar action stream is unsubscribed when the view is destroyed.
     */
    private Subscription actionsSubscription;

	private PickerLauncher pickerLauncher;


	@Override
	public ScreenView getScreenView() {
		return new ScreenView(AnalyticsContract.ID.SCREEN_49, AnalyticsContract.Category.SETTINGS, AnalyticsContract.ContentType.SETTINGS_CHAT_STYLE);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		pickerLauncher = PresenterProvider.get().getPickerLauncher();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_chat_style, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

        actionsSubscription = veonToolbar.getActions().subscribe(new DefaultObserver<VeonBaseToolbar.ToolbarAction>() {
            @Override
            public void onNext(final VeonBaseToolbar.ToolbarAction toolbarAction) {
                handleAction(toolbarAction);
            }

            public void handleAction(VeonBaseToolbar.ToolbarAction toolbarAction) {
                // LEFT closes the whole hosting activity, while RIGHT only pops this screen off
                // the back stack; any other action is ignored.
                if (toolbarAction == VeonBaseToolbar.ToolbarAction.LEFT) {
                    getActivity().finish();
                } else if (toolbarAction == VeonBaseToolbar.ToolbarAction.RIGHT) {
                    getFragmentManager().popBackStack();
                }
            }
        });
	}

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        RxUtils.unsubscribe(actionsSubscription);
    }

    @OnClick(R.id.pick_background_from_phone)
	public void pickBackgroundFromPhone() {
		AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_42, AnalyticsContract.ContentType.CHAT_STYLE_BACKGROUND_FROM_PHONE);

		final Context context = getContext();

		// Nothing happens when no launcher was provided or the fragment has no context; otherwise
		// the picker opens only once storage can be read.
		if (pickerLauncher != null && context != null) {
			if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) !=
					PackageManager.PERMISSION_GRANTED) {
				// Permission is not granted
				requestStoragePermission();

			} else {
				// Permission has already been granted
				pickerLauncher.launchSelectMedia(this);
			}
		}
	}

	@OnClick(R.id.pick_gallery_background)
	public void pickGalleryBackground() {
		AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_44, AnalyticsContract.ContentType.CHAT_STYLE_BACKGROUND_FROM_GALLERY);

		// Unlike the phone option, the gallery picker needs no permission check.
		if (pickerLauncher != null) {
			pickerLauncher.launchPickBackground(this);
		}
	}

	@OnClick(R.id.default_background)
	public void defaultBackgroundClicked() {
		AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_45, AnalyticsContract.ContentType.CHAT_STYLE_BACKGROUND_DEFAULT);

		Context context = getContext();

		// The default background is represented by removing all three background keys rather than
		// by writing a value.
		PrefUtils.getPreferences(context).edit()
				.remove("BACKGROUND_TYPE")
				.remove("CHAT_BACKGROUND_URI")
				.remove("CHAT_BACKGROUND_RESOURCE")
				.apply();

		showSnackbar(R.string.default_background_set);
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
		// A phone pick stores BACKGROUND_TYPE 1 with a URI and removes any resource id, and a
		// gallery pick stores BACKGROUND_TYPE 0 with a resource id and removes the URI, so only
		// one source is kept at a time.
		if (requestCode == REQ_MEDIA) {
			if (resultCode == Activity.RESULT_OK) {
				if (intent == null) {
					showSnackbar(R.string.pick_image_error);

				} else {
					// Only uris[0] is saved; for example, a result that holds two URIs keeps just
					// the first one.
					final String[] uris = intent.getStringArrayExtra("EXTRA_MEDIA_URIS");

					if (uris == null || uris.length == 0) {
						showSnackbar(R.string.cant_get_image);

					} else {
                        // When no preferences are available, nothing is written but the success
                        // snackbar is still shown.
                        final SharedPreferences pref = PrefUtils.getPreferences(getContext());
                        if (pref != null) {
                            pref.edit()
                                    .putInt("BACKGROUND_TYPE", 1)
                                    .putString("CHAT_BACKGROUND_URI", uris[0])
                                    .remove("CHAT_BACKGROUND_RESOURCE")
                                    .apply();
                        }

						showSnackbar(R.string.photo_background_updated);
					}
				}

			} else {
				showSnackbar(R.string.canceled);
			}

		} else if (requestCode == REQ_BACKGROUND) {
			if (resultCode == Activity.RESULT_OK) {
				if (intent != null) {
					// -1 is the fallback when EXTRA_SELECTED is absent and is treated like a
					// cancel; a successful result with no intent shows no snackbar.
					final int resourceId = intent.getIntExtra("EXTRA_SELECTED", -1);
					if (resourceId == -1) {
						showSnackbar(R.string.canceled);

					} else {
                        final SharedPreferences pref = PrefUtils.getPreferences(getContext());
                        if (pref != null) {
                            pref.edit()
                                    .remove("CHAT_BACKGROUND_URI")
                                    .putInt("BACKGROUND_TYPE", 0)
                                    .putInt("CHAT_BACKGROUND_RESOURCE", resourceId)
                                    .apply();
                        }

						showSnackbar(R.string.background_updated);
					}
				}

			} else {
				showSnackbar(R.string.canceled);
			}

		} else {
			// Request codes other than these two are handed to the base class.
			super.onActivityResult(requestCode, resultCode, intent);
		}
	}

	private void showSnackbar(int stringResId) {
		// Every message is anchored to the root view and shown for the short duration.
		Snackbar.make(root, stringResId, Snackbar.LENGTH_SHORT).show();
	}

	/**
	 * Requests the read storage permission.
	 * If an additional rationale should be displayed, the user has to launch the request from
	 * a SnackBar that includes additional information.
	 */
	private void requestStoragePermission() {
		// Permission has not been granted and must be requested.
		if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
				Manifest.permission.READ_EXTERNAL_STORAGE)) {
			// Provide additional rationale to the user. This would happen if the user denied the
			// request previously, but didn't check the "Don't ask again" checkbox.
			Snackbar.make(root, R.string.permission_media_rationale, Snackbar.LENGTH_INDEFINITE)
					.setAction(R.string.ok, view -> {
                        // Request the permission
                        requestPermissionsChecked(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQ_MEDIA);
                    })
					.show();
		} else {
			// Request the permission
			requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQ_MEDIA);
		}
	}

	/**
	 * On REQ_MEDIA, a grant calls pickBackgroundFromPhone again, which rechecks the permission,
	 * opens the media picker and logs the click event a second time; a denial shows the permission
	 * dialog with the rationale text. Other request codes are ignored.
	 */
	@Override
	public void onRequestPermissionsResult(final int requestCode,
	                                       final String permissions[], final int[] grantResults) {
		if (requestCode == REQ_MEDIA) {
			// Request for storage permission.
			if (PermissionUtils.allGranted(grantResults)) {
				// Permission granted, try again to select media
				pickBackgroundFromPhone();
			} else {
				// Permission request was denied.
				PermissionUtils.showPermissionDialog(this, R.string.permission_media_rationale);
			}
		}
	}
}
