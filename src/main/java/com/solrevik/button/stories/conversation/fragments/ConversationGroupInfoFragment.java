/*
 * Displays and edits the settings of one group conversation whose id arrives in the fragment
 * arguments. The work goes through a ConversationSettingsPresenter: it is attached in onResume and
 * detached in onPause, and it calls back through the ConversationSettingsView methods
 * (showConversation, showUsers, showProgress, showMessage) to fill the screen. Clicks, toolbar
 * actions, EventBus events and bottom-sheet results are turned into presenter calls or new
 * screens. Changing the group avatar runs as a chain: permission check, camera or gallery, crop
 * into a file under a UUID name, then upload. The request codes on each step tie onActivityResult
 * and onRequestPermissionsResult back to the right step.
 */
package com.solrevik.button.stories.conversation.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.solrevik.button.BaseBottomSheetFragment;
import com.solrevik.button.BaseFragment;
import com.solrevik.button.MainActivity;
import com.solrevik.button.PresenterProvider;
import com.solrevik.button.analytics.AnalyticsEvent2;
import com.solrevik.button.cache.CacheUtils;
import com.solrevik.button.db.DbThread;
import com.solrevik.button.db.ServerTime;
import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.ConversationUserItem;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.query.CombinedContacts;
import com.solrevik.button.db.model.query.ContactQueries;
import com.solrevik.button.events.conversation.Offset;
import com.solrevik.button.events.conversation.StartConversation;
import com.solrevik.button.events.conversation.Unit;
import com.solrevik.button.events.chat.UserPayload;
import com.solrevik.button.media.MediaLoaderFactory;
import com.solrevik.button.requests.IdCommand;
import com.solrevik.button.requests.ItemIdRequest;
import com.solrevik.button.requests.KeyRequest;
import com.solrevik.button.requests.OfferIdHolder;
import com.solrevik.button.stories.common.AnalyticsContract.Category;
import com.solrevik.button.stories.common.AnalyticsContract.ContentType;
import com.solrevik.button.stories.common.AnalyticsContract.ID;
import com.solrevik.button.stories.common.AnalyticsEvents;
import com.solrevik.button.stories.common.DefaultObserver;
import com.solrevik.button.stories.common.dialogs.ClearConversationDialog;
import com.solrevik.button.stories.common.dialogs.EditNameDialog;
import com.solrevik.button.stories.common.widget.TimeTextView;
import com.solrevik.button.stories.conversation.presenters.settings.ConversationSettingsPresenter;
import com.solrevik.button.stories.conversation.presenters.settings.ConversationSettingsView;
import com.solrevik.button.stories.conversation.utils.LeaveChatRequester;
import com.solrevik.button.stories.friends.activities.AddUsersActivity;
import com.solrevik.button.stories.friends.activities.MapActivity;
import com.solrevik.button.stories.media.SelectMediaActivity;
import com.solrevik.button.utils.ContactUtils;
import com.solrevik.button.utils.DateFormatter;
import com.solrevik.button.utils.EventBusHelper;
import com.solrevik.button.utils.ImageUtils;
import com.solrevik.button.utils.MediaUris;
import com.solrevik.button.utils.MuteTimeOptions;
import com.solrevik.button.utils.PermissionUtils;
import com.solrevik.button.utils.TextHelper;
import com.solrevik.button.utils.ViewUtils;
import com.solvarel.common.Nullables;
import com.solvarel.common.widgets.UserAvatarImageView;
import com.solvarel.components.toolbars.VeonBaseToolbar;
import com.solvarel.components.toolbars.VeonToolbar;
import com.solvarel.utils.avatars.AvatarImageViewTarget;
import com.solvarel.utils.avatars.AvatarParams;
import com.solvarel.utils.avatars.AvatarUtilsKt;
import com.solvarel.utils.avatars.GlideExtensionsKt;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.BuildProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;

public class ConversationGroupInfoFragment extends BaseFragment implements AnalyticsEvent2,
        BaseBottomSheetFragment.OnResultListener, EditNameDialog.OnSaveListener, ConversationSettingsView
{
    /**
     * Request code for AddUsersActivity. onActivityResult matches on it to pass the returned user
     * ids to presenter.addUsers.
     */
    private static final int REQUEST_CODE_ADD_USERS = 234;

    /**
     * Bundle key that carries croppedMediaFileName across instance-state saves, so a crop result
     * that arrives after the fragment is recreated still finds its file.
     */
    private static final String CROPPED_MEDIA_FILE_NAME = "CROPPED_MEDIA_FILE_NAME";

    @BindView(R.id.avatar)
    ImageView avatarView;
    @BindView(R.id.veon_toolbar)
    VeonToolbar veonToolbar;
    @BindView(R.id.conversation_name)
    TextView conversationName;
    @BindView(R.id.created)
    TextView createdView;
    @BindView(R.id.users_list)
    ViewGroup usersList;
    @BindView(R.id.leave_conversation)
    View leaveButton;
    @BindView(R.id.add_people_to_conversation)
    View addPeopleView;
    @BindView(R.id.add_people_divider)
    View addPeopleDivider;

    @BindView(R.id.mute_time)
    TimeTextView muteTimeView;
    @BindView(R.id.mute_switcher)
    SwitchCompat muteSwitcher;
    @BindView(R.id.mute_time_no)
    TextView muteTimeNoView;

    @BindView(R.id.root)
    ViewGroup rootView;

    @BindView(R.id.media_buttons)
    ViewGroup mediaButtons;

    @BindString(R.string.you)
    String you;
    @BindString(R.string.unknown)
    String unknown;

    @BindColor(R.color.orange)
    int orangeColor;
    @BindColor(R.color.white)
    int white;

    @BindView(R.id.progress_bar)
    View progressBar;
    @BindView(R.id.progress_text)
    TextView progressTextView;

    /**
     * Starts as EMPTY_PRESENTER rather than null, so calls made before onCreate, or after onCreate
     * quit early for lack of arguments, go to the placeholder instead of throwing.
     */
    private ConversationSettingsPresenter presenter = ConversationSettingsPresenter.EMPTY_PRESENTER;

    /**
     * Last conversation pushed by the presenter. onClickAvatar reads it; it is stored even when
     * the activity is already gone.
     */
    private ConversationItem conversation;

    private long conversationId;
    /**
     * Members from the last showUsers call. onClickAddPeople builds the exclusion list from it,
     * and it is null until users load or when the presenter sends a null pair.
     */
    private List<ConversationUserItem> members;

    /**
     * Row user picked in the member list. It is set by the row click listener, read by
     * showUserOptions and the onResult actions, and cleared at the end of onResult.
     */
    private UserItem selectedUser;

    /**
     * UUID file name of the current crop target inside the media upload dir. startAvatarCrop sets
     * it; the crop result and showConversation's local-avatar preview read it.
     */
    private String croppedMediaFileName;
    /**
     * Reused calendar that holds the mute end time shown in muteTimeView; showConversation
     * overwrites it on each call.
     */
    private Calendar muteCalendar;

    /**
     * Toolbar action subscription. It is created in onViewCreated and released in onDestroyView,
     * so a recreated view never leaves two live listeners.
     */
    private Subscription subscription;

    /**
     * Taken from the conversation in showConversation. It gates the add-people row, the "you
     * created" text, the admin label in fillUsers, the options offered in showUserOptions and the
     * remove action in onResult.
     */
    private boolean isAdmin;

    /**
     * Only the conversation id is stored in the arguments; onCreate reads it back under the same
     * key.
     */
    public static ConversationGroupInfoFragment newInstance(long conversationId)
    {
        ConversationGroupInfoFragment fragment = new ConversationGroupInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("EXTRA_CONVERSATION_ID", conversationId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public ScreenView getScreenView()
    {
        return new ScreenView(ID.SCREEN_11, Category.GROUP_CHAT, ContentType.GROUP_CHAT_INFO);
    }

    /**
     * Reads the conversation id and gets a presenter for it. A missing argument bundle finishes
     * the host activity and returns early, leaving conversationId at 0 and the placeholder
     * presenter in place.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        muteCalendar = ViewUtils.getCalendar();
        Activity activity = getActivity();
        Bundle arguments = getArguments();
        if (arguments == null)
        {
            activity.finish();
            return;
        }
        // Restores the pending crop file name so a crop result delivered after recreation can
        // still be converted.
        if (savedInstanceState != null)
        {
            croppedMediaFileName = savedInstanceState.getString(CROPPED_MEDIA_FILE_NAME);
        }

        conversationId = arguments.getLong("EXTRA_CONVERSATION_ID");
        presenter = PresenterProvider.get().getSettingsPresenter(conversationId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_group_info, container, false);
    }

    /**
     * Sets up the right toolbar action from the build flag and subscribes to toolbar clicks.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // When location sharing is off, the right action is both disabled and made invisible, so
        // it can neither be seen nor pressed.
        if (BuildProvider.isLocationSharingDisabled(getContext()))
        {
            //disable location share
            veonToolbar.setActionState(VeonBaseToolbar.ToolbarAction.RIGHT, VeonBaseToolbar.ActionState.DISABLED);
            veonToolbar.setActionVisibility(0, View.INVISIBLE);
        } else
        {
            veonToolbar.setActionState(VeonBaseToolbar.ToolbarAction.RIGHT,
                    VeonBaseToolbar.ActionState.NORMAL);
            veonToolbar.setActionBackground(VeonBaseToolbar.ToolbarAction.RIGHT,
                    ImageUtils.tintDrawableRes(getActivity(), R.drawable.locations_icon, R.color.black));
        }

        // LEFT navigates back. RIGHT opens MapActivity for this conversation, passing the TYPE
        // value 2 and the conversation id as ID.
        subscription = veonToolbar.getActions().subscribe(new DefaultObserver<VeonBaseToolbar.ToolbarAction>()
        {
            @Override
            public void onNext(final VeonBaseToolbar.ToolbarAction action)
            {
                if (action == VeonBaseToolbar.ToolbarAction.LEFT)
                {
                    ViewUtils.navigateBack(getContext());
                } else if (action == VeonBaseToolbar.ToolbarAction.RIGHT)
                {
                    Intent intent = new Intent(getActivity(),
                            MapActivity.class).putExtra("TYPE", 2).putExtra("ID", conversationId);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        RxUtils.unsubscribe(subscription);
    }

    /**
     * Any result that is not RESULT_OK only shows the canceled message. That includes request
     * codes this fragment does not own, which in that case never reach super.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (resultCode != Activity.RESULT_OK)
        {
            showMessage(R.string.canceled);
        } else
        {
            switch (requestCode)
            {
                // data carries the string ids picked in AddUsersActivity. A null data counts as a
                // cancel.
                case REQUEST_CODE_ADD_USERS:
                    if (data == null)
                    {
                        showMessage(R.string.canceled);
                        return;
                    }
                    final ArrayList<String> list = data.getStringArrayListExtra("EXTRA_USERS_LIST");
                    presenter.addUsers(list);
                    break;
                // Result of the camera or gallery step. A gallery result carries
                // EXTRA_FROM_GALLERY and is unpacked by handleMediaResult; otherwise the data
                // string is taken as the image URI and sent to crop. An empty URI shows a snackbar
                // only if the view still exists.
                case 2:
                {
                    if (data == null)
                    {
                        showMessage(R.string.canceled);
                        return;
                    }
                    if (data.hasExtra("EXTRA_FROM_GALLERY"))
                    {
                        handleMediaResult(data);
                        return;
                    }
                    String dataString = data.getDataString();
                    if (TextUtils.isEmpty(dataString))
                    {
                        if (rootView != null)
                        {
                            Snackbar.make(rootView, R.string.cant_get_image, Snackbar.LENGTH_SHORT).show();
                        }
                        return;
                    }
                    startAvatarCrop(Uri.parse(dataString));
                    break;
                }
                // Result of SelectMediaActivity launched by pickFromGallery, which carries the
                // chosen URIs in extras.
                case 1:
                    handleMediaResult(data);
                    break;
                // Hands the file named by croppedMediaFileName to the presenter. That name was set
                // by startAvatarCrop before the crop screen opened, or restored in onCreate.
                case 3:
                    presenter.convertAvatarFromFile(croppedMediaFileName);
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Every failure path shows pick_image_error: no intent, no extras, or a URI array that is
     * missing or holds other than exactly one entry. For example, two selected URIs give length 2
     * and are refused, and one URI is cropped.
     */
    private void handleMediaResult(Intent data)
    {
        if (data == null)
        {
            showMessage(R.string.pick_image_error);
            return;
        }
        final Bundle bundle = data.getExtras();
        if (bundle == null)
        {
            showMessage(R.string.pick_image_error);
            return;
        }
        final String[] zoomIn = bundle.getStringArray("EXTRA_MEDIA_URIS");
        if (zoomIn == null || zoomIn.length != 1)
        {
            showMessage(R.string.pick_image_error);
            return;
        }
        startAvatarCrop(Uri.parse(zoomIn[0]));
    }

    /**
     * A fresh UUID name is chosen for each crop, so earlier outputs are never overwritten. The
     * name goes into the field before the crop starts so that the later result and
     * onSaveInstanceState can see it. A detached fragment returns without any message; an empty
     * upload dir shows a generic error.
     */
    private void startAvatarCrop(Uri source)
    {
        Context context = getContext();
        if (context == null)
        {
            return;
        }
        String folder = CacheUtils.getMediaUploadDir(context);
        if (TextUtils.isEmpty(folder))
        {
            showMessage(R.string.error);
            return;
        }

        croppedMediaFileName = UUID.randomUUID().toString();
        Uri cropped = Uri.fromFile(new File(folder, croppedMediaFileName));

        ImageUtils.startCropImage(context, this, source, cropped, 2, 3, false, R.string.send);
    }

    /**
     * Registers for bus events and attaches the presenter before refresh, so the load result has a
     * view to land in. onPause undoes both in reverse order.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        EventBusHelper.register(this);
        presenter.attach(getContext(), conversationId, this);
        refresh();
    }

    @Override
    public void onPause()
    {
        presenter.detach();
        EventBusHelper.unregister(this);
        super.onPause();
    }

    /**
     * A textRes of 0 or less shows the bar with empty text. Nothing happens once the activity or
     * the bound views are gone.
     */
    @Override
    public void showProgress(int textRes)
    {
        Activity activity = getActivity();
        if (activity == null || progressBar == null)
        {
            return;
        }

        String text = textRes > 0 ? getString(textRes) : "";
        progressTextView.setText(text);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress()
    {
        ViewUtils.setVisibilityIfAttached(progressBar, View.GONE);
    }

    /**
     * Reloads both the conversation and its users. The bus handlers below call this too, some of
     * them from background threads.
     */
    @Override
    public void refresh()
    {
        presenter.loadConversationAndUsers(conversationId);
    }

    /**
     * The field is updated before the activity checks, so onClickAvatar sees the newest data even
     * when the screen cannot be drawn.
     */
    @Override
    public void showConversation(final ConversationItem conversationItem)
    {
        conversation = conversationItem;
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing() || conversationItem == null)
        {
            return;
        }
        showConversation(activity, conversationItem);
    }

    /**
     * Redraws every conversation-dependent view. The leave button is hidden for closed
     * conversations, and the add-people row and its divider are shown only to admins.
     */
    private void showConversation(final Activity context, final ConversationItem conversationItem)
    {
        isAdmin = Nullables.isTrue(conversationItem.isAdmin());

        leaveButton.setVisibility(Nullables.isTrue(conversationItem.isClosed()) ? View.GONE : View.VISIBLE);

        if (conversationItem.getCreatedAt() != null && createdView != null)
        {
            String createdAtFormatted = DateFormatter.formatLongDate(context,
                    conversationItem.getCreatedAt());
            // Admins see "you created". Other users see the creator's display name, taken from the
            // first contact linked to the conversation's user id; if there is no user id or
            // contact, the text stays as it was.
            if (isAdmin)
            {
                createdView.setText(getString(R.string.you_created_conversation,
                        createdAtFormatted));
            } else
            {
                Long conversationUserId = conversationItem.getUserId();
                if (conversationUserId != null)
                {
                    CombinedContact contact = CombinedContacts.getFirstContactForUser(context,
                            conversationUserId);
                    if (contact != null)
                    {
                        String creatorDisplayName = TextHelper.displayNameOf(contact, unknown);
                        createdView.setText(
                                getString(R.string.created_conversation, creatorDisplayName,
                                        createdAtFormatted));
                    }
                }
            }
        }

        int visibility = isAdmin ? View.VISIBLE : View.GONE;
        addPeopleView.setVisibility(visibility);
        addPeopleDivider.setVisibility(visibility);

        conversationName.setText(TextUtils.isEmpty(conversationItem.getName()) ? "" : conversationItem.getName());

        // No remote avatar clears the image. If this fragment has cropped a new avatar, the local
        // file is shown first and the remote preview is loaded only if that file fails to decode.
        // Otherwise the remote preview is loaded directly.
        if (TextUtils.isEmpty(conversationItem.getAvatarUrl()))
        {
            avatarView.setImageDrawable(null);
        } else if (croppedMediaFileName != null)
        {
            String folder = CacheUtils.getMediaUploadDir(context);
            File file = new File(folder, croppedMediaFileName);
            Glide.with(this).load(Uri.fromFile(file)).asBitmap().into(new BitmapImageViewTarget(avatarView)
            {
                @Override
                public void onLoadFailed(Exception e, Drawable drawable)
                {
                    super.onLoadFailed(e, drawable);
                    loadGroupAvatar(conversationItem.getGroupKey(), conversationItem.getAvatarUrl());
                }
            });
        } else
        {
            loadGroupAvatar(conversationItem.getGroupKey(), conversationItem.getAvatarUrl());
        }

        // Compares against server time, not device time. Example: mutedUntil 10 minutes past
        // server now gives a positive muteTime, so the switch is on and the end time is shown; 5
        // minutes ago gives a negative value and the "not muted" label instead.
        Date mutedUntil = conversationItem.getMutedUntil();
        if (mutedUntil != null)
        {
            //mutedUntil == null - not muted
            long muteTime = mutedUntil.getTime() - ServerTime.currentServerTime();
            if (muteTime >= 0)
            {
                muteSwitcher.setChecked(true);
                muteTimeView.setType(3);
                muteCalendar.setTime(mutedUntil);
                // Shifts the calendar by DateFormatter's UTC offset in hours before handing it to
                // TimeTextView, which uses display type 3 here.
                muteCalendar.add(Calendar.HOUR, DateFormatter.getUtcOffsetHours(muteCalendar));
                muteTimeView.setCalendar(muteCalendar);
                muteTimeView.setVisibility(View.VISIBLE);
                muteTimeNoView.setVisibility(View.GONE);
            } else
            {
                muteSwitcher.setChecked(false);
                muteTimeView.setVisibility(View.GONE);
                muteTimeNoView.setVisibility(View.VISIBLE);
            }
        } else
        {
            muteSwitcher.setChecked(false);
            muteTimeView.setVisibility(View.GONE);
            muteTimeNoView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads through MediaLoaderFactory from a media URI built from the group key and the avatar
     * URL plus "_preview". For example, URL "abc" requests "abc_preview". The group placeholder
     * shows while loading. Skipped once the view is unbound.
     */
    private void loadGroupAvatar(String groupKey, String avatarUrl)
    {
        if (avatarView != null)
        {
            Glide.with(this).using(new MediaLoaderFactory(getContext()))
                    .load(MediaUris.buildMediaUri(groupKey, avatarUrl + "_preview")).asBitmap()
                    .placeholder(com.jaldatro.veon.R.drawable.group_placeholder).into(new BitmapImageViewTarget
                    (avatarView));
        }
    }

    @Override
    public void showMessage(int message)
    {
        ViewUtils.showSnackbarRes(getActivity(), rootView, message);
    }

    /**
     * The pair holds display contacts first and membership rows second. A null pair clears members
     * and, through postUsers, empties the list.
     */
    @Override
    public void showUsers(Pair<List<CombinedContact>, List<ConversationUserItem>> combinedPair)
    {
        if (getActivity() == null)
        {
            return;
        }
        if (combinedPair != null)
        {
            members = combinedPair.second;
            postUsers(combinedPair.first, combinedPair.second);
        } else
        {
            members = null;
            postUsers(null, null);
        }
    }

    @Override
    public void showMessage(String message)
    {
        ViewUtils.showSnackbar(getActivity(), rootView, message);
    }

    /**
     * EventBus ASYNC delivery runs these handlers on a background thread, so refresh is called off
     * the main thread. They fire only while registered, between onResume and onPause.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void on(KeyRequest request)
    {
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void on(OfferIdHolder offerIdHolder)
    {
        refresh();
    }

    /**
     * The event's offset is used as an index into the configured mute durations; offset 2, for
     * example, picks the third value. The conversation is then muted for that many minutes. Runs
     * on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void on(final Offset requiredState)
    {
        int state = requiredState.getOffset();
        int minutes = MuteTimeOptions.getInstance(getContext()).getIntValues()[state];
        presenter.setMuted(true, minutes);
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void on(IdCommand command)
    {
        refresh();
    }

    /**
     * Only events for this conversation's id trigger a reload.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void on(ItemIdRequest itemIdRequest)
    {
        if (itemIdRequest.getItemId() == conversationId)
        {
            refresh();
        }
    }

    /**
     * The cast assumes the host is a MainActivity; any other host makes the cast throw.
     */
    @OnClick
    public void onClickEditName()
    {
        presenter.showEditNameDialog((MainActivity) getActivity(), getFragmentManager());
    }

    @OnClick
    public void onClickSearchChat()
    {
        EventBusHelper.post(new StartConversation(conversationId, true, "", -1L));
    }

    @OnClick
    public void onClickClearChat()
    {
        ClearConversationDialog.newInstance(conversationId, false).show(getChildFragmentManager(),
                "CLEAR_CONVERSATION");
    }

    /**
     * Reads the presenter's copy of the conversation. Not muted, or a mute end already in the
     * past, opens the mute duration dialog. An active mute is switched off at once with a duration
     * of 0 and logged as turning notifications on.
     */
    @OnClick
    public void onClickMuteConversation()
    {
        ConversationItem conversation = presenter.getConversation();
        if (conversation != null)
        {
            MainActivity activity = (MainActivity) getActivity();
            if (conversation.getMutedUntil() == null)
            {
                presenter.showMuteDialog(activity);
            } else
            {
                long muteTime = conversation.getMutedUntil().getTime() - ServerTime
                        .currentServerTime();
                if (muteTime >= 0)
                {
                    presenter.setMuted(false, 0);
                    AnalyticsEvents.trackClick(ID.CLICK_34, ContentType
                            .NOTITICATIONS_ON);
                } else
                {
                    presenter.showMuteDialog(activity);
                }
            }
        }
    }

    /**
     * Both callbacks clear the presenter's progress flag and hide the progress view. Success posts
     * a Unit event for other listeners; failure shows the leaving error.
     */
    @OnClick
    public void onClickLeaveConversation()
    {
        presenter.leaveGroup(new LeaveChatRequester.LeaveChatListener()
        {
            @Override
            public void onLeft(long conversationId)
            {
                presenter.clearProgressFlag();
                hideProgress();
                EventBusHelper.post(new Unit());
            }

            @Override
            public void onLeaveFailed(long conversationId)
            {
                presenter.clearProgressFlag();
                hideProgress();
                showMessage(R.string.leaving_group_error);
            }
        });
    }

    /**
     * Saves the crop file name only when one exists, since onCreate restores whatever the key
     * holds.
     */
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        if (!TextUtils.isEmpty(croppedMediaFileName))
        {
            outState.putString(CROPPED_MEDIA_FILE_NAME, croppedMediaFileName);
        }
    }

    /**
     * Each row stores its UserItem in the view tag; the listener reads it back into selectedUser
     * before opening the options sheet.
     */
    private View.OnClickListener createUserClickListener()
    {
        return view -> {
            selectedUser = (UserItem) view.getTag();
            showUserOptions();
        };
    }

    /**
     * Defers filling to the list's message queue, so showUsers can be called from any thread while
     * views are touched on the UI thread.
     */
    private void postUsers(final List<CombinedContact> combinedContacts,
                           final List<ConversationUserItem> conversationUsers)
    {
        if (usersList != null)
        {
            usersList.post(() -> fillUsers(combinedContacts, conversationUsers));
        }
    }

    /**
     * Clears and rebuilds the member rows. Null contacts leave the list empty. Contacts without a
     * user are logged and skipped.
     */
    private void fillUsers(final List<CombinedContact> combinedContacts,
                           final List<ConversationUserItem> conversationUsers)
    {
        if (usersList != null)
        {
            usersList.removeAllViews();

            if (combinedContacts == null)
            {
                return;
            }

            Logger.debug("doFillConversationUsers: %d", combinedContacts.size());
            // Collects the user ids of members flagged admin in the membership rows; a row's admin
            // label is shown when its contact id is in this set.
            HashSet<Long> mutedUsers = new HashSet<>();
            if (conversationUsers != null)
            {
                for (ConversationUserItem conversationUser : conversationUsers)
                {
                    if (Nullables.isTrue(conversationUser.getIsAdmin()))
                    {
                        mutedUsers.add(conversationUser.getUserId());
                    }
                }
            }

            int i = 0;
            int size = combinedContacts.size();
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            for (CombinedContact contact : combinedContacts)
            {
                UserItem user = contact.getContact();
                if (user == null)
                {
                    Logger.debug("FillConversationUsers: no user for %s", contact);
                    continue;
                }
                ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.friend_item_new_conversation,
                        usersList, false);

                TextView status = (TextView) ButterKnife.findById(layout, R.id.status);

                TextView admin = (TextView) ButterKnife.findById(layout, R.id.admin);
                boolean muted = mutedUsers.contains(contact.getId());
                // Otherwise the label is shown only when the user has marketing opt-in and the
                // viewer is admin. Example: a non-admin member, opted in, with the viewer not
                // admin, gives hidden = true.
                boolean hidden = !muted && (!Nullables.isTrue(user.getMarketingOptIn()) || !isAdmin);
                admin.setVisibility(hidden ? View.GONE : View.VISIBLE);

                UserAvatarImageView avatarView = (UserAvatarImageView) ButterKnife.findById(layout, R.id.avatar);
                AvatarParams avatarParams = AvatarUtilsKt.toAvatarParams(contact, "_preview");
                GlideExtensionsKt.loadAvatar(Glide.with(this), getContext(), avatarParams).into(new
                        AvatarImageViewTarget(avatarView, avatarParams));

                // Status text and avatar decoration are applied only for user state 1.
                if (Nullables.isIntEqualTo(user.getUserState(), 1))
                {
                    ContactUtils.setUserStatusWithAvatar(status, avatarView, user);
                }

                TextView name = (TextView) ButterKnife.findById(layout, R.id.name);

                // Opted-in users are labelled with the "you" string and get no click listener or
                // tag. Every other row gets its display name, and is clickable and enabled only
                // when ContactUtils reports the user as active.
                if (Nullables.isTrue(user.getMarketingOptIn()))
                {
                    name.setText(you);
                } else
                {
                    name.setText(TextHelper.displayNameOf(contact, unknown));

                    final boolean unconfirmedUser = !ContactUtils.isActiveUser(user);
                    layout.setOnClickListener(unconfirmedUser ? null : createUserClickListener());
                    layout.setEnabled(!unconfirmedUser);
                    name.setEnabled(!unconfirmedUser);
                    layout.setTag(user);
                }
                // i counts only rows actually added, while size counts every contact, skipped ones
                // included. When the last contact has no user, the previous row still gets a
                // divider.
                usersList.addView(layout);
                //don't add line to the bottom of the last item
                if (i < size - 1)
                {
                    View lineView = LayoutInflater.from(getActivity()).inflate(R.layout
                            .line_view, usersList, false);
                    usersList.addView(lineView);
                }
                i++;
            }
            Logger.debug("doFillConversationUsers: %d -> %d", combinedContacts.size(),
                    usersList.getChildCount());
        }
    }

    /**
     * User state 1 counts as friend and 3 as blocked. A non-friend with score 2 can be invited.
     * These flags and isAdmin decide the sheet's options. Setting the target fragment sends the
     * choice back to onResult.
     */
    private void showUserOptions()
    {
        Integer state = selectedUser.getUserState();
        boolean isFriend = Nullables.isIntEqualTo(state, 1);
        boolean isBlocked = Nullables.isIntEqualTo(state, 3);
        boolean canBeInvited = !isFriend && Nullables.isIntEqualTo(selectedUser.getScore(), 2);
        BottomSheetDialogFragment dialog = UserOptionsBottomFragment.newInstance(isAdmin, isFriend,
                isBlocked, canBeInvited);
        dialog.setTargetFragment(this, 0);
        dialog.show(getFragmentManager(), "USER_MENU");
    }

    /**
     * Dispatches on the id of the tapped sheet view; any unknown id, such as a cancel, is logged
     * as a cancel. Removal calls the presenter only for admins, but the click is logged either
     * way. selectedUser is cleared after every branch.
     */
    @Override
    public void onResult(View view)
    {
        final int actionId = view.getId();
        switch (actionId)
        {
            case R.id.new_chat:
                startChatWithUser();
                AnalyticsEvents.trackClick(ID.CLICK_217, ContentType.GROUP_INFO_START_NEW_CHAT);
                break;
            case R.id.view_profile:
                openUserProfile();
                AnalyticsEvents.trackClick(ID.CLICK_218, ContentType.GROUP_INFO_VIEW_PROFILE);
                break;
            case R.id.remove:
                if (isAdmin)
                {
                    presenter.kickUser(selectedUser);
                }
                AnalyticsEvents.trackClick(ID.CLICK_219, ContentType.GROUP_INFO_REMOVE_FROM_GROUP);
                break;
            case R.id.add_contact:
                presenter.inviteUser(selectedUser);
                AnalyticsEvents.trackClick(ID.CLICK_220, ContentType.GROUP_INFO_ADD_CONTACT);
                break;
            default:
                AnalyticsEvents.trackClick(ID.CLICK_221, ContentType.GROUP_INFO_CANCEL);
                break;
        }
        selectedUser = null;
    }

    /**
     * Reads selectedUser synchronously, before onResult clears it.
     */
    private void startChatWithUser()
    {
        presenter.openUserProfile(getActivity(), selectedUser);
    }

    /**
     * selectedUser is passed into the query here, before onResult clears it. The contact load runs
     * on the DB thread, and a found contact is opened by posting a UserPayload with its id.
     */
    private void openUserProfile()
    {
        ContactQueries.loadContactForUser(getActivity(), selectedUser).subscribeOn(DbThread.scheduler)
                .subscribe(new DefaultObserver<CombinedContact>()
        {
            @Override
            public void onNext(CombinedContact combinedContact)
            {
                openContactProfile(combinedContact);
            }

            private void openContactProfile(CombinedContact combinedContact)
            {
                if (combinedContact != null)
                {
                    EventBusHelper.post(new UserPayload(combinedContact.getId()));
                }
            }
        });
    }

    /**
     * Nothing happens until a conversation has loaded. With a remote avatar, the presenter's
     * chooser opens; without one, the local media-button panel is shown. The edit screen is logged
     * in both cases.
     */
    @OnClick
    public void onClickAvatar()
    {
        if (conversation != null)
        {
            if (!TextUtils.isEmpty(conversation.getAvatarUrl()))
            {
                presenter.openAvatarChooser(getActivity(), conversation);
            } else
            {
                if (mediaButtons != null)
                {
                    mediaButtons.setVisibility(View.VISIBLE);
                }
            }
            AnalyticsEvents.trackScreen(ID.SCREEN_14, Category.GROUP_CHAT, ContentType
                    .GROUP_CHAT_IMAGE_EDIT);
        }
    }

    /**
     * Copies each member's user id into a long array, for example 3 members give long[3], so
     * AddUsersActivity can tell who is already in. Nothing opens while members is null.
     */
    @OnClick
    public void onClickAddPeople()
    {
        if (members != null)
        {
            long[] users = new long[members.size()];
            for (int i = 0; i < users.length; i++)
            {
                users[i] = members.get(i).getUserId();
            }

            Intent intent = new Intent(getActivity(), AddUsersActivity.class).putExtra(Intent
                    .EXTRA_TITLE, getString(R.string.add_members)).putExtra("EXTRA_DONE_BUTTON_TITLE", getString(R.string.done_add_people)).putExtra("EXTRA_USERS_LIST", users);
            startActivityForResult(intent, REQUEST_CODE_ADD_USERS);
        }
    }

    //EditNameDialog.OnSaveListener
    @Override
    public void onSave(String name)
    {
        if (!TextUtils.isEmpty(name))
        {
            presenter.updateName(name);
        }
    }

    /**
     * Tapping outside the buttons closes the media-button panel.
     */
    @OnClick
    public void onClickEmptyScreenPart()
    {
        mediaButtons.setVisibility(View.GONE);
    }

    @OnClick
    public void onClickTakePicture()
    {
        mediaButtons.setVisibility(View.GONE);
        takePicture();
        AnalyticsEvents.trackClick(ID.CLICK_35, ContentType.CAMERA);
    }

    @OnClick
    public void onClickTakeFromGallery()
    {
        mediaButtons.setVisibility(View.GONE);
        pickFromGallery();
        AnalyticsEvents.trackClick(ID.CLICK_37, ContentType.CHAT_PHOTO_LIBRARY);
    }

    /**
     * Closes the panel and asks the presenter to remove the group avatar.
     */
    @OnClick
    public void onClickDeleteAvatar()
    {
        mediaButtons.setVisibility(View.GONE);
        presenter.removeAvatar();
    }

    /**
     * Without storage read permission, the request goes out and this method is called again from
     * onRequestPermissionsResult with code 1 once granted. With permission, SelectMediaActivity
     * opens with request code 1, matching case 1 of onActivityResult.
     */
    public void pickFromGallery()
    {
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED)
        {
            requestStoragePermission();
            return;
        }

        Intent intent = new Intent(getActivity(), SelectMediaActivity.class);
        intent.putExtra("EXTRA_GET_MEDIA_TYPE", 1);
        startActivityForResult(intent, 1);
    }

    /**
     * Missing permissions from PermissionUtils are requested under code 2, and
     * onRequestPermissionsResult calls this method again once granted. With all granted and a
     * usable upload dir, the camera starts with request code 2, which case 2 of onActivityResult
     * handles. An empty dir does nothing.
     */
    public void takePicture()
    {
        FragmentActivity activity = getActivity();
        if (activity == null)
        {
            return;
        }

        List<String> permissions = PermissionUtils.getMissingPermissions(activity);
        if (!permissions.isEmpty())
        {
            requestPermissionsWithRationale(activity, permissions);
            return;
        }

        String folder = CacheUtils.getMediaUploadDir(getActivity());
        if (!TextUtils.isEmpty(folder))
        {
            ImageUtils.startCamera(this, folder, 2);
        }
    }

    /**
     * Code 1 is the storage request from pickFromGallery and code 2 the camera request from
     * takePicture. When every permission is granted, the original action runs again; otherwise a
     * dialog with the matching rationale is shown.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults)
    {
        switch (requestCode)
        {
            case 1:
            {
                if (PermissionUtils.allGranted(grantResults))
                {
                    pickFromGallery();
                } else
                {
                    PermissionUtils.showPermissionDialog(this,
                            R.string.permission_media_rationale);
                }
                break;
            }
            case 2:
            {
                if (PermissionUtils.allGranted(grantResults))
                {
                    takePicture();
                } else
                {
                    PermissionUtils.showPermissionDialog(this, R.string.permission_camera);
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Uses request code 1 on both paths so the result returns to the gallery branch of
     * onRequestPermissionsResult.
     */
    private void requestStoragePermission()
    {
        // Permission has not been granted and must be requested.
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                Manifest.permission.READ_EXTERNAL_STORAGE))
        {
            // Provide an additional rationale to the user if the permission was not granted
            // and the user would benefit from additional context for the use of the permission.
            // Display a SnackBar with a button to request the missing permission.
            Snackbar.make(rootView, R.string.permission_media_rationale, Snackbar.LENGTH_INDEFINITE).setAction(R
                    .string.ok, view -> requestPermissionsChecked(new String[]{Manifest
                    .permission.READ_EXTERNAL_STORAGE}, 1)).show();

        } else
        {
            // Request the permission directly; the result arrives in
            // onRequestPermissionsResult(int, String[], int[]).
            requestPermissions(new String[]{Manifest
                    .permission.READ_EXTERNAL_STORAGE}, 1);
        }
    }

    /**
     * If any of the listed permissions is already held, as decided by PermissionUtils, a snackbar
     * asks first and requests on OK. Otherwise all are requested at once. Both paths use code 2,
     * the camera branch.
     */
    private void requestPermissionsWithRationale(Activity activity,
                                                 List<String> permissions)
    {
        String[] permissionsArray = permissions.toArray(new String[permissions.size()]);
        if (PermissionUtils.hasAnyPermission(activity, permissions))
        {
            Snackbar.make(rootView, R.string.permission_media_rationale, Snackbar.LENGTH_INDEFINITE).setAction(R
                    .string.ok, view -> requestPermissionsChecked(permissionsArray, 2)).show();

        } else
        {
            requestPermissions(permissionsArray, 2);
        }
    }
}
