/*
 * Drives the in-call screen: one call is shown in the main area and, while a second call exists,
 * the other sits in a small left or right pane marked as on hold. The presenter, fetched in
 * onCreate, attached in onResume and detached in onPause, calls back through the CallView methods,
 * and most of them move to the UI thread and rebuild callButtonsLayout with the layout for the
 * current state (ringing, incoming, speaking, recall, rating or ended). The sessions map ties each
 * call's seq to a CallRecord holding its CallEntity, loaded contact and the CallViewHolder
 * currently drawing it. Closing the screen is done by posting finishActivity to the main handler,
 * often with a 2000 ms delay, and pause, destroy and any Signal event cancel that pending close.
 */
package com.solrevik.button.stories.call.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.solrevik.button.BaseBottomSheetFragment;
import com.solrevik.button.BaseFragment;
import com.solrevik.button.analytics.AnalyticsEvent2;
import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.query.ContactQueries;
import com.solrevik.button.events.options.Label;
import com.solrevik.button.events.options.TextOption;
import com.solrevik.button.events.Signal;
import com.solrevik.button.prefs.PrefUtils;
import com.solrevik.button.stories.call.CallEntity;
import com.solrevik.button.stories.call.CallLabel;
import com.solrevik.button.stories.call.CallManager;
import com.solrevik.button.stories.call.dialogs.ConfirmationDialogFragment;
import com.solrevik.button.stories.call.presenter.CallPresenter;
import com.solrevik.button.stories.call.presenter.CallPresenterImpl;
import com.solrevik.button.stories.call.presenter.CallView;
import com.solrevik.button.stories.common.AnalyticsContract;
import com.solrevik.button.stories.common.AnalyticsEvents;
import com.solrevik.button.stories.common.DefaultObserver;
import com.solrevik.button.stories.common.widget.TriangleImageView;
import com.solrevik.button.stories.conversation.utils.CallOptionsHelper;
import com.solrevik.button.utils.EventBusHelper;
import com.solrevik.button.utils.GeneralUtils;
import com.solrevik.button.utils.PushNotificationHelper;
import com.solrevik.button.utils.TextHelper;
import com.solrevik.button.utils.Threads;
import com.solrevik.button.utils.ViewUtils;
import com.solvarel.utils.avatars.AvatarImageViewTarget;
import com.solvarel.utils.avatars.AvatarParams;
import com.solvarel.utils.avatars.AvatarUtilsKt;
import com.solvarel.utils.avatars.GlideExtensionsKt;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.veon.R;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Receives presenter callbacks as CallView, results from the accept-call bottom sheet through
 * onResult, and answers from the microphone permission dialog through onPositiveClick and
 * onNegativeClick.
 */
public class CallFragment extends BaseFragment implements AnalyticsEvent2, BaseBottomSheetFragment.OnResultListener,
    ConfirmationDialogFragment.ConfirmationListener, CallView {

    /**
     * The order is the star order, so position i is a rating of i + 1: a stored priority p
     * preselects ratingStarIds[p - 1], and fillStars lights every star up to the tapped one.
     */
    private static final int[] ratingStarIds = {
        R.id.rating_one, R.id.rating_two,
        R.id.rating_three, R.id.rating_four, R.id.rating_five
    };

    /**
     * Indexed by the same position as ratingStarIds, so tapping the third star (position 2) shows
     * the text of ratingTextIds[2]; both arrays hold five entries.
     */
    private static final int[] ratingTextIds = {
        R.string.rating_zero, R.string.rating_one, R.string.rating_two,
        R.string.rating_three, R.string.rating_four
    };

    @BindView(R.id.root)
    ViewGroup root;

    @BindColor(R.color.half_black)
    int dark;

    @BindColor(R.color.orange)
    int orangeColor;

    @BindColor(R.color.orange_dark)
    int orangeColorPressed;

    @BindColor(R.color.red)
    int redColor;

    @BindColor(R.color.red_pressed)
    int redColorPressed;

    @BindColor(R.color.light_gray)
    int gray;

    /**
     * Border colour for the avatar of the call that is currently active, whether that is the main
     * avatar or a small pane avatar.
     */
    @BindColor(R.color.call_status_normal)
    int activeCallColor;

    @BindView(R.id.call_buttons_layout)
    ViewGroup callButtonsLayout;

    @BindView(R.id.hold_layout)
    ViewGroup holdLayout;

    @BindView(R.id.avatar)
    TriangleImageView avatarView;

    /**
     * Put in front of the status text by updateCallerInfo while reconnecting is true.
     */
    @BindString(R.string.reconnect)
    String reconnect;

    @BindString(R.string.unknown)
    String unknown;

    @BindView(R.id.call_status)
    TextView callStatusView;

    @BindView(R.id.call_type)
    TextView callTypeView;

    @BindView(R.id.user_name)
    TextView userNameView;

    /**
     * The left and right panes show the held call; assignLeftCall and assignRightCall keep at most
     * one of them visible.
     */
    @BindView(R.id.second_call_left)
    ViewGroup secondCallLeftView;

    @BindView(R.id.second_call_right)
    ViewGroup secondCallRightView;

    /**
     * Seq of the call in the main area; written from presenter callbacks that then switch to the
     * UI thread with runOnUiThread, hence volatile.
     */
    private volatile String currentUserId;
    /**
     * Seq of the held call shown in a pane, or null while there is only one call; swapCalls
     * exchanges it with currentUserId.
     */
    private volatile String secondUserId;

    /**
     * Starts as CallPresenter.NONE so the field holds a presenter object before onCreate replaces
     * it with the shared instance.
     */
    private CallPresenter presenter = CallPresenter.NONE;
    /**
     * Set by setHold and cleared when a call starts, ends or moves to rating; only
     * updateCallerInfo reads it.
     */
    private boolean reconnecting;
    /**
     * While true, setCallResult returns at once so the permission dialog is not swept away by the
     * call ending; both dialog answers clear it.
     */
    private boolean micPermissionPending;
    /**
     * The call last shown as active, or chosen with the take-call button; the rating decision,
     * updateCallerInfo and onResult read it.
     */
    private CallEntity currentCall;
    /**
     * Label being rated; null when no rating is pending, and both rating buttons reset it to null
     * once used.
     */
    private CallLabel rating;
    /**
     * Kept so fillStars can enable sending only after a star is picked.
     */
    private View sendRatingButton;

    /**
     * The views of the main area; a CallRecord whose views point here is the one drawn in the main
     * area.
     */
    private final CallViewHolder mainViews = new CallViewHolder();
    private final CallViewHolder leftViews = new CallViewHolder();
    private final CallViewHolder rightViews = new CallViewHolder();
    /**
     * Keyed by call seq; entries are made by sessionFor and the whole map is emptied in onPause.
     */
    private final Map<String, CallRecord> sessions = new HashMap<>();
    /**
     * Text sizes from the layout, converted from pixels by dividing by density; onResume rescales
     * them.
     */
    private float baseStatusTextSize;
    private float baseNameTextSize;
    private float density;

    /**
     * Posted on the main handler to close the screen; every pending copy is removed in onPause,
     * onDestroy and on any Signal event.
     */
    private final Runnable finishActivity = () -> {
        Activity activity = getActivity();
        if (activity != null) activity.finish();
    };


    /**
     * Packs the button user id and the accept-on-start flag under the keys that onCreate reads
     * back.
     */
    public static CallFragment newInstance(String userButtonId, boolean requestCallOnStart) {
        Bundle args = new Bundle();
        args.putString("EXTRA_BUTTON_USER", userButtonId);
        args.putBoolean("EXTRA_ACCEPT_CALL", requestCallOnStart);
        CallFragment fragment = new CallFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public AnalyticsEvent2.ScreenView getScreenView() {
        return new AnalyticsEvent2.ScreenView(
            AnalyticsContract.ID.SCREEN_18, AnalyticsContract.Category.CALL, AnalyticsContract.ContentType.CALL_DETAIL_VOIP
        );
    }

    /**
     * A live call from CallManager overrides the user id passed in the arguments, and its record
     * is set up in the main area before any view exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        // Without arguments the screen cannot know whose call to show, so the activity is finished
        // and setup stops here.
        if (arguments == null) {
            getActivity().finish();
            return;
        }

        density = getResources().getDisplayMetrics().density;
        // density divides pixel sizes in onViewCreated; a zero is replaced with 1 so those sizes
        // stay finite.
        if (density == 0f) density = 1f;

        presenter = CallPresenterImpl.getInstance(getContext().getApplicationContext());

        CallEntity currentCall = CallManager.getInstance(getContext()).getCurrentCall();
        if (currentCall != null) {
            currentUserId = currentCall.getSeq();
            assignMainCall(currentCall);
        } else {
            currentUserId = arguments.getString("EXTRA_BUTTON_USER");
            Logger.tag("ButtonCalls").log("No active calls for %s", currentUserId);
        }
        // With the accept flag set, the incoming call is answered as soon as the fragment is
        // created, before any view is shown.
        if (arguments.getBoolean("EXTRA_ACCEPT_CALL", false)) {
            CallManager.getInstance(getContext()).acceptCurrentIncomingCall();
        }
        Logger.debug("SEQ = %s", currentUserId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_call, container, false);
    }

    /**
     * Reads the base text sizes, builds the holders for both side panes and the main area, and
     * wires the hold layout's buttons once, since that layout is only shown or hidden, never
     * rebuilt.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        avatarView.setCurrentCallStateBorderColor(activeCallColor);
        // Converts pixels to density units: a 42 px text at density 3 becomes 14.
        baseStatusTextSize = callStatusView.getTextSize() / density;
        baseNameTextSize = userNameView.getTextSize() / density;

        bindSecondCallViews(leftViews, secondCallLeftView);
        bindSecondCallViews(rightViews, secondCallRightView);

        // The right pane's on-hold marker is always shown; the left pane's marker is only shown by
        // markOnHold.
        rightViews.timeView.setVisibility(View.VISIBLE);

        mainViews.statusView = callStatusView;
        mainViews.avatarView = avatarView;
        mainViews.nameView = userNameView;

        ButterKnife.findById(holdLayout, R.id.chat).setOnClickListener(view1 -> presenter.openChat(currentUserId));
        ButterKnife.findById(holdLayout, R.id.speaker).setOnClickListener(view1 -> presenter.toggleSpeaker());
        ButterKnife.findById(holdLayout, R.id.hang_up).setOnClickListener(view1 -> presenter.endCall());
        ButterKnife.findById(holdLayout, R.id.mute).setOnClickListener(view1 -> presenter.toggleMute());
    }

    /**
     * Both panes use the same child ids, so each lookup is scoped to its own group to give the
     * left and right holders separate views.
     */
    private void bindSecondCallViews(CallViewHolder target, ViewGroup grou) {
        target.avatarView = ButterKnife.findById(grou, R.id.avatar2);
        target.nameView = ButterKnife.findById(grou, R.id.name2);
        target.statusView = ButterKnife.findById(grou, R.id.call_time);
        target.timeView = ButterKnife.findById(grou, R.id.on_hold);
    }

    /**
     * Fixes text sizes against the system font scale, refreshes the current seq from CallManager,
     * attaches to the presenter, removes the call notification and checks the record permission.
     */
    @Override
    public void onResume() {
        super.onResume();
        ViewUtils.setImmersiveMode(getActivity().getWindow());

        // setTextSize takes sp, which the system multiplies by fontScale; dividing first cancels
        // that, so base 14 with scale 1.15 is set as about 12.17 sp and still draws at 14 units. A
        // zero scale is treated as 1.
        float scale = getResources().getConfiguration().fontScale;
        if (scale == 0f) scale = 1f;
        callStatusView.setTextSize(baseStatusTextSize / scale);
        userNameView.setTextSize(baseNameTextSize / scale);

        Context context = getContext();
        CallEntity currentCall = CallManager.getInstance(context).getCurrentCall();
        if (currentCall != null) {
            currentUserId = currentCall.getSeq();
        }

        // The view is attached before the user, mirroring detachView in onPause.
        presenter.attachView(context, this);
        presenter.attachUser(context, currentUserId, false);

        PushNotificationHelper.cancelCallNotification(context);
        ViewUtils.setKeyboardVisible(avatarView, false);

        presenter.checkRecordPermission();
    }

    /**
     * Sessions are dropped with the view's presenter link; a close that was pending will no longer
     * run after this pause.
     */
    @Override
    public void onPause() {
        sessions.clear();
        presenter.detachView(getActivity());

        Threads.mainHandler.removeCallbacks(finishActivity);
        super.onPause();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ViewUtils.setKeyboardVisible(avatarView, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Signal events are received only between onStart and onStop.
        EventBusHelper.register(this);
    }

    @Override
    public void onStop() {
        EventBusHelper.unregister(this);
        super.onStop();
    }

    /**
     * Runs on a background thread; Handler.removeCallbacks may be called from any thread, so any
     * Signal cancels a pending close right here.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void backButtonClicked(Signal signal) {
        Threads.mainHandler.removeCallbacks(finishActivity);
    }

    /**
     * Stores the contact on the record found or created under the user's display name, then fills
     * that record's current holder with avatar and name on the UI thread.
     */
    @Override
    public void bindContact(CombinedContact contact) {
        if (contact == null) {
            Logger.error("showUserInfo: null contact");
            return;
        }

        UserItem user = contact.getContact();

        Logger.tag("ButtonCalls").log("showUserInfo: %s, %s, %s", user.getDisplayName(), user.getFirstName(),
            sessions.get(user.getDisplayName()));
        final CallRecord call = sessionFor(user.getDisplayName());
        call.contact = contact;

        final Activity activity = getActivity();
        // Leaving before posting avoids work for a screen that is already closing.
        if (activity == null || activity.isFinishing()) return;

        activity.runOnUiThread(() -> {
            // The view may be gone by the time the posted block runs, so the bound views are not
            // touched then.
            if (getView() == null) {
                return;
            }
            final AvatarParams avatarParams = AvatarUtilsKt.toAvatarParams(contact, "");
            GlideExtensionsKt.loadAvatar(Glide.with(activity), activity, avatarParams)
                .into(new AvatarImageViewTarget(call.views.avatarView, avatarParams));
            call.views.nameView.setText(TextHelper.displayNameOf(contact, getString(R.string.unknown)));
        });
    }

    /**
     * Ringing state: the speaking layout is inflated fresh and its buttons wired to the presenter.
     */
    @Override
    public void showOutgoing() {
        Logger.tag("ButtonCalls").log("showRinging");
        final Activity activity = getActivity();
        if (activity == null) return;
        activity.runOnUiThread(() -> {
            ViewUtils.setKeyboardVisible(avatarView, false);
            callTypeView.setText(R.string.ringing);
            callButtonsLayout.removeAllViews();
            ViewGroup buttons = (ViewGroup) View.inflate(activity, R.layout.call_speaking_layout, callButtonsLayout);
            ButterKnife.findById(buttons, R.id.chat).setOnClickListener(
                view -> presenter.openChat(currentUserId)
            );
            ButterKnife.findById(buttons, R.id.hang_up).setOnClickListener(view -> presenter.endCall());
            ButterKnife.findById(buttons, R.id.speaker).setOnClickListener(view -> presenter.toggleSpeaker());
            ButterKnife.findById(buttons, R.id.mute).setOnClickListener(view -> presenter.toggleMute());
            // Must follow the inflate, because setMuted and setSpeaker look their icons up inside
            // callButtonsLayout.
            setMuted(presenter.isMuted());
            setSpeaker(presenter.isSpeakerOn());
        });
    }

    /**
     * Shows the connecting text with the same speaking buttons as the ringing state.
     */
    @Override
    public void showEndCall() {
        Logger.tag("ButtonCalls").log("showConnecting");
        final Activity activity = getActivity();
        if (activity == null) return;
        activity.runOnUiThread(() -> {
            // A call placed as the screen opened: the close its first, idle state asked for is called off.
            Threads.mainHandler.removeCallbacks(finishActivity);
            ViewUtils.setKeyboardVisible(avatarView, false);
            callTypeView.setText(R.string.connecting);
            callButtonsLayout.removeAllViews();

            ViewGroup view = (ViewGroup) View.inflate(activity, R.layout.call_speaking_layout, callButtonsLayout);
            ButterKnife.findById(view, R.id.chat).setOnClickListener(v -> presenter.openChat(currentUserId));
            ButterKnife.findById(view, R.id.hang_up).setOnClickListener(v -> presenter.endCall());
            ButterKnife.findById(view, R.id.speaker).setOnClickListener(v -> presenter.toggleSpeaker());
            ButterKnife.findById(view, R.id.mute).setOnClickListener(v -> presenter.toggleMute());
            setMuted(presenter.isMuted());
            setSpeaker(presenter.isSpeakerOn());
        });
    }

    /**
     * Records the label to rate and builds the rating screen only while callButtonsLayout is
     * bound; with no view, the label is just kept.
     */
    @Override
    public void setRating(CallLabel label) {
        Logger.tag("ButtonCalls").log("showSelectRating");
        reconnecting = false;
        rating = label;
        ViewUtils.setKeyboardVisible(avatarView, false);

        if (callButtonsLayout != null) {
            showRatingScreen();
        }
    }

    /**
     * Always true, whatever the lifecycle state.
     */
    @Override
    public boolean isActive() {
        return true;
    }

    /**
     * Needs a non-null rating because its priority decides which stars start lit; for example a
     * priority of 3 lights ratingStarIds[0..2]. Skip closes the screen right away and clears the
     * presenter's rating; send reports and sends it, shows the sent note and closes after 2000 ms.
     */
    private void showRatingScreen() {
        callTypeView.setText(R.string.call_ended);
        callButtonsLayout.removeAllViews();
        final ViewGroup buttons = (ViewGroup) View.inflate(getContext(), R.layout.call_rating, callButtonsLayout);
        final TextView ratingText = ButterKnife.findById(buttons, R.id.rating_text);
        final View sendRatingLayout = buttons.findViewById(R.id.send_rating_layout);

        for (int star : ratingStarIds) {
            ButterKnife.findById(buttons, star).setOnClickListener(view -> fillStars(buttons, ratingText, star));
        }
        final int priority = rating.getPriority();
        if (priority > 0) {
            fillStars(buttons, ratingText, ratingStarIds[priority - 1]);
        }
        buttons.findViewById(R.id.skip_send_rating).setOnClickListener(view -> {
            AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_104, AnalyticsContract.ContentType.CALL_RATING_NO);
            sendRatingLayout.setVisibility(View.GONE);
            Threads.mainHandler.post(finishActivity);
            presenter.setCallRating(null);
            rating = null;
        });
        sendRatingButton = buttons.findViewById(R.id.send_rating);
        sendRatingButton.setOnClickListener(view -> {
            // Must run before rating is set to null below, since it reads the rating's priority.
            sendRatingAnalytics();
            presenter.sendCallRating();
            AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_105, AnalyticsContract.ContentType.CALL_RATING_SEND);
            sendRatingLayout.setVisibility(View.GONE);
            final TextView sentText = (TextView) buttons.findViewById(R.id.rating_sent);
            sentText.setVisibility(View.VISIBLE);
            Threads.mainHandler.postDelayed(finishActivity, 2000L);
            rating = null;
        });
        // Sending stays disabled until a star is tapped.
        sendRatingButton.setEnabled(false);

        AnalyticsEvents.trackScreen(
            AnalyticsContract.ID.SCREEN_85, AnalyticsContract.Category.PROFILE, AnalyticsContract.ContentType.CALL_VOIP_RATING
        );
    }

    /**
     * Maps priorities 1 to 5 to one click event each; 0 or any other value sends nothing.
     */
    private void sendRatingAnalytics() {
        switch (rating.getPriority()) {
            case 1:
                AnalyticsEvents.trackClick(
                    AnalyticsContract.ID.CLICK_99, AnalyticsContract.ContentType.CALL_RATING_1
                );
                break;
            case 2:
                AnalyticsEvents.trackClick(
                    AnalyticsContract.ID.CLICK_100, AnalyticsContract.ContentType.CALL_RATING_2
                );
                break;
            case 3:
                AnalyticsEvents.trackClick(
                    AnalyticsContract.ID.CLICK_101, AnalyticsContract.ContentType.CALL_RATING_3
                );
                break;
            case 4:
                AnalyticsEvents.trackClick(
                    AnalyticsContract.ID.CLICK_102, AnalyticsContract.ContentType.CALL_RATING_4
                );
                break;
            case 5:
                AnalyticsEvents.trackClick(
                    AnalyticsContract.ID.CLICK_103, AnalyticsContract.ContentType.CALL_RATING_5
                );
                break;
            default:
        }
    }

    /**
     * Walks the stars in order, lighting each one while the tapped id has not yet been passed, so
     * the tapped star is lit and those after it are dark. Tapping rating_three lights stars one to
     * three, shows ratingTextIds[2] and sets priority 3. An id not in the list lights all five and
     * leaves the text and priority as they were.
     */
    private void fillStars(ViewGroup buttons, TextView ratingText, int star) {
        int pos = 0;
        boolean notFound = true;
        for (int id : ratingStarIds) {
            final ImageView imageView = (ImageView) buttons.findViewById(id);
            imageView.setImageResource(notFound ? R.drawable.call_star_on : R.drawable.call_star_off);
            if (notFound && star == id) {
                ratingText.setText(ratingTextIds[pos]);
                if (rating != null) {
                    rating.setPriority(pos + 1);
                } else {
                    Logger.warn("fillStars: null rating");
                }
                notFound = false;
            }
            pos++;
        }
        sendRatingButton.setEnabled(true);
    }

    /**
     * Incoming call: it becomes the main call, the presenter is told to load its user, and the
     * incoming buttons are drawn if the fragment is still attached when the posted block runs.
     */
    @Override
    public void bindActiveCall(CallEntity call) {
        Logger.tag("ButtonCalls").log("showIncomingCall: %s", call);
        currentUserId = call.getSeq();
        assignMainCall(call);
        presenter.attachUser(getContext(), currentUserId, true);

        final Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> {
                Activity current = getActivity();
                if (current != null) {
                    showIncomingButtons(current);
                }
            });
        }
    }

    /**
     * Keeps the screen on while the call rings; showSpeakingButtons, setCallResult, closeIncoming
     * and closeSecondCall clear the flag again.
     */
    private void showIncomingButtons(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ViewUtils.setKeyboardVisible(avatarView, false);

        callTypeView.setText(R.string.incoming_voip);
        callButtonsLayout.removeAllViews();
        ViewGroup buttons = (ViewGroup) View.inflate(activity, R.layout.call_incoming_layout, callButtonsLayout);
        ButterKnife.findById(buttons, R.id.call_accept).setOnClickListener(view -> presenter.decline());
        ButterKnife.findById(buttons, R.id.call_decline).setOnClickListener(view -> presenter.answerCall());
    }

    /**
     * When a started call belongs to a different seq, the old main call becomes the held one: with
     * A in the main area and B starting, secondUserId becomes A and currentUserId becomes B. A
     * held record whose call state is 0 empties the second slot.
     */
    @Override
    public void showActiveCall(CallEntity call) {
        Logger.tag("ButtonCalls").log("showCallStarted: %s, %s", call.getSeq(), currentUserId);
        reconnecting = false;
        currentCall = call;

        if (!call.getSeq().equals(currentUserId)) {
            secondUserId = currentUserId;
            currentUserId = call.getSeq();
        }
        CallRecord second = sessions.get(secondUserId);
        if (second != null && second.call.getState() == 0) {
            secondUserId = null;
        }

        presenter.attachUser(getContext(), currentUserId, true);

        final Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> showSpeakingButtons(call));
        }
    }

    /**
     * Returns when the view or activity is gone or finishing. It puts the call in the main area,
     * marks the held call or hides both panes, resets the timer text and rebuilds the speaking
     * buttons.
     */
    private void showSpeakingButtons(CallEntity call) {
        Activity activity = getActivity();
        if (callButtonsLayout == null || activity == null || activity.isFinishing()) {
            return;
        }

        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ViewUtils.setKeyboardVisible(avatarView, false);

        assignMainCall(call);
        if (secondUserId != null) {
            markOnHold(secondUserId);
        } else {
            secondCallLeftView.setVisibility(View.GONE);
            secondCallRightView.setVisibility(View.GONE);
        }

        callTypeView.setText(R.string.voip_call);
        callStatusView.setText(R.string.zero_time);
        callButtonsLayout.removeAllViews();
        ViewGroup buttons = (ViewGroup) View.inflate(getContext(), R.layout.call_speaking_layout, callButtonsLayout);

        ButterKnife.findById(buttons, R.id.chat).setOnClickListener(view -> presenter.openChat(currentUserId));
        // The icons reflect the presenter's mute and speaker state and are set after inflation so
        // the lookups find the new buttons.
        setMuted(presenter.isMuted());
        setSpeaker(presenter.isSpeakerOn());
        ButterKnife.findById(buttons, R.id.speaker).setOnClickListener(view -> presenter.toggleSpeaker());
        ButterKnife.findById(buttons, R.id.mute).setOnClickListener(view -> presenter.toggleMute());
        ButterKnife.findById(buttons, R.id.hang_up).setOnClickListener(view -> presenter.endCall());
    }

    /**
     * Shows the on-hold marker of the held call's holder, drops its avatar border to colour 0 and
     * gives the main avatar the active colour. mainViews never gets a timeView, so a record still
     * drawn in the main area is only logged.
     */
    private void markOnHold(String seq) {
        CallViewHolder holder = null;
        CallRecord call = sessions.get(seq);
        if(call != null) {
            holder = call.views;
        }
        if (holder != null && holder.timeView != null) {
            holder.timeView.setVisibility(View.VISIBLE);
            ((RoundedImageView) holder.avatarView).setBorderColor(0);
            avatarView.setCurrentCallStateBorderColor(activeCallColor);
        } else {
            Logger.warn("markOnHold: skipped: %s", seq);
        }
    }

    /**
     * A requestId of 0 is ignored; otherwise the hold state is applied on the UI thread.
     */
    @Override
    public void setCallProgress(int callState, int requestId) {
        Logger.tag("ButtonCalls").log("showHoldScreen: %d, %d", callState, requestId);
        if (requestId == 0) return;

        final Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> applyHoldState(callState, requestId));
        }
    }

    /**
     * State 1 swaps the call buttons for the hold layout and marks the main avatar as held; any
     * other state restores the buttons and hides the hold layout while keeping its space.
     */
    private void applyHoldState(int callState, int requestId) {
        ViewUtils.setKeyboardVisible(avatarView, false);
        Logger.debug("HOLD %d, %d", callState, requestId);
        if (callState == 1) {
            callTypeView.setText(R.string.on_hold);
            callButtonsLayout.setVisibility(View.GONE);
            avatarView.setHold(true);
            holdLayout.setVisibility(View.VISIBLE);
            // Runs after the hold layout becomes visible, so setSpeaker finds the speaker icon
            // there.
            setSpeaker(presenter.isSpeakerOn());
        } else {
            callTypeView.setText(R.string.voip_call);
            callButtonsLayout.setVisibility(View.VISIBLE);
            avatarView.setHold(false);
            holdLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * When the ending is not reported by the system, a pending rating is shown or the activity is
     * closed. A system ending shows the reason and then either the rating screen or a plain screen
     * that closes after 2000 ms.
     */
    @Override
    public void setCallResult(int resultId, boolean fromSystem) {
        Logger.tag("ButtonCalls")
            .log("closeCallingScreen: %d, %b", resultId, fromSystem);
        if (micPermissionPending) return;
        reconnecting = false;

        final Activity activity = getActivity();
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if (!fromSystem) {
                rating = presenter.getCallRating();
                if (rating == null) {
                    activity.finish();
                    // The view is detached only after finish has been requested.
                    presenter.detachView(activity);
                } else {
                    setRating(rating);
                }
                return;
            }

            activity.runOnUiThread(() -> {
                if (callButtonsLayout == null) {
                    Logger.debug("closeCallingScreen no view");
                    return;
                }

                setEndReasonText(resultId);
                // Saved count of calls, -1 when absent; it is only read here.
                int numCalls = PrefUtils.getPreferences(activity).getInt("CALLS_NUM", -1);
                Logger.debug("closeCallingScreen cause: %d, num: %d, %s, %s",
                    resultId, numCalls, currentUserId, currentCall);
                rating = presenter.getCallRating();
                // Ask for a rating on every fifth call or when one is already pending
                if ((currentCall != null && numCalls % 5 == 0) || rating != null) {
                    if (rating == null) {
                        // A new label starts at priority 0, so the rating screen opens with no
                        // star lit.
                        rating = new CallLabel(currentCall.getCallId(), 0);
                        presenter.setCallRating(rating);
                    }
                    setRating(rating);
                } else {
                    ViewUtils.setKeyboardVisible(avatarView, false);
                    callButtonsLayout.removeAllViews();
                    // The speaking layout is inflated here without wiring its buttons, and the
                    // screen closes 2000 ms later.
                    View.inflate(activity, R.layout.call_speaking_layout, callButtonsLayout);
                    Threads.mainHandler.postDelayed(finishActivity, 2000L);
                }
            });
        }
    }

    /**
     * Clears the timer text and maps the result code to the call-type line; 408 and 409 insert the
     * name currently shown in userNameView, and any code not listed shows the unknown-error text.
     */
    private void setEndReasonText(int resultId) {
        callStatusView.setText("");
        switch (resultId) {
            case 200: // END CALL
                callTypeView.setText(R.string.call_ended);
                break;
            case 201: // ANSWERED ON ANOTHER DEVICE
                callTypeView.setText(R.string.answered_on_another_device);
                break;
            case 202: // DECLINED ON ANOTHER DEVICE
                callTypeView.setText(R.string.declined_on_another_device);
                break;
            case 203: // NOT ANSWERED
                callTypeView.setText(R.string.not_answered);
                break;
            case 204: // BUSY
                callTypeView.setText(R.string.user_busy);
                break;
            case 205: // DECLINED
                callTypeView.setText(R.string.declined_call);
                break;
            case 407:
                callTypeView.setText(R.string.call_cause_connection_lost);
                break;
            case 408: {
                final String userName = userNameView.getText().toString();
                callTypeView.setText(getString(R.string.call_cause_contact_connection_lost, userName));
            } break;
            case 409: {
                final String userName = userNameView.getText().toString();
                callTypeView.setText(getString(R.string.call_cause_contact_offline, userName));
            } break;
            case 401:
                callTypeView.setText(R.string.connection_lost);
                break;
            case 402:
                callTypeView.setText(R.string.mailformed_packet);
                break;
            case 404:
                callTypeView.setText(R.string.incorrect_server_responce);
                break;
            default:
                callTypeView.setText(R.string.unknown_error);
        }
    }

    /**
     * Drops all view references held by the three holders; records in sessions point to these same
     * holder objects, so they lose their views too.
     */
    @Override
    public void onDestroyView() {
        currentCall = null;
        sendRatingButton = null;
        mainViews.clear();
        leftViews.clear();
        rightViews.clear();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Threads.mainHandler.removeCallbacks(finishActivity);
    }

    /**
     * Only stores the flag; the next updateCallerInfo picks it up, and the layout is left as it
     * is.
     */
    @Override
    public void setHold(boolean reconnect) {
        Logger.tag("ButtonCalls").log("showReconnect: %b", reconnect);
        reconnecting = reconnect;
    }

    @Override
    public void setMuted(boolean muted) {
        // While the hold layout is visible, the button is looked up there. Otherwise the call
        // buttons' bar is searched.
        View view = holdLayout.getVisibility() == View.VISIBLE ? holdLayout : callButtonsLayout;
        // Layouts without a mute button, such as the rating or incoming ones, leave nothing to
        // update.
        final ImageView mute = (ImageView) (view == null ? null : ButterKnife.findById(view, R.id.mute));
        if (mute != null) {
            mute.setImageResource(muted ? R.drawable.call_screen_mute_on : R.drawable.call_screen_mute_off);
        }
    }

    /**
     * Finds the speaker icon the same way setMuted finds the mute icon.
     */
    @Override
    public void setSpeaker(boolean speaker) {
        View view = holdLayout.getVisibility() == View.VISIBLE ? holdLayout : callButtonsLayout;
        final ImageView mute = (ImageView) (view == null ? null : ButterKnife.findById(view, R.id.speaker));
        if (mute != null) {
            mute.setImageResource(speaker ? R.drawable.call_screen_speaker_on : R.drawable.call_screen_speaker_off);
        }
    }

    /**
     * Writes the status text into whichever holder now draws the seq's call. An update is dropped
     * when the seq has no record, when no active call is known, or when from is not that record's
     * call id.
     */
    @Override
    public void updateCallerInfo(String seq, String from, String rateText) {
        CallRecord call = sessions.get(seq);
        if (call == null) {
            Logger.error("Views not found for call %s", seq);
            return;
        }

        if (currentCall == null || !from.equals(call.call.getCallId())) {
            Logger.info("Different call for %s, %s", seq, from);
            return;
        }

        // While reconnecting, the status shows the reconnect text on one line and rateText on the
        // next.
        String text = reconnecting
            ? reconnect + '\n' + rateText
            : rateText;

        ViewUtils.setTextIfAttached(call.views.statusView, text);
    }

    /**
     * Shows the answer-preparation layout, whose only wired action is hang up.
     */
    @Override
    public void showCallScreen() {
        Logger.tag("ButtonCalls").log("showPreparingAnswerScreen");

        final Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> {
                ViewUtils.setKeyboardVisible(avatarView, false);
                if (callButtonsLayout != null) {
                    callStatusView.setText("");
                    callTypeView.setText(R.string.voip_call);
                    callButtonsLayout.removeAllViews();
                    ViewGroup view = (ViewGroup) View.inflate(activity, R.layout.call_prepare_answer_layout, callButtonsLayout);
                    ButterKnife.findById(view, R.id.hang_up).setOnClickListener(v -> presenter.endCall());
                }
            });
        }
    }

    /**
     * A second incoming call during a call; the waiting screen is drawn only while the view is
     * bound.
     */
    @Override
    public void showSecondCall(CallEntity call) {
        final Activity activity = getActivity();
        Logger.tag("ButtonCalls").log("showWaitingAcceptIncoming: %s", call);

        if (activity != null) {
            activity.runOnUiThread(() -> {
                if (callButtonsLayout != null) {
                    showRecallWaiting(call);
                }
            });
        }
    }

    /**
     * Moves the ongoing call into the left pane and shows the new caller in the main area with the
     * recall layout, chat disabled. Take call remembers the new call and opens the accept sheet;
     * cancel posts a Label with the call id and returns to the speaking buttons.
     */
    private void showRecallWaiting(final CallEntity call) {
        final Activity activity = getActivity();

        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ViewUtils.setKeyboardVisible(avatarView, false);
        callStatusView.setText("");
        callTypeView.setText(R.string.incoming_voip);
        callButtonsLayout.removeAllViews();
        ViewGroup buttons = (ViewGroup) View.inflate(activity, R.layout.call_recall, callButtonsLayout);
        setViewEnabled(ButterKnife.findById(buttons, R.id.chat), false);

        View accept = ButterKnife.findById(buttons, R.id.take_call);
        // Read before the main area is overwritten below, so the sheet receives the name of the
        // call already in progress.
        final String userName = userNameView.getText().toString();
        accept.setOnClickListener(view -> {
            currentCall = call;

            showAcceptCallDialog(userName);
            AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_93, AnalyticsContract.ContentType.DECLINE_VOIP_CALL);
        });
        TextView acceptText = (TextView) ButterKnife.findById(buttons, R.id.take_call_text);
        acceptText.setText(R.string.take_call);
        ButterKnife.findById(buttons, R.id.cancel_call).setOnClickListener(v -> {
            EventBusHelper.post(new Label(call.getCallId()));
            showSpeakingButtons(currentCall);
            AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_93, AnalyticsContract.ContentType.DECLINE_VOIP_CALL);
        });
        // The left move must come first: it copies the current call's name and status out of the
        // main views before the new call takes them.
        assignLeftCall(currentUserId);
        assignMainCall(call);

        // After assignLeftCall this record's views are leftViews, so the active-colour border goes
        // on the small avatar.
        CallViewHolder holder = sessions.get(currentUserId).views;
        if (holder.avatarView instanceof RoundedImageView) {
            ((RoundedImageView) holder.avatarView).setBorderColor(activeCallColor);
        } else {
            Logger.error("Incorrect call view: %s", holder.avatarView);
        }
        avatarView.setCurrentCallStateBorderColor(0);
        // The new call's record was just made on mainViews, so its name and avatar are filled by
        // this async load.
        loadUserDetails(userNameView, avatarView, call.getSeq());
    }

    /**
     * For a new seq, sessionFor already points the record at mainViews, so moveCallViews copies
     * nothing.
     */
    private void assignMainCall(CallEntity call) {
        CallRecord session = sessionFor(call.getSeq());
        session.call = call;
        moveCallViews(session, mainViews);
    }

    private void assignLeftCall(String seq) {
        moveCallViews(sessions.get(seq), leftViews);
        secondCallLeftView.setVisibility(View.VISIBLE);
        secondCallRightView.setVisibility(View.GONE);
    }

    private void assignRightCall(String seq) {
        moveCallViews(sessions.get(seq), rightViews);
        secondCallLeftView.setVisibility(View.GONE);
        secondCallRightView.setVisibility(View.VISIBLE);
    }

    /**
     * Copies name and status text from the holder that draws the call now into the target and
     * reloads the avatar with "_preview" params when the contact is known, then points the record
     * at the target. The old holder keeps its text.
     */
    private void moveCallViews(CallRecord call, CallViewHolder target) {
        if (call.views == target) return;
        if (call.views != null) {
            target.nameView.setText(call.views.nameView.getText());
            target.statusView.setText(call.views.statusView.getText());
            if (call.contact != null) {
                final AvatarParams avatarParams = AvatarUtilsKt.toAvatarParams(call.contact, "_preview");
                GlideExtensionsKt.loadAvatar(Glide.with(this), getContext(), avatarParams)
                    .into(new AvatarImageViewTarget(target.avatarView, avatarParams));
            }
        }
        call.views = target;
    }

    /**
     * New records start on mainViews with no call or contact.
     */
    private CallRecord sessionFor(String seq) {
        CallRecord session = sessions.get(seq);
        if (session == null) {
            session = new CallRecord();
            session.views = mainViews;
            sessions.put(seq, session);
        }
        return session;
    }

    /**
     * The sheet is shown under the tag ACCEPT_CALL with this fragment as its target.
     */
    private void showAcceptCallDialog(String userName) {
        BottomSheetDialogFragment dialogFragment = AcceptCallBottomFragment.newInstance(userName);
        dialogFragment.setTargetFragment(this, 0);
        dialogFragment.show(getFragmentManager(), "ACCEPT_CALL");
    }

    /**
     * Uses the call chosen by take call: hold posts a TextOption with true, end posts one with
     * false, and any other view is only tracked.
     */
    @Override
    public void onResult(View view) {
        switch (view.getId()) {
            case R.id.hold:
                AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_221, AnalyticsContract.ContentType.HOLD_VOIP_CALL);
                EventBusHelper.post(new TextOption(currentCall.getCallId(), currentCall.getType(), true));
                break;
            case R.id.end:
                AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_222, AnalyticsContract.ContentType.TAKE_VOIP_CALL);
                EventBusHelper.post(new TextOption(currentCall.getCallId(), currentCall.getType(), false));
                break;
            default:
                AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_223, AnalyticsContract.ContentType.CANCEL_CALL_OPTIONS);
        }
    }

    /**
     * The parameters hide the fields of the same name; the null check uses
     * CallFragment.this.userNameView to test that the fragment's view is still bound. The contact
     * is stored on the record so a later moveCallViews can redraw its avatar.
     */
    private void loadUserDetails(TextView userNameView, ImageView avatarView, String userSeq) {
        ContactQueries.loadContact(getActivity(), userSeq)
            .subscribeOn(rx.schedulers.Schedulers.io())
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new DefaultObserver() {
                @Override
                public void onNext(Object o) {
                    onContactLoaded((CombinedContact) o);
                }

                public void onContactLoaded(CombinedContact combinedContact) {
                    if (combinedContact != null && CallFragment.this.userNameView != null) {
                        Logger.tag("ButtonCalls")
                            .log("fillUserDetails: %s, %s, %s", userSeq, combinedContact.getFirstName(),
                                sessions.get(userSeq));
                        sessions.get(userSeq).contact = combinedContact;
                        userNameView.setText(TextHelper.displayNameOf(combinedContact, getString(R.string.unknown)));
                        final AvatarParams avatarParams = AvatarUtilsKt.toAvatarParams(combinedContact, "");
                        GlideExtensionsKt.loadAvatar(Glide.with(getContext()), getContext(), avatarParams)
                            .into(new AvatarImageViewTarget(avatarView, avatarParams));
                    }
                }
            });
    }

    /**
     * Returns the main call to the speaking buttons, then hides both panes even when
     * showSpeakingButtons would have shown a held call.
     */
    @Override
    public void closeIncoming(String fromId) {
        Logger.tag("ButtonCalls").log("closeAcceptIncoming: %s", fromId);
        final Activity activity = getActivity();
        if (activity == null) return;

        activity.runOnUiThread(() -> {
            if (secondCallLeftView == null) return;
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            showSpeakingButtons(sessions.get(currentUserId).call);
            secondCallLeftView.setVisibility(View.GONE);
            secondCallRightView.setVisibility(View.GONE);
        });
    }

    /**
     * Only hides both panes and lets the screen turn off; the main area and buttons stay as they
     * are.
     */
    @Override
    public void closeSecondCall(String from) {
        Logger.tag("ButtonCalls").log("closeSecondCall: %s", from);
        final Activity activity = getActivity();
        if (activity == null) return;

        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (secondCallLeftView == null) return;

                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                secondCallLeftView.setVisibility(View.GONE);
                secondCallRightView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void setVisible(boolean visible) {

    }

    /**
     * Applies only while there is a single call; with a second call, markOnHold and
     * showRecallWaiting set the borders.
     */
    @Override
    public void setAvatarBorderColor(int color) {
        if (avatarView != null && secondUserId == null) {
            ViewUtils.setBorderColorIfAttached(avatarView, color);
        }
    }

    /**
     * Shows the recall options for the ended call on the UI thread, only while the view is bound.
     */
    @Override
    public void setCallEnded(String userSeq, int reasonCode) {
        Logger.tag("ButtonCalls").log("showRecall: %s, %d", userSeq, reasonCode);
        final Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> {
                if (callButtonsLayout != null) {
                    showRecallScreen(reasonCode);
                }
            });
        }
    }

    /**
     * Shows the end reason with recall, chat and cancel buttons; take call places a new call to
     * the current user, and cancel closes the screen.
     */
    private void showRecallScreen(final int resultId) {
        ViewUtils.setKeyboardVisible(avatarView, false);
        callTypeView.setText("");
        setEndReasonText(resultId);

        callButtonsLayout.removeAllViews();
        final Activity activity = getActivity();
        final ViewGroup buttons = (ViewGroup) View.inflate(activity, R.layout.call_recall, callButtonsLayout);
        ButterKnife.findById(buttons, R.id.chat).setOnClickListener(view -> presenter.openChat(currentUserId));
        ButterKnife.findById(buttons, R.id.take_call).setOnClickListener(view -> {
            CallManager.getInstance(activity).callPerson(currentUserId);
        });
        ButterKnife.findById(buttons, R.id.cancel_call).setOnClickListener(view -> {
            Threads.mainHandler.post(finishActivity);
        });
    }

    @OnClick
    public void onClickRoot() {
    }

    /**
     * Disabled views are drawn at half opacity.
     */
    private void setViewEnabled(View chat, boolean enabled) {
        chat.setEnabled(enabled);
        chat.setAlpha(enabled ? 1f : 0.5f);
    }

    /**
     * Only with a held call: the main call goes to the right pane and the held one becomes the
     * main call.
     */
    @OnClick
    public void onClickLeftCall() {
        if (secondUserId != null) {
            assignRightCall(currentUserId);
            swapCalls();
        }
    }

    @OnClick
    public void onClickRightCall() {
        // The main call goes to the left pane before the swap.
        assignLeftCall(currentUserId);
        swapCalls();
    }

    // Makes the second call the main one and keeps the current one as the second
    private void swapCalls() {
        final CallRecord second = sessions.get(secondUserId);
        assignMainCall(second.call);
        // The presenter is switched to the call now in the main area.
        presenter.setActiveCall(second.call);

        // Ids are exchanged last: with A in the main area and B held, the result is currentUserId
        // B and secondUserId A.
        String id = currentUserId;
        currentUserId = secondUserId;
        secondUserId = id;
    }

    @Override
    public void requestPermission() {
        // Takes the helper's return value, which setCallResult checks before doing anything.
        micPermissionPending = CallOptionsHelper.showMicPermissionDialogForFragment(this, "MicrophonePermission");
    }

    @Override
    public void onPositiveClick(String cmd) {
        // Only the microphone dialog leads to the app settings.
        if ("MicrophonePermission".equals(cmd)) {
            micPermissionPending = false;
            GeneralUtils.openAppSettings(getActivity());
        }
    }

    @Override
    public void onNegativeClick(String cmd) {
        // Any refusal ends the call and closes the activity, whatever cmd is.
        micPermissionPending = false;
        presenter.endCall();
        getActivity().finish();
    }

    /**
     * Views that draw one call; mainViews leaves timeView unset.
     */
    private static class CallViewHolder {
        TextView statusView;
        TextView nameView;
        TextView timeView;
        ImageView avatarView;

        void clear() {
            statusView = null;
            nameView = null;
            timeView = null;
            avatarView = null;
        }
    }

    /**
     * One call's state: the holder drawing it, its call entity and its loaded contact, any of
     * which may be null.
     */
    private static class CallRecord {
        CallViewHolder views;
        CallEntity call;
        CombinedContact contact;
    }
}
