/*
 * Collects a new group chat's name and optional avatar, then passes the conversation id on to the
 * host activity's startAddUsers. In onCreate a conversation row is created on the worker pool, or
 * re-read by its saved id after a restart, and that id is kept in instance state so later steps
 * reuse the same row. Avatar work goes through an avatar-state object from PresenterProvider,
 * attached in onResume and detached in onPause, which talks back through this fragment's view
 * methods for media buttons, progress, errors and the loaded conversation. The avatar path is
 * gallery or camera, then a crop, then a conversion intent handed to that state; the toolbar's
 * right action saves name, group flag and avatar off the main thread.
 */
package com.solrevik.button.stories.conversation.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.solrevik.button.BaseFragment;
import com.solrevik.button.PresenterProvider;
import com.solrevik.button.cache.CacheUtils;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.MediaContentItem;
import com.solrevik.button.db.model.query.ConversationStore;
import com.solrevik.button.db.model.query.MediaContentHelper;
import com.solrevik.button.media.services.MediaFilesConverterService;
import com.solrevik.button.network.services.MediaSenderService;
import com.solrevik.button.stories.common.AnalyticsContract;
import com.solrevik.button.stories.common.AnalyticsEvents;
import com.solrevik.button.stories.common.DefaultObserver;
import com.solrevik.button.stories.conversation.activities.CreateConversationActivity;
import com.solrevik.button.stories.conversation.presenters.groupinfo.avatar.AvatarState;
import com.solrevik.button.stories.conversation.presenters.groupinfo.avatar.AvatarView;
import com.solrevik.button.stories.media.SelectMediaActivity;
import com.solrevik.button.utils.ConversationManager;
import com.solrevik.button.utils.ImageUtils;
import com.solrevik.button.utils.PermissionUtils;
import com.solrevik.button.utils.SimpleTextWatcher;
import com.solrevik.button.utils.Threads;
import com.solrevik.button.utils.ViewUtils;
import com.solvarel.components.toolbars.VeonBaseToolbar;
import com.solvarel.components.toolbars.VeonToolbar;
import com.jaldatro.common.log.Logger;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.veon.R;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.List;
import java.util.UUID;

import rx.Subscription;

public class CreateGroupInfoFragment extends BaseFragment implements AvatarView {
    /**
     * Instance-state keys; onSaveInstanceState writes each entry only when its value is set, so
     * readers must cope with an absent key.
     */
    private static final String CONVERSATION_ID = "CONVERSATION_ID";
    private static final String CROPPED_MEDIA_FILE_NAME = "CROPPED_MEDIA_FILE_NAME";
    private static final String MEDIA_CONTENT_ID = "MEDIA_CONTENT_ID";
    /**
     * Feeds only the remaining-characters counter here: with 7 characters typed the counter reads
     * 18.
     */
    private static final int MAX_GROUP_NAME_LENGTH = 25;

    /**
     * Codes 1 to 3 are matched in onActivityResult and 4 to 5 in onRequestPermissionsResult; each
     * switch dispatches on the code alone, so the values must stay distinct.
     */
    private static final int REQUEST_GALLERY_PICTURE = 1;
    private static final int REQUEST_CAMERA_PICTURE = 2;
    private static final int REQUEST_CROP_AVATAR_PICTURE = 3;
    private static final int REQUEST_PERMISSION_READ = 4;
    private static final int REQUEST_PERMISSION_CAMERA = 5;

    @BindView(R.id.root)
    ViewGroup root;
    @BindView(R.id.veon_toolbar)
    VeonToolbar veonToolbar;
    @BindView(R.id.conversation_name)
    EditText conversationName;
    @BindView(R.id.letter_number)
    TextView letterNumber;
    @BindView(R.id.big_group_chat_icon)
    ImageView bigGroupChatIcon;
    @BindView(R.id.avatar)
    ImageView avatar;
    @BindView(R.id.media_buttons)
    ViewGroup mediaButtons;
    @BindView(R.id.delete_avatar)
    View deleteAvatar;
    @BindView(R.id.progress_bar)
    View progressBar;
    @BindView(R.id.progress_text)
    TextView progressText;

    /**
     * Placeholder until onViewCreated swaps in the presenter from PresenterProvider.
     */
    private AvatarState avatarState = AvatarState.EMPTY;
    /**
     * -1 means no media item; createConversation attaches an avatar only when this is above -1,
     * and it is otherwise set only from saved state.
     */
    private long mediaContentId = -1;
    /**
     * Stays -1 until the worker task in onCreate finishes; it is written on a worker thread and
     * read on the main thread.
     */
    private long conversationId = -1;
    private Subscription actionsSubscription;
    /**
     * Null until the worker task loads or creates it, and stays null if creation returned null;
     * createConversation and deleteGroup both check for that.
     */
    private ConversationItem conversation;

    private String croppedMediaFileName; //name of the file holding the cropped avatar
    /**
     * Kept in a field so onDestroyView can remove exactly this listener.
     */
    private TextWatcher conversationNameWatcher;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fresh start makes a new conversation row; after a restart the saved id is reused, so
        // no second row is created.
        if (savedInstanceState == null) {
            //create conversation entry
            Threads.workerPool.submit(() -> {
                conversation = ConversationManager.createConversation(getActivity());

                if (conversation != null)
                    conversationId = conversation.getId();
            });
        } else {
            // If no id was saved, getLong returns 0, which onAvatarChanged's greater-than-zero
            // check treats as no conversation.
            conversationId = savedInstanceState.getLong(CONVERSATION_ID);

            Threads.workerPool.submit(() -> {
                //fetch conversation, related to this fragment
                conversation = ConversationStore.getConversationById(getActivity(), conversationId);
            });
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Skipping unset values lets onViewCreated's containsKey checks leave the field defaults
        // in place.
        if (!TextUtils.isEmpty(croppedMediaFileName))
            outState.putString(CROPPED_MEDIA_FILE_NAME, croppedMediaFileName);

        if (mediaContentId > -1)
            outState.putLong(MEDIA_CONTENT_ID, mediaContentId);

        if (conversationId > -1)
            outState.putLong(CONVERSATION_ID, conversationId);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_create_group_info, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The presenter is fetched here, before any avatar callbacks, and bound to this fragment
        // only later by attach in onResume.
        avatarState = PresenterProvider.get().getGroupAvatarPresenter();

        // Only the cropped file name and media id are restored here; conversationId was already
        // restored in onCreate.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(CROPPED_MEDIA_FILE_NAME))
                croppedMediaFileName = savedInstanceState.getString(CROPPED_MEDIA_FILE_NAME);

            if (savedInstanceState.containsKey(MEDIA_CONTENT_ID))
                mediaContentId = savedInstanceState.getLong(MEDIA_CONTENT_ID);
        }

        // The subscription is kept so onDestroyView can unsubscribe and stop toolbar events
        // reaching a fragment without views.
        actionsSubscription = veonToolbar.getActions().subscribe(new DefaultObserver<VeonBaseToolbar.ToolbarAction>() {
            @Override
            public void onNext(VeonBaseToolbar.ToolbarAction toolbarAction) {
                handleToolbarAction(toolbarAction);
            }

            public void handleToolbarAction(VeonBaseToolbar.ToolbarAction toolbarAction) {
                // LEFT goes back; RIGHT shows progress first and then runs createConversation on
                // the worker pool, since it reads and writes the database.
                if (toolbarAction == VeonBaseToolbar.ToolbarAction.LEFT) {
                    ViewUtils.navigateBack(getContext());
                } else if (toolbarAction == VeonBaseToolbar.ToolbarAction.RIGHT) {
                    showProgress();
                    AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_206, AnalyticsContract.ContentType.NEW_GROUP_CHAT_NEXT);
                    Threads.workerPool.submit(() -> {
                        createConversation();
                    });
                }
            }

        });

        // Starts at the full allowance because the field is empty.
        letterNumber.setText(String.valueOf(MAX_GROUP_NAME_LENGTH));

        conversationNameWatcher = new SimpleTextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                super.beforeTextChanged(s, start, count, after);
                // beforeTextChanged runs for every edit, so this click event is sent on each
                // change, not once per session.
                AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_40, AnalyticsContract.ContentType.ENTER_GROUP_NAME);
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void afterTextChanged(Editable s) {
                // Remaining count is the maximum minus the current length, e.g. 25 - 7 = 18; a
                // null Editable falls back to the full 25.
                letterNumber.setText(s == null ? String.valueOf(MAX_GROUP_NAME_LENGTH) : ("" + (MAX_GROUP_NAME_LENGTH - s.length())));
            }
        };

        conversationName.addTextChangedListener(conversationNameWatcher);

        conversationName.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Only a submit action hides the keyboard and consumes the event; any other action returns
        // false so default handling continues.
        conversationName.setOnEditorActionListener((v, actionId, event) -> {
            boolean handled = false;

            if (ViewUtils.isImeSubmitAction(actionId, event)) {
                // hide keyboard
                ViewUtils.setKeyboardVisible(conversationName, false);

                handled = true;
            }

            return handled;
        });


        // Set once here; progress text does not change elsewhere in this class.
        progressText.setText(R.string.chat_creating);
    }

    /**
     * Deletes the conversation row on the worker pool; if the row has not been loaded or created
     * yet, nothing is deleted.
     */
    public void deleteGroup()
    {
        Context context = getContext();

        // getContext is null once the fragment is detached, so the context is checked and captured
        // before the task is submitted.
        if (context == null) {
            Logger.d("deleteGroup: null context");
            return;
        }

        Threads.workerPool.submit(new Runnable() {
            @Override
            public void run() {
                if (conversation != null)
                    ConversationManager.deleteConversation(context, conversation.getId());
            }
        });
    }

    @OnClick(R.id.avatar_edit)
    public void onClickAvatarEdit()
    {
        // Switches the avatar state into edit mode; this fragment's setEditable is the view method
        // that shows or hides the media buttons.
        avatarState.setEditable(true);
        AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_41, AnalyticsContract.ContentType.ADD_GROUP_CHAT_IMAGE);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Attach must come before onAvatarChanged so the reload reaches this view, e.g. after
        // returning from the camera or crop screen.
        avatarState.attach(getActivity(), this);

        onAvatarChanged();
    }

    @Override
    public void onPause() {
        // Detached before super.onPause so the avatar state stops calling this view while it is
        // paused.
        avatarState.detach();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Removed so later text changes cannot reach a watcher that updates views that are gone.
        if (conversationNameWatcher != null)
            conversationName.removeTextChangedListener(conversationNameWatcher);

        super.onDestroyView();
        RxUtils.unsubscribe(actionsSubscription);
    }

    @OnClick(R.id.media_buttons)
    public void onClickCloseByPressingOnEmptyPart() {
        // A tap on the empty area of the media-buttons panel leaves edit mode.
        avatarState.setEditable(false);
    }

    @Override
    public void showError(int messageRes) {
        // root is null after views are unbound, so errors arriving late are dropped rather than
        // shown.
        if (root != null)
            Snackbar.make(root, getString(messageRes), Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onAvatarChanged() {
        // Uses greater than zero, not greater than -1, so both the unset -1 and the 0 read from a
        // missing saved id skip loading.
        if (conversationId > 0) {
            avatarState.loadConversation(conversationId);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any non-OK result, including a cancelled crop, shows the cancelled message and stops
        // before the request code is checked.
        if (resultCode != Activity.RESULT_OK) {
            showError(R.string.canceled);
            return;
        }

        switch (requestCode) {

            // The gallery screen must return extras holding the picked URIs; handleMediaResult
            // checks their count.
            case REQUEST_GALLERY_PICTURE:
                if (data == null || data.getExtras() == null)
                    showError(R.string.pick_image_error);
                else {
                    handleMediaResult(data);
                }

                break;

            case REQUEST_CAMERA_PICTURE:

                if (data == null) {
                    showError(R.string.canceled);
                } else if (data.hasExtra("EXTRA_FROM_GALLERY")) {
                    handleMediaResult(data);
                } else {
                    String dataString = data.getDataString();
                    if (TextUtils.isEmpty(dataString))
                        showError(R.string.cant_get_image);
                    else {
                        startAvatarCrop(Uri.parse(dataString));
                    }
                }

                break;

            case REQUEST_CROP_AVATAR_PICTURE:
                // The crop result is not converted here: an intent for the converter service is
                // built and given to the avatar state with the conversation id.
                final Uri resultUri = UCrop.getOutput(data);
                if (resultUri != null) {
                    Intent intent = new Intent(getActivity(), MediaFilesConverterService.class)
                            .setAction("REQUEST_CONVERT_TO_AVATAR_FROM_URI")
                            .setData(resultUri);
                    avatarState.updateAvatar(intent, conversationId);
                }
                break;
            default:
                break;
        }
    }

    private void handleMediaResult(Intent data) {
        // Exactly one URI is accepted; none or several show the pick error instead of cropping.
        Bundle bundle = data.getExtras();
        String[] uris = bundle.getStringArray("EXTRA_MEDIA_URIS");

        if (uris == null || uris.length != 1) {
            showError(R.string.pick_image_error);
        } else {
            startAvatarCrop(Uri.parse(uris[0]));
        }
    }

    /**
     * The crop target is a new random UUID file in the upload directory; its name is kept in a
     * field and saved in instance state so showConversation can load that file again after a
     * restart.
     */
    private void startAvatarCrop(Uri sourceUri) {
        Context context = getContext();

        String mediaDir = CacheUtils.getMediaUploadDir(context);

        // An empty upload directory means there is nowhere to write the crop, so a generic error
        // is shown and no crop starts.
        if (TextUtils.isEmpty(mediaDir)) {
            showError(R.string.error);
            return;
        }

        croppedMediaFileName = UUID.randomUUID().toString();
        File destinationFile = new File(mediaDir, croppedMediaFileName);
        ImageUtils.startCropImage(context, this, sourceUri, Uri.fromFile(destinationFile), 2, 3, false);
    }

    @Override
    public void setEditable(boolean visible) {
        // Posts to the UI thread because the avatar state may call this from elsewhere;
        // mediaButtons is checked because it is null once views are unbound.
        Activity activity = getActivity();

        if (activity != null) {
            activity.runOnUiThread(() -> {
                if (mediaButtons != null) {
                    // Opening the panel also hides the keyboard so the media buttons are not
                    // covered.
                    if (visible) {
                        mediaButtons.setVisibility(View.VISIBLE);
                        ViewUtils.setKeyboardVisible(conversationName, false);
                    } else {
                        mediaButtons.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    @Override
    public void showConversation(ConversationItem conversation) {

        // When the conversation has an avatar, the locally cropped file named by
        // croppedMediaFileName is loaded and the delete button shown; otherwise the image is
        // cleared to transparent and the delete button hidden.
        Activity activity = getActivity();
        if (conversation != null && activity != null) {
            activity.runOnUiThread(() -> {
                // deleteAvatar is only a null check for unbound views; the avatar view itself is
                // used inside.
                if (deleteAvatar != null) {

                    if(!TextUtils.isEmpty(conversation.getAvatar())) {
                        String mediaDir = CacheUtils.getMediaUploadDir(activity);
                        File file = new File(mediaDir, croppedMediaFileName);
                        Glide.with(this).load(Uri.fromFile(file)).asBitmap().into(new BitmapImageViewTarget(avatar));
                        deleteAvatar.setVisibility(View.VISIBLE);
                    } else {
                        avatar.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
                        deleteAvatar.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    @OnClick(R.id.delete_avatar)
    public void onClickDeleteAvatar() {
        // Removal goes through the avatar state, which owns avatar changes for this conversation
        // id.
        avatarState.removeAvatar(conversationId);
    }

    @Override
    public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults) {
        switch (permsRequestCode) {
            //permissions for media are requested, perform needed action
            case REQUEST_PERMISSION_READ:
                if (PermissionUtils.allGranted(grantResults)) {
                    openGallery();
                } else {
                    PermissionUtils.showPermissionDialog(this, R.string.permission_media_rationale);
                }

                break;

            case REQUEST_PERMISSION_CAMERA:
                if (PermissionUtils.allGranted(grantResults)) {
                    takePictureFromCamera();
                } else {
                    PermissionUtils.showPermissionDialog(this, R.string.permission_camera);
                }

                break;

            default:
                super.onRequestPermissionsResult(permsRequestCode, permissions, grantResults);
        }
    }

    @OnClick(R.id.take_a_picture)
    public void onClickTakePicture() {
        // Closes the media panel, then either asks for the missing permissions or opens the camera
        // straight away.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_210, AnalyticsContract.ContentType.GROUP_CHAT_PHOTO);
        avatarState.setEditable(false);
        List<String> permissions = PermissionUtils.getMissingPermissions(activity);
        if (!permissions.isEmpty()) {
            requestCameraPermissions(activity, permissions);
        } else {
            takePictureFromCamera();
        }
    }

    private void takePictureFromCamera() {
        // If the upload directory is empty the camera is not opened and no error is shown.
        String mediaDir = CacheUtils.getMediaUploadDir(getActivity());

        if (!TextUtils.isEmpty(mediaDir)) {
            ImageUtils.startCamera(this, mediaDir, REQUEST_CAMERA_PICTURE);
        }
    }

    private void requestCameraPermissions(Activity activity, List<String> permissions) {
        // If some of the permissions are already held, a snackbar explains first and asks only
        // when tapped; otherwise the system request is made directly. Both use the camera request
        // code.
        String[] permissionArray = permissions.toArray(new String[permissions.size()]);

        if (PermissionUtils.hasAnyPermission(
                activity, permissions)) {

            Snackbar.make(root, R.string.permission_media_rationale, Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.ok, v -> requestPermissionsChecked(permissionArray, REQUEST_PERMISSION_CAMERA)).show();
        } else {

            requestPermissions(permissionArray, REQUEST_PERMISSION_CAMERA);
        }
    }

    @OnClick(R.id.take_from_gallery)
    public void onClickTakeFromGallery() {
        AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_211, AnalyticsContract.ContentType.GROUP_CHAT_PHOTO_LIBRARY);

        avatarState.setEditable(false);
        // Gallery picking needs read storage permission; without it the request flow runs, and
        // openGallery is called later from onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            requestStoragePermission();
        else {
            openGallery();
        }
    }

    private void openGallery() {
        // The result comes back to onActivityResult under the gallery request code.
        startActivityForResult(
                new Intent(getActivity(), SelectMediaActivity.class)
                        .putExtra("EXTRA_GET_MEDIA_TYPE", 1)
                , REQUEST_GALLERY_PICTURE);
    }

    private void requestStoragePermission() {

        // The snackbar explanation is shown only when the system reports a rationale is due;
        // otherwise the permission is requested directly.
        if (ActivityCompat.shouldShowRequestPermissionRationale(
                getActivity(),
                Manifest.permission.READ_EXTERNAL_STORAGE)) {

            Snackbar.make(root, R.string.permission_media_rationale, Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.ok, v ->
                            requestPermissionsChecked(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION_READ)).show();
        } else {

            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION_READ);
        }
    }

    @Override
    public void hideProgress() {
        // Goes through setVisibilityIfAttached because progress may be hidden after the view is
        // gone.
        ViewUtils.setVisibilityIfAttached(progressBar, View.GONE);
    }

    @Override
    public void showProgress() {
        ViewUtils.setVisibilityIfAttached(progressBar, View.VISIBLE);
    }

    /**
     * Runs on a worker thread, so every UI change here is posted with runOnUiThread; the host is
     * cast to CreateConversationActivity.
     */
    private void createConversation() {
        CreateConversationActivity activity = (CreateConversationActivity) getActivity();
        if (activity == null) return;

        // The conversation entry may not be ready yet, or its creation failed.
        if (conversation == null) {
            activity.runOnUiThread(() -> {
                hideProgress();
                showError(R.string.error);
            });
            return;
        }

        // The typed name is trimmed before it is set on the conversation.
        conversation.setName(conversationName.getText().toString().trim());
        conversation.setGroup(true);
        // its maker is the group's admin (as the server makes it)
        conversation.setCreatedByMe(true);

        // Only when a stored media item is found are the avatar URLs copied onto the conversation,
        // the row updated and the item queued for upload.
        if (mediaContentId > -1) {
            MediaContentItem item = MediaContentHelper.findById(activity, mediaContentId);

            if (item != null) {
                conversation.setAvatarUrl(item.getUrl());
                conversation.setAvatarThumbnailUrl(item.getThumbnailUrl());
                ConversationStore.updateConversation(activity, conversation);

                MediaSenderService.startSendingItem(activity, mediaContentId);
            }
        }

        // Passes the conversation id to the host activity's next step.
        activity.startAddUsers(conversation.getId());
    }
}
