/*
 * Drives the full-screen voice-call UI for up to two calls at once, keyed by each call's seq
 * string. The presenter calls the CallViewInterface methods, which may run off the main thread:
 * each records state, then switches to the UI thread and replaces the contents of
 * callButtonsLayout with the layout for the new state. The callDetails map links each seq to its
 * CallEntity, its UserItem and the CallViewHolder currently showing it, so name, avatar and timer
 * text follow a call when it moves between the large views and the small side panels. The
 * presenter is attached in onResume and detached in onPause, and EventBus registration runs from
 * onStart to onStop. When a call ends, a counter in preferences brings up the rating layout on
 * every fifth ended call; otherwise a runnable on the main-looper handler finishes the activity
 * after a delay.
 */
package com.solrevik.button.stories.call.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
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

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.solrevik.button.BaseBottomSheetDialogFragment;
import com.solrevik.button.BaseFragment;
import com.solrevik.button.R;
import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.repository.CombinedContactRepositoryRx;
import com.solrevik.button.eventbus.call.BEAcceptCall;
import com.solrevik.button.eventbus.call.BEDeclineCall;
import com.solrevik.button.eventbus.common.BEBackButtonClicked;
import com.solrevik.button.logger.ButtonLogger;
import com.solrevik.button.network.amazon.S3PicassoHelper;
import com.solrevik.button.preferencehelper.PreferencesHelper;
import com.solrevik.button.stories.call.CallEntity;
import com.solrevik.button.stories.call.CallManager;
import com.solrevik.button.stories.call.presenters.CallPresenter;
import com.solrevik.button.stories.call.presenters.CallPresenterInterface;
import com.solrevik.button.stories.call.presenters.CallViewInterface;
import com.solrevik.button.stories.common.AnalyticsHolder;
import com.solrevik.button.stories.common.SimpleObserver;
import com.solrevik.button.stories.common.widget.ShapeImageView;
import com.solrevik.button.utils.AvatarLoader;
import com.solrevik.button.utils.ButtonTextUtils;
import com.solrevik.button.utils.NotificationManager;
import com.solrevik.button.utils.ViewHelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Also serves as the click target for the accept-call bottom sheet: showAcceptCallDialog sets this
 * fragment as its target, and onClicked turns the end or hold choice into a BEAcceptCall event.
 */
public class CallActivityFragment extends BaseFragment implements CallViewInterface, CallManager.OnProximitySensorListener, BaseBottomSheetDialogFragment.OnClickListener {

    /**
     * Delay, 2000 ms, before the activity closes after the call-ended screen, or after a rating is
     * sent.
     */
    private static final int CLOSE_DELAY_MILLIS = 2 * 1000;

    /**
     * Main-looper handler that runs finishActivityRunnable. Pending posts are removed in onPause,
     * in onDestroy and when a back-button event arrives.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Starts as CallPresenterInterface.NONE rather than null, so presenter calls made before
     * onCreate assigns the real instance still have an object to go to.
     */
    private CallPresenterInterface presenter = CallPresenterInterface.NONE;
    @BindColor(R.color.half_black)
    int dark;
    /**
     * Border color for whichever avatar stands for the call the user is currently on, whether that
     * is the large avatar or a side-panel avatar.
     */
    @BindColor(R.color.half_transparent_white)
    int activeCallColor;
    @BindColor(R.color.orange)
    int orangeColor;
    @BindColor(R.color.orange_dark)
    int orangeColorPressed;
    @BindColor(R.color.light_gray)
    int gray;
    @BindColor(R.color.white)
    int white;
    @BindColor(R.color.red)
    int redColor;
    @BindColor(R.color.red_pressed)
    int redColorPressed;
    @BindView(R.id.call_status)
    TextView callStatusView;
    @BindView(R.id.avatar)
    ShapeImageView avatarView;
    /**
     * Shown in place of the timer text by showTime while showReconnect is true.
     */
    @BindString(R.string.reconnect)
    String reconnect;
    @BindView(R.id.root)
    ViewGroup root;
    @BindView(R.id.user_name)
    TextView userNameView;
    @BindView(R.id.call_type)
    TextView callTypeView;
    /**
     * Container whose children are removed and re-inflated on every state change (ringing,
     * connecting, incoming, speaking, ended, rating, recall). Any button found in it is only valid
     * until the next state change.
     */
    @BindView(R.id.call_buttons_layout)
    ViewGroup callButtonsLayout;
    /**
     * Shown instead of callButtonsLayout while a call is on hold. Its chat, speaker and hang-up
     * listeners are wired once in onViewCreated because this layout is never rebuilt.
     */
    @BindView(R.id.hold_layout)
    ViewGroup holdLayout;
    /**
     * Small panels for the call that is not in the large views. At most one of the two is visible
     * at a time: setCallViewsLeft shows the left panel and setCallViewsRight shows the right one.
     */
    @BindView(R.id.second_call_left)
    ViewGroup secondCallLeftView;
    @BindView(R.id.second_call_right)
    ViewGroup secondCallRightView;
    @BindString(R.string.unknown)
    String unknown;

    /**
     * Set by the presenter through showReconnect() and cleared when the call closes or the rating
     * screen appears. It is read on each showTime tick.
     */
    public boolean showReconnect;

    /**
     * Seq of the call shown in the large views. It is volatile because view-interface methods
     * write it on the calling thread, while UI-thread click listeners and runnables read it.
     */
    private volatile String activeCallSeq;
    /**
     * Seq of the other call, which is either on hold or waiting to be answered. Null when only one
     * call exists, and several methods branch on that null.
     */
    private volatile String secondCallSeq;
    /**
     * Display density used to turn pixel text sizes back into scale-independent units. It is never
     * 0, because onCreate falls back to 1.
     */
    private float density;
    private Picasso picasso;
    /**
     * The activity is looked up when the runnable runs, not when it is posted, and a null activity
     * is skipped because the fragment may be detached by then.
     */
    private Runnable finishActivityRunnable = new Runnable() {
        @Override
        public void run() {
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    };
    /**
     * Every RATING_CALLS-th call that ends on the call-ended screen shows the rating layout
     * instead of closing. For example, if CALLS_NUM was 9 it becomes 10, and 10 % 5 == 0 brings up
     * the rating.
     */
    private static final int RATING_CALLS = 5;
    /**
     * Star count from 0 to 5. It is reset to 0 each time the rating layout is built and set by
     * fillStars; a level of 0 makes logRatingLevel log nothing.
     */
    private int callRatingLevel;
    /**
     * Text sizes captured in onViewCreated as pixels divided by density, and reapplied in onResume
     * divided by the font scale.
     */
    private float callStatusTextSize;
    private float userNameTextSize;
    /**
     * The call last started, or the waiting incoming call once the user taps take-call. onClicked
     * builds BEAcceptCall from it, and the decline button restores the screen from it.
     */
    private CallEntity callEntity;
    /**
     * Per-seq call state. The map is synchronized, and getCallDetails also locks it so that its
     * look-up-then-create step is atomic.
     */
    private Map<String, CallDetails> callDetails = Collections.synchronizedMap(new HashMap<String, CallDetails>());
    /**
     * Three fixed slots: the large views and the left and right side panels. Each CallDetails
     * points at the one slot that currently displays its call.
     */
    private CallViewHolder mainCallHolder = new CallViewHolder();
    private CallViewHolder leftCallHolder = new CallViewHolder();
    private CallViewHolder rightCallHolder = new CallViewHolder();

    /**
     * The seq stored under EXTRA_BUTTON_USER is only used when CallManager reports no current call
     * in onCreate.
     */
    public static CallActivityFragment newInstance(final String seq) {

        Bundle args = new Bundle();
        args.putString("EXTRA_BUTTON_USER", seq);

        CallActivityFragment fragment = new CallActivityFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // Without arguments the activity is finished and setup stops, so the presenter stays NONE.
        if (args == null) {
            getActivity().finish();
            return;
        }

        // Guards the density division in onViewCreated against a zero density.
        density = getResources().getDisplayMetrics().density;
        if (density == 0) {
            density = 1;
        }

        // The application context, not the activity, is handed to Picasso and to the presenter's
        // getInstance, so neither is tied to this activity's lifetime.
        Context context = getContext().getApplicationContext();
        picasso = S3PicassoHelper.createPicasso(context);

        presenter = CallPresenter.getInstance(context);

        // A live call is registered in callDetails against the large views. This is safe before
        // any view exists: a new CallDetails already points at mainCallHolder, so fillHolder
        // returns without touching views. With no live call, only the seq is kept and no
        // CallDetails is created yet.
        CallEntity call = CallManager.getInstance(getContext()).getCurrentCall();
        if (call != null) {
            activeCallSeq = call.getSeq();
            setCallViewsMain(call);
        } else {
            activeCallSeq = args.getString("EXTRA_BUTTON_USER");
            ButtonLogger.debug("ButtonCalls", "No active calls for " + activeCallSeq);
        }

        ButtonLogger.info("SEQ = " + activeCallSeq);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached here; the fragment manager adds the returned view to the container.
        return inflater.inflate(R.layout.fragment_call, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The large avatar starts out marked as the current call.
        avatarView.setCurrentCallStateBorderColor(activeCallColor);

        // Converts the inflated pixel sizes to scale-independent units. For example, 48 px at
        // density 3 gives 16.
        callStatusTextSize = callStatusView.getTextSize() / density;
        userNameTextSize = userNameView.getTextSize() / density;

        // Both panels use the same child ids, so each lookup is scoped to its own panel root.
        fillSecondCallViewHolder(leftCallHolder, secondCallLeftView);
        fillSecondCallViewHolder(rightCallHolder, secondCallRightView);

        // The right panel's on-hold label is always shown. The left panel's label is only revealed
        // by markOnHold.
        rightCallHolder.holdView.setVisibility(View.VISIBLE);

        // The large-view holder has no holdView. markOnHold therefore expects the held call's
        // holder to be one of the side panels.
        mainCallHolder.statusView = callStatusView;
        mainCallHolder.avatarView = avatarView;
        mainCallHolder.nameView = userNameView;

        // These three listeners belong to holdLayout, which is never rebuilt, so wiring them once
        // is enough.
        View chat = ButterKnife.findById(holdLayout, R.id.chat);
        chat.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                presenter.showUserConversation(activeCallSeq);
            }
        });

        View speaker = ButterKnife.findById(holdLayout, R.id.hold_speaker);
        speaker.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                presenter.speakerClicked();
            }
        });

        View hangUp = ButterKnife.findById(holdLayout, R.id.hold_hang_up);
        hangUp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                presenter.cancelCallPressed();
            }
        });
    }

    /**
     * Fills a side-panel holder from the fixed child ids inside that panel.
     */
    private void fillSecondCallViewHolder(CallViewHolder holder, ViewGroup root) {
        holder.avatarView = (ImageView) ButterKnife.findById(root, R.id.avatar2);
        holder.nameView = (TextView) ButterKnife.findById(root, R.id.name2);
        holder.statusView = (TextView) ButterKnife.findById(root, R.id.call_time);
        holder.holdView = (TextView) ButterKnife.findById(root, R.id.on_hold);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Dividing by fontScale cancels the user's system font scaling, because setTextSize(float)
        // takes sp. For example, 16 / 1.3 ≈ 12.3 sp, which renders at 16 after scaling. The zero
        // guard avoids a division by zero.
        float textScale = getResources().getConfiguration().fontScale;
        if (textScale == 0) {
            textScale = 1;
        }

        callStatusView.setTextSize(callStatusTextSize / textScale);
        userNameView.setTextSize(userNameTextSize / textScale);

        // The presenter is attached only while resumed, so view callbacks arrive between this call
        // and onPause.
        presenter.attachView(getActivity(), this);
        presenter.getUserInfo(getContext(), activeCallSeq, false);

        // The proximity listener is registered here and cleared in onPause, matching the
        // presenter's attach and detach.
        CallManager.getInstance(getActivity()).setSensorProximityListener(CallActivityFragment.this);
        NotificationManager.hideCallNotification(getActivity());
        ViewHelper.setKeyboardVisibility(avatarView, false);

        AnalyticsHolder.getInstance().showScreen("screen18", "call", "call-detail-voip");
    }

    @Override
    public void onPause() {
        super.onPause();

        // Removing the pending finish means an automatic close scheduled before pausing does not
        // fire while the screen is away.
        presenter.detachView(getActivity());
        CallManager.getInstance(getActivity()).setSensorProximityListener(null);
        if (finishActivityRunnable != null) {
            handler.removeCallbacks(finishActivityRunnable);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ViewHelper.setKeyboardVisibility(avatarView, false);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Registration lives from onStart to onStop, so backButtonClicked is only delivered while
        // the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);

        super.onStop();
    }

    /**
     * Runs on an EventBus background thread. Removing handler callbacks from another thread is
     * allowed, and it cancels any scheduled automatic finish.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void backButtonClicked(BEBackButtonClicked backButtonClicked) {
        handler.removeCallbacks(finishActivityRunnable);
    }

    /**
     * The UserItem is stored in the seq's CallDetails before the activity check, so it is kept for
     * later fillHolder copies even if nothing is drawn now. The holder is read inside the
     * runnable, so the name and avatar go to whichever slot shows that call when the UI thread
     * runs it.
     */
    @Override
    public void showUserInfo(final CombinedContact contact) {
        if (contact == null) {
            ButtonLogger.error("showUserInfo: null contact");
            return;
        }

        final UserItem userItem = contact.getUserItem();
        ButtonLogger.debug("ButtonCalls", "showUserInfo: " + userItem.getSeq() + ", " + userItem.getFirstName() + ", " + callDetails.get(userItem.getSeq()));

        final CallDetails callDetails = getCallDetails(userItem.getSeq());
        callDetails.userItem = userItem;

        final Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (getView() == null) {
                    return;
                }

                AvatarLoader.loadAvatar(activity, callDetails.holder.avatarView, picasso, userItem, "");
                callDetails.holder.nameView.setText(ButtonTextUtils.composeName(contact, getString(R.string.unknown)));
            }
        });
    }

    /**
     * Replaces the buttons with the dialing layout and wires chat, cancel, speaker and mute to the
     * presenter. The mute and speaker icons are synced only after inflation, because mute() and
     * speakerOff() look their buttons up in the live view tree.
     */
    @Override
    public void showRinging() {
        ButtonLogger.debug("ButtonCalls", "showRinging");

        final Activity activity = getActivity();
        if (activity != null) {

            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    ViewHelper.setKeyboardVisibility(avatarView, false);

                    callTypeView.setText(R.string.ringing);

                    callButtonsLayout.removeAllViews();

                    ViewGroup viewGroup = (ViewGroup) View.inflate(activity, R.layout.call_dialing_layout, callButtonsLayout);

                    View chat = ButterKnife.findById(viewGroup, R.id.chat);
                    chat.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            presenter.showUserConversation(activeCallSeq);
                        }
                    });

                    View cancelButton = ButterKnife.findById(viewGroup, R.id.call_cancel);
                    cancelButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            presenter.cancelCallPressed();
                        }
                    });

                    View speaker = ButterKnife.findById(viewGroup, R.id.speaker);
                    speaker.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            presenter.speakerClicked();
                        }
                    });

                    View mute = ButterKnife.findById(viewGroup, R.id.mute);
                    mute.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            presenter.muteClicked();
                        }
                    });

                    mute(presenter.isMuted());
                    speakerOff(presenter.isSpeakerOff());
                }
            });
        }
    }

    /**
     * Same dialing layout and wiring as showRinging; only the label differs.
     */
    @Override
    public void showConnecting() {
        ButtonLogger.debug("ButtonCalls", "showConnecting");

        final Activity activity = getActivity();
        if (activity != null) {

            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    ViewHelper.setKeyboardVisibility(avatarView, false);

                    callTypeView.setText(R.string.connecting);

                    callButtonsLayout.removeAllViews();

                    ViewGroup viewGroup = (ViewGroup) View.inflate(activity, R.layout.call_dialing_layout, callButtonsLayout);

                    View chat = ButterKnife.findById(viewGroup, R.id.chat);
                    chat.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            presenter.showUserConversation(activeCallSeq);
                        }
                    });

                    View cancelButton = ButterKnife.findById(viewGroup, R.id.call_cancel);
                    cancelButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            presenter.cancelCallPressed();
                        }
                    });

                    View speaker = ButterKnife.findById(viewGroup, R.id.speaker);
                    speaker.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            presenter.speakerClicked();
                        }
                    });

                    View mute = ButterKnife.findById(viewGroup, R.id.mute);
                    mute.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            presenter.muteClicked();
                        }
                    });

                    mute(presenter.isMuted());
                    speakerOff(presenter.isSpeakerOff());
                }
            });
        }
    }

    /**
     * The reconnect flag is cleared at once on the calling thread. The layout work waits for the
     * UI thread and is skipped when the views are no longer bound.
     */
    @Override
    public void showSelectRating() {
        showReconnect = false;

        final Activity activity = getActivity();
        if (activity != null) {

            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    ViewHelper.setKeyboardVisibility(avatarView, false);

                    if (callButtonsLayout == null) {
                        return;
                    }

                    doShowSelectRating();
                }
            });
        }
    }

    @Override
    public boolean isFullscreen() {
        return true;
    }

    /**
     * Builds the rating layout. Skip posts the finish at once; send logs the level, shows the sent
     * message and finishes after CLOSE_DELAY_MILLIS.
     */
    private void doShowSelectRating() {
        callTypeView.setText(R.string.call_ended);

        callButtonsLayout.removeAllViews();

        final ViewGroup viewGroup = (ViewGroup) View.inflate(getContext(), R.layout.call_rating, callButtonsLayout);

        final TextView ratingType = (TextView) viewGroup.findViewById(R.id.rating_text);
        final View sendRatingLayout = viewGroup.findViewById(R.id.send_rating_layout);

        // Reset so a level chosen on an earlier rating screen is not logged for this one.
        callRatingLevel = 0;
        // Each star's listener captures its own id, which fillStars compares while walking the
        // stars.
        for (final int id : RATING_IDS) {
            final ImageView imageView = (ImageView) viewGroup.findViewById(id);
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    fillStars(viewGroup, ratingType, id);
                }
            });
        }

        View skipRating = viewGroup.findViewById(R.id.skip_send_rating);
        skipRating.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AnalyticsHolder.getInstance().logEvent("click104", "call-rating-no");

                sendRatingLayout.setVisibility(View.GONE);
                handler.post(finishActivityRunnable);
            }
        });

        View sendRating = viewGroup.findViewById(R.id.send_rating);
        sendRating.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                logRatingLevel();
                AnalyticsHolder.getInstance().logEvent("click105", "call-rating-send");

                sendRatingLayout.setVisibility(View.GONE);
                ((TextView) viewGroup.findViewById(R.id.rating_sent)).setVisibility(View.VISIBLE);
                handler.postDelayed(finishActivityRunnable, CLOSE_DELAY_MILLIS);
            }
        });

        AnalyticsHolder.getInstance().showScreen("screen85", "profile", "call-voip-rating");
    }

    /**
     * Maps levels 1 to 5 to analytics events. Level 0, meaning no star was tapped, matches no case
     * and logs nothing.
     */
    private void logRatingLevel() {
        switch (callRatingLevel) {

            case 1:
                AnalyticsHolder.getInstance().logEvent("click99", "call-rating-1");
                break;

            case 2:
                AnalyticsHolder.getInstance().logEvent("click100", "call-rating-2");
                break;

            case 3:
                AnalyticsHolder.getInstance().logEvent("click101", "call-rating-3");
                break;

            case 4:
                AnalyticsHolder.getInstance().logEvent("click102", "call-rating-4");
                break;

            case 5:
                AnalyticsHolder.getInstance().logEvent("click103", "call-rating-5");
                break;
        }
    }

    /**
     * Star views in order. The index of a star in this array is its level minus one.
     */
    private static final int[] RATING_IDS = {
            R.id.rating_one,
            R.id.rating_two,
            R.id.rating_three,
            R.id.rating_four,
            R.id.rating_five
    };

    /**
     * Text for each star index. Tapping the star at index i shows RATING_TEXTS_IDS[i]; for
     * example, the third star, index 2, shows rating_two.
     */
    private static final int[] RATING_TEXTS_IDS = {
            R.string.rating_zero,
            R.string.rating_one,
            R.string.rating_two,
            R.string.rating_three,
            R.string.rating_four
    };

    /**
     * Walks the stars in order. Each star is switched on while filled is true, and filled turns
     * false after the tapped star. For example, tapping rating_three turns on indexes 0, 1 and 2,
     * turns off 3 and 4, and sets the level to 3.
     */
    private void fillStars(ViewGroup viewGroup, TextView textView, int id) {
        boolean filled = true;

        int i = 0;
        for (int idView : RATING_IDS) {
            final ImageView imageView = (ImageView) viewGroup.findViewById(idView);
            imageView.setImageResource(filled ? R.drawable.call_star_on : R.drawable.call_star_off);

            if (filled && id == idView) {
                filled = false;
                textView.setText(RATING_TEXTS_IDS[i]);
                callRatingLevel = i + 1;
            }

            i++;
        }
    }

    /**
     * The seq and the large-view registration are updated on the calling thread before the user
     * info request, so showUserInfo finds this call in callDetails. Only the layout swap is posted
     * to the UI thread.
     */
    @Override
    public void showIncomingCall(final CallEntity callEntity) {
        ButtonLogger.debug("ButtonCalls", "showIncomingCall: " + callEntity.getSeq() + ", " + callEntity.getCallId());

        activeCallSeq = callEntity.getSeq();
        setCallViewsMain(callEntity);

        presenter.getUserInfo(getContext(), activeCallSeq, true);

        Activity activity = getActivity();
        if (activity != null) {

            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    doShowIncomingCall();
                }
            });
        }
    }

    /**
     * The accept and decline buttons delegate straight to the presenter.
     */
    private void doShowIncomingCall() {
        Activity activity = getActivity();

        ViewHelper.setKeyboardVisibility(avatarView, false);

        callTypeView.setText(R.string.incoming_voip);

        callButtonsLayout.removeAllViews();

        ViewGroup viewGroup = (ViewGroup) View.inflate(activity, R.layout.call_incoming_layout, callButtonsLayout);

        View acceptButton = ButterKnife.findById(viewGroup, R.id.call_accept);
        acceptButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                presenter.acceptCallPressed();
            }
        });

        View declineButton = ButterKnife.findById(viewGroup, R.id.call_decline);
        declineButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                presenter.declineCallPressed();
            }
        });
    }

    /**
     * When a different call starts, the call that was active becomes the second call. For example,
     * if A is active and B starts, second becomes A and active becomes B. If the second call's
     * entity then reports state 0, it is dropped. With a null secondCallSeq the map lookup simply
     * returns null, since HashMap accepts null keys.
     */
    @Override
    public void showCallStarted(final CallEntity callEntity) {
        ButtonLogger.debug("ButtonCalls", "showCallStarted: " + callEntity.getSeq() + ", " + activeCallSeq);

        this.callEntity = callEntity;

        if (!callEntity.getSeq().equals(activeCallSeq)) {
            secondCallSeq = activeCallSeq;
            activeCallSeq = callEntity.getSeq();
        }
        CallDetails secondCallDetails = callDetails.get(secondCallSeq);
        if (secondCallDetails != null && secondCallDetails.callEntity.getState() == 0) {
            secondCallSeq = null;
        }

        presenter.getUserInfo(getContext(), activeCallSeq, true);

        final Activity activity = getActivity();
        if (activity != null) {

            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    showCurrentCall(callEntity);
                }
            });
        }
    }

    /**
     * Does nothing once the views are unbound or the activity is gone or finishing. Otherwise it
     * shows this call in the large views and either marks the second call on hold or hides both
     * panels, then inflates the speaking layout with the timer reset.
     */
    private void showCurrentCall(CallEntity callEntity) {
        final Activity activity = getActivity();
        if (callButtonsLayout == null || activity == null || activity.isFinishing()) {
            return;
        }

        ViewHelper.setKeyboardVisibility(avatarView, false);

        setCallViewsMain(callEntity);
        if (secondCallSeq != null) {
            markOnHold(secondCallSeq);
        } else {
            secondCallLeftView.setVisibility(View.GONE);
            secondCallRightView.setVisibility(View.GONE);
        }

        callTypeView.setText(R.string.voip_call);
        callStatusView.setText(R.string.zero_time);

        callButtonsLayout.removeAllViews();

        ViewGroup viewGroup = (ViewGroup) View.inflate(getContext(), R.layout.call_speaking_layout, callButtonsLayout);

        View chat = ButterKnife.findById(viewGroup, R.id.chat);
        chat.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                presenter.showUserConversation(activeCallSeq);
            }
        });

        // Runs after inflation, so the new mute and speaker buttons exist to be updated.
        mute(presenter.isMuted());
        speakerOff(presenter.isSpeakerOff());

        View speaker = ButterKnife.findById(viewGroup, R.id.speaker);
        speaker.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                presenter.speakerClicked();
            }
        });

        View mute = ButterKnife.findById(viewGroup, R.id.mute);
        mute.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                presenter.muteClicked();
            }
        });

        View hangUp = ButterKnife.findById(viewGroup, R.id.hang_up);
        hangUp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                presenter.cancelCallPressed();
            }
        });
    }

    /**
     * Shows the held call's on-hold label and clears its panel avatar border with color 0, then
     * gives the large avatar the active-call border. It requires secondCallSeq to have a
     * CallDetails whose holder is a side panel.
     */
    private void markOnHold(String seq) {
        final CallViewHolder holder = callDetails.get(seq).holder;
        holder.holdView.setVisibility(View.VISIBLE);
        ((RoundedImageView) holder.avatarView).setBorderColor(0);

        avatarView.setCurrentCallStateBorderColor(activeCallColor);
    }

    /**
     * A source of 0 is ignored entirely. Any other value is handled on the UI thread.
     */
    @Override
    public void showHoldScreen(final int enter, final int source) {
        ButtonLogger.debug("ButtonCalls", "showHoldScreen: " + enter + ", " + source);

        if (source == 0) {
            return;
        }

        final Activity activity = getActivity();
        if (activity != null) {

            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    doShowHoldScreen(enter, source);
                }
            });
        }
    }

    /**
     * An enter value of 1 swaps the buttons for holdLayout and refreshes the speaker icon. Any
     * other value restores the buttons. holdLayout then becomes INVISIBLE rather than GONE, so it
     * keeps its space in the layout.
     */
    private void doShowHoldScreen(int enter, int source) {
        ViewHelper.setKeyboardVisibility(avatarView, false);

        ButtonLogger.info("HOLD " + enter + ":" + source);
        if (enter == 1) {
            callButtonsLayout.setVisibility(View.GONE);
            avatarView.setHold(true);
            holdLayout.setVisibility(View.VISIBLE);

            speakerOff(presenter.isSpeakerOff());
        } else {
            callButtonsLayout.setVisibility(View.VISIBLE);
            avatarView.setHold(false);
            holdLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Without the end screen the activity finishes at once and the presenter is detached. With it,
     * the ended layout shows the cause and CALLS_NUM in preferences is incremented. Every
     * RATING_CALLS-th count goes to the rating screen; any other count schedules the delayed
     * finish.
     */
    @Override
    public void closeCallingScreen(final int cause, final boolean showEndCall) {
        ButtonLogger.debug("ButtonCalls", "closeCallingScreen: " + cause + ", " + showEndCall);

        showReconnect = false;

        final Activity activity = getActivity();
        if (activity != null) {

            if (!showEndCall) {
                activity.finish();
                presenter.detachView(getContext());
            } else {

                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        ViewHelper.setKeyboardVisibility(avatarView, false);

                        if (callButtonsLayout != null) {
                            callButtonsLayout.removeAllViews();

                            View.inflate(activity, R.layout.call_ended, callButtonsLayout);
                            fillCallEndCause(cause);
                        }

                        ButtonLogger.info("Close calling screen" + activeCallSeq + " cause " + cause);

                        SharedPreferences preferences = PreferencesHelper.getPreferences(activity);
                        int num = preferences.getInt("CALLS_NUM", 0);
                        num++;

                        preferences.edit().putInt("CALLS_NUM", num).apply();

                        if (num % RATING_CALLS == 0) {
                            // Called from the UI thread; showSelectRating posts its own runnable,
                            // so the rating layout replaces the ended layout a moment later.
                            showSelectRating();
                        } else {
                            handler.postDelayed(finishActivityRunnable, CLOSE_DELAY_MILLIS);
                        }
                    }
                });
            }
        }
    }

    /**
     * Known cause codes each map to their own string; any unlisted code shows unknown_error.
     */
    private void fillCallEndCause(int cause) {
        switch (cause) {

            case 200:
                callTypeView.setText(R.string.call_ended);
                break;

            case 201:
                callTypeView.setText(R.string.answered_on_another_device);
                break;

            case 202:
                callTypeView.setText(R.string.declined_on_another_device);
                break;

            case 203:
                callTypeView.setText(R.string.not_answered);
                break;

            case 204:
                callTypeView.setText(R.string.user_busy);
                break;

            case 205:
                callTypeView.setText(R.string.declined_call);
                break;

            case 401:
                callTypeView.setText(R.string.connection_lost);
                break;

            case 402:
                callTypeView.setText(R.string.mailformed_packet);
                break;

            case 404:
                callTypeView.setText(R.string.incorrect_server_responce);
                break;

            case 409:
                callTypeView.setText(R.string.call_invite_lost);
                break;

            default:
                callTypeView.setText(R.string.unknown_error);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Drops a finish still pending when the fragment is destroyed.
        handler.removeCallbacks(finishActivityRunnable);
    }

    /**
     * Only stores the flag; it takes effect on the next showTime call.
     */
    @Override
    public void showReconnect(boolean showReconnect) {
        ButtonLogger.debug("ButtonCalls", "showReconnect: " + showReconnect);

        this.showReconnect = showReconnect;
    }

    /**
     * Searches the whole fragment view for R.id.mute, so it updates whichever button layout is
     * currently inflated. It does nothing before the view exists or when the current layout has no
     * mute button.
     */
    @Override
    public void mute(boolean muted) {
        View view = getView();
        if (view == null) {
            return;
        }
        ImageView mute = (ImageView) ButterKnife.findById(view, R.id.mute);
        if (mute != null) {
            mute.setImageResource(muted ? R.drawable.call_screen_mute_on : R.drawable.call_screen_mute_off);
        }
    }

    /**
     * Same lookup as mute(), applied to R.id.speaker.
     */
    @Override
    public void speakerOff(boolean speakerOff) {
        View view = getView();
        if (view == null) {
            return;
        }
        ImageView speaker = (ImageView) ButterKnife.findById(view, R.id.speaker);
        if (speaker != null) {
            speaker.setImageResource(speakerOff ? R.drawable.call_screen_speaker_on : R.drawable.call_screen_speaker_off);
        }
    }

    /**
     * Writes to the status view of whatever slot currently shows the call, so each call's timer
     * follows it between the large views and the panels. Unknown seqs are logged and ignored.
     */
    @Override
    public void showTime(String seq, final String time) {
        CallDetails details = callDetails.get(seq);

        if (details == null) {
            ButtonLogger.error("Views not found for call " + seq);
            return;
        }

        ViewHelper.postSetText(details.holder.statusView, showReconnect ? reconnect : time);
    }

    /**
     * Clears the timer text and leaves only a hang-up button while the answer is being prepared.
     */
    @Override
    public void showPreparingAnswerScreen() {
        ButtonLogger.debug("ButtonCalls", "showPreparingAnswerScreen");

        final Activity activity = getActivity();
        if (activity != null) {

            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    ViewHelper.setKeyboardVisibility(avatarView, false);

                    if (callButtonsLayout == null) {
                        return;
                    }

                    callStatusView.setText("");
                    callTypeView.setText(R.string.voip_call);
                    callButtonsLayout.removeAllViews();

                    ViewGroup viewGroup = (ViewGroup) View.inflate(activity, R.layout.call_prepare_answer_layout, callButtonsLayout);

                    View hangUp = ButterKnife.findById(viewGroup, R.id.hang_up);
                    hangUp.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            presenter.cancelCallPressed();
                        }
                    });
                }
            });
        }
    }

    /**
     * Used when a second call comes in during an active one. The layout work is skipped once the
     * views are unbound.
     */
    @Override
    public void showWaitingAcceptIncoming(final CallEntity callEntity) {
        ButtonLogger.debug("ButtonCalls", "showWaitingAcceptIncoming: " + callEntity.getSeq());

        final Activity activity = getActivity();
        if (activity != null) {

            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (callButtonsLayout == null) {
                        return;
                    }

                    doShowWaitingAcceptIncoming(callEntity);
                }
            });
        }
    }

    /**
     * Moves the active call to the left panel and shows the incoming caller in the large views,
     * but leaves activeCallSeq unchanged. Chat is disabled. Take-call stores the incoming entity
     * and opens the accept sheet. Decline posts BEDeclineCall and redraws the speaking screen from
     * callEntity.
     */
    private void doShowWaitingAcceptIncoming(final CallEntity callEntity) {
        ViewHelper.setKeyboardVisibility(avatarView, false);

        callStatusView.setText("");
        callTypeView.setText(R.string.incoming_voip);

        callButtonsLayout.removeAllViews();

        Activity activity = getActivity();
        ViewGroup viewGroup = (ViewGroup) View.inflate(activity, R.layout.call_recall, callButtonsLayout);
        View chat = ButterKnife.findById(viewGroup, R.id.chat);
        setEnabled(chat, false);

        View takeCall = ButterKnife.findById(viewGroup, R.id.take_call);
        takeCall.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CallActivityFragment.this.callEntity = callEntity;
                showAcceptCallDialog(userNameView.getText().toString());
            }
        });

        TextView takeCallText = (TextView) ButterKnife.findById(viewGroup, R.id.take_call_text);
        takeCallText.setText(R.string.take_call);

        View hangUp = ButterKnife.findById(viewGroup, R.id.cancel_call);
        hangUp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new BEDeclineCall(callEntity.getCallId()));

                showCurrentCall(CallActivityFragment.this.callEntity);

                AnalyticsHolder.getInstance().logEvent("click93", "decline-voip-call");
            }
        });

        // Order matters: fillHolder copies text from the call's current views. The left panel must
        // take over the active call's name and status before the large views are handed to the
        // incoming call.
        setCallViewsLeft(activeCallSeq);
        setCallViewsMain(callEntity);

        // The borders are reversed while waiting: the left panel's avatar gets the active-call
        // border and the large avatar's border is cleared.
        final CallViewHolder holder = callDetails.get(activeCallSeq).holder;
        ((RoundedImageView) holder.avatarView).setBorderColor(activeCallColor);

        avatarView.setCurrentCallStateBorderColor(0);

        fillUserDetails(userNameView, avatarView, callEntity.getSeq());
    }

    /**
     * Creates the seq's CallDetails if needed, stores the entity, and moves the call into the
     * large views.
     */
    private void setCallViewsMain(CallEntity callEntity) {
        CallDetails callDetails = getCallDetails(callEntity.getSeq());
        callDetails.callEntity = callEntity;
        fillHolder(callDetails, mainCallHolder);
    }

    /**
     * Expects the seq to have a CallDetails already, then shows the left panel and hides the right
     * one.
     */
    private void setCallViewsLeft(String seq) {
        CallDetails details = callDetails.get(seq);
        fillHolder(details, leftCallHolder);

        secondCallLeftView.setVisibility(View.VISIBLE);
        secondCallRightView.setVisibility(View.GONE);
    }

    /**
     * Mirror of setCallViewsLeft: the right panel is shown and the left one hidden.
     */
    private void setCallViewsRight(String seq) {
        CallDetails details = callDetails.get(seq);
        fillHolder(details, rightCallHolder);

        secondCallLeftView.setVisibility(View.GONE);
        secondCallRightView.setVisibility(View.VISIBLE);
    }

    /**
     * Returns early when the call already uses this holder. Otherwise it copies the name and
     * status text from the old views and reloads the avatar when a UserItem is known. A
     * CallDetails first assigned to the large views therefore never touches a view.
     */
    private void fillHolder(CallDetails callDetails, CallViewHolder holder) {
        if (callDetails.holder == holder) {
            return;
        }

        if (callDetails.holder != null) {
            holder.nameView.setText(callDetails.holder.nameView.getText());
            holder.statusView.setText(callDetails.holder.statusView.getText());

            if (callDetails.userItem != null) {
                AvatarLoader.loadAvatar(getContext(), holder.avatarView, picasso, callDetails.userItem, "");
            }
        }

        callDetails.holder = holder;
    }

    /**
     * Locks the same map object that the synchronized wrapper uses, so the check and the put
     * cannot interleave with other map calls. New entries start pointing at the large views.
     */
    private CallDetails getCallDetails(String seq) {
        synchronized (this.callDetails) {
            CallDetails callDetails = this.callDetails.get(seq);
            if (callDetails == null) {
                callDetails = new CallDetails();
                callDetails.holder = mainCallHolder;

                this.callDetails.put(seq, callDetails);
            }
            return callDetails;
        }
    }

    /**
     * The accept sheet gets this fragment as its target, which routes its clicks to onClicked.
     */
    private void showAcceptCallDialog(String name) {
        BottomSheetDialogFragment fragment = AcceptCallBottomFragment.newInstance(name);
        fragment.setTargetFragment(this, 0);
        fragment.show(getActivity().getSupportFragmentManager(), "ACCEPT_CALL");
    }

    /**
     * The end and hold ids both accept the stored callEntity; the last flag is true only for hold.
     * Other ids are ignored.
     */
    @Override
    public void onClicked(View view) {
        switch (view.getId()) {

            case R.id.end:
            case R.id.hold:
                EventBus.getDefault().post(new BEAcceptCall(callEntity.getCallId(), callEntity.getType(), view.getId() == R.id.hold));
                break;
        }
    }

    /**
     * Shows the placeholder at once, then loads the contact on the io scheduler and applies it on
     * the main thread. Results are dropped when the contact is null or the views are unbound. The
     * UserItem is stored into an entry that setCallViewsMain has already created.
     */
    private void fillUserDetails(final TextView nameView, final ImageView avatarView, final String seq) {
        avatarView.setImageResource(R.drawable.avatar_placeholder);

        CombinedContactRepositoryRx.getCombinedContactForSeq(getActivity(), seq)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<CombinedContact>() {

                    @Override
                    public void onNext(CombinedContact combinedContact) {
                        if (combinedContact == null || userNameView == null) {
                            return;
                        }

                        ButtonLogger.debug("ButtonCalls", "fillUserDetails: " + seq + ", " + combinedContact.getDisplayName() + ", " + callDetails.get(seq));

                        UserItem userItem = combinedContact.getUserItem();
                        callDetails.get(seq).userItem = userItem;

                        nameView.setText(ButtonTextUtils.composeName(combinedContact, getString(R.string.unknown)));
                        AvatarLoader.loadAvatar(getContext(), avatarView, picasso, userItem, "");
                    }
                });
    }

    /**
     * Restores the active call's speaking screen. The panels are hidden after showCurrentCall, so
     * this hiding wins even if markOnHold just revealed one.
     */
    @Override
    public void closeAcceptIncoming(String fromSeq) {
        ButtonLogger.debug("ButtonCalls", "closeAcceptIncoming: " + fromSeq);

        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (getView() == null) {
                        return;
                    }

                    showCurrentCall(callDetails.get(activeCallSeq).callEntity);

                    secondCallLeftView.setVisibility(View.GONE);
                    secondCallRightView.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Only hides both side panels; the large views and buttons stay as they are.
     */
    @Override
    public void closeSecondCall(String fromSeq) {
        ButtonLogger.debug("ButtonCalls", "closeSecondCall: " + fromSeq);

        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (getView() == null) {
                        return;
                    }

                    secondCallLeftView.setVisibility(View.GONE);
                    secondCallRightView.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void setCallViewVisible(boolean visible) {
        // Not implemented.
    }

    /**
     * While a second call exists, the large avatar's border keeps showing which call is current,
     * so color updates from the presenter are dropped.
     */
    @Override
    public void setAvatarBorderColor(int color) {
        if (avatarView == null || secondCallSeq != null) {
            // Second call visible, do not change call state for first call.
            return;
        }
        avatarView.setCurrentCallStateBorderColor(color);
    }

    /**
     * The layout work is skipped once the views are unbound.
     */
    @Override
    public void showRecall(String seq, final int cause) {
        ButtonLogger.debug("ButtonCalls", "showRecall: " + seq + ", " + cause);

        Activity activity = getActivity();
        if (activity != null) {

            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (callButtonsLayout == null) {
                        return;
                    }

                    doShowRecall(cause);
                }
            });
        }
    }

    /**
     * Shows the end cause with chat, call-again and close buttons. Call-again dials activeCallSeq
     * through CallManager, and close posts the finish at once.
     */
    private void doShowRecall(int cause) {
        ViewHelper.setKeyboardVisibility(avatarView, false);

        callTypeView.setText("");
        fillCallEndCause(cause);

        callButtonsLayout.removeAllViews();

        final Activity activity = getActivity();
        ViewGroup viewGroup = (ViewGroup) View.inflate(activity, R.layout.call_recall, callButtonsLayout);

        View chat = ButterKnife.findById(viewGroup, R.id.chat);
        chat.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                presenter.showUserConversation(activeCallSeq);
            }
        });

        View takeCall = ButterKnife.findById(viewGroup, R.id.take_call);
        takeCall.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CallManager.getInstance(activity).callToPerson(activeCallSeq);
            }
        });

        View hangUp = ButterKnife.findById(viewGroup, R.id.cancel_call);
        hangUp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                handler.post(finishActivityRunnable);
            }
        });
    }

    /**
     * Hides or restores the buttons, then always asks the presenter to re-check hold state.
     */
    @Override
    public void hideScreen(boolean hide) {
        ButtonLogger.debug("ButtonCalls", "hideScreen: " + hide);

        if (callButtonsLayout != null) {
            callButtonsLayout.setVisibility(hide ? View.GONE : View.VISIBLE);
        }

        presenter.checkHold();
    }

    /**
     * Having a click listener makes the root clickable, so taps on empty areas of the screen are
     * consumed here.
     */
    @OnClick(R.id.root)
    public void rootClicked() {
    }

    /**
     * Disabled views are also drawn at half opacity.
     */
    private void setEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
        view.setAlpha(enabled ? 1F : 0.5F);
    }

    /**
     * Moves the active call to the right panel and brings the second call into the large views.
     * This only happens when a second call exists.
     */
    @OnClick(R.id.second_call_left)
    public void onClickLeftCall() {
        if (secondCallSeq != null) {
            setCallViewsRight(activeCallSeq);

            swapCalls();
        }
    }

    /**
     * Moves the active call to the left panel and brings the second call into the large views.
     */
    @OnClick(R.id.second_call_right)
    public void onClickRightCall() {
        setCallViewsLeft(activeCallSeq);

        swapCalls();
    }

    /**
     * The second call must have a CallDetails. For example, with A active and B second, the large
     * views and the presenter switch to B, then activeCallSeq becomes B and secondCallSeq becomes
     * A.
     */
    private void swapCalls() {
        CallEntity newActive = callDetails.get(secondCallSeq).callEntity;
        setCallViewsMain(newActive);
        presenter.switchToCall(newActive);
        String prevActive = activeCallSeq;
        activeCallSeq = secondCallSeq;
        secondCallSeq = prevActive;
    }

    /**
     * One display slot. holdView stays null for the large-view slot.
     */
    private static class CallViewHolder {

        ImageView avatarView;
        TextView nameView;
        TextView statusView;
        TextView holdView;
    }

    /**
     * Everything kept per seq: the slot showing the call, its entity once known, and its user once
     * loaded.
     */
    private static class CallDetails {

        CallViewHolder holder;
        CallEntity callEntity;
        UserItem userItem;
    }
}
