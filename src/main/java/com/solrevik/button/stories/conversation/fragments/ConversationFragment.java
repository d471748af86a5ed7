/*
 * Shows one chat screen on top of ChatFragment, wiring the avatar toolbar's left, center and right
 * taps and filling its title, avatar and subtitle from the conversation and its contacts. onCreate
 * reads searchOpen from the arguments before onViewCreated uses it to choose between the search
 * bar and the edit and bottom views. Search text changes go to the presenter and the adapter, and
 * results return through onVeonOutLoaded. That path stores match positions in the adapter, picks
 * the highlighted match and updates the up and down buttons and the counter. Sms-out chats get
 * their own center action and an sms-limit check that shows or hides the smsOutAddView text.
 */
package com.solrevik.button.stories.conversation.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.events.message.settings.FlagOption;
import com.solrevik.button.events.conversation.Delay;
import com.solrevik.button.events.conversation.StartConversation;
import com.solrevik.button.events.conversation.StartTime;
import com.solrevik.button.events.chat.UserPayload;
import com.solrevik.button.media.MediaLoaderFactory;
import com.solrevik.button.prefs.PrefUtils;
import com.solrevik.button.stories.call.dialogs.VeonOutDialogFragment;
import com.solrevik.button.stories.common.AnalyticsContract;
import com.solrevik.button.stories.common.AnalyticsEvents;
import com.solrevik.button.stories.common.DefaultObserver;
import com.solrevik.button.stories.common.SmsSyncManager;
import com.solrevik.button.stories.conversation.presenters.conversation.ConversationPresenterImpl;
import com.solrevik.button.utils.AvatarUtils;
import com.solrevik.button.utils.ConnectionState;
import com.solrevik.button.utils.ContactUtils;
import com.solrevik.button.utils.DateFormatter;
import com.solrevik.button.utils.EventBusHelper;
import com.solrevik.button.utils.MediaUris;
import com.solrevik.button.utils.TextHelper;
import com.solrevik.button.utils.ViewUtils;
import com.solvarel.common.Nullables;
import com.solvarel.components.toolbars.VeonAvatarToolbar;
import com.solvarel.components.toolbars.VeonBaseToolbar;
import com.solvarel.firebase.remoteconfig.VeonRemoteConfig;
import com.solvarel.media.MediaBucketProvider;
import com.jaldatro.common.rx.subscribers.ObservableAdapter;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.veon.R;

import java.text.DateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.functions.Func0;
import rx.Subscription;

/**
 * State here is split between the parent's fields (conversation, contacts, adapter, presenter,
 * recyclerView) and the toolbar and search views bound below, so most methods first check that the
 * view is still bound.
 */
public class ConversationFragment extends ChatFragment {
    /**
     * Set once in onCreate from the arguments. When true, loadConversation leaves the toolbar
     * actions alone, the status subtitle is skipped, and LEFT pops the back stack instead of
     * navigating back.
     */
    private boolean searchOpen;

    /**
     * Run by the toolbar CENTER tap, and a null value makes the tap do nothing. onDialogShown and
     * releasePresenters set it, and onContactsUpdated clears it for an inactive direct user.
     */
    private Func0<ConversationItem> centerAction;
    /**
     * First contact of a direct chat, set in onContactsUpdated. While it is null, the RIGHT tap
     * falls back to openOffers and the sms-out center action does nothing.
     */
    private CombinedContact peerContact;
    /**
     * Created in onViewCreated over the toolbar avatar view. onContactsUpdated loads both contact
     * and group avatars into it, so it must exist before contacts arrive.
     */
    private BitmapImageViewTarget avatarTarget;
    /**
     * Both are created in onViewCreated and ended in onDestroyView, so the toolbar and text-change
     * streams stop with the view.
     */
    private Subscription actionsSubscription, searchSubscription;
    @BindString(R.string.unknown)
    String unknown;

    @BindView(R.id.veon_toolbar)
    VeonAvatarToolbar veonToolbar;

    @BindView(R.id.search_view)
    EditText searchView;
    @BindView(R.id.search_up)
    ImageButton searchUp;
    @BindView(R.id.search_down)
    ImageButton searchDown;
    @BindView(R.id.search_counter)
    TextView searchCounter;
    @BindView(R.id.search_layout)
    LinearLayout searchLayout;
    @BindView(R.id.search_value)
    TextView searchValue;
    @BindView(R.id.search_empty_layout)
    LinearLayout searchEmptyLayout;
    @BindView(R.id.bottom_panel)
    LinearLayout bottomPanel;

    /**
     * Shortcut that never opens search mode or marks the chat as coming from a push, though the
     * search text and message id are still stored.
     */
    public static ConversationFragment newInstance(Long conversationId, String searchText, long searchedMessageId) {
        return newInstance(conversationId, false, searchText, searchedMessageId, false);
    }

    /**
     * The values are stored by the parent's putArguments, and onCreate later reads
     * EXTRA_OPEN_SEARCH back from them.
     */
    public static ConversationFragment newInstance(Long conversationId, boolean openSearch, String searchText, long searchedMessageId, boolean fromPush) {
        ConversationFragment fragment = new ConversationFragment();
        fragment.putArguments(conversationId, openSearch, searchText, searchedMessageId, fromPush);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_conversation, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Toolbar taps arrive as a stream of actions, and the subscription is kept so
        // onDestroyView can end it.
        actionsSubscription = veonToolbar.getActions().subscribe(new ObservableAdapter<VeonBaseToolbar.ToolbarAction>() {
            @Override
            public void onNext(VeonBaseToolbar.ToolbarAction action) {
                switch (action) {
                    case RIGHT:
                        // The right action acts only when the chat holds exactly one message.
                        // Sms-out chats also need peerContact from onContactsUpdated.
                        if (isCallAllowed() && contacts != null && contacts.size() == 1) {
                            // An sms-out chat with a known peer goes straight to onUserSelected
                            // with the chat phone as the only number, paired with an empty label.
                            // Any other case that passed the check above opens offers.
                            if (peerContact != null && isSmsOutConversation()) {
                                String phone = conversation.getPhone();
                                List<Pair<String, String>> numbers = Collections.singletonList(new Pair<>("", phone));
                                onUserSelected(numbers, peerContact);
                                AnalyticsEvents.trackClick(AnalyticsContract.ID.SMS_OUT_CHAT_CALL,
                                        AnalyticsContract.ContentType.SMS_OUT_CHAT_CALL);
                            } else {
                                openOffers();
                            }
                        }
                        break;
                    case LEFT:
                        // In search mode, closing pops this fragment and posts a StartConversation
                        // for the same id with empty text and message id -1, so the chat reopens
                        // without search. A missing id argument also gives -1.
                        if (searchOpen) {
                            getFragmentManager().popBackStack();
                            Long conversationId = getArguments().getLong("EXTRA_CONVERSATION_ID", -1L);
                            EventBusHelper.post(new StartConversation(conversationId, false, "", -1L));
                        } else {
                            ViewUtils.navigateBack(getContext());
                        }
                        break;
                    case CENTER:
                        if (centerAction != null) {
                            centerAction.call();
                        }
                        break;
                }
            }
        });

        // The order matters: the toolbar gets its search or normal look first, and
        // loadConversation then leaves it alone while searchOpen is true.
        showGifKeyboardPanel(searchOpen);
        loadConversation();
        avatarTarget = new BitmapImageViewTarget(veonToolbar.getAvatar());

        // Each change of the search text, including the one from the setText call below, is passed
        // to presenter.sendMessageWithId with id -1 and set as the adapter's search query.
        searchSubscription = RxTextView.textChanges(searchView).subscribe(new ObservableAdapter<CharSequence>() {


            @Override
            public void onNext(CharSequence sequence) {
                presenter.sendMessageWithId(sequence.toString(), -1L);
                if (adapter != null) {
                    adapter.setSearchQuery(sequence.toString());
                }
            }
        });
        // Search mode shows only the search bar, while normal mode shows the edit and bottom views
        // instead.
        searchLayout.setVisibility(searchOpen ? View.VISIBLE : View.GONE);
        editLayout.setVisibility(searchOpen ? View.GONE : View.VISIBLE);
        bottomView.setVisibility(searchOpen ? View.GONE : View.VISIBLE);
        searchView.setText(searchText);
        // The screen starts with the message list visible and the empty-search layout hidden.
        showStickersKeyboardPanel(false);
    }


    /**
     * Runs on the main thread for each FlagOption event and enables or disables the RIGHT action.
     * This state holds until loadConversation runs again and overwrites it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void on(FlagOption flagOption) {
        veonToolbar.setActionState(VeonBaseToolbar.ToolbarAction.RIGHT,
                flagOption.isEnabled() ? VeonBaseToolbar.ActionState.NORMAL : VeonBaseToolbar.ActionState.DISABLED);
    }

    /**
     * Sets the RIGHT action state and the visibility of action 0. It is skipped while the toolbar
     * is unbound or search is open, and it is called again whenever the dialog or the contacts
     * change.
     */
    private void loadConversation() {
        if (veonToolbar != null && !searchOpen) {
            boolean isDirect = conversation != null && Nullables.isTrue(conversation.isDirect());
            UserItem user = conversation != null ? conversation.getUser() : null;
            // The call action is available for direct chats with an active user or for sms-out chats
            boolean isAvailable = false;
            if (isDirect) {
                // A direct chat qualifies when its user is active with user state 1, or when it is
                // sms-out. A non-direct chat always leaves the action disabled.
                isAvailable = (ContactUtils.isActiveUser(user) && Nullables.isIntEqualTo(user.getUserState(), 1)) || isSmsOutConversation();
            }

            veonToolbar.setActionState(VeonBaseToolbar.ToolbarAction.RIGHT,
                    isAvailable ? VeonBaseToolbar.ActionState.NORMAL : VeonBaseToolbar.ActionState.DISABLED);
            // Action 0 is also hidden while there is no connection, even when the action itself is
            // enabled.
            boolean hide = !isAvailable || !ConnectionState.isConnected();
            veonToolbar.setActionVisibility(0, hide ? View.GONE : View.VISIBLE);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RxUtils.unsubscribe(actionsSubscription);
        RxUtils.unsubscribe(searchSubscription);
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key reads as false, so a plain chat opens without search.
            searchOpen = bundle.getBoolean("EXTRA_OPEN_SEARCH");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Chooses the center action after the parent has handled the conversation, then refreshes the
     * toolbar actions and sets a non-empty title on the UI thread.
     */
    @Override
    public void onDialogShown(final ConversationItem conversation) {
        super.onDialogShown(conversation);
        if (conversation != null) {
            // Status 3, or a direct chat whose user is not active, takes the restricted path.
            // Sms-out chats run the sms-out setup there, and all other chats lose the center
            // action.
            if (conversation.getStatus().intValue() == 3 ||
                    (Nullables.isTrue(conversation.isDirect()) && !ContactUtils.isActiveUser(conversation.getUser()))) {

                if (isSmsOutConversation()) {
                    // centerAction doubles as a guard: releasePresenters sets it, so later calls
                    // skip the analytics, the subscription and the setup.
                    if (centerAction == null) {
                        releasePresenters();
                    }
                } else {
                    centerAction = null;
                }
            } else {
                // For all other chats, a center tap works only while the send field is bound.
                // Group chats (direct false or null) post Delay plus a click event, and direct
                // chats with exactly one contact post StartTime.
                centerAction = new Func0<ConversationItem>() {
                    @Override
                    public ConversationItem call() {
                        if (editTextForSend != null) {
                            onScreenStarted();
                            if (Nullables.isFalseOrNull(conversation.isDirect())) {
                                org.greenrobot.eventbus.EventBus.getDefault().post(new Delay(conversation.getId()));
                                AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_33,
                                        AnalyticsContract.ContentType.VIEW_GROUP_CHAT_INFO);
                            } else if (contacts != null && contacts.size() == 1) {
                                org.greenrobot.eventbus.EventBus.getDefault().post(new StartTime(conversation.getId()));
                            }
                        }
                        return null;
                    }
                };
            }
        }
        loadConversation();

        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            // The title is set on the UI thread and checks again that the toolbar is bound. An
            // empty title keeps the current one.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (veonToolbar != null && conversation != null) {
                        String title = conversation.getTitle();
                        if (!TextUtils.isEmpty(title)) {
                            veonToolbar.setVeonTitle(title);
                        }
                    }
                }
            });
        }
    }

    /**
     * Tracks the sms-out screen and subscribes on io to whether sms-out is enabled, handling each
     * result on the main thread. It then installs a center action that posts UserPayload with the
     * peer contact's id.
     */
    private void releasePresenters() {
        AnalyticsEvents.trackScreen(AnalyticsContract.ID.SMS_OUT_CHAT, AnalyticsContract.Category.GSM_OUT_CATEGORY,
                AnalyticsContract.ContentType.SMS_OUT_CHAT);
        // Results are delivered on the main thread because showSmsPermissionDialog changes views.
        // That method returns early once editTextForSend is no longer bound.
        SmsSyncManager.getInstance().observeSmsOutEnabled().subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<Boolean>() {

            @Override
            public void onNext(Boolean enabled) {
                showSmsPermissionDialog(enabled);
            }


        });

        centerAction = new Func0<ConversationItem>() {
            @Override
            public ConversationItem call() {
                if (editTextForSend != null && peerContact != null) {
                    onScreenStarted();
                    org.greenrobot.eventbus.EventBus.getDefault().post(new UserPayload(peerContact.getId()));
                }
                return null;
            }
        };
    }

    /**
     * When sms-out is enabled, it checks the sms limit and, only when the limit check emits true,
     * asks SmsSyncManager on io whether to invite. A yes shows the invite text with the
     * remote-config URL. When sms-out is disabled, it swaps the edit field for the deactivated
     * error.
     */
    private void showSmsPermissionDialog(boolean enabled) {
        if (editTextForSend != null) {
            if (enabled) {
                // The filter drops false values, so a false limit result never reaches the invite
                // check and leaves smsOutAddView as it was.
                Observable<Boolean> observable = getSmsLimitObservable().filter(new rx.functions.Func1<Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean value) {
                        return value;
                    }
                }).flatMap(new rx.functions.Func1<Boolean, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(Boolean value) {
                        return Observable.fromCallable(new Callable<Boolean>() {
                            @Override
                            public Boolean call() {
                                return SmsSyncManager.getInstance().shouldSendInvite(conversation);
                            }
                        });
                    }
                });

                observable.subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {

                        if (smsOutAddView != null) {
                            if (aBoolean) {
                                smsOutAddView.setVisibility(View.VISIBLE);

                                String domain = VeonRemoteConfig.INSTANCE.getDestinationUrl();

                                smsOutAddView.setText(getString(R.string.sms_out_text, domain));
                            } else {
                                smsOutAddView.setVisibility(View.GONE);
                            }
                        }
                    }
                });

                // The hint is cleared right away, without waiting for the async check to finish.
                editTextForSend.setHint(null);
            } else {
                // SMS_WAS_ENABLED is read and then removed, so the dialog shows once for each time
                // the flag is written.
                boolean wasSmsInristElmey = PrefUtils.getPreferences(getContext()).getBoolean("SMS_WAS_ENABLED", false);
                if (wasSmsInristElmey) {
                    VeonOutDialogFragment.show(getActivity(), 6);
                    PrefUtils.getPreferences(getContext()).edit().remove("SMS_WAS_ENABLED").apply();
                }

                editLayout.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
                errorView.setText(R.string.sms_out_deactivated);
            }
        }
    }

    @Override
    public void onClickSend() {
        super.onClickSend();

        // remove from  sms out  this is onboarding text.
        if (isSmsOutConversation()) {
            smsOutAddView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onContactsUpdated(List<CombinedContact> combinedContacts) {
        // Refreshes the toolbar actions, then fills the title, avatar and subtitle. That second
        // step is skipped when there is no context, the contacts list is empty, the toolbar is
        // unbound or there is no conversation.
        super.onContactsUpdated(combinedContacts);
        loadConversation();

        Context ctx = getContext();
        if (ctx != null && contacts.size() != 0 && veonToolbar != null && conversation != null) {
            if (Nullables.isTrue(conversation.isDirect())) {
                UserItem mentorUser = conversation.getUser();
                // A direct chat needs at least one contact, and the first one is taken as the
                // peer. It also sets peerContact, which the call and sms-out actions depend on.
                peerContact = combinedContacts.get(0);
                // A direct chat with no user is drawn only when it is sms-out: a generated avatar,
                // the contact's display name and the chat phone as subtitle. Otherwise the toolbar
                // is left untouched.
                if (mentorUser == null) {
                    if (isSmsOutConversation()) {

                        Drawable avatar = AvatarUtils.buildAvatarDrawable(getContext(), peerContact);
                        veonToolbar.getAvatar().setImageDrawable(avatar);
                        String title = TextHelper.displayNameOf(peerContact, "");
                        veonToolbar.setVeonTitle(title);
                        veonToolbar.showSubtitle(conversation.getPhone());
                    }
                } else {
                    veonToolbar.setVeonTitle(TextHelper.displayNameOf(peerContact, ""));
                    AvatarUtils.loadContactAvatar(ctx, avatarTarget, peerContact, "_preview");

                    // The status line is skipped in search mode. Online users get the online text,
                    // and users without createdAt get an empty subtitle. All others get last_seen
                    // with createdAt as a relative time in the device's time format.
                    if (!searchOpen) {
                        if (ContactUtils.isOnline(mentorUser)) {
                            veonToolbar.showStatusSubtitle(getString(R.string.online), 4000, true, true);
                        } else if (mentorUser.getCreatedAt() == null) {
                            veonToolbar.showSubtitle("");
                        } else {
                            DateFormat dateFmt = android.text.format.DateFormat.getTimeFormat(ctx);
                            String lastSeen = DateFormatter.formatRelativeTime(ctx, mentorUser.getCreatedAt(), dateFmt);
                            veonToolbar.showStatusSubtitle(getString(R.string.last_seen, lastSeen), 4000, false, true);
                        }
                    }

                    // An inactive user removes the center action, even if onDialogShown set one
                    // earlier.
                    if (!ContactUtils.isActiveUser(mentorUser)) {
                        centerAction = null;
                    }
                }
            } else {
                // Group chats use their own title, or the joined contact names when that title is
                // empty.
                String title = conversation.getTitle();
                if (TextUtils.isEmpty(title)) {
                    title = TextHelper.joinContactNames(combinedContacts, "");
                }
                veonToolbar.setVeonTitle(title);

                String avatarId = conversation.getAvatarUrl();
                // With no avatar id, the group placeholder is shown. Otherwise the id plus
                // "_preview" is loaded from the conversation's bucket (or the default media bucket
                // when that is null), sized to a conversation_icon_size square.
                if (TextUtils.isEmpty(avatarId)) {
                    Drawable drawable = android.support.v4.content.ContextCompat.getDrawable(ctx, R.drawable.group_placeholder);
                    veonToolbar.setAvatar(drawable);
                } else {
                    String bucket = conversation.getBucket();
                    if (bucket == null)
                        bucket = MediaBucketProvider.getMediaBucket();
                    int avatarSize = ctx.getResources().getDimensionPixelSize(R.dimen.conversation_icon_size);
                    String payloadString = avatarId + "_preview";

                    Glide.with(ctx).using(new MediaLoaderFactory(ctx))
                            .load(MediaUris.buildMediaUri(bucket, payloadString))
                            .asBitmap()
                            .placeholder(R.drawable.group_placeholder)
                            .override(avatarSize, avatarSize)
                            .into(avatarTarget);
                }
            }
        }
    }

    @Override
    protected void resetBottomBar() {
        // Reads the presenter's message limit. Any of 2, 3, 4, 5, 7 or 8 hides progress, 0 sets
        // the unread count to 1, and any other value changes nothing.
        int cooldown = presenter.getMessageLimit();

        if (Nullables.isIntIn(cooldown, 3, 5, 4, 8, 7, 2)) {
            hideProgress();
        } else if (cooldown == 0) {
            presenter.setUnreadCount(1);
        }
    }

    @Override
    public void openConversation(long conversationId) {
    }


    @OnClick(R.id.search_up)
    void searchUpClicked() {
        showMoreKeyboard(false);
    }

    @OnClick(R.id.search_down)
    void searchDownClicked() {
        showMoreKeyboard(true);
    }

    @Override
    public void onVeonOutLoaded(final ConversationPresenterImpl.ConversationData presentationModel) {
        if (adapter != null) {
            Integer[] matchIndices = presentationModel.getMatchIndices();
            adapter.setHighlights(matchIndices);
        }
        if (recyclerView != null) {
            // The posted task may run after the view is gone, so it checks recyclerView again
            // before using it.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (recyclerView != null) {
                        searchCounter.setVisibility(adapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
                        applyMessageChanges(presentationModel);
                    }
                }
            });
        }
    }

    /**
     * Moves the current search match to the next or the previous one.
     *
     * @param next whether to move to the next match
     */
    private void showMoreKeyboard(boolean next) {
        Integer[] matchIndices;
        if (adapter == null || layoutManager == null) {
            return;
        }

        int currentIndex = adapter.getHighlightedPosition();
        matchIndices = adapter.getHighlights();
        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        // With no highlighted match, it jumps to the nearest match outside the visible rows.
        // Otherwise it steps one entry if that stays in range: with 3 matches, next does nothing
        // at entry 2 and previous does nothing at entry 0.
        if (currentIndex == -1 && matchIndices != null) {

            if (firstVisiblePosition != -1 && lastVisiblePosition != -1) {
                scrollToMatchInRange(firstVisiblePosition, lastVisiblePosition, matchIndices);
            }
        } else if (matchIndices != null && ((next && currentIndex < matchIndices.length - 1) || (!next && currentIndex > 0))) {
            // The highlighted position indexes matchIndices, not the list. For example,
            // matchIndices {4, 9, 15}, entry 1 and next: the highlight becomes 2, rows 9 and 15
            // redraw, and the list scrolls to row 15 when it is below the visible range.
            int increment = next ? 1 : -1;
            int matchIndex = matchIndices[currentIndex + increment];
            adapter.setHighlightedPosition(currentIndex + increment);
            adapter.notifyItemChanged(matchIndices[currentIndex]);
            adapter.notifyItemChanged(matchIndex);
            if (matchIndex < firstVisiblePosition || matchIndex > lastVisiblePosition && recyclerView != null) {
                recyclerView.scrollToPosition(matchIndex);
            }
        }

        // Refreshes the up and down buttons and the counter from the new highlight.
        canSendMessage();

    }

    /**
     * Picks the highlighted match from the presenter's current list position when one is set
     * (above -1), else from the rows that are completely visible.
     */
    private void applyMessageChanges(final ConversationPresenterImpl.ConversationData presentationModel) {

        // Stopping a running fling keeps it from overriding the scroll requested below.
        recyclerView.stopScroll();


        int currentIndex = presentationModel.getCurrentIndex();
        if (currentIndex > -1) {
            int realCurrentIndex = presentationModel.getCurrentIndex();

            final Integer[] matchIndices = presentationModel.getMatchIndices();
            if (matchIndices != null) {
                int currentMatchedIndex = -1;

                // Finds which entry of matchIndices holds the current list position. If none does,
                // the highlight and scroll are left as they were.
                for (int i = 0; i < matchIndices.length; i++) {
                    if (realCurrentIndex == matchIndices[i]) {
                        currentMatchedIndex = i;
                        break;
                    }
                }

                if (currentMatchedIndex != -1) {
                    adapter.setHighlightedPosition(currentMatchedIndex);

                    if (adapter == null) {
                        searchDown.setEnabled(false);
                        searchUp.setEnabled(false);
                        searchCounter.setVisibility(View.GONE);
                        showStickersKeyboardPanel(true);
                    } else {
                        canSendMessage();
                    }

                    // Scrolls to the current list position 10 later, checking first that the list
                    // is still bound.
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (recyclerView != null) {
                                recyclerView.scrollToPosition(presentationModel.getCurrentIndex());
                            }
                        }
                    }, 10);
                }
            }
        } else {
            // This branch uses completely visible rows, while showMoreKeyboard uses partly visible
            // ones.
            int first = layoutManager.findFirstCompletelyVisibleItemPosition();
            int last = layoutManager.findLastCompletelyVisibleItemPosition();
            final Integer[] matchIndices = presentationModel.getMatchIndices();
            boolean found = false;
            if (matchIndices != null) {
                if (first != -1 && last != -1) {
                    // Arrays.binarySearch needs matchIndices sorted ascending, and a non-negative
                    // result is the entry index. When several visible rows match, the last one
                    // stays highlighted: rows 3..7 with matches {1, 5, 6} give entry 2, which is
                    // row 6.
                    for (int j = first; j <= last; j++) {
                        int currentMatchIndex = Arrays.binarySearch(matchIndices, j);
                        if (currentMatchIndex > -1) {
                            adapter.setHighlightedPosition(currentMatchIndex);
                            found = true;
                        }
                    }

                    // When no match is on screen, it jumps to the nearest one off screen, hides
                    // the counter and shows the empty-search layout.
                    if (!found) {
                        scrollToMatchInRange(first, last, matchIndices);
                        searchCounter.setVisibility(View.GONE);
                        showStickersKeyboardPanel(true);
                    }
                }
                if (adapter == null) {
                    searchDown.setEnabled(false);
                    searchUp.setEnabled(false);
                    searchCounter.setVisibility(View.GONE);
                    showStickersKeyboardPanel(true);
                } else {
                    canSendMessage();
                }
            } else {
                // With no results, both buttons are disabled and the counter is hidden. The empty
                // layout shows only when the search text is not empty, and the highlight is reset.
                searchDown.setEnabled(false);
                searchUp.setEnabled(false);
                searchCounter.setVisibility(View.GONE);
                showStickersKeyboardPanel(!TextUtils.isEmpty(searchView.getEditableText().toString()));
                if (adapter != null) {
                    adapter.setHighlightedPosition(-1);
                }
            }

            // Redraws the completely visible rows so their highlight state is current. The count
            // is last - first + 1, so rows 3..7 give 5.
            if (first != -1 && last != -1 && adapter != null) {
                adapter.notifyItemRangeChanged(first, last - first + 1);
            }
        }
    }


    /**
     * Sets the search buttons and counter from the adapter's highlight and needs a non-null
     * adapter. For example, highlight 0 of 3 matches disables up, enables down and shows the
     * counter with 1 and 3. A highlight of -1 disables both buttons.
     */
    private void canSendMessage() {
        searchUp.setEnabled(true);
        searchDown.setEnabled(true);
        int currentPosition = adapter.getHighlightedPosition();
        Integer[] indices = adapter.getHighlights();
        int length = (indices == null) ? 0 : indices.length;
        if (currentPosition == -1) {
            searchUp.setEnabled(false);
            searchDown.setEnabled(false);
        } else {
            searchUp.setEnabled(currentPosition > 0);
            searchDown.setEnabled(currentPosition < (length - 1));
        }
        // The counter also hides when the highlight lies past the end of the highlights array.
        // Showing the counter also hides the empty-search layout.
        if (currentPosition > -1 && length >= currentPosition + 1) {
            searchCounter.setText(getString(R.string.search_counter, currentPosition + 1, length));
            searchCounter.setVisibility(View.VISIBLE);
            showStickersKeyboardPanel(false);
        } else {
            searchCounter.setVisibility(View.GONE);
        }
    }


    /**
     * With no matches the highlight is cleared. Matches inside the given range are ignored, and
     * the chosen entry becomes the highlight while its list position is redrawn and scrolled to.
     */
    private void scrollToMatchInRange(int firstVisiblePosition, final int lastVisiblePosition, final Integer[] matchIndices) {

        if (matchIndices == null) {
            if (adapter != null) {
                adapter.setHighlightedPosition(-1);
            }
            return;
        }

        // Picks the first match after the range, else the last match before it
        int previousMatch = -1;
        int previousIndex = -1;
        int currentIndex = -1;
        int matchedIndex = -1;
        int matchedPosition = -1;
        // With range 10..20 and matches {2, 8, 15, 30}, the loop stops at 30 as entry 3. With
        // matches {2, 8, 15}, no match lies past the range, so entry 1 (row 8) is used.
        for (int i = 0; i < matchIndices.length; i++) {
            int position = matchIndices[i];
            if (position < firstVisiblePosition) {
                previousMatch = position;
                previousIndex = i;
            } else if (position > lastVisiblePosition) {
                matchedIndex = i;
                matchedPosition = position;
                break;
            }
        }

        if (adapter != null) {
            if (matchedPosition > -1) {
                currentIndex = matchedPosition;
                adapter.setHighlightedPosition(matchedIndex);
            } else if (previousMatch > -1) {
                currentIndex = previousMatch;
                adapter.setHighlightedPosition(previousIndex);
            }
        }

        // The redraw and scroll run only while the fragment is visible, although the highlight is
        // stored either way.
        if (currentIndex > -1 && isVisible()) {
            adapter.notifyItemChanged(currentIndex);
            if (recyclerView != null) {
                final int finalCurrentIndex = currentIndex;
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (recyclerView != null) {
                            recyclerView.scrollToPosition(finalCurrentIndex);
                        }
                    }
                });
            }
        }
    }

    /**
     * A true value gives the search look: no avatar, title alignment 2, LEFT as close text fitted
     * to a third of the screen width, and action 0 invisible. A false value restores the avatar,
     * alignment 0, the back arrow and the call icon.
     */
    private void showGifKeyboardPanel(boolean show) {
        if (show) {
            veonToolbar.setAvatarVisible(false);
            veonToolbar.setTitleAlignment(2);
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            veonToolbar.setActionTextBalanced(VeonBaseToolbar.ToolbarAction.LEFT, getString(R.string.close), metrics.widthPixels / 3);
            veonToolbar.setActionVisibility(0, View.INVISIBLE);
        } else {
            veonToolbar.setAvatarVisible(true);
            veonToolbar.setTitleAlignment(0);
            veonToolbar.setActionBackground(VeonBaseToolbar.ToolbarAction.LEFT, R.drawable.ic_arrow_back);
            veonToolbar.setActionBackground(VeonBaseToolbar.ToolbarAction.RIGHT, R.drawable.button_new_call_selector);
        }
    }

    /**
     * A true value swaps the message list for the empty-search layout and copies the current
     * search text into it, while false shows the list again.
     */
    private void showStickersKeyboardPanel(boolean show) {
        recyclerView.setVisibility(show ? View.GONE : View.VISIBLE);

        searchEmptyLayout.setVisibility(!show ? View.GONE : View.VISIBLE);
        if (show) {
            searchValue.setText(searchView.getEditableText().toString());
        }
    }
}
