/*
 * Lets the user set an avatar from a camera shot, a gallery pick, a Facebook account or a built-in
 * image, and hands the result to a shared avatar presenter. Tapping the avatar opens a bottom
 * sheet, and the user's choice comes back through onResult. The camera and gallery paths first
 * check or request a runtime permission, then start an activity for result. A captured or picked
 * image goes to a crop screen, and the cropped file is wrapped in a converter-service intent for
 * the presenter. The presenter is fetched in onCreate and attached only between onResume and
 * onPause. Cancelled results, and results this class does not handle, go on to the Facebook
 * callback manager.
 */
package com.solrevik.button.stories.me.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.commonsware.cwac.cam2.CameraActivity;
import com.commonsware.cwac.cam2.ZoomStyle;
import com.facebook.CallbackManager;
import com.solrevik.button.BaseBottomSheetFragment;
import com.solrevik.button.BaseFragment;
import com.solrevik.button.ButtonPresentersHolder;
import com.solrevik.button.R;
import com.solrevik.button.cache.MediaPersistCacheImpl;
import com.solrevik.button.media.services.MediaFilesConverterService;
import com.solrevik.button.stories.me.presenters.avatar.AvatarPresenterInterface;
import com.solrevik.button.stories.me.presenters.avatar.AvatarPresenterView;
import com.solrevik.button.stories.media.SelectMediaActivity;
import com.solrevik.button.utils.ImageUtils;
import com.solrevik.button.utils.PermissionUtil;
import com.solrevik.button.utils.ViewHelper;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.UUID;

/**
 * Choose between to use avatar or take it from Facebook
 */
public abstract class BaseSelectAvatarFragment extends BaseFragment implements
        BaseBottomSheetFragment.OnResultListener, AvatarPresenterView {

    private static final String AVATAR_PICKER_TAG = "avatarPicker";
    private static final String ANDROID_PERMISSION_MEDIA_ACCESS = Manifest.permission.READ_EXTERNAL_STORAGE;
    private static final String ANDROID_PERMISSION_CAMERA_ACCESS = Manifest.permission.CAMERA;
    /**
     * These activity request codes are matched in onActivityResult; the permission request codes
     * below are matched separately in onRequestPermissionsResult.
     */
    private static final int REQUEST_IMAGE_PICK = 1;
    private static final int REQUEST_IMAGE_CAPTURE = 2;
    private static final int REQUEST_CROP = 3;

    private static final int REQUEST_CAMERA_PERMISSIONS = 5;
    private static final int REQUEST_MEDIA_PERMISSIONS = 4;

    /**
     * Random name of the camera output file. createTempFileUri sets it, and the capture branch of
     * onActivityResult rebuilds the file path from it, because the image is found by its file
     * rather than read from the returned intent.
     */
    private String captureMediaFileName;

    @BindView(R.id.progress_bar)
    View progressView;

    @BindView(R.id.avatar)
    ImageView avatarView;
    /**
     * Starts as the NONE placeholder until onCreate swaps in the presenter from
     * ButtonPresentersHolder.
     */
    protected AvatarPresenterInterface avatarPresenter = AvatarPresenterInterface.NONE;
    /**
     * Set through AvatarPresenterView. When present, it receives cancelled results and results
     * with request codes this class does not handle.
     */
    private CallbackManager facebookCallbackManager;

    public ImageView getAvatarView() {
        return avatarView;
    }

    @Override
    public void setFacebookCallbackManager(CallbackManager callbackManager) {
        this.facebookCallbackManager = callbackManager;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.avatarPresenter = ButtonPresentersHolder.getInstance().getAvatarPresenter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Attaching here and detaching in onPause means the presenter reports to this view only
        // while the fragment is in the foreground.
        this.avatarPresenter.attach(this);
    }

    @Override
    public void onPause() {
        this.avatarPresenter.detach();
        super.onPause();
    }


    @OnClick(R.id.avatar)
    public void onAvatarClicked() {
        BottomSheetDialogFragment avatarPicker = createSetAvatarBottomFragment();
        // Making this fragment the target lets the sheet report the tapped option back through
        // onResult.
        avatarPicker.setTargetFragment(this, 0);
        avatarPicker.show(getActivity().getSupportFragmentManager(), AVATAR_PICKER_TAG);
    }

    /**
     * Subclasses supply the sheet, and its option ids must match the ids switched on in onResult
     * for a choice to have any effect.
     */
    protected abstract BottomSheetDialogFragment createSetAvatarBottomFragment();

    private void selectAvatar() {
        PickAvatarFragment pickAvatarFragment = new PickAvatarFragment();
        // PickAvatarFragment casts its target to AvatarConsumer, so the concrete subclass must
        // implement that interface for the chosen avatar to be delivered.
        pickAvatarFragment.setTargetFragment(this, 0);

        // The transaction is added to the back stack so that PickAvatarFragment's popBackStack
        // returns here.
        getFragmentManager().beginTransaction()
                .replace(R.id.content, pickAvatarFragment)
                .addToBackStack(null)
                .commit();
    }

    private void selectedTakePicture() {
        // Check permissions to Use camera
        int permission = ActivityCompat.checkSelfPermission(getContext(), ANDROID_PERMISSION_CAMERA_ACCESS);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            requestCameraPermissions();
        } else {
            takePicture();
        }
    }

    private void selectedTakeFromGallery() {
        // Check permissions to access Media
        int permission = ActivityCompat.checkSelfPermission(getContext(), ANDROID_PERMISSION_MEDIA_ACCESS);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            requestMediaPermissions();
        } else {
            selectMedia();
        }
    }

    private void requestCameraPermissions() {
        // Same flow as requestMediaPermissions: explain first if the user denied before, otherwise
        // ask at once. The answer arrives in onRequestPermissionsResult.
        boolean shouldProvideRationale = shouldShowRequestPermissionRationale(ANDROID_PERMISSION_CAMERA_ACCESS);
        if (shouldProvideRationale) {
            Snackbar.make(avatarView, R.string.permission_media_rationale, Snackbar.LENGTH_INDEFINITE)
                    .setAction(android.R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The snackbar stays up until dismissed, so the fragment may already
                            // be detached by the time its action is tapped.
                            if (getActivity() != null) {
                                requestPermissions(new String[]{ANDROID_PERMISSION_CAMERA_ACCESS}, REQUEST_CAMERA_PERMISSIONS);
                            }
                        }
                    }).show();
        } else {
            requestPermissions(new String[]{ANDROID_PERMISSION_CAMERA_ACCESS}, REQUEST_CAMERA_PERMISSIONS);
        }
    }


    private void takePicture() {
        Uri uri = createTempFileUri();
        if (uri != null) {
            // The camera writes straight to the temp file URI and skips its confirm screen, so a
            // successful result can be read from that file.
            CameraActivity.IntentBuilder builder = new CameraActivity.IntentBuilder(getActivity())
                    .allowSwitchFlashMode()
                    .to(uri)
                    .skipConfirm()
                    .zoomStyle(ZoomStyle.PINCH);
            Intent intent = builder.build();
            if (intent != null) {
                startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
            }
        }
    }

    @Nullable
    private Uri createTempFileUri() {
        // A fresh name is stored even when the cache is missing and null is returned.
        captureMediaFileName = UUID.randomUUID().toString();
        MediaPersistCacheImpl cache = MediaPersistCacheImpl.getInstance(getActivity());
        if (cache == null) {
            return null;
        }

        File file = new File(cache.getCacheDirectoryPath() + File.separator + captureMediaFileName);
        return Uri.fromFile(file);
    }

    private void selectMedia() {
        // The picker's answer comes back as an EXTRA_MEDIA_URIS string array, which is handled
        // under REQUEST_IMAGE_PICK.
        Intent intent = new Intent(getActivity(), SelectMediaActivity.class)
                .putExtra("EXTRA_GET_MEDIA_TYPE", 1);
        startActivityForResult(intent, REQUEST_IMAGE_PICK);
    }

    private void requestMediaPermissions() {
        // Provide an additional rationale to the user. This would happen if the user denied the
        // request previously, but didn't check the "Don't ask again" checkbox.
        boolean shouldProvideRationale =
                shouldShowRequestPermissionRationale(ANDROID_PERMISSION_MEDIA_ACCESS);

        if (shouldProvideRationale) {
            Snackbar.make(avatarView, R.string.permission_media_rationale, Snackbar.LENGTH_INDEFINITE)
                    .setAction(android.R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (getActivity() != null) {
                                requestPermissions(new String[]{ANDROID_PERMISSION_MEDIA_ACCESS}, REQUEST_MEDIA_PERMISSIONS);
                            }
                        }
                    }).show();
        } else {
            requestPermissions(new String[]{ANDROID_PERMISSION_MEDIA_ACCESS}, REQUEST_MEDIA_PERMISSIONS);
        }
    }

    protected void showSnackbar(int resourceId) {
        // avatarView can be null when the views are not bound; in that case the message is
        // dropped.
        if (avatarView != null) {
            Snackbar.make(avatarView, getString(resourceId), Snackbar.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_MEDIA_PERMISSIONS) {
            // After a grant, the original action continues without the user having to tap again.
            if (PermissionUtil.verifyPermissions(grantResults)) {
                showSnackbar(R.string.permision_available_media);
                selectMedia();
            } else {
                showSnackbar(R.string.permissions_not_granted);
            }
        } else if (requestCode == REQUEST_CAMERA_PERMISSIONS) {
            if (PermissionUtil.verifyPermissions(grantResults)) {
                showSnackbar(R.string.permision_available_media);
                takePicture();
            } else {
                showSnackbar(R.string.permissions_not_granted);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Progress is hidden for every result, whichever path started it.
        hideProgress();
        if (resultCode != Activity.RESULT_OK) {
            showSnackbar(R.string.canceled);
            // Cancelled or failed results are still passed to the Facebook callback manager, so a
            // cancelled Facebook login reaches its callbacks.
            if (facebookCallbackManager != null) {
                facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            if (requestCode == REQUEST_IMAGE_PICK) {
                if (data == null) {
                    showSnackbar(R.string.pick_image_error);
                } else {
                    Bundle bundle = data.getExtras();
                    if (bundle == null) {
                        showSnackbar(R.string.pick_image_error);
                    } else {
                        String[] mediaUris = bundle.getStringArray("EXTRA_MEDIA_URIS");
                        // Exactly one URI is accepted; none or several count as an error.
                        if (mediaUris == null || mediaUris.length != 1) {
                            showSnackbar(R.string.pick_image_error);
                        } else {
                            Uri uri = Uri.parse(mediaUris[0]);
                            cropAvatar(uri);
                        }
                    }
                }
            } else if (requestCode == REQUEST_IMAGE_CAPTURE) {
                // The result intent is not read here. The image is found by rebuilding the temp
                // file path from captureMediaFileName, and nothing happens if the file was never
                // written.
                if (captureMediaFileName != null) {
                    MediaPersistCacheImpl cache = MediaPersistCacheImpl.getInstance(getActivity());
                    if (cache != null) {
                        File file = new File(cache.getCacheDirectoryPath() + File.separator + captureMediaFileName);
                        if (file.exists()) {
                            cropAvatar(Uri.fromFile(file));
                        }
                    }
                }
            } else if (requestCode == REQUEST_CROP) {
                // UCrop.getOutput reads the cropped file's URI from the result intent. The
                // converter intent is not started here; it is handed to the presenter.
                Uri uri = UCrop.getOutput(data);
                if (uri != null) {
                    Intent intent = new Intent(getActivity(), MediaFilesConverterService.class)
                            .setAction("REQUEST_CONVERT_TO_AVATAR_FROM_URI")
                            .setData(uri);
                    avatarPresenter.startConvertAvatar(intent);
                }
            } else {
                super.onActivityResult(requestCode, resultCode, data);
                if (facebookCallbackManager != null) {
                    facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    private void cropAvatar(Uri uri) {
        // The cropped output gets its own random name in the media cache, so it does not overwrite
        // the source image. If the cache is unavailable, the crop is skipped with no message.
        String captureMediaFileNameForCropped = UUID.randomUUID().toString();
        Context context = getContext();
        MediaPersistCacheImpl cache = MediaPersistCacheImpl.getInstance(context);
        if (cache != null) {
            File file = new File(cache.getCacheDirectoryPath() + File.separator + captureMediaFileNameForCropped);
            // The crop screen's result returns to this fragment under REQUEST_CROP.
            ImageUtils.startCropImage(context, this, uri, Uri.fromFile(file), 1, REQUEST_CROP, true);
        }
    }

    @Override
    public void onResult(View view) {
        // These are the ids of the views the bottom sheet reports; any other id is ignored.
        switch (view.getId()) {
            case R.id.take_photo:
                selectedTakePicture();
                break;

            case R.id.take_from_gallery:
                selectedTakeFromGallery();
                break;

            case R.id.facebook:
                avatarPresenter.requestUseFacebookAvatar(this);
                break;

            case R.id.avatar:
                selectAvatar();
                break;
        }
    }

    @Override
    public void showProgress() {
        ViewHelper.postViewVisibility(progressView, View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        ViewHelper.postViewVisibility(progressView, View.GONE);
    }

    protected void runOnUiThreadInternal(Runnable runnable) {
        Activity activity = getActivity();
        // The runnable is dropped, not queued, when the fragment is detached or its activity is
        // finishing.
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(runnable);
        }
    }
}
