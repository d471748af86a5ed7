/*
 * Shows the detail page for one combined contact. The presenter picked in onCreate loads the
 * contact and calls back showCombinedUser, which chooses the own-profile, request, invite or
 * connected state and then rebuilds the info, options and actions lists. The presenter is attached
 * and detached with onResume and onPause, and the fragment is on the event bus from onStart to
 * onStop. Bus events for the shown contact reload it through loadUserInfo(false). One bottom sheet
 * serves both invite numbers and mute durations, and phone rows can open a GSM-only out layout.
 * userState holds the last info shown, and most click handlers read it.
 */
package com.solrevik.button.stories.friends.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.solrevik.button.MainActivity;
import com.solrevik.button.PresenterProvider;
import com.solrevik.button.VeonOutFragment;
import com.solrevik.button.analytics.AnalyticsEvent2;
import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.InternalContact;
import com.solrevik.button.db.model.InternalContactRaw;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.query.UserStore;
import com.solrevik.button.events.Signal;
import com.solrevik.button.events.message.settings.FlagOption;
import com.solrevik.button.events.chat.SequenceNumber;
import com.solrevik.button.events.chat.Unused;
import com.solrevik.button.prefs.PrefUtils;
import com.solrevik.button.requests.KeyRequest;
import com.solrevik.button.requests.OfferIdHolder;
import com.solrevik.button.requests.TokenHolder;
import com.solrevik.button.stories.call.dialogs.ConfirmationDialogFragment.ConfirmationListener;
import com.solrevik.button.stories.call.dialogs.VeonOutDialogFragment;
import com.solrevik.button.stories.common.AnalyticsContract;
import com.solrevik.button.stories.common.AnalyticsEvents;
import com.solrevik.button.stories.common.DefaultObserver;
import com.solrevik.button.stories.common.SmsSyncManager;
import com.solrevik.button.stories.common.VeonOutManager;
import com.solrevik.button.stories.common.ViewVisibilityGroup;
import com.solrevik.button.stories.common.dialogs.MessageDialog;
import com.solrevik.button.stories.common.widget.TimeTextView;
import com.solrevik.button.stories.friends.ContactPhones;
import com.solrevik.button.stories.friends.FriendsSyncManager;
import com.solrevik.button.stories.friends.activities.MapActivity;
import com.solrevik.button.stories.friends.presenters.combinedusers.combineduser.CombinedUserInfo;
import com.solrevik.button.stories.friends.presenters.combinedusers.combineduser.CombinedUserPresenter;
import com.solrevik.button.stories.friends.presenters.combinedusers.combineduser.CombinedUserView;
import com.solrevik.button.utils.ConnectionState;
import com.solrevik.button.utils.ContactUtils;
import com.solrevik.button.utils.DateFormatter;
import com.solrevik.button.utils.EventBusHelper;
import com.solrevik.button.utils.ImageUtils;
import com.solrevik.button.utils.MuteTimeOptions;
import com.solrevik.button.utils.OpcoHelper;
import com.solrevik.button.utils.PhoneNumberUtils2;
import com.solrevik.button.utils.TextHelper;
import com.solrevik.button.utils.VisibilityCheck;
import com.solrevik.button.utils.ViewUtils;
import com.solrevik.button.network.WebsocketConnectionHolder;
import com.solvarel.common.Nullables;
import com.solvarel.common.PhoneNumbers;
import com.solvarel.common.Preconditions;
import com.solvarel.common.widgets.UserAvatarImageView;
import com.solvarel.components.toolbars.ToolbarActionFilter;
import com.solvarel.components.toolbars.VeonAvatarToolbar;
import com.solvarel.components.toolbars.VeonBaseToolbar;
import com.solvarel.utils.avatars.AvatarImageViewTarget;
import com.solvarel.utils.avatars.AvatarParams;
import com.solvarel.utils.avatars.AvatarUtilsKt;
import com.solvarel.utils.avatars.GlideExtensionsKt;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.common.context.IntentUtils;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.BuildProvider;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.functions.Func0;
import rx.Subscription;

import static android.view.View.GONE;
import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;

/**
 * Acts as the presenter's CombinedUserView and as the confirmation listener for hint dialogs. The
 * hint tags "VIEW_CONTACT" and "SHARE_CONTACT" are handled in onPositiveClick.
 */
public class CombinedUserPageFragment extends VeonOutFragment implements AnalyticsEvent2, ConfirmationListener, CombinedUserView, VisibilityCheck {

    /**
     * Argument key for the contact id. newInstance writes it, and onCreate reads it back with -1
     * as the default when it is absent.
     */
    private static final String EXTRA_COMBINED_USER_ID = "EXTRA_COMBINED_USER_ID";
    /**
     * Preference key that records the SMS-out welcome card as dismissed. Only the got-it click
     * writes it, and showSmsOutWelcomeIfNeeded reads it.
     */
    private static final String SMS_WELCOME_ITEM_SHOWN = "SMS_WELCOME_ITEM_SHOWN";

    @BindView(R.id.send_request_button) Button sendRequestButton;
    @BindView(R.id.toolbar) VeonAvatarToolbar veonToolbar;
    @BindView(R.id.veon_avatar) UserAvatarImageView avatarView;
    @BindView(R.id.invite_status) TextView inviteStatusView;
    @BindView(R.id.info_view_scroll_view) ScrollView infoScrollView;
    @BindView(R.id.profile_status_description) TextView profileStatusDescription;

    @BindView(R.id.actions_space_view) View actionsSpaceView;
    @BindView(R.id.actions_view) ViewGroup actionsView;

    @BindView(R.id.profile_info_view) ViewGroup profileInfoView;
    @BindView(R.id.profile_info_title) TextView profileInfoTitleView;
    /**
     * Pairs the profile info container with its title, so one setVisibility call hides or shows
     * both.
     */
    private ViewVisibilityGroup profileInfoSection;

    @BindView(R.id.more_options_view) ViewGroup moreOptionsView;
    @BindView(R.id.more_options_title) TextView moreOptionTitleView;
    /**
     * Pairs the more-options container, which holds the phone rows, with its title so they change
     * visibility together.
     */
    private ViewVisibilityGroup moreOptionsSection;

    @BindView(R.id.unblock_button) Button unblockButton;

    @BindString(R.string.unknown) String unknown;

    @BindColor(R.color.veon_disabled) int disabledColor;
    @BindColor(R.color.white) int disabledIconColor;
    @BindColor(R.color.black_solid) int enabledTextColor;

    @BindView(R.id.root) ViewGroup root;
    @BindView(R.id.progress_bar) View progressBar;

    @BindView(R.id.make_call_layout) View makeCallView;
    @BindView(R.id.make_call_image) ImageView makeCallImage;
    @BindView(R.id.make_call_text) TextView makeCallText;

    @BindView(R.id.send_message_layout) View sendMessageView;
    @BindView(R.id.send_message_image) ImageView sendMessageImage;
    @BindView(R.id.send_message_text) TextView sendMessageText;

    @BindView(R.id.bottom_sheet_view) ViewGroup bottomSheetView;
    @BindView(R.id.bottom_sheet_cancel) TextView bottomSheetCancel;
    @BindView(R.id.bottom_sheet_list) ViewGroup bottomSheetList;
    @BindView(R.id.bottom_sheet_title) TextView bottomSheetTitleView;

    @BindView(R.id.sms_out_welcome_view) View smsOutWelcomeView;

    /**
     * Starts as EMPTY_PRESENTER so calls made before onCreate still have a target. onCreate
     * replaces it with the presenter for this contact.
     */
    private CombinedUserPresenter actionHandler = CombinedUserPresenter.EMPTY_PRESENTER;
    /**
     * Last non-null info passed to showCombinedUser. It stays null until the first delivery, which
     * is why the bus handlers check it before comparing ids.
     */
    private CombinedUserInfo userState;

    /**
     * Set only by setupToolbarEditAction. While it is null, taps on the toolbar right action do
     * nothing.
     */
    private Func0<Object> rightActionHandler;

    /**
     * Holds the toolbar subscriptions made in onViewCreated. It is cleared in onDestroyView so
     * that a recreated view adds fresh ones, and unsubscribed for good in onDestroy.
     */
    private final rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();
    /**
     * Holds the per-row SMS-out observers. clearInfoViews clears it whenever the rows are rebuilt,
     * so rows no longer in the layout stop reacting.
     */
    private final rx.subscriptions.CompositeSubscription smsOutSubscriptions = new rx.subscriptions.CompositeSubscription();

    /**
     * avatarKey and userMsisdn are the two arguments onClickAvatar passes to the avatar viewer.
     * Both are filled from the user item in showOwnProfile and populateProfile.
     */
    private String avatarKey;
    private String userMsisdn;
    private LayoutInflater inflater;

    /**
     * Boxed so that null means undecided. updateInviteState fixes it from the first invite status
     * it sees, and it then keeps that value until the invite-status click sets false or a number
     * pick sets true.
     */
    private Boolean inviteMode;

    /**
     * In-memory copy of the welcome flag. Once it is true the preference is not read again, and
     * the welcome card is not shown again while this fragment lives.
     */
    private boolean smsWelcomeShown;

    public static CombinedUserPageFragment newInstance(long userId) {
        // The only argument is the contact id. The fragment relies on arguments built here,
        // because onCreate reads the bundle without checking it for null.
        CombinedUserPageFragment closingFragment = new CombinedUserPageFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(EXTRA_COMBINED_USER_ID, userId);
        closingFragment.setArguments(bundle);
        return closingFragment;
    }

    @Override
    public ScreenView getScreenView() {
        return new ScreenView(AnalyticsContract.ID.SCREEN_25, AnalyticsContract.Category.CONTACT, AnalyticsContract.ContentType.CONTACT_DETAIL);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // Falls back to -1 when the key is missing, and that -1 is still handed to the presenter
        // provider.
        long userId = bundle.getLong(EXTRA_COMBINED_USER_ID, -1L);

        actionHandler = PresenterProvider.get().getCombinedUserPresenter(userId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the inflater, because every add*Action and add*Info method inflates rows with it
        // later. That means those methods need onCreateView to have run first.
        this.inflater = inflater;
        return inflater.inflate(R.layout.fragment_user_info_main, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The right toolbar action stays in this state until setupToolbarEditAction calls
        // setActionVisibility(0, 0), which happens once a conversation exists.
        veonToolbar.setActionVisibility(0, 4);
        // share() lets the back and right filters below use one upstream subscription to the
        // toolbar action stream instead of one each.
        Observable<VeonBaseToolbar.ToolbarAction> actions = veonToolbar.getActions().share();

        Observable<VeonBaseToolbar.ToolbarAction> backActions = actions.filter(new ToolbarActionFilter());
        Observable<VeonBaseToolbar.ToolbarAction> rightActions = actions.filter(new ToolbarActionFilter(VeonBaseToolbar.ToolbarAction.RIGHT));

        // A back action only posts a refresh Signal through postRefreshEvent. Navigation itself is
        // left to whatever receives that event.
        Subscription backSubscription = backActions.subscribe(toolbarAction -> postRefreshEvent());
        // rightActionHandler is read at tap time, so a handler installed later by
        // setupToolbarEditAction takes effect without subscribing again.
        Subscription rightSubscription = rightActions.subscribe(toolbarAction -> {
            if (rightActionHandler != null)
                rightActionHandler.call();
        });

        subscriptions.addAll(backSubscription, rightSubscription);

        // The sections are built here, after view binding, because populateProfile and
        // showOwnProfile call setVisibility on them.
        profileInfoSection = new ViewVisibilityGroup(profileInfoView, profileInfoTitleView);
        moreOptionsSection = new ViewVisibilityGroup(moreOptionsView, moreOptionTitleView);

        ViewUtils.setKeyboardVisible(avatarView, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registers for bus events only while started, and onStop unregisters. Events posted while
        // stopped are not delivered to these handlers.
        EventBusHelper.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBusHelper.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Attaching on resume and detaching on pause ties presenter callbacks such as
        // showCombinedUser to the resumed period.
        actionHandler.attach(getActivity(), this);
    }

    @Override
    public void onPause() {
        super.onPause();
        actionHandler.detach(getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // clear() unsubscribes the current entries but leaves both composites usable, which the
        // next onViewCreated and clearInfoViews rely on.
        subscriptions.clear();
        smsOutSubscriptions.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this call the composite is unsubscribed. In RxJava 1, any subscription added to it
        // later is unsubscribed immediately.
        RxUtils.unsubscribe(subscriptions);
    }

    @Override
    public void showLoading() {
        ViewUtils.setVisibilityIfChanged(progressBar, View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        ViewUtils.setVisibilityIfChanged(progressBar, View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void on(FlagOption event) {
        // Calls are enabled only if the message button is already enabled and the flag event is
        // enabled. For example, with messaging disabled an enabled flag still leaves calls
        // disabled.
        boolean messageEnabled = sendMessageView.isEnabled();
        boolean callEnabled = messageEnabled && event.isEnabled();
        setCallEnabled(callEnabled);
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void on(KeyRequest event) {
        refreshIfCurrentUser(event.getKey());
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void on(OfferIdHolder event) {
        refreshIfCurrentUser(event.getOfferId());
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void on(TokenHolder event) {
        refreshIfCurrentUser(event.getToken());
    }

    private void refreshIfCurrentUser(Long userId) {
        // Compares against the contact id (getContactId). The SequenceNumber handler below
        // compares getId instead. A null event id or no shown user means no reload.
        if (userState != null && userId != null && Nullables.isEqual(userState.getCombinedContact().getContactId(), userId))
            actionHandler.loadUserInfo(false);

    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void on(SequenceNumber event) {
        if (userState != null) {
            long userId = event.getNumber();
            // Reloads without the loading flag only when the event number equals the combined
            // contact's own id.
            if (Nullables.isEqual(userState.getCombinedContact().getId(), userId))
                actionHandler.loadUserInfo(false);
        }

    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void on(Unused payload) {
        // Reads userState without a null check, so the presenter removes whichever combined
        // contact was shown last.
        actionHandler.removeContact(getActivity(), userState.getCombinedContact());
    }

    @Override
    public void showCombinedUser(CombinedUserInfo combinedUser) {
        Logger.debug("combinedUserInfoUpdated: %s", combinedUser);
        if (combinedUser == null) {
            // A null delivery draws nothing and only posts the refresh Signal, the same one the
            // toolbar back action posts.
            postRefreshEvent();
        } else {
            userState = combinedUser;

            // Own-profile detection compares contact id to UserStore.getMainUserId(). That path skips the
            // request, invite and connected states.
            if (userState.getCombinedContact().getContactId() == UserStore.getMainUserId()) {
                showOwnProfile();
            } else {
                // Only this branch shows root directly. showOwnProfile sets it visible on its own
                // path.
                root.setVisibility(View.VISIBLE);

                UserItem userItem = combinedUser.getUser();

                if (userItem != null) {
                    // For example, user state 2 with score 0 makes isConnectedUser true, which
                    // leads to showRequestState and the Connect button. User state 1 leads to
                    // showConnectedState.
                    if (isConnectedUser(userItem))
                        showRequestState(userItem);
                    else
                        showConnectedState(userItem);
                } else {
                    showInviteState();
                }

                // Runs after the state method, so its button and visibility changes win. For
                // example, showAcceptRequest hides sendRequestButton again when it returns false
                // for a non-null user.
                populateProfile(userItem, combinedUser.getCombinedContact());
            }
        }
    }

    private void showRequestState(UserItem userItem) {
        // Disables both call and message before the request button is styled, so neither stays
        // enabled from an earlier connected render.
        resetActionButtons();

        // Score 2 is treated as an already-sent request. It turns the button green, makes it
        // disabled and uses white text. Any other score gives an enabled Connect button.
        boolean sent = Nullables.isIntEqualTo(userItem.getScore(), 2);

        sendRequestButton.setVisibility(View.VISIBLE);
        sendRequestButton.setText(sent ? R.string.contact_request_sent : R.string.connect);
        if (sent) {
            sendRequestButton.setEnabled(false);
            sendRequestButton.getBackground().setColorFilter(ContextCompat.getColor(getContext(), R.color.green), PorterDuff.Mode.SRC_ATOP);
            sendRequestButton.setTextColor(Color.WHITE);
        } else {
            sendRequestButton.setEnabled(true);
            sendRequestButton.getBackground().setColorFilter(null);
            sendRequestButton.setTextColor(ContextCompat.getColor(getContext(), R.color.black_solid));
        }

        profileStatusDescription.setText(R.string.profile_not_connected_contact);
    }

    private void showInviteState() {
        // Disables call and message first. updateInviteState then sets the texts from the
        // conversation status.
        resetActionButtons();
        // The invite state is the contact's status (1 once an invite is sent).
        updateInviteState(userState.getConversation().getStatus());

        inviteStatusView.setVisibility(View.VISIBLE);
    }

    private void showConnectedState(UserItem userItem) {
        // Messaging needs user state 1 and ContactUtils.isActiveUser. Calls also need messaging
        // enabled and a live connection.
        boolean enabled = Nullables.isIntEqualTo(userItem.getUserState(), 1) && ContactUtils.isActiveUser(userItem);
        setMessageEnabled(enabled);
        // The non-short-circuit & still evaluates ConnectionState.isConnected() when messaging is disabled.
        setCallEnabled(enabled & ConnectionState.isConnected());
        profileStatusDescription.setText(R.string.profile_connected_contact_and_phonebook);
    }

    private void showOwnProfile() {
        // This path skips populateProfile, so it empties the rows itself, which also drops SMS-out
        // observers left from an earlier render.
        clearInfoViews();

        root.setVisibility(VISIBLE);

        // Hides every profile section and the request button, so only the avatar, name and the
        // edit-profile row remain.
        moreOptionsSection.setVisibility(GONE);
        profileInfoSection.setVisibility(GONE);
        actionsSpaceView.setVisibility(GONE);

        sendRequestButton.setVisibility(GONE);

        CombinedContact contact = userState.getCombinedContact();

        veonToolbar.setVeonTitle(contact.getFirstName());

        AvatarParams params = AvatarUtilsKt.toAvatarParams(contact, "");

        // Loads the avatar through Glide, tied to this fragment's lifecycle, into a target that
        // applies the same params.
        GlideExtensionsKt.loadAvatar(Glide.with(this), getContext(), params)
                .into(new AvatarImageViewTarget(avatarView, params));

        // INVISIBLE rather than GONE keeps the space of the call and message buttons, so the
        // layout does not shift.
        sendMessageView.setVisibility(INVISIBLE);
        makeCallView.setVisibility(INVISIBLE);

        View view = inflater.inflate(R.layout.action, actionsView, false);
        TextView actionButton = ButterKnife.findById(view, R.id.action);
        actionButton.setText(R.string.edit_profile);
        // The cast means the host must be a MainActivity. Its navigator opens the edit-user
        // screen.
        view.setOnClickListener(v -> ((MainActivity) getActivity()).getNavigator().openEditUser());
        actionsView.addView(view);

        UserItem userItem = contact.getContact();

        // Fills the two fields onClickAvatar needs, reading from contact.getContact() because
        // userState's user may be absent on this path.
        userMsisdn = userItem.getAvatarUrl();
        avatarKey = userItem.getGender();
    }

    private static boolean isConnectedUser(UserItem userItem) {
        // Both checks must pass. For example, state 2 with score 0 returns true, and state 2 with
        // score 1 returns false.
        return userItem != null && Nullables.isIntEqualTo(userItem.getUserState(), 2) && Nullables.isIntNotEqualTo(userItem.getScore(), 1);
    }

    private void clearInfoViews() {
        infoScrollView.setVisibility(VISIBLE);
        // Unsubscribes the SMS-out observers before their rows are removed, so no callback touches
        // a detached row.
        smsOutSubscriptions.clear();
        profileInfoView.removeAllViews();
        moreOptionsView.removeAllViews();
        actionsView.removeAllViews();
    }

    private void populateProfile(UserItem userItem, CombinedContact contact) {
        clearInfoViews();

        // Uses the unknown string as the fallback when the contact has no displayable name.
        String chatTitle = TextHelper.displayNameOf(contact, unknown);
        veonToolbar.setVeonTitle(chatTitle);

        AvatarParams params = AvatarUtilsKt.toAvatarParams(contact, "");

        GlideExtensionsKt.loadAvatar(Glide.with(this), getContext(), params)
                .into(new AvatarImageViewTarget(avatarView, params));

        if (userItem != null)
            veonToolbar.setVeonSubtitle("");

        // Local value that shadows the field. It holds the referral code, which addContactNumbers
        // compares with each phone number to find the verified row.
        String userMsisdn = (userItem == null) ? null : userItem.getReferralCode();
        addContactNumbers(userState.getInternalContactRaws(), userMsisdn);

        // Short-circuit order matters here, because both helper methods change the request button.
        // For example, score 1 with state 0 makes showRequestButtonIfNeeded return false and
        // showAcceptRequest return true, so the else branch runs and the mute and block rows are
        // skipped.
        if ((userItem != null && isConnectedUser(userItem)) || (!showRequestButtonIfNeeded(userItem) && !showAcceptRequest(userItem))) {
            addMuteAction(userItem);
            addBlockActions(userItem);
        } else {
            inviteStatusView.setVisibility(GONE);
        }

        InternalContact conversation = userState.getConversation();

        // The edit action, and with it rightActionHandler, is set only when a conversation is
        // present. Otherwise the right action keeps whatever state it had before.
        if (conversation != null)
            setupToolbarEditAction(conversation);

        // Skipped when BuildProvider.isRussiaApp(getContext()) holds.
        if (userItem != null && !BuildProvider.isRussiaApp(getContext())) {
            addLocationAction(userItem);
        }

        if (userItem != null) {
            addShareAction(userItem);
            // Share comes before accept/decline, so the rows appear in that order after any mute,
            // block and location rows.
            addAcceptDeclineActions(userItem);

            // Uses this. because the local userMsisdn above shadows the field.
            this.userMsisdn = userItem.getAvatarUrl();
            avatarKey = userItem.getGender();

            inviteStatusView.setVisibility(GONE);

            // Passes this one user to FriendsSyncManager only when the display name is non-empty
            // and Nullables.isTrue(getVerified()) holds.
            if (Nullables.isTrue(userItem.getVerified()) && !TextUtils.isEmpty(userItem.getDisplayName())) {
                FriendsSyncManager.getInstance().onUsersChanged(Collections.singletonList(userItem));
            }

            setUserStatus(userItem);

            boolean hasGenderInfo = addGenderInfo(userItem);
            // Each flag ORs in the earlier ones, and every add call sits to the left of ||, so all
            // four still run. For example, with only gender present, hasCityInfo ends up true.
            boolean hasBirthdayInfo = addBirthdayInfo(userItem) || hasGenderInfo;
            boolean hasRelationshipInfo = addRelationshipInfo(userItem) || hasBirthdayInfo;
            boolean hasCityInfo = addCityInfo(userItem) || hasRelationshipInfo;

            // updateSectionVisibility below recomputes this from the child count anyway, so the
            // two agree.
            profileInfoSection.setVisibility((!hasCityInfo) ? GONE : VISIBLE);
        } else {
            profileInfoSection.setVisibility(GONE);
        }

        // Sections are shown from what was actually added. For example, no phone rows hides more
        // options, and no action rows hides the spacer.
        updateSectionVisibility();
    }

    private void updateSectionVisibility() {
        moreOptionsSection.setVisibility((moreOptionsView.getChildCount() > 0) ? VISIBLE : GONE);
        profileInfoSection.setVisibility((profileInfoView.getChildCount() > 0) ? VISIBLE : GONE);
        actionsSpaceView.setVisibility((actionsView.getChildCount() <= 0) ? GONE : VISIBLE);
    }

    private boolean showRequestButtonIfNeeded(UserItem userItem) {
        // Shows the button for any score other than 1 when the user state is null, 0 or 2. For
        // example, score 2 with state 0 gives the disabled green "request sent" button.
        if (userItem != null && Nullables.isIntNotEqualTo(userItem.getScore(), 1) && (userItem.getUserState() == null || Nullables.isIntIn(userItem.getUserState(), 0, 2))) {
            sendRequestButton.setVisibility(View.VISIBLE);
            boolean sent = Nullables.isIntEqualTo(userItem.getScore(), 2);
            if (sent) {
                sendRequestButton.setEnabled(false);
                sendRequestButton.setText(R.string.contact_request_sent);
                sendRequestButton.getBackground().setColorFilter(ContextCompat.getColor(getContext(), R.color.green), PorterDuff.Mode.SRC_ATOP);
                sendRequestButton.setTextColor(Color.WHITE);
            } else {
                sendRequestButton.getBackground().setColorFilter(null);
                sendRequestButton.setEnabled(true);
                sendRequestButton.setText(R.string.connect);
                sendRequestButton.setTextColor(ContextCompat.getColor(getContext(), R.color.black_solid));
            }

            // Returning true tells populateProfile a request button is on screen, which skips the
            // mute and block rows.
            return true;
        }

        return false;
    }

    private boolean showAcceptRequest(UserItem userItem) {
        // Score 1 turns the same button into an enabled accept button. A null user returns true
        // without touching the button, and any other user hides it and returns false.
        if (userItem != null && Nullables.isIntEqualTo(userItem.getScore(), 1)) {
            sendRequestButton.setVisibility(View.VISIBLE);
            sendRequestButton.getBackground().setColorFilter(null);
            infoScrollView.setVisibility(View.VISIBLE);

            sendRequestButton.setText(R.string.accept_request);
            sendRequestButton.setEnabled(true);
            sendRequestButton.setTextColor(Color.BLACK);

            return true;
        } else if (userItem != null) {
            sendRequestButton.setVisibility(View.GONE);
            return false;
        }

        return true;
    }

    @OnClick(R.id.send_request_button)
    public void onClickSendRequest() {
        AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_5820, AnalyticsContract.ContentType.SEND_CONNECT);

        // Request actions need WebsocketConnectionHolder.getInstance().isConnected(). Otherwise a connection-error
        // snackbar is shown.
        if (WebsocketConnectionHolder.getInstance().isConnected()) {
            UserItem userItem = userState.getUser();

            // A contact without a user gets the invite number sheet instead of a request.
            if (userItem == null)
                onInviteClicked();
            else {
                // Score 1 opens the chat with notification, score 2 opens the profile, and any
                // other score goes through showUser.
                if (Nullables.isIntEqualTo(userItem.getScore(), 1)) {
                    actionHandler.openChatNotifying();
                } else if (Nullables.isIntEqualTo(userItem.getScore(), 2))
                    actionHandler.openProfile();
                else
                    actionHandler.showUser(userItem);
            }
        } else {
            showConnectionError();
        }
    }

    private void showConnectionError() {
        showMessage(R.string.connection_error);
    }

    private boolean addCityInfo(UserItem userItem) {
        // The detail text is getNickname(). The row is added only when ContactUtils.hasAddressSet
        // holds.
        String city = userItem.getNickname();

        if (ContactUtils.hasAddressSet(userItem)) {
            ViewGroup parent = (ViewGroup) inflater.inflate(R.layout.info_layout, profileInfoView, false);

            ((TextView) ButterKnife.findById(parent, R.id.info)).setText(R.string.city);
            ((TextView) ButterKnife.findById(parent, R.id.info_detail)).setText(city);

            profileInfoView.addView(parent);

            return true;
        } else
            return false;
    }

    private boolean addRelationshipInfo(UserItem userItem) {
        if (ContactUtils.hasCompanySet(userItem)) {
            ViewGroup parent = (ViewGroup) inflater.inflate(R.layout.info_layout, profileInfoView, false);

            String relationship;
            // Values outside the four cases give an empty detail, but the row is still added and
            // the method returns true.
            switch (userItem.getTimezone()) {
                case "single":
                    relationship = getString(R.string.single);
                    break;

                case "married":
                    relationship = getString(R.string.married);
                    break;

                case "inrelationship":
                    relationship = getString(R.string.in_relationship);
                    break;

                case "engaged":
                    relationship = getString(R.string.engaged);
                    break;

                default:
                    relationship = "";
                    break;
            }

            ((TextView) ButterKnife.findById(parent, R.id.info)).setText(R.string.relationship);
            ((TextView) ButterKnife.findById(parent, R.id.info_detail)).setText(relationship);

            profileInfoView.addView(parent);

            return true;
        } else
            return false;
    }

    private boolean addBirthdayInfo(UserItem userItem) {
        if (ContactUtils.hasJobTitleSet(userItem)) {
            String company = userItem.getCompany();

            // Formats getCompany() as a medium date. A null result adds no row and the method
            // returns false.
            String birthday = DateFormatter.formatMediumDate(getActivity(), company);

            if (birthday != null) {
                ViewGroup parent = (ViewGroup) inflater.inflate(R.layout.info_layout, profileInfoView, false);

                ((TextView) ButterKnife.findById(parent, R.id.info)).setText(R.string.birthday);
                ((TextView) ButterKnife.findById(parent, R.id.info_detail)).setText(birthday);

                profileInfoView.addView(parent);

                return true;
            }
        }

        return false;
    }

    private boolean addGenderInfo(UserItem userItem) {
        if (ContactUtils.hasProfileNameSet(userItem)) {
            String gender = userItem.getLanguage();

            ViewGroup parent = (ViewGroup) inflater.inflate(R.layout.info_layout, profileInfoView, false);

            ((TextView) ButterKnife.findById(parent, R.id.info)).setText(R.string.gender);

            TextView genderView = ButterKnife.findById(parent, R.id.info_detail);
            // The comparison ignores case, so "M" shows male. Any value other than m or f shows
            // not-selected.
            if (gender.equalsIgnoreCase("m")) {
                genderView.setText(R.string.male);
            } else if (gender.equalsIgnoreCase("f")) {
                genderView.setText(R.string.female);
            } else {
                genderView.setText(R.string.not_selected);
            }

            profileInfoView.addView(parent);

            return true;
        } else
            return false;
    }

    private void addContactNumbers(List<InternalContactRaw> contacts, String userMsisdn) {
        // Built once before the loop and reused as the label of every phone row.
        String verifiedNumberText = getString(R.string.verified_number, ContactUtils.getPhoneLabelOrDefault(getContext(), 2, null));
        for (InternalContactRaw contactRaw : contacts) {
            String number = contactRaw.getMsisdn();

            // A null referral code marks no row as verified. Otherwise the first matching
            // subscriber gets the verified formatting.
            boolean isVerified = userMsisdn != null && PhoneNumbers.sameSubscriber(userMsisdn, number);
            String description = isVerified ?
                    PhoneNumberUtils2.formatPhoneNumber("+" + userMsisdn) : contactRaw.getData();

            boolean smsOutEnabled = SmsSyncManager.getInstance().isSmsOutEnabled();
            Logger.verbose("showContactNumbers: number=%s, userMsisdn=%s, state=%s", description, userMsisdn, contactRaw.getState());
            View contactRow = addContactRow(verifiedNumberText, description, v -> {
                // The raw contact goes to startSmsOut only when SMS sync was enabled while the row
                // was built, the number is not verified, and Nullables.isIntIn(getState(), 2, 3)
                // holds. Otherwise null is passed and startSmsOut uses -1.
                InternalContactRaw smsOutContact = (smsOutEnabled && !isVerified && Nullables.isIntIn(contactRaw.getState(), 2, 3)) ? contactRaw : null;
                startSmsOut(verifiedNumberText, description, smsOutContact);
            }, isVerified ? 0 : -1);

            if (isVerified)
                tintCallIcon(contactRow);
            else
                prepareSmsOut(contactRow, contactRaw);
        }
    }

    private void showSmsOutWelcomeIfNeeded() {
        if (!smsWelcomeShown) {
            // Reads the preference only while the cached flag is false, so a dismissed card is
            // found once and then cached.
            smsWelcomeShown = PrefUtils.getPreferences(getContext()).getBoolean(SMS_WELCOME_ITEM_SHOWN, false);
        }

        if (smsWelcomeShown) {
            Logger.debug("showSmsOutWelcomeIfNeeded: already shown");
        } else {
            // Set before the card is shown, so further SMS-out rows built in the same rebuild do
            // not track the screen again.
            smsWelcomeShown = true;
            smsOutWelcomeView.setVisibility(View.VISIBLE);

            AnalyticsEvents.trackScreen(AnalyticsContract.ID.SMS_OUT_CONTACT, AnalyticsContract.Category.GSM_OUT_CATEGORY, AnalyticsContract.ContentType.SMS_OUT_CONTACT);
        }
    }

    @OnClick(R.id.sms_out_welcome_got_it)
    void onClickSmsWelcomeGotIt() {
        smsOutWelcomeView.setVisibility(View.GONE);
        // Persists the dismissal. showSmsOutWelcomeIfNeeded will find it in later sessions.
        PrefUtils.getPreferences(getContext()).edit().putBoolean(SMS_WELCOME_ITEM_SHOWN, true).apply();

        AnalyticsEvents.trackClick(AnalyticsContract.ID.SMS_OUT_CONTACT_GOT_IT, AnalyticsContract.ContentType.SMS_OUT_CONTACT_GOT_IT);
    }

    private static void tintCallIcon(View contactRow) {
        ImageView call_icon = ButterKnife.findById(contactRow, R.id.call_icon);
        // Replaces the row's call icon with a copy tinted black.
        call_icon.setImageDrawable(ImageUtils.tintDrawable(contactRow.getContext(), call_icon.getDrawable(), R.color.black_solid));
    }

    private void updateInviteState(Integer userState) {
        resetActionButtons();

        // Status 1 means an invite was sent. For example, status 1 gives the pending text and a
        // resend invite button.
        boolean sent = Nullables.isIntEqualTo(userState, 1);

        // Only the first call decides the mode. Later statuses change the texts but not which view
        // is used.
        if (inviteMode == null)
            inviteMode = sent;

        veonToolbar.setVeonSubtitle("");

        // Invite mode shows the status text. The other mode writes into the profile description
        // and makes the status INVISIBLE, which keeps its space.
        if (inviteMode) {
            inviteStatusView.setVisibility(VISIBLE);
            inviteStatusView.setText(sent ? R.string.pending_invite : R.string.invite_to_button);
        } else {
            String lastName = this.userState.getCombinedContact().getLastName();
            if (lastName == null)
                lastName = "";

            Resources resources = getResources();
            // The not-on-app text takes the last name, using "" when it is null.
            profileStatusDescription.setText(sent ? resources.getString(R.string.invite_sent) : resources.getString(R.string.profile_not_on_veon, lastName));
            inviteStatusView.setVisibility(INVISIBLE);
        }

        sendRequestButton.setVisibility(View.VISIBLE);
        sendRequestButton.setText(sent ? R.string.resend_invite : R.string.send_invite);
    }

    @OnClick(R.id.invite_status)
    public void onClickInviteStatus(View view) {
        // Leaves invite mode for good in this fragment and reloads, so the next updateInviteState
        // writes into the description instead.
        inviteMode = false;
        actionHandler.loadUserInfo(false);
    }

    private void addAcceptDeclineActions(UserItem userItem) {
        // A null score adds nothing, and only scores matching Nullables.isIntIn(state, 2, 1) add a row.
        if (userItem == null || userItem.getScore() == null)
            return;

        Integer state = userItem.getScore();
        if (!Nullables.isIntIn(state, 2, 1)) {
            return;
        }

        View view = inflater.inflate(R.layout.action, actionsView, false);
        TextView actionButton = ButterKnife.findById(view, R.id.action);

        int colorRes = R.color.red_fg;
        actionButton.setTextColor(ContextCompat.getColor(getContext(), colorRes));

        // Score 2 is the pending case: the row cancels through openProfile. Score 1 declines
        // through openChatSilently.
        boolean isPending = Nullables.isIntEqualTo(state, 2);
        // When Nullables.isIntEqualTo(state, 2) holds the row cancels the request. Otherwise it declines.
        actionButton.setText(isPending ? R.string.cancel_contact_request : R.string.decline);
        view.setOnClickListener(v -> {
            if (isPending)
                actionHandler.openProfile();
            else
                actionHandler.openChatSilently();
        });

        actionsView.addView(view);
    }

    private void addLocationAction(UserItem userItem) {
        // No location row for someone not a friend or with no shared location.
        if (userItem == null || Nullables.isIntNotEqualTo(userItem.getUserState(), 1) || !Nullables.isTrue(userItem.getNotificationsEnabled()))
            return;

        View view = inflater.inflate(R.layout.action, actionsView, false);
        TextView actionButton = ButterKnife.findById(view, R.id.action);

        int colorRes = R.color.veon_blue;
        actionButton.setTextColor(ContextCompat.getColor(getContext(), colorRes));
        actionButton.setText(R.string.current_location);

        view.setOnClickListener(v -> {
            AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_77, AnalyticsContract.ContentType.LOCATION);
            // Opens the map with TYPE 3 and the user's id. The click is tracked before the map
            // starts.
            startActivity(new Intent(getActivity(), MapActivity.class).putExtra("TYPE", 3).putExtra("ID", userItem.getId()));
        });

        actionsView.addView(view);
    }

    private void addMuteAction(UserItem userItem) {
        if (userItem == null || Nullables.isIntNotEqualTo(userItem.getUserState(), 1))
            return;

        // Inserts at the current end. The block row added right after it then comes below.
        int index = actionsView.getChildCount();

        // Passes the conversation from userState rather than the user item, because the mute state
        // lives on the conversation.
        addMuteActionView(userState.getContact(), index);
    }

    private void addMuteActionView(ConversationItem conversation, int index) {
        View view = inflater.inflate(R.layout.action, actionsView, false);
        TextView actionButton = ButterKnife.findById(view, R.id.action);

        Context context = getContext();
        boolean isMuted = isMuted(conversation);

        actionButton.setTextColor(ContextCompat.getColor(context, R.color.veon_blue));

        // A muted row is red, says unmute and shows when the mute ends. Otherwise it is a blue
        // mute row.
        if (isMuted) {
            actionButton.setText(R.string.unmute_conversation);
            actionButton.setTextColor(ContextCompat.getColor(context, R.color.red));
            TimeTextView durationView = ButterKnife.findById(view, R.id.action_duration);
            durationView.setType(3);
            Calendar calendar = ViewUtils.getCalendar();
            // Reached only when isMuted is true, which needs getMuteDate() to be non-null.
            calendar.setTime(conversation.getMuteDate());
            // Shifts the end time by the UTC offset in hours. For example, an offset of 3 moves it
            // three hours later.
            calendar.add(Calendar.HOUR, DateFormatter.getUtcOffsetHours(calendar));
            durationView.setCalendar(calendar);
            durationView.setVisibility(VISIBLE);
        } else {
            actionButton.setText(R.string.mute_conversation);
        }

        view.setOnClickListener(v -> {
            // Checks the mute state again at tap time. If the mute has expired since the row was
            // drawn, an unmute row opens the mute options instead.
            boolean muteMode = !isMuted(conversation);
            showMuteOptions(muteMode, conversation);
        });

        actionsView.addView(view, index);
    }

    /**
     * Muted while the stored time is now or later. With getMuteDate() one minute ahead, now minus
     * getMuteDate() is -60000, which is at most 0, so it counts as muted. A null time is never muted.
     */
    private static boolean isMuted(ConversationItem conversation) {
        return conversation.getMuteDate() != null && System.currentTimeMillis() - conversation.getMuteDate().getTime() <= 0;
    }

    private void addBlockActions(UserItem userItem) {
        if (userItem == null || userItem.getUserState() == null)
            return;

        int state = userItem.getUserState();
        // State 3 shows the unblock button and state 1 adds a block row. Any other state adds
        // nothing and leaves unblockButton as it was.
        if (state == 3) {
            // add unblock item
            profileStatusDescription.setText(R.string.profile_blocked_contact);
            unblockButton.setVisibility(View.VISIBLE);
            // Unblock goes through removeContacts, while the block row below calls removeContact.
            unblockButton.setOnClickListener(v -> actionHandler.removeContacts(getActivity(), userState.getCombinedContact()));
        } else if (state == 1) {
            unblockButton.setVisibility(View.GONE);

            View view = inflater.inflate(R.layout.action, actionsView, false);
            TextView actionButton = ButterKnife.findById(view, R.id.action);

            int colorRes = R.color.red_fg;
            actionButton.setTextColor(ContextCompat.getColor(getContext(), colorRes));
            actionButton.setText(R.string.block_contact);
            view.setOnClickListener(v -> {
                actionHandler.removeContact(getActivity(), userState.getCombinedContact());
                AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_21, AnalyticsContract.ContentType.DELETE_CONTACT);
            });
            actionsView.addView(view);
        }
    }

    private void addShareAction(UserItem userItem) {
        if (userItem != null) {
            View view = inflater.inflate(R.layout.action, actionsView, false);
            ((TextView) ButterKnife.findById(view, R.id.action)).setText(R.string.share_contact_details);
            view.setOnClickListener(v -> {
                // While the hint for this key should show, it appears instead of sharing. Its
                // positive click comes back to onPositiveClick under the "SHARE_CONTACT" tag.
                if (HintDialogFragment.shouldShow(getContext(), "SHARE_CONTACT_DESCRIPTION")) {
                    HintDialogFragment hint = HintDialogFragment
                            .create(getString(R.string.keyboard_share_contact), getString(R.string.share_contact_desc), "SHARE_CONTACT_DESCRIPTION");
                    hint.setTargetFragment(this, 0);
                    hint.show(getFragmentManager(), "SHARE_CONTACT");
                } else {
                    actionHandler.shareContact(getActivity(), userItem.getDisplayName());
                }
                // Both analytics calls run on every tap, whether the hint appeared or sharing
                // started.
                AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_20, AnalyticsContract.ContentType.SHARE_CONTACT);
                AnalyticsEvents.trackScreen(AnalyticsContract.ID.SCREEN_27, AnalyticsContract.Category.CONTACT, AnalyticsContract.ContentType.CONTACT_SHARE);
            });
            actionsView.addView(view);
        }
    }

    private void setupToolbarEditAction(InternalContact userItem) {
        String editText = getString(R.string.edit_avatar);

        // At 240 dpi or less the text is set plain with alignment 0. Above that it is balanced
        // within a third of the width, so a 1080-pixel screen gives 360.
        if (getResources().getDisplayMetrics().densityDpi <= 240) {
            veonToolbar.setTitleAlignment(0);
            veonToolbar.setActionText(VeonBaseToolbar.ToolbarAction.RIGHT, editText);
        } else {
            veonToolbar.setTitleAlignment(2);
            veonToolbar.setActionTextBalanced(VeonBaseToolbar.ToolbarAction.RIGHT, editText, getResources().getDisplayMetrics().widthPixels / 3);
        }

        // Makes the right action visible. onViewCreated set it up differently before any
        // conversation was known.
        veonToolbar.setActionVisibility(0, 0);

        // Func0<Object> must return a value, so null is returned.
        rightActionHandler = () -> {
            if (HintDialogFragment.shouldShow(getContext(), "VIEW_CONTACT_DESCRIPTION")) {
                HintDialogFragment hint = HintDialogFragment
                        .newInstance(getString(R.string.edit_contact_desc), "VIEW_CONTACT_DESCRIPTION");
                hint.setTargetFragment(this, 0);
                hint.show(getFragmentManager(), "VIEW_CONTACT");
            } else {
                // Uses the InternalContact captured when the handler was built, not the one in the
                // current userState.
                viewPhoneContact(userItem);
            }

            return null;
        };
    }

    @Override
    public void onPositiveClick(String tag) {
        // The tags match the fragment tags passed to show() in the share and edit handlers.
        switch (tag) {
            case "VIEW_CONTACT":
                viewPhoneContact(userState.getConversation());
                break;
            case "SHARE_CONTACT":
                actionHandler.shareContact(getActivity(), userState.getUser().getDisplayName());
                break;
            default:
                Logger.debug("Unknown dialog tag: %s", tag);
                break;
        }
    }

    @Override
    public void onNegativeClick(String tag) {

    }

    private void viewPhoneContact(InternalContact conversation) {
        // Without getPhoneContactId() there is no contacts row id to build the URI, so it only logs.
        if (conversation == null || conversation.getPhoneContactId() == null) {
            Logger.debug("viewPhoneContact: %s", conversation);
        } else {
            AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_575, AnalyticsContract.ContentType.VIEW_PHONE_CONTACT);

            Intent viewContactIntent = new Intent(Intent.ACTION_VIEW);
            Uri contactUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI,
                    String.valueOf(conversation.getPhoneContactId()));
            viewContactIntent.setData(contactUri);

            // Starts only when IntentUtils.canHandle accepts the intent.
            if (IntentUtils.canHandle(getContext(), viewContactIntent)) {
                getContext().startActivity(viewContactIntent);
            }
        }
    }

    private View addContactRow(String labelText, String detailText, View.OnClickListener onClickListener, int index) {
        // Contact rows go into the more-options container, not the profile info section.
        View contactRow = inflater.inflate(R.layout.info_layout_internal_contact, moreOptionsView, false);
        TextView contactView = ButterKnife.findById(contactRow, R.id.info);
        TextView smsOutIconView = ButterKnife.findById(contactRow, R.id.info_detail);

        contactRow.setOnClickListener(onClickListener);
        contactView.setText(labelText);
        smsOutIconView.setText(detailText);
        moreOptionsView.addView(contactRow, index);

        return contactRow;
    }

    private void prepareSmsOut(View view, InternalContactRaw contactRaw) {
        // Double negative: it subscribes only for states that isIntNotIn(…, 2, 3) rejects, which
        // are 2 and 3.
        if (!Nullables.isIntNotIn(contactRaw.getState(), 2, 3)) {
            smsOutSubscriptions.add(SmsSyncManager.getInstance().observeSmsOutEnabled()
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new DefaultObserver() {
                        @Override
                        public void onNext(Object o) {
                            onSmsEnabledChanged((Boolean) o);
                        }

                        void onSmsEnabledChanged(Boolean enabled) {
                            Logger.verbose("prepareSmsOut: enabled=%s, hasUi=%b", enabled, moreOptionsView != null);
                            // Returns without touching any view once the bound more-options field
                            // is null.
                            if (moreOptionsView == null)
                                return;

                            if (enabled) {
                                ButterKnife.findById(view, R.id.sms_icon).setVisibility(View.VISIBLE);
                                showSmsOutWelcomeIfNeeded();
                            } else {
                                // When SMS-out turns off and the "SMS_WAS_ENABLED" preference is
                                // set, the dialog of type 6 opens once. Removing the key keeps it
                                // from opening again.
                                if (PrefUtils.getPreferences(getContext()).getBoolean("SMS_WAS_ENABLED", false)) {
                                    VeonOutDialogFragment.show(getActivity(), 6);
                                    PrefUtils.getPreferences(getContext()).edit().remove("SMS_WAS_ENABLED").apply();
                                }
                            }
                        }
                    }));
        }
    }

    private void startSmsOut(String ownerText, String number, InternalContactRaw contactRaw) {
        // Checks that the label and number are not blank before the activity or the out layout is
        // touched.
        Preconditions.checkNotBlank(ownerText, "label");
        Preconditions.checkNotBlank(number, "number");

        FragmentActivity activity = getActivity();
        // Returns quietly if the fragment is detached or the inherited out layout is missing.
        if (activity == null || veonOutLayout == null)
            return;

        CombinedContact contact = userState.getCombinedContact();
        veonOutLayout.showGsmOnly(
                new Pair<String, String>(ownerText, number),
                contact.getId(),
                contact.getFirstName(),
                this,
                VeonOutManager.getInstance().isVeonOutEnabled(),
                contactRaw == null || contactRaw.getRawId() == null ? -1 : contactRaw.getRawId(),
                SmsSyncManager.getInstance().isSmsOutEnabled() || SmsSyncManager.getInstance().isSkipOutCheck(),
                OpcoHelper.isBeelineRussiaOpco(activity));

        // The coach mark is shown only after the out layout is up.
        showCoachMark();
    }

    @OnClick(R.id.chat_layout)
    public void onClickSendMessage() {
        UserItem userItem = userState.getUser();

        // The chat opens only for an active user with user state 1. The click is tracked either
        // way.
        if (ContactUtils.isActiveUser(userItem) && Nullables.isIntEqualTo(userItem.getUserState(), 1))
            actionHandler.openContact(getActivity(), userState.getCombinedContact());

        AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_18, AnalyticsContract.ContentType.CHAT);
    }

    @OnClick(R.id.call_layout)
    public void onClickMakeCall() {
        // The display name is the callee handed to MainActivity.onResult, and the cast requires
        // that host.
        startCall(userState.getUser().getDisplayName());
        AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_19, AnalyticsContract.ContentType.VOIP_CALL);
    }

    /** The host (a MainActivity) starts the VoIP call once the microphone is allowed. */
    private void startCall(String callee) {
        ((MainActivity) getActivity()).onResult(callee);
    }

    /**
     * Static, so the toolbar back handler and the null-info path post the same Signal.
     */
    public static void postRefreshEvent() {
        EventBusHelper.post(new Signal());
    }

    @OnClick(R.id.veon_avatar)
    public void onClickAvatar() {
        // Does nothing when either value is empty or when the key is ".predefined.".
        if (TextUtils.isEmpty(userMsisdn) || TextUtils.isEmpty(avatarKey) || avatarKey.equals(".predefined."))
            return;

        MainActivity activity = (MainActivity) getActivity();
        if (activity != null)
            activity.getNavigator().openAvatarViewer(userMsisdn, avatarKey);
    }

    @Override
    public void onMuteSucceeded() {
        // Reloads after a successful mute, so the mute row is redrawn with its new state and end
        // time.
        actionHandler.loadUserInfo(false);
    }

    @Override
    public void showMessage(int stringId) {
        // Short snackbar anchored on root, used both for presenter messages and for connection
        // errors.
        Snackbar.make(root, stringId, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onInviteSent() {
        MessageDialog.newInstance(getString(R.string.request_sent),
                getString(R.string.request_sent_description)).show(getChildFragmentManager(), "INFO_REQUEST_SENT");
    }

    @Override
    public void onContactRemoved() {
        MessageDialog.newInstance(getString(R.string.restore_deleted),
                getString(R.string.friend_restored)).show(getChildFragmentManager(), "INFO_REQUEST_SENT");
    }

    @OnClick(R.id.root_bottom_sheet)
    public void onClickRootBottomSheet() {
        bottomSheetView.setVisibility(View.GONE);
    }

    @OnClick(R.id.bottom_sheet_cancel)
    public void onClickBottomSheetBottomCancel() {
        bottomSheetView.setVisibility(View.GONE);
    }

    public void onInviteClicked() {
        // Opens the number sheet first. Both analytics clicks are tracked even when the sheet ends
        // up not showing.
        showPhoneNumbersSheet();

        AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_76, AnalyticsContract.ContentType.INVITE);
        AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_5830, AnalyticsContract.ContentType.SEND_INVITE);
    }

    private void showPhoneNumbersSheet() {
        // Null phones do nothing, and an empty list shows the no-numbers message instead of the
        // sheet.
        ContactPhones phones = userState.getFriendsInfo();

        if (phones != null) {
            List<Pair<String, String>> numbers = phones.getPhoneLabelAndNumbers();

            if (numbers == null || numbers.isEmpty()) {
                showMessage(R.string.no_phone_numbers);
            } else {
                // The sheet is shared with the mute options, so the old rows are cleared before
                // the title and numbers are set.
                bottomSheetList.removeAllViews();
                bottomSheetView.setVisibility(View.VISIBLE);
                bottomSheetTitleView.setText(R.string.send_invite);

                fillBottomSheetNumbers(phones.getContact(), numbers);
            }
        }
    }

    private void fillBottomSheetNumbers(CombinedContact contact, List<Pair<String, String>> numbers) {
        for (Pair<String, String> pair : numbers) {
            View payload = inflater.inflate(R.layout.button_bottom_sheet_list_item, bottomSheetView, false);
            ((TextView) payload.findViewById(R.id.label)).setText(pair.first + ":");
            ((TextView) payload.findViewById(R.id.number)).setText(pair.second);
            payload.setOnClickListener(v -> {
                bottomSheetView.setVisibility(View.GONE);

                // Saves the chosen number and then forces invite mode. updateInviteState(1) shows
                // the pending invite and resend texts without waiting for a reload.
                ContactUtils.saveUserAndNotify(getActivity(), contact, pair.second);

                inviteMode = true;
                updateInviteState(1);
            });

            bottomSheetList.addView(payload);
        }
    }

    @Override
    public boolean onBackPressed() {
        boolean consumed = false;
        // Back is consumed only to close an open bottom sheet. Otherwise false leaves it to the
        // host.
        if (bottomSheetView.getVisibility() == View.VISIBLE) {
            bottomSheetView.setVisibility(View.GONE);
            consumed = true;
        }

        return consumed;
    }

    private void resetActionButtons() {
        // Puts both buttons in the disabled look before a state decides which ones to enable.
        setCallEnabled(false);
        setMessageEnabled(false);
    }

    private void setCallEnabled(boolean enabled) {
        makeCallView.setEnabled(enabled);
        // Enabled clears both color filters. Disabled tints the background with the disabled color
        // and the icon with white.
        if (enabled) {
            makeCallText.setTextColor(enabledTextColor);
            makeCallImage.getBackground().setColorFilter(null);
            makeCallImage.setColorFilter(null);
        } else {
            makeCallText.setTextColor(disabledColor);
            makeCallImage.getBackground().setColorFilter(disabledColor, PorterDuff.Mode.SRC_ATOP);
            makeCallImage.setColorFilter(disabledIconColor, PorterDuff.Mode.SRC_ATOP);
        }
    }

    private void setMessageEnabled(boolean enabled) {
        sendMessageView.setEnabled(enabled);
        if (enabled) {
            sendMessageText.setTextColor(enabledTextColor);
            sendMessageImage.getBackground().setColorFilter(null);
            sendMessageImage.setColorFilter(null);
        } else {
            sendMessageText.setTextColor(disabledColor);
            sendMessageImage.getBackground().setColorFilter(disabledColor, PorterDuff.Mode.SRC_ATOP);
            sendMessageImage.setColorFilter(disabledIconColor, PorterDuff.Mode.SRC_ATOP);
        }
    }

    private void showMuteOptions(final boolean mute, final ConversationItem conversationItem) {
        // Muting lists the durations in the sheet. Unmuting goes straight to the presenter with
        // false and the first duration.
        if (mute) {
            bottomSheetTitleView.setText(getResources().getString(R.string.mute_duration_title, userState.getCombinedContact().getFirstName()));
            bottomSheetView.setVisibility(View.VISIBLE);

            String[] titles = MuteTimeOptions.getInstance(getContext()).getLabels();

            bottomSheetList.removeAllViews();

            for (int i = 0; i < titles.length; i++) {
                View payload = inflater.inflate(R.layout.mute_item, bottomSheetList, false);

                String title = titles[i];
                // The ids array is read at the same index as the labels, so it must have at least
                // as many entries.
                final int id = MuteTimeOptions.muteActionIds[i];

                ((TextView) ButterKnife.findById(payload, R.id.label)).setText(title);

                // The last item has no separator below it.
                if (i == titles.length - 1)
                    ButterKnife.findById(payload, R.id.separator).setVisibility(View.GONE);

                payload.setOnClickListener(v -> {
                    // Applies the choice and then closes the sheet.
                    applyMuteChoice(id, conversationItem);
                    bottomSheetView.setVisibility(View.GONE);
                });

                bottomSheetList.addView(payload);
            }
        } else {
            int[] durations = MuteTimeOptions.getInstance(getContext()).getIntValues();
            actionHandler.onMuteChanged(false, durations[0], conversationItem);
        }
    }
    private void applyMuteChoice(int actionId, ConversationItem conversationItem) {
        // The four ids map to duration indexes 0 to 3, and any other id does nothing.
        int[] durations = MuteTimeOptions.getInstance(getContext()).getIntValues();

        switch (actionId) {
            case R.id.mute_one_hour:
                actionHandler.onMuteChanged(true, durations[0], conversationItem);
                break;
            case R.id.mute_one_day:
                actionHandler.onMuteChanged(true, durations[1], conversationItem);
                break;
            case R.id.mute_one_week:
                actionHandler.onMuteChanged(true, durations[2], conversationItem);
                break;
            case R.id.mute_until_unmute:
                actionHandler.onMuteChanged(true, durations[3], conversationItem);
                break;
        }
    }

    public void setUserStatus(UserItem userItem) {
        // A null user clears the subtitle and logs an error.
        if (userItem == null) {
            veonToolbar.setVeonSubtitle("");
            Logger.error("setUserStatus for null user");
            return;
        }

        String customMessage = userItem.getStatus();
        boolean userInConversation = Nullables.isIntEqualTo(userItem.getUserState(), 1);
        // A status shows only when Nullables.isIntEqualTo(userState, 1) holds. For example, "busy" for a user
        // not in that state becomes "".
        customMessage = (customMessage != null && userInConversation) ? customMessage : "";
        if (!TextUtils.isEmpty(customMessage)) {
            veonToolbar.setVeonSubtitle(customMessage);
        } else {
            // A null premium value counts as true here. Online users get "online", others get a
            // last-seen time when getCreatedAt is set, and otherwise an empty subtitle.
            if (Nullables.isTrueOrNull(userItem.getPremium()) && userInConversation) {
                if (ContactUtils.isOnline(userItem)) {
                    veonToolbar.setStatus(true);
                    veonToolbar.setVeonSubtitle(R.string.online);
                } else {
                    veonToolbar.setStatus(false);
                    if (userItem.getCreatedAt() == null) {
                        veonToolbar.setVeonSubtitle("");
                    } else {
                        Context context = getContext();
                        // Uses the device's 12- or 24-hour time format for the relative last-seen
                        // text.
                        DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(context);
                        String subTitle = getString(R.string.last_seen, DateFormatter.formatRelativeTime(context, userItem.getCreatedAt(), timeFormat));
                        veonToolbar.setVeonSubtitle(subTitle);
                    }
                }
            } else {
                veonToolbar.setStatus(false);
                veonToolbar.setVeonSubtitle("");
            }
        }
    }
}
