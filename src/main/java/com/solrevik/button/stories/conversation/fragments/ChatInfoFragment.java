/*
 * Shows the settings screen for one conversation: its mute state, the participant's header, call
 * options and a bottom sheet for phone calls. onCreate reads the conversation id from the
 * arguments and takes a SettingsPresenter for it, and onViewCreated attaches that presenter. Each
 * onResume, and each matching event bus event, calls refresh, which asks the presenter to load.
 * The presenter answers through the SettingsView callbacks showConversation and showParticipant,
 * which hop to the UI thread before touching views. Bound views become null after unbinding, so
 * several callbacks check them first, and event bus events arrive only between onStart and onStop.
 */
package com.solrevik.button.stories.conversation.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindBool;
import butterknife.BindDimen;
import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.solrevik.button.BaseFragment;
import com.solrevik.button.MainActivity;
import com.solrevik.button.PresenterProvider;
import com.solrevik.button.analytics.AnalyticsEvent;
import com.solrevik.button.db.ServerTime;
import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.InternalContact;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.events.Signal;
import com.solrevik.button.events.message.settings.FlagOption;
import com.solrevik.button.events.conversation.Offset;
import com.solrevik.button.events.conversation.StartConversation;
import com.solrevik.button.events.chat.UserPayload;
import com.solrevik.button.requests.ItemIdRequest;
import com.solrevik.button.requests.KeyRequest;
import com.solrevik.button.requests.OfferIdHolder;
import com.solrevik.button.stories.common.AnalyticsContract;
import com.solrevik.button.stories.common.AnalyticsEvents;
import com.solrevik.button.stories.common.dialogs.ClearConversationDialog;
import com.solrevik.button.stories.common.widget.TimeTextView;
import com.solrevik.button.stories.conversation.activities.CreateConversationActivity;
import com.solrevik.button.stories.conversation.presenters.settings.SettingsPresenter;
import com.solrevik.button.stories.conversation.presenters.settings.SettingsView;
import com.solrevik.button.stories.conversation.utils.CallOptionsHelper;
import com.solrevik.button.utils.ConnectionState;
import com.solrevik.button.utils.ContactUtils;
import com.solrevik.button.utils.DateFormatter;
import com.solrevik.button.utils.EventBusHelper;
import com.solrevik.button.utils.ImageUtils;
import com.solrevik.button.utils.MuteTimeOptions;
import com.solrevik.button.utils.PhoneNumberUtils2;
import com.solrevik.button.utils.TextHelper;
import com.solrevik.button.utils.ViewUtils;
import com.solrevik.button.utils.AvatarUtils;
import com.solvarel.common.Nullables;
import com.solvarel.common.widgets.UserAvatarImageView;
import com.solvarel.components.toolbars.VeonSimpleToolbar;
import com.solvarel.utils.avatars.AvatarImageViewTarget;
import com.solvarel.utils.avatars.AvatarParams;
import com.solvarel.utils.avatars.AvatarUtilsKt;
import com.solvarel.utils.avatars.GlideExtensionsKt;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.veon.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;

/**
 * Holds the conversation id, the latest CombinedContact and the presenter as shared state. The
 * conversation field is null until the presenter first calls showParticipant, so several click
 * handlers check it for null before use.
 */
public class ChatInfoFragment extends BaseFragment implements AnalyticsEvent, SettingsView {

    /**
     * Argument key written by newInstance and read back in onCreate.
     */
    private final static String EXTRA_CONVERSATION_ID = "EXTRA_CONVERSATION_ID";

    @BindDrawable(R.drawable.ic_call_veon)
    Drawable callVeonDrawable;

    @BindDimen(R.dimen.icon_size_large)
    int callVeonSize;

    /**
     * Resource flag; when false, addVoipCallOption never adds the free call row.
     */
    @BindBool(R.bool.call_available)
    boolean callAvailable;

    @BindView(R.id.veon_toolbar)
    VeonSimpleToolbar veonToolbar;

    @BindView(R.id.chat_info)
    View root;
    @BindView(R.id.mute_switcher)
    SwitchCompat muteSwitcher;
    @BindView(R.id.mute_time)
    TimeTextView muteTime;
    @BindView(R.id.mute_time_no)
    TextView muteTimeNo;
    @BindView(R.id.avatar)
    UserAvatarImageView avatarView;
    @BindView(R.id.name)
    TextView nameView;
    @BindView(R.id.status)
    TextView statusView;
    @BindView(R.id.progress_bar)
    View progressBar;
    @BindView(R.id.progress_text)
    TextView progressText;
    @BindView(R.id.new_group_chat)
    TextView groupChatView;
    @BindView(R.id.new_group_chat_divider)
    View groupChatDivider;
    @BindView(R.id.msisdn)
    TextView msisdnView;

    @BindView(R.id.start_call_top_divider)
    View startCallTopDivider;
    @BindView(R.id.start_call_text)
    TextView startCallText;
    @BindView(R.id.start_call_bottom_divider)
    View startCallBottomDivider;
    @BindView(R.id.calls_layout)
    ViewGroup callsList;

    @BindView(R.id.root_bottom_sheet)
    ViewGroup bottomSheetView;
    @BindView(R.id.bottom_sheet_title)
    TextView bottomSheetTitleView;
    @BindView(R.id.bottom_sheet_list)
    ViewGroup bottomSheetList;
    @BindView(R.id.bottom_sheet_cancel)
    TextView bottomSheetCancel;

    @BindString(R.string.unknown)
    String unknown;

    /**
     * Row for the in-app call option, kept so FlagOption events can enable or disable it; cleared
     * in onDestroyView.
     */
    private View voipCallView;
    private Subscription subscription;
    /**
     * One calendar reused by every showConversation call; it is set and shifted each time rather
     * than created anew.
     */
    private Calendar calendar;

    @NonNull
    private SettingsPresenter settingsPresenter = SettingsPresenter.EMPTY;

    private long conversationId;
    /**
     * Latest contact from showParticipant; read from event handlers on a background thread as well
     * as on the UI thread.
     */
    private CombinedContact conversation;
    private LayoutInflater layoutInflater;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param conversationId Conversation id.
     * @return A new instance of fragment ChatInfoFragment.
     */
    public static ChatInfoFragment newInstance(long conversationId) {
        // The id goes into the arguments bundle so it survives the system recreating the fragment.
        ChatInfoFragment fragment = new ChatInfoFragment();
        final Bundle args = new Bundle();
        args.putLong(EXTRA_CONVERSATION_ID, conversationId);
        fragment.setArguments(args);
        return fragment;
    }


    public ChatInfoFragment() {
        // Required empty public constructor
    }

    @Override
    public ScreenView getScreenView() {
        // Identifies this screen for analytics tracking.
        return new ScreenView(AnalyticsContract.ID.SCREEN_3,
                              AnalyticsContract.Category.CHAT,
                              AnalyticsContract.ContentType.CHAT_INFO);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Activity activity = getActivity();
        final Bundle args = getArguments();
        // Without arguments there is no conversation id, so the host activity is finished and the
        // presenter stays the default.
        if (args != null) {
            calendar = ViewUtils.getCalendar();

            //noinspection ConstantConditions
            conversationId = args.getLong(EXTRA_CONVERSATION_ID);
            settingsPresenter = PresenterProvider.get().getSettingsPresenterForId(conversationId);

            layoutInflater = LayoutInflater.from(activity);
        } else {
            activity.finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chat_info, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Toolbar back navigation is an Rx subscription, kept so onDestroyView can release it.
        subscription = ViewUtils.subscribeBackNavigation(veonToolbar);
        // Attaching only after the views are bound lets the presenter's callbacks reach live
        // views.
        settingsPresenter.attach(getContext(), conversationId, this);
    }

    @Override
    public void onDestroyView() {
        // Dropped because the row belonged to the destroyed view hierarchy; FlagOption events then
        // do nothing until the row is rebuilt.
        voipCallView = null;
        settingsPresenter.detach();

        super.onDestroyView();
        RxUtils.unsubscribe(subscription);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads on every resume so changes made on other screens show up here.
        refresh();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Registration is tied to onStart and onStop, so the @Subscribe handlers below run only
        // while the fragment is started.
        EventBusHelper.register(this);
    }

    @Override
    public void onStop() {
        EventBusHelper.unregister(this);
        super.onStop();
    }

    @Override
    public void showProgress(@StringRes int message) {
        // progressBar is null once the bindings are cleared, so calls that arrive after the view
        // is gone are ignored.
        if (progressBar != null) {
            // A resource id of 0 or less means no text, so the label is emptied instead of looking
            // up a string.
            progressText.setText(message >  0 ? getString(message) : "");
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void refresh() {
        if (getActivity() != null) {
            // Skipped when the fragment is detached; otherwise the presenter loads and later calls
            // showConversation and showParticipant.
            settingsPresenter.load(conversationId);
        }
    }

    @Override
    public void showConversation(final ConversationItem ci) {
        final Activity activity = getActivity();
        // Ignores calls while the activity is finishing or when there is no item. The work is
        // posted to the UI thread so the presenter may call from any thread.
        if (activity != null && !activity.isFinishing() && ci != null) {
            activity.runOnUiThread(
                    () -> {
                        // muteSwitcher is null once the views are unbound, and this check also
                        // guards the other mute views.
                        if (muteSwitcher != null) {
                            final Date date = ci.getMuteUntil();
                            if (date == null) {
                                muteSwitcher.setChecked(false);
                                muteTime.setVisibility(View.GONE);
                                muteTimeNo.setVisibility(View.VISIBLE);
                            } else if (ServerTime.currentServerTime() - date.getTime() <= 0) {
                                muteSwitcher.setChecked(true);
                                muteTime.setType(3);
                                // The shared calendar is set to the mute end, then shifted by
                                // DateFormatter's hour offset before TimeTextView shows it.
                                calendar.setTime(date);
                                calendar.add(Calendar.HOUR, DateFormatter.getUtcOffsetHours(calendar));
                                muteTime.setCalendar(calendar);
                                muteTime.setVisibility(View.VISIBLE);
                                muteTimeNo.setVisibility(View.GONE);
                            } else {
                                muteSwitcher.setChecked(false);
                                muteTime.setVisibility(View.GONE);
                                muteTimeNo.setVisibility(View.VISIBLE);
                            }
                        }
                    }
            );
        }
    }

    @Override
    public void showMessageRes(@StringRes int message) {
        final Activity activity = getActivity();
        if (activity != null) {
            // The Snackbar is anchored on the toolbar and posted to the UI thread, because callers
            // may be on other threads.
            activity.runOnUiThread(() -> Snackbar.make(veonToolbar, message, Snackbar.LENGTH_LONG).show());
        }
    }

    @Override
    public void showMessage(String message) {
        final Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> Snackbar.make(veonToolbar, message, Snackbar.LENGTH_LONG).show());
        }
    }

    //region EVENTS HANDLERS

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void on(FlagOption flag) {
        // The flag enables or disables the free call row; nothing happens when the row was never
        // built or was dropped with the view.
        if (voipCallView != null) {
            voipCallView.setEnabled(flag.isEnabled());
        }
    }

    /**
     * Runs on a background thread. A null key refreshes unconditionally; otherwise the screen
     * refreshes only when the key matches the shown contact id.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void on(KeyRequest payload) {
        final Long userId = payload.getKey();
        if (userId == null || (conversation != null && userId.equals(conversation.getContactId()))) {
            refresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void on(OfferIdHolder offerIdHolder) {
        final Long offerId = offerIdHolder.getOfferId();
        // Same rule as the KeyRequest handler: a null id always refreshes, otherwise the offer id
        // must equal the contact id.
        if (offerId == null || (conversation != null && offerId.equals(conversation.getContactId()))) {
            refresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void on(Offset offset) {
        final int index = offset.getOffset();
        // The event carries the index of the chosen mute option, which is mapped through
        // MuteTimeOptions' int values; an index outside that array throws. Example: index 2 passes
        // the third value to mute(true, ...).
        final int ind = MuteTimeOptions.getInstance(getContext()).getIntValues()[index];

        settingsPresenter.mute(true, ind);
    }
    //endregion

    //region ITEM ID UPDATE
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void on(ItemIdRequest request) {
        // Only an update for this conversation's own id causes a reload.
        if (request.getItemId() == conversationId) {
            refresh();
        }
    }

    //endregion

    //region BUTTON CLICK

    @OnClick
    public void onClickNewGroupChat() {
        // The click is tracked even when no contact has loaded yet.
        AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_17,
                                   AnalyticsContract.ContentType.NEW_GROUP_CHAT);
        if (conversation != null) {
            final Activity activity = getActivity();
            if (activity != null) {
                // The new group starts with just this contact, passed as a one-element id array
                // under EXTRA_USERS_LIST.
                final long[] ids = {conversation.getContactId()};
                activity.startActivity(new Intent(activity, CreateConversationActivity.class).putExtra("EXTRA_USERS_LIST", ids));
            }
        }
    }

    @OnClick
    public void onClickSearch() {
        // Posts a StartConversation for this conversation with true, an empty string and -1, and
        // leaves the handling to event bus subscribers.
        EventBusHelper.post(new StartConversation(conversationId, true,
                                                  "", -1L
        ));
    }

    @OnClick
    public void onClickMuteConversation() {
        final ConversationItem cr = settingsPresenter.getConversation();
        if (cr != null) {
            final MainActivity activity = (MainActivity) getActivity();
            // Uses the same mute rule as showConversation. No date, or an expired date, counts as
            // unmuted and opens the mute menu. An active mute is lifted at once with mute(false,
            // 0) and tracked as notifications on.
            if (cr.getMuteUntil() == null) {
                settingsPresenter.showMuteMenu(activity);
            } else if (ServerTime.currentServerTime() - cr.getMuteUntil().getTime() <= 0) {
                settingsPresenter.mute(false, 0);
                AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_15,
                                           AnalyticsContract.ContentType.NOTITICATIONS_ON);
            } else {
                settingsPresenter.showMuteMenu(activity);
            }
        }
    }

    @Override
    public void showParticipant(final CombinedContact conversation) {
        // Stored before the hop to the UI thread, so event and click handlers see the new contact
        // right away.
        this.conversation = conversation;

        final Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> {
                // An inactive contact gets a Signal posted instead of the screen being filled.
                if (!ContactUtils.isActiveUser(conversation.getContact())) {
                    EventBusHelper.post(new Signal());
                } else {
                    populateHeader(conversation);
                    updateCallsList(conversation);
                }
            });
        }
    }

    private void updateCallsList(CombinedContact conversation) {
        // Clears the old rows first, so repeated refreshes do not stack duplicate call options.
        callsList.removeAllViews();

        addVoipCallOption();
        resolveCallNumbers(conversation.getProfile());

        // The call section and its three companion views are hidden together when no row was
        // added. Example: no free call row and a profile with no numbers gives 0 children, so all
        // four views are GONE.
        final int visibility = callsList.getChildCount() == 0 ? View.GONE : View.VISIBLE;
        callsList.setVisibility(visibility);
        startCallText.setVisibility(visibility);
        startCallTopDivider.setVisibility(visibility);
        startCallBottomDivider.setVisibility(visibility);
    }

    private void addVoipCallOption() {
        if (callAvailable && conversation != null) {
            final UserItem user = conversation.getContact();
            // Only an active user whose state is 1 gets the free call row. It starts enabled only
            // if a connection exists now, and FlagOption events change it later.
            if (ContactUtils.isActiveUser(user) && Nullables.isIntEqualTo(user.getUserState(), 1)) {
                voipCallView = createContactView(getString(R.string.voip_call_title),
                                                 getString(R.string.call_for_free),
                                                 v -> startVoipCall()
                );
                voipCallView.setEnabled(ConnectionState.isConnected());
            }
        }
    }

    private void startVoipCall() {
        final MainActivity activity = (MainActivity) getActivity();
        // Acts only while the activity is resumed; the contact's display name is handed to
        // MainActivity.onResult.
        if (activity != null && activity.isResumed()) {
            AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_14,
                                       AnalyticsContract.ContentType.MAKE_CALL);
            activity.onResult(conversation.getContact().getDisplayName());
        }
    }

    @OnClick
    public void onClickRootBottomSheet() {
        bottomSheetView.setVisibility(View.GONE);
    }

    @OnClick
    public void onClickBottomSheetBottomCancel() {
        bottomSheetView.setVisibility(View.GONE);
    }

    private void resolveCallNumbers(InternalContact profile) {
        // Each phone number and type from the profile becomes a row whose click opens the call
        // sheet. createContactView adds the row itself, so the returned view is not kept.
        ContactUtils.forEachPhoneNumber(getContext(), profile,
                (number, type) -> createContactView(number, type, v -> openCallSheet(number, type)));
    }

    private void openCallSheet(@NonNull String number, @Nullable String type) {
        if (getActivity() != null) {
            String replaceName = null;
            final UserItem user = conversation.getContact();
            // For users in state 1, the user's display name goes to the sheet as replaceName;
            // otherwise replaceName stays null.
            if (user != null && Nullables.isIntEqualTo(user.getUserState(), 1)) {
                replaceName = user.getDisplayName();
            }

            // The sheet takes a list, but here it holds only the one tapped number and its type.
            final List<Pair<String, String>> numbers = new ArrayList<>();
            numbers.add(new Pair<>(number, type));

            // startVoipCall is passed as a callback, so the sheet can lead to the same free call
            // path as the row.
            CallOptionsHelper.showCallBottomSheet(
                    this, root, bottomSheetView, bottomSheetList, bottomSheetTitleView, bottomSheetCancel,
                    numbers, conversation.getId(), replaceName, this::startVoipCall, true, conversation.getDisplayName()
            );
        }
    }

    private View createContactView(String number, String type, View.OnClickListener listener) {
        // Inflated with the list as parent for layout params but not attached; addView below
        // attaches it, so callers get a row that is already in callsList.
        final View view = layoutInflater.inflate(R.layout.info_layout_internal_contact, callsList, false);

        final TextView header = ButterKnife.findById(view, R.id.info);
        final TextView detail = ButterKnife.findById(view, R.id.info_detail);

        view.setOnClickListener(listener);
        header.setText(number);

        // A null type hides the detail line; an empty string still shows it, blank.
        if (type == null) {
            detail.setVisibility(View.GONE);
        } else {
            detail.setText(type);
        }

        callsList.addView(view);

        return view;
    }

    @OnClick
    public void onClickUser() {
        if (conversation != null) {
            // Posts the conversation's id, not its contact id, in the UserPayload.
            EventBusHelper.post(new UserPayload(conversation.getId()));
        }
    }

    @OnClick
    public void onClickClearChat() {
        // The dialog is shown in the child fragment manager under the tag CLEAR_CONVERSATION.
        ClearConversationDialog.newInstance(conversationId, false)
                .show(getChildFragmentManager(), "CLEAR_CONVERSATION");
        AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_16,
                                   AnalyticsContract.ContentType.CLEAR_CHAT);
    }

    //endregion

    private void populateHeader(final CombinedContact ci) {

        if (avatarView != null) {
            // Posted to the avatar view's message queue. avatarView is checked again inside
            // because the view may be unbound by the time the task runs.
            avatarView.post(() -> {
                if (avatarView != null && ci != null) {
                    // The avatar is requested twice, once through AvatarUtils with a bitmap target
                    // and once through the Glide extension with the "_preview" params; both write
                    // into avatarView.
                    AvatarUtils.loadContactAvatar(getContext(), new BitmapImageViewTarget(avatarView), ci, "_preview");
                    AvatarParams avatarParams = AvatarUtilsKt.toAvatarParams(ci, "_preview");
                    GlideExtensionsKt.loadAvatar(Glide.with(this), getContext(), avatarParams).into(new AvatarImageViewTarget(avatarView, avatarParams));
                    nameView.setText(TextHelper.displayNameOf(ci, unknown));
                    final UserItem contact = ci.getContact();
                    // The group chat row, labelled with the contact's first name, appears only for
                    // users in state 1.
                    if (Nullables.isIntEqualTo(contact.getUserState(), 1)) {
                        groupChatView.setText(getString(R.string.new_group_chat_with, ci.getFirstName()));
                        groupChatView.setVisibility(View.VISIBLE);
                        groupChatDivider.setVisibility(View.VISIBLE);
                    } else {
                        groupChatView.setVisibility(View.GONE);
                        groupChatDivider.setVisibility(View.GONE);
                    }
                    // The number shown comes from getReferralCode; an empty or null value hides
                    // the row.
                    String phone = contact.getReferralCode();
                    if (TextUtils.isEmpty(phone)) {
                        msisdnView.setVisibility(View.GONE);
                    } else {
                        msisdnView.setVisibility(View.VISIBLE);
                        // A leading plus is added when absent, so "4412" becomes "+4412" before
                        // formatting.
                        phone = phone.charAt(0) != '+' ? '+' + phone : phone;
                        msisdnView.setText(PhoneNumberUtils2.formatPhoneNumber(phone));
                        // setCompoundDrawables uses the drawable's existing bounds, so they are
                        // set to the large icon size first; the tinted icon sits at the right end
                        // of the text.
                        final Drawable tintable = ImageUtils.tintDrawable(getContext(), callVeonDrawable, R.color.veon_blue);
                        tintable.setBounds(0, 0, callVeonSize, callVeonSize);
                        msisdnView.setCompoundDrawables(null, null, tintable, null);
                    }
                    ContactUtils.setUserStatus(statusView, contact);
                }
            });
        }
    }
}
