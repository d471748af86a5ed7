/*
 * Screen that displays a conversation's avatar and lets the user replace it with a camera photo or
 * a gallery pick, or remove it. On each resume the presenter is attached and asked to load the
 * conversation, and the result comes back through showConversation. A new image goes through a
 * permission check and then the camera or the media picker. The result is routed through
 * onActivityResult into a UCrop crop, and the cropped URI is handed to the presenter inside an
 * intent addressed to MediaFilesConverterService. When the presenter reports onAvatarChanged, the
 * conversation is loaded again so the new image appears.
 */
package com.solrevik.button.stories.conversation.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.solrevik.button.BaseFragment;
import com.solrevik.button.PresenterProvider;
import com.solrevik.button.cache.BitmapCache;
import com.solrevik.button.cache.CacheUtils;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.media.MediaLoaderFactory;
import com.solrevik.button.media.services.MediaFilesConverterService;
import com.solrevik.button.stories.conversation.presenters.setconversationavatar.avatar.SetConversationAvatarPresenter;
import com.solrevik.button.stories.conversation.presenters.setconversationavatar.avatar.SetConversationAvatarView;
import com.solrevik.button.stories.media.SelectMediaActivity;
import com.solrevik.button.utils.ImageUtils;
import com.solrevik.button.utils.MediaUris;
import com.solrevik.button.utils.PermissionUtils;
import com.solrevik.button.utils.ViewUtils;
import com.jaldatro.veon.R;
import com.solvarel.media.MediaBucketProvider;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.List;
import java.util.UUID;

public class SetConversationAvatarFragment extends BaseFragment implements SetConversationAvatarView {

    /**
     * Argument key under which newInstance stores the conversation id.
     */
    private static final String EXTRA_CONVERSATION_ID = "EXTRA_CONVERSATION_ID";
    /**
     * Extra keys: the first two are read from result intents, and the last is sent to the media
     * picker.
     */
    private static final String EXTRA_FROM_GALLERY = "EXTRA_FROM_GALLERY";
    private static final String EXTRA_MEDIA_URIS = "EXTRA_MEDIA_URIS";
    private static final String EXTRA_GET_MEDIA_TYPE = "EXTRA_GET_MEDIA_TYPE";
    /**
     * Saved-state key for the crop destination file name.
     */
    private static final String CROPPED_MEDIA_FILENAME_KEY = "CROPPED_MEDIA_FILE_NAME";
    /**
     * Codes 1 to 3 are activity-result requests and 4 to 5 are permission requests. They are
     * dispatched in different callbacks, but the values must stay distinct within each callback.
     */
    private static final int REQUEST_CODE_SELECT_MEDIA = 1;
    private static final int REQUEST_CODE_TAKE_CAMERA_PHOTO = 2;
    private static final int REQUEST_CODE_UCROP_MEDIA = 3;
    private static final int REQUEST_PERMISSION_READ_MEDIA = 4;
    private static final int REQUEST_PERMISSION_CAMERA = 5;

    @BindView(R.id.avatar)
    ImageView avatar;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.progress_bar)
    View progressBar;

    @BindView(R.id.media_buttons)
    View mediaButtons;

    @BindView(R.id.root)
    View root;

    /**
     * Starts as the EMPTY presenter, so calls made before onViewCreated assigns the real one are
     * never made on null.
     */
    private SetConversationAvatarPresenter presenter = SetConversationAvatarPresenter.EMPTY;
    /**
     * Stays 0 when the fragment has no arguments.
     */
    private long conversationId;
    /**
     * UUID-based name of the latest crop destination file. It is set in startCropping and carried
     * across recreation through the saved instance state.
     */
    private String croppedMediaFileName;

    /**
     * The id is stored in the arguments Bundle so that it survives when the system recreates the
     * fragment.
     */
    public static SetConversationAvatarFragment newInstance(long conversationId) {
        SetConversationAvatarFragment fragment = new SetConversationAvatarFragment();
        Bundle args = new Bundle();
        args.putLong(EXTRA_CONVERSATION_ID, conversationId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, conversationId keeps its default of 0 and that id is the one loaded.
        if (null != getArguments()) {
            conversationId = getArguments().getLong(EXTRA_CONVERSATION_ID);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The name is written only when it is non-empty, so a restore with nothing saved sets the
        // field to null.
        if (!TextUtils.isEmpty(croppedMediaFileName)) {
            outState.putString(CROPPED_MEDIA_FILENAME_KEY, croppedMediaFileName);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.edit_group_avatar, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The file name is restored here rather than in onCreate. It is read back from the same
        // Bundle.
        if (null != savedInstanceState) {
            croppedMediaFileName = savedInstanceState.getString(CROPPED_MEDIA_FILENAME_KEY);
        }
        // The presenter comes from the shared provider but is not attached until onResume.
        presenter = PresenterProvider.get().getSetConversationAvatarPresenter();

        toolbar.setTitle(R.string.group_image);
        ViewUtils.setBackNavigation(toolbar);
        Menu menu = toolbar.getMenu();
        if (menu != null) {
            // The edit action is added in code each time the view is created, with its label
            // upper-cased, and it is always shown as text.
            MenuItem item = menu.add(getString(R.string.edit).toUpperCase());
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
            item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Edit mode is requested through the presenter rather than by toggling
                    // mediaButtons directly.
                    presenter.setEditable(true);
                    return true;
                }
            });
        }
    }

    @Override
    public void setEditable(boolean visible) {
        // The null check covers callbacks that arrive when the views are not bound.
        if (mediaButtons != null) mediaButtons.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // attach here and detach in onPause limit presenter callbacks to the resumed state.
        // Loading on every resume also refreshes the avatar after returning from the camera,
        // picker or cropper.
        presenter.attach(getActivity(), this);
        presenter.loadConversation(conversationId);
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.detach();
    }

    @NonNull
    public SetConversationAvatarPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void showConversation(@Nullable ConversationItem conversation) {
        // A null conversation leaves the currently shown image unchanged.
        if (null != conversation) {
            final String fileName = conversation.getAvatarFileName();
            if (!TextUtils.isEmpty(fileName)) {
                boolean isImageSet = false;
                // The in-memory bitmap cache is tried first, and Glide is used only when the cache
                // is missing or has no entry for this file name.
                BitmapCache bitmapCache = BitmapCache.getInstance(getActivity());
                if (bitmapCache != null) {
                    Bitmap bitmap = bitmapCache.getBitmap(fileName);
                    if (bitmap != null) {
                        isImageSet = true;
                        avatar.setImageBitmap(bitmap);
                    }
                }
                if (!isImageSet) {
                    String avatarRepository = conversation.getAvatarRepository();
                    // An empty avatar repository falls back to the default media bucket.
                    String repo = TextUtils.isEmpty(avatarRepository) ?
                            MediaBucketProvider.getMediaBucket() : avatarRepository;

                    // The repository and file name are built into a media URI, which Glide loads
                    // through MediaLoaderFactory as a bitmap into the avatar view.
                    Glide.with(this)
                            .using(new MediaLoaderFactory(getContext()))
                            .load(MediaUris.buildMediaUri(repo, fileName))
                            .asBitmap()
                            .into(new BitmapImageViewTarget(avatar));
                }
            } else {
                // With no avatar file name, the view is cleared to a transparent drawable.
                avatar.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }

    @OnClick(R.id.media_buttons)
    public void closeByPressingOnEmptyPart() {
        // A tap that reaches the media_buttons container itself leaves edit mode.
        presenter.setEditable(false);
    }

    @Override
    public void showError(@StringRes int messageResId) {
        // Errors are shown only while the root view is bound.
        if (root != null) Snackbar.make(root, getString(messageResId), Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onAvatarChanged() {
        // Reloading makes showConversation run again with the updated avatar.
        presenter.loadConversation(conversationId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any non-OK result, including a cancelled crop, stops here with a "canceled" message for
        // every request code.
        if (resultCode != Activity.RESULT_OK) { // interrupt action if result is not RESULT_OK
            showError(R.string.canceled);
            return;
        }
        if (requestCode == REQUEST_CODE_SELECT_MEDIA) {
            // A picker result must carry extras, because handleMediaResult reads EXTRA_MEDIA_URIS
            // from them.
            if (null == data || null == data.getExtras()) {
                showError(R.string.pick_image_error);
                return;
            }
            handleMediaResult(data);
        } else if (requestCode == REQUEST_CODE_TAKE_CAMERA_PHOTO) {
            if (null == data) {
                showError(R.string.canceled);
            } else {
                // A camera result that carries EXTRA_FROM_GALLERY is treated as a picker result.
                // Otherwise its data string is the captured image URI, and it goes straight to
                // cropping.
                if (data.hasExtra(EXTRA_FROM_GALLERY)) {
                    handleMediaResult(data);
                } else {
                    String dataString = data.getDataString();
                    if (TextUtils.isEmpty(dataString)) {
                        showError(R.string.cant_get_image);
                    } else {
                        Uri uri = Uri.parse(dataString);
                        startCropping(uri);
                    }
                }
            }
        } else if (requestCode == REQUEST_CODE_UCROP_MEDIA) {
            // UCrop.getOutput returns the cropped file URI. When it is null, nothing happens and
            // no error is shown.
            Uri uri = UCrop.getOutput(data);
            if (uri != null) {
                // The conversion is not started here. The intent, with its action and cropped URI,
                // is passed to the presenter together with the conversation id.
                Intent intent = new Intent(getActivity(), MediaFilesConverterService.class);
                intent.setAction("REQUEST_CONVERT_TO_AVATAR_FROM_URI");
                intent.setData(uri);
                presenter.updateAvatar(intent, conversationId);
            }
        }
    }

    private void handleMediaResult(@NonNull Intent intent) {
        String[] selectedMediaUris = intent.getExtras().getStringArray(EXTRA_MEDIA_URIS);
        // Exactly one URI is accepted. For example, an array of two URIs, an empty array or a
        // missing array all show pick_image_error.
        if (selectedMediaUris != null && selectedMediaUris.length == 1) {
            Uri uri = Uri.parse(selectedMediaUris[0]);
            startCropping(uri);
        } else {
            showError(R.string.pick_image_error);
        }
    }

    private void startCropping(Uri uri) {
        // The crop output goes into the media upload directory. If no directory is available, a
        // generic error is shown and nothing is cropped.
        String mediaDir = CacheUtils.getMediaUploadDir(getActivity());
        if (TextUtils.isEmpty(mediaDir)) {
            showError(R.string.error);
        } else {
            // A fresh UUID name on each crop keeps a new crop from overwriting an earlier file in
            // the same directory.
            croppedMediaFileName = UUID.randomUUID().toString();
            File croppedMediaFile = new File(mediaDir + File.separator + croppedMediaFileName);
            Uri destinationUri = Uri.fromFile(croppedMediaFile);
            ImageUtils.startCropImage(getContext(), this, uri, destinationUri, 2, 3, false);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only codes 4 and 5 are handled here, and any other code is passed to the superclass.
        switch (requestCode) {
            case REQUEST_PERMISSION_READ_MEDIA:
                if (PermissionUtils.allGranted(grantResults)) {
                    openGalleryPicker();
                } else {
                    // On denial, a dialog explaining the permission is shown instead of opening
                    // the picker.
                    PermissionUtils.showPermissionDialog(this, R.string.permission_media_rationale);
                }
                break;
            case REQUEST_PERMISSION_CAMERA:
                if (PermissionUtils.allGranted(grantResults)) {
                    launchCamera();
                } else {
                    PermissionUtils.showPermissionDialog(this, R.string.permission_camera);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @OnClick(R.id.take_a_picture)
    public void clickedTakePicture() {
        // getActivity is null when the fragment is detached, and in that case the tap does nothing
        // at all.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            presenter.setEditable(false);
            // The permissions to check are decided by PermissionUtils. An empty list means the
            // camera launches immediately.
            List<String> missingPermissions = PermissionUtils.getMissingPermissions(activity);
            if (!missingPermissions.isEmpty()) {
                requestCameraPermissions(activity, missingPermissions);
            } else {
                launchCamera();
            }
        }
    }

    private void launchCamera() {
        final String mediaDir = CacheUtils.getMediaUploadDir(getActivity());
        // If the upload directory is empty, the camera is silently not launched and no error is
        // shown.
        if (!TextUtils.isEmpty(mediaDir)) {
            ImageUtils.startCamera(this, mediaDir, REQUEST_CODE_TAKE_CAMERA_PHOTO);
        }
    }

    private void requestCameraPermissions(Activity activity, List<String> missingPermissions) {
        // The missing permissions are converted to the array form that requestPermissions needs.
        final String[] requiredPermissions = missingPermissions.toArray(new String[missingPermissions.size()]);
        // When hasAnyPermission reports true, the request waits behind an indefinite Snackbar
        // until the user taps OK. Otherwise the request is made immediately.
        final boolean shouldShowRequestPermissionRationale = PermissionUtils.hasAnyPermission(activity, missingPermissions);
        if (shouldShowRequestPermissionRationale) {
            Snackbar.make(root, R.string.permission_media_rationale, Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestPermissionsChecked(requiredPermissions, REQUEST_PERMISSION_CAMERA);
                        }
                    })
                    .show();
        } else {
            requestPermissions(requiredPermissions, REQUEST_PERMISSION_CAMERA);
        }
    }

    @OnClick(R.id.take_from_gallery)
    public void clickedTakeFromGallery() {
        presenter.setEditable(false);
        // The gallery path checks only READ_EXTERNAL_STORAGE.
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestGalleryPermission();
        } else {
            openGalleryPicker();
        }
    }

    @OnClick(R.id.delete_avatar)
    public void clickedDeleteAvatar() {
        presenter.setEditable(false);
        // Edit mode is closed before removal. The removal itself and the later refresh are left to
        // the presenter.
        presenter.removeAvatar(conversationId);
    }

    private void openGalleryPicker() {
        Intent intent = new Intent(getActivity(), SelectMediaActivity.class);
        intent.putExtra(EXTRA_GET_MEDIA_TYPE, 1);
        // The picker's answer returns through onActivityResult with REQUEST_CODE_SELECT_MEDIA.
        startActivityForResult(intent, REQUEST_CODE_SELECT_MEDIA);
    }

    private void requestGalleryPermission() {
        // Android reports true here after an earlier denial for which the user did not choose
        // "don't ask again".
        final boolean shouldShowRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
        if (shouldShowRequestPermissionRationale) {
            Snackbar.make(root, R.string.permission_media_rationale, Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestPermissionsChecked(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION_READ_MEDIA);
                        }
                    })
                    .show();
        } else {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION_READ_MEDIA);
        }
    }

    @Override
    public void hideProgress() {
        // The null check covers calls from the presenter when no views are bound.
        if (progressBar != null) progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showProgress() {
        if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
    }
}
