/*
 * Lets a screen change the user's avatar. A tap opens a bottom-sheet picker, and the chosen row
 * leads to the camera or to a media selector once the needed runtime permissions are granted. The
 * picked image is sent to a crop screen, and the cropped file is handed to the presenter as a
 * conversion request for MediaFilesConverterService. Permission results come back with codes 4
 * (storage) and 5 (camera), and activity results with 1 (media selector), 2 (camera) and 3 (crop).
 * Subclasses supply the picker dialog, and the presenter is attached only between onResume and
 * onPause.
 */
package com.solrevik.button.stories.me.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.solrevik.button.BaseBottomSheetFragment;
import com.solrevik.button.BaseFragment;
import com.solrevik.button.PresenterProvider;
import com.solrevik.button.cache.CacheUtils;
import com.solrevik.button.media.services.MediaFilesConverterService;
import com.solrevik.button.stories.common.AnalyticsContract;
import com.solrevik.button.stories.common.AnalyticsEvents;
import com.solrevik.button.stories.me.presenters.avatar.AvatarPresenter;
import com.solrevik.button.stories.me.presenters.avatar.AvatarView;
import com.solrevik.button.stories.media.SelectMediaActivity;
import com.solrevik.button.utils.ImageUtils;
import com.solrevik.button.utils.PermissionUtils;
import com.jaldatro.veon.R;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.List;
import java.util.UUID;

public abstract class AvatarFragment extends BaseFragment implements BaseBottomSheetFragment.OnResultListener, AvatarView {

    /**
     * Holds AvatarPresenter.EMPTY until onCreate fetches the real presenter from
     * PresenterProvider.
     */
    protected AvatarPresenter presenter = AvatarPresenter.EMPTY;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = PresenterProvider.get().getAvatarPresenter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Attached here and detached in onPause, so the presenter drives this view only while it
        // is in the foreground.
        presenter.attachView(this);
    }

    @Override
    public void onPause() {
        presenter.detach();
        super.onPause();
    }

    public void onClickAvatar() {
        android.support.design.widget.BottomSheetDialogFragment dialog = createAvatarDialog();
        // The target lets the dialog reach this fragment, which implements OnResultListener;
        // dismissDialog later looks the sheet up by the "avatarPicker" tag.
        dialog.setTargetFragment(this, 0);
        dialog.show(getFragmentManager(), "avatarPicker");
    }

    /**
     * Camera path: requests whatever PermissionUtils reports missing, or opens the camera at once
     * when nothing is missing; it does nothing while detached from an activity.
     */
    private void getScreenView() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            List<String> missingPermissions = PermissionUtils.getMissingPermissions(activity);
            if (!missingPermissions.isEmpty()) {
                requestCameraPermissions(activity, missingPermissions);
            } else {
                openCamera();
            }
        }
    }

    /**
     * Gallery path: asks for READ_EXTERNAL_STORAGE if it is not granted, otherwise opens the media
     * selector; a null context makes it a no-op.
     */
    private void showEmptyFieldsError() {
        Context context = getContext();
        if (context != null) {
            if (android.support.v4.content.ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                requestStoragePermission();

            } else {

                openMediaSelector();
            }
        }
    }

    private void requestCameraPermissions(Activity activity, final List<String> missingPermissions) {
        final String[] permissionArray = missingPermissions.toArray(new String[missingPermissions.size()]);

        View view = getView();
        // Without a view no Snackbar can be shown, so the system prompt is requested directly, as
        // it is when hasAnyPermission is false; otherwise a rationale Snackbar stays up and the
        // request with code 5 is made only when OK is tapped.
        if (view == null || !PermissionUtils.hasAnyPermission(activity, missingPermissions)) {

            requestPermissions(permissionArray, 5);

        } else {
            Snackbar.make(view, R.string.permission_media_rationale, Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            requestPermissionsChecked(permissionArray, 5);
                        }
                    })
                    .show();
        }

    }

    private void openCamera() {
        // An empty upload directory makes this do nothing, with no feedback; otherwise the camera
        // result returns with request code 2.
        String dir = CacheUtils.getMediaUploadDir(getActivity());
        if (!TextUtils.isEmpty(dir)) {
             ImageUtils.startCamera(this, dir, 2, true);
        }
    }

    private void openMediaSelector() {
        Intent intent = new Intent(getActivity(), SelectMediaActivity.class)
                .putExtra("EXTRA_GET_MEDIA_TYPE", 1);
        startActivityForResult(intent, 1);
    }

    private void requestStoragePermission() {
        View view = getView();
        // Shows the rationale Snackbar only when a view exists and the system says a rationale is
        // due; otherwise code 4 is requested immediately.
        if (view != null && shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            Snackbar.make(view, R.string.permission_media_rationale, Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            requestPermissionsChecked(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                    4);
                        }
                    })
                    .show();

        } else {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    4);
        }
    }

    protected void showSnackbar(int msgId) {
        View parent = getView();
        if (parent != null) {
            Snackbar.make(parent, getString(msgId), Snackbar.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Codes 4 and 5 are the ones this fragment issues: a full grant resumes the pending
        // action, and any denial shows a dialog explaining the permission; other codes go to
        // super.
        if (requestCode == 4) {
            if (PermissionUtils.allGranted(grantResults)) {
                showSnackbar(R.string.permision_available_media);
                openMediaSelector();
            } else {
                PermissionUtils.showPermissionDialog(this, R.string.permission_media_rationale);
            }
        }
        else if (requestCode == 5) {
            if (PermissionUtils.allGranted(grantResults)) {
                showSnackbar(R.string.permision_available_media);
                openCamera();
            } else {
                PermissionUtils.showPermissionDialog(this, R.string.permission_camera);
            }
        }
        else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // The picker sheet is dismissed for every result, before any branching.
        dismissDialog();
        // Any non-OK result ends with the canceled Snackbar, whatever its request code, so super
        // only sees OK results with codes other than 1, 2 and 3.
        if (resultCode != Activity.RESULT_OK) {
            showSnackbar(R.string.canceled);
        } else if (requestCode == 1) {
            if (data == null) {
                showSnackbar(R.string.pick_image_error);
            } else if (data.getExtras() == null) {
                showSnackbar(R.string.pick_image_error);
            } else {
                handleMediaIntent(data);
            }
        } else if (requestCode == 2) {
            if (data == null) {
                showSnackbar(R.string.canceled);
            } else if (data.hasExtra("EXTRA_FROM_GALLERY")) {
                handleMediaIntent(data);
            } else {
                String dataString = data.getDataString();
                if (TextUtils.isEmpty(dataString)) {
                    showSnackbar(R.string.cant_get_image);
                } else {
                    cropImage(Uri.parse(dataString));
                }
            }
        } else if (requestCode == 3) {
            //Complete edit command
            Uri imageUri = UCrop.getOutput(data);
            // A null crop output is ignored without feedback; a non-null one becomes a
            // REQUEST_CONVERT_TO_AVATAR_FROM_URI intent started through the presenter.
            if (imageUri != null) {
                //start convertion to avatar
                AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_568, AnalyticsContract.ContentType.IMAGE_CHOOSE_CONFIRM);
                Intent convertRequest = new Intent(getActivity(), MediaFilesConverterService.class)
                        .setAction("REQUEST_CONVERT_TO_AVATAR_FROM_URI").setData(imageUri);
                presenter.startService(convertRequest);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void handleMediaIntent(Intent data) {
        // Both callers ensure the extras are non-null: request 1 checks them, and request 2
        // arrives here only after hasExtra has succeeded.
        String[] mediaUris = data.getExtras().getStringArray("EXTRA_MEDIA_URIS");
        // Exactly one URI is accepted, so a missing array, zero entries or two picked items all
        // show the pick error.
        if (mediaUris == null || mediaUris.length != 1) {
            showSnackbar(R.string.pick_image_error);
        } else {
            cropImage(Uri.parse(mediaUris[0]));
        }
    }

    private void cropImage(Uri sourceUri) {
        Context context = getContext();
        if (context != null) {
            String dir = CacheUtils.getMediaUploadDir(context);
            if (TextUtils.isEmpty(dir)) {
                showSnackbar(R.string.error);
            } else {
                // A random UUID name gives each crop its own output file under the upload
                // directory, and the 3 passed below matches the onActivityResult branch that reads
                // UCrop.getOutput.
                String fileName = UUID.randomUUID().toString();
                ImageUtils.startCropImage(context, this, sourceUri, Uri.fromFile(new File(dir + File.separator + fileName)),
                        1, 3, true);
            }
        }

    }

    /**
     * Subclasses build the picker sheet; onResult switches on its take_from_gallery and take_photo
     * row ids.
     */
    protected abstract android.support.design.widget.BottomSheetDialogFragment createAvatarDialog();

    private void dismissDialog() {
        // Uses the tag set in onClickAvatar; dismissAllowingStateLoss does not throw if the host
        // state has already been saved.
        android.support.v4.app.Fragment picker = getFragmentManager() == null ? null : getFragmentManager().findFragmentByTag("avatarPicker");
        if (picker instanceof android.support.v4.app.DialogFragment) {
            ((android.support.v4.app.DialogFragment) picker).dismissAllowingStateLoss();
        }
    }

    @Override
    public void onResult(View view) {
        // Each branch logs analytics first; gallery leads to the storage-permission path, photo to
        // the camera-permission path, and any other id is logged as a cancel with no further
        // action.
        switch (view.getId()) {
            case R.id.take_from_gallery:
                AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_157, AnalyticsContract.ContentType.PROFILE_PICTURE_GALLERY);
                AnalyticsEvents.trackScreen(AnalyticsContract.ID.SCREEN_35, AnalyticsContract.Category.PROFILE,
                        AnalyticsContract.ContentType.PROFILE_IMAGE_LIBRARY);
                showEmptyFieldsError();
                break;
            case R.id.take_photo:
                AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_156, AnalyticsContract.ContentType.PROFILE_PICTURE_TAKE);
                AnalyticsEvents.trackScreen(AnalyticsContract.ID.SCREEN_34, AnalyticsContract.Category.PROFILE,
                        AnalyticsContract.ContentType.PROFILE_IMAGE_CAMERA);
                getScreenView();
                break;
            default:
                AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_159, AnalyticsContract.ContentType.PROFILE_PICTURE_SELECTION_CANCEL);
                break;
        }
    }

    /**
     * Posts to the UI thread only while the activity exists and is not finishing; otherwise the
     * runnable is dropped.
     */
    protected void runIfActive(Runnable runnable) {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(runnable);
        }
    }
}
