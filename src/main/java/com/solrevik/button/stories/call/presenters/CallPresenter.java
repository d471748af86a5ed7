/*
 * Singleton presenter that turns call-state events from CallManager into calls on whichever
 * CallViewInterface is attached, and launches CallActivity when no full-screen view is showing.
 * CallManager callbacks are posted to a main-thread Handler and routed through handleState, which
 * records the last state and merges each extras Bundle into lastBundle. attachView uses these
 * through restoreState to replay the current call to a newly attached view. Between attachView and
 * detachView the view field holds the real view, and otherwise CallViewInterface.NONE, whose
 * methods do nothing. Button taps such as mute, speaker, accept and cancel go to CallManager and
 * are mirrored on the view, while UserServiceController callbacks refresh the shown contact.
 */
package com.solrevik.button.stories.call.presenters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.solrevik.button.ActivityCounter;
import com.solrevik.button.Button;
import com.solrevik.button.ButtonApplication;
import com.solrevik.button.R;
import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.repository.CombinedContactRepository;
import com.solrevik.button.db.model.repository.ConversationRepository;
import com.solrevik.button.db.model.repository.UserItemRepository;
import com.solrevik.button.logger.ButtonLogger;
import com.solrevik.button.stories.call.CallEntity;
import com.solrevik.button.stories.call.CallManager;
import com.solrevik.button.stories.call.CallRating;
import com.solrevik.button.stories.call.ui.CallActivity;
import com.solrevik.button.stories.call.ui.CallFragment;
import com.solrevik.button.stories.common.AnalyticsHolder;
import com.solrevik.button.stories.common.SimpleObserver;
import com.solrevik.button.stories.friends.UserServiceController;
import com.solrevik.button.utils.ConversationUtils;
import com.solrevik.button.utils.ExecutorUtils;
import com.solrevik.button.utils.NotificationManager;

import java.util.Collections;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts as the call screen's presenter, as a listener for user data keyed by seq, and as
 * CallManager's state listener; the last role is registered only when R.bool.call_available is
 * true.
 */
public class CallPresenter implements CallPresenterInterface, UserServiceController.UserServiceControllerListener, CallManager.OnStateChangeListener {

    /**
     * Created eagerly with empty fields; getInstance fills them on its first call.
     */
    private static final CallPresenter INSTANCE = new CallPresenter();

    /**
     * Bound to the main looper, so runnables posted from CallManager callbacks touch the view on
     * the UI thread, in the order they were posted.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private Context appContext;
    /**
     * Starts as NONE and goes back to NONE on detach, so calls on it never meet null; NONE ignores
     * every call and reports isFullscreen false.
     */
    private CallViewInterface view = CallViewInterface.NONE;

    /**
     * Seq of the user whose info is shown; getUserInfo sets it, and it filters loaded callbacks,
     * picks the listener to detach and feeds call notifications.
     */
    private String seq;

    /**
     * Toggled by muteClicked, and reset to false with speakerOff when the call reaches state 0.
     */
    private boolean muted;
    private boolean speakerOff;
    /**
     * Pending conversation lookup from showUserConversation; a new request unsubscribes the
     * previous one first.
     */
    private Subscription subscription;

    private CallManager callManager;
    /**
     * Set once CallActivity is launched for the current call so the three launching screens start
     * it at most once; closeCallingScreen and showRecall clear it.
     */
    private boolean callScreenStarted;

    /**
     * Call whose accept prompt launched CallActivity; attachView replays it to the new screen and
     * then clears it.
     */
    private CallEntity waitingAcceptIncoming;
    /**
     * Rating kept until sendCallRating; attachView offers it again while no call is current.
     */
    private CallRating currentRating;

    /**
     * Last state and accumulated extras given to handleState, replayed by restoreState on attach.
     */
    private int lastState;
    private Bundle lastBundle;

    /**
     * Arguments of the last hold screen, replayed on attach and by checkHold; reset to 0 when the
     * call screen closes or a recall is shown.
     */
    private int lastEnter;
    private int lastSource;
    /**
     * Set from state 8 extras; while true the avatar border uses the error colour.
     */
    private boolean lastReconnectShow;
    /**
     * True only when the last hold had enter 1 and source 1; it forces the error border and
     * re-shows the hold screen after each state.
     */
    private boolean virtualHold;

    /**
     * Resolved once in getInstance; the connecting and talking colours come from the same
     * resource.
     */
    private int errorAvatarColor;
    private int connectingAvatarColor;
    private int talkingAvatarColor;

    private CallPresenter() {
    }

    /**
     * Only the first call initialises the instance; later calls ignore their context. The
     * application context is stored so the singleton holds no Activity, which is required for the
     * ButtonApplication cast in showIncomingCallScreen.
     */
    public static CallPresenter getInstance(Context context) {
        if (INSTANCE.appContext == null) {
            INSTANCE.appContext = context.getApplicationContext();
            INSTANCE.callManager = CallManager.getInstance(INSTANCE.appContext);
            INSTANCE.errorAvatarColor = ContextCompat.getColor(context, R.color.half_transparent_red);
            INSTANCE.connectingAvatarColor = ContextCompat.getColor(context, R.color.half_transparent_white);
            INSTANCE.talkingAvatarColor = ContextCompat.getColor(context, R.color.half_transparent_white);
            boolean callAvailable = context.getResources().getBoolean(R.bool.call_available);
            // When calls are disabled no listener is set, so handleState then runs only through
            // attachView.
            if (callAvailable) {
                INSTANCE.callManager.setOnStateListener(INSTANCE);
            }
        }
        return INSTANCE;
    }

    @Override
    public void attachView(Context context, CallViewInterface view) {
        this.view = view;
        restoreState(view);

        CallEntity currentCall = callManager.getCurrentCall();
        if (waitingAcceptIncoming != null && currentCall != null) {
            view.showCallStarted(currentCall);
            waitingAcceptIncoming(waitingAcceptIncoming);
        }
        // Runs before the prompt posted just above, so that runnable may set the field again when
        // the view is not full screen.
        waitingAcceptIncoming = null;

        if (currentRating != null && currentCall == null) {
            view.showSelectRating(currentRating);
        }
    }

    /**
     * handleState is called with lastBundle itself, so the merge inside adds nothing. With
     * lastState 0 this goes through processNoneState: a null bundle gives cause 200, so the view
     * receives closeCallingScreen(200, true).
     */
    private void restoreState(final CallViewInterface callViewInterface) {
        handleState(lastState, lastBundle);
        // Posted so visibility is set after the work already queued on the main thread; state 0
        // hides the call view, and any other state re-shows the stored hold screen and reconnect
        // banner.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callViewInterface != null) {
                    if (CallPresenter.this.getState() == 0) {
                        callViewInterface.setCallViewVisible(false);
                    } else {
                        callViewInterface.setCallViewVisible(true);
                        callViewInterface.showHoldScreen(lastEnter, lastSource);
                        callViewInterface.showReconnect(lastReconnectShow);
                    }
                }
            }
        });
    }

    /**
     * A null bundle gives a null seq and cause 0. callScreenStarted and the hold and reconnect
     * memory are reset so the next call starts clean and relaunches CallActivity.
     */
    private void showRecall(Bundle bundle) {
        String userSeq = null;
        int cause = 0;
        
        if (bundle != null) {
            userSeq = bundle.getString("EXTRA_BUTTON_USER");
            cause = bundle.getInt("EXTRA_CAUSE");
        }
        callScreenStarted = false;
        view.setCallViewVisible(false);
        view.showRecall(userSeq, cause);
        lastEnter = 0;
        lastSource = 0;
        lastReconnectShow = false;
    }

    /**
     * The error colour takes priority. Otherwise the colour follows CallManager's live state
     * rather than lastState: states 1, 2, 4, 5, 6, 8 and 9 get the connecting colour, 7 gets the
     * talking colour, and any other state leaves the border as it is.
     */
    private void updateAvatarBorderColor() {
        if (lastReconnectShow || virtualHold) {
            view.setAvatarBorderColor(errorAvatarColor);
        } else {
            int state = callManager.getState();
            switch (state) {
                case 1:
                case 2:
                case 4:
                case 5:
                case 6:
                case 8:
                case 9: {
                    view.setAvatarBorderColor(connectingAvatarColor);
                    break;
                }
                case 7: {
                    view.setAvatarBorderColor(talkingAvatarColor);
                    break;
                }
            }
        }
    }

    /**
     * A null bundle reuses lastBundle. The first non-null bundle becomes lastBundle itself, and
     * later bundles are merged into it, so keys such as EXTRA_BUTTON_USER from earlier states stay
     * available unless overwritten.
     */
    private void handleState(int state, Bundle bundleIn) {
        lastState = state;

        Bundle bundle = bundleIn;
        if (bundle == null) {
            bundle = lastBundle;
        } else if (lastBundle == null) {
            lastBundle = bundle;
        } else {
            lastBundle.putAll(bundle);
        }

        // States 2, 4, 6 and 9 have no case here but still reach the hold check and border update
        // below.
        switch (state) {
            case 5: {
                showCallScreen(bundle);
                break;
            }
            case 3: {
                showPreparingAnswerScreen(bundle);
                break;
            }
            case 7: {
                showTalkingScreen();
                break;
            }
            case 1: {
                showIncomingCallScreen(bundle);
                AnalyticsHolder.getInstance().showScreen("screen75", "profile", "incoming-call-voip");
                break;
            }
            case 8: {
                boolean showReconnect = false;
                if (bundle != null) {
                    // A missing cause defaults to 1, so the reconnect banner shows only when
                    // EXTRA_CAUSE is 0.
                    int cause = bundle.getInt("EXTRA_CAUSE", 1);
                    showReconnect = cause == 0;
                }
                showTalkingScreen();
                showTemporaryUnavailableScreen(showReconnect);
                break;
            }
            case 0: {
                // The call has ended: hold screen and avatar border are not updated
                processNoneState(bundle);
                return;
            }
            case 10: {
                showCallScreen(bundle);
                AnalyticsHolder.getInstance().showScreen("screen76", "profile", "outgoing-call-voip");
                break;
            }
        }

        // Re-applied after each non-zero state so that a state screen does not hide an active hold
        // screen.
        if (virtualHold) {
            view.setCallViewVisible(true);
            view.showHoldScreen(lastEnter, lastSource);
        }

        updateAvatarBorderColor();
    }

    /**
     * Missing extras default to cause 200, state 0 and no incoming offer. The screen closes when
     * there is an incoming offer, the cause is 200 or EXTRA_STATE is 1; otherwise a recall is
     * offered. For example, cause 3 with EXTRA_STATE 5 and no offer goes to showRecall. The
     * end-call summary is suppressed for incoming offers.
     */
    private void processNoneState(Bundle bundle) {
        muted = false;
        speakerOff = false;
        virtualHold = false;

        int cause = 200;
        if (bundle != null) {
            cause = bundle.getInt("EXTRA_CAUSE", 200);
        }

        int state = 0;
        if (bundle != null) {
            state = bundle.getInt("EXTRA_STATE", 0);
        }

        boolean incomingOffer = false;
        if (bundle != null) {
            incomingOffer = bundle.getBoolean("IS_INCOMING_OFFER", false);
        }

        // Cleared on both paths so no call notification outlives the call.
        NotificationManager.clearCallNotification(appContext);
        if (incomingOffer || cause == 200 || (state == 1)) {
            closeCallingScreen(cause, !incomingOffer);
        } else {
            showRecall(bundle);
        }
    }

    /**
     * The hold screen shows for any arguments, but virtualHold needs both to be 1: enter 1 with
     * source 2 shows it without the error border. The arguments are stored for restoreState and
     * checkHold.
     */
    private void showHoldCallScreen(int enter, int source) {
        view.setCallViewVisible(true);
        view.showHoldScreen(enter, source);
        virtualHold = enter == 1 && source == 1;

        lastEnter = enter;
        lastSource = source;
    }

    /**
     * Launches CallActivity the first time if no full-screen view is attached, and otherwise
     * updates the view. The launch branch reads from bundle, so it must not be null there.
     */
    private void showPreparingAnswerScreen(Bundle bundle) {
        if (!view.isFullscreen() && !callScreenStarted) {
            String seq = bundle.getString("EXTRA_BUTTON_USER");
            Intent intent = new Intent(appContext, CallActivity.class)
                    .putExtra("EXTRA_BUTTON_USER", seq)
                    .putExtra("EXTRA_START_CALL", true)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            appContext.startActivity(intent);
            callScreenStarted = true;
        } else {
            view.setCallViewVisible(true);
            view.showPreparingAnswerScreen();
        }
    }

    @Override
    public void detachView(Context context) {
        if (view != CallViewInterface.NONE) {
            view = CallViewInterface.NONE;
            if (lastState != 0) {
                NotificationManager.showCallNotification(context, seq, lastState);
            }
            UserServiceController.getInstance().detachListener(seq, this);
        }
    }

    /**
     * The state last given to handleState, which may differ from CallManager's live state.
     */
    public int getState() {
        return lastState;
    }

    @Override
    public void getUserInfo(final Context context, final String seq, final boolean needRequest) {
        if (this.seq != null) {
            UserServiceController.getInstance().detachListener(this.seq, this);
        }
        this.seq = seq;
        UserServiceController.getInstance().attachListener(seq, CallPresenter.this);
        ExecutorUtils.UI_FEEDBACK.submit(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(seq)) {
                    try {
                        CombinedContact combinedContact = CombinedContactRepository.getCombinedContactForSeq(context, seq);
                        if (combinedContact != null) {
                            view.setCallViewVisible(true);
                            view.showUserInfo(combinedContact);
                            if (needRequest && !TextUtils.isEmpty(seq)) {
                                UserServiceController.getInstance().checkContactsInitialized(context, Collections.singletonList(combinedContact));
                            }
                        }
                    } catch (Throwable ex) {
                        ButtonLogger.exception(ex);
                    }
                }
            }
        });
    }

    @Override
    public void cancelCallPressed() {
        if (!callManager.cancelCurrentCall(200)) {
            view.closeCallingScreen(200, currentRating != null);
        }
        AnalyticsHolder.getInstance().logEvent("click85", "end-call");
    }

    @Override
    public void declineCallPressed() {
        callManager.declineCurrentIncomingCall();
    }


    @Override
    public void acceptCallPressed() {
        callManager.acceptCurrentIncomingCall();
    }

    @Override
    public void speakerClicked() {
        speakerOff = !speakerOff;
        callManager.speakerOn(speakerOff);
        view.setCallViewVisible(true);
        view.speakerOff(speakerOff);
        AnalyticsHolder.getInstance().logEvent("click82", "speaker");
    }

    @Override
    public void muteClicked() {
        muted = !muted;
        callManager.mute(muted);
        view.setCallViewVisible(true);
        view.mute(muted);
        AnalyticsHolder.getInstance().logEvent("click84", "mute");
    }

    @Override
    public boolean isMuted() {
        return muted;
    }


    @Override
    public boolean isSpeakerOff() {
        return speakerOff;
    }

    @Override
    public void checkHold() {
        if (virtualHold) {
            view.setCallViewVisible(true);
            view.showHoldScreen(lastEnter, lastSource);
        }
    }

    @Override
    public void switchToCall(CallEntity call) {
        callManager.switchToCall(call);
    }

    @Override
    public void showUserConversation(final String seq) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        subscription = Observable.create(new Observable.OnSubscribe<ConversationItem>() {
            @Override
            public void call(Subscriber<? super ConversationItem> subscriber) {
                // Stops early when the subscriber is gone, for example after a newer request
                // unsubscribed it.
                if (subscriber == null || subscriber.isUnsubscribed()) {
                    return;
                }
                ConversationItem conversationItem = null;
                UserItem userItem = UserItemRepository.getUserItemForSeq(appContext, seq);
                // With no user item, nothing is emitted and the stream never completes, so the tap
                // silently does nothing.
                if (userItem != null) {
                    conversationItem = ConversationRepository.getConversationPersonalForUserId(appContext, userItem.getId());
                    if (conversationItem == null) {
                        conversationItem = ConversationUtils.createConversationForUser(appContext, userItem);
                    }
                    if (conversationItem != null) {
                        subscriber.onNext(conversationItem);
                        subscriber.onCompleted();
                    } else {
                        subscriber.onError(new NoSuchElementException("No conversation"));
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleObserver<ConversationItem>() {
            @Override
            public void onNext(ConversationItem conversation) {
                if (conversation != null) {
                    Intent intent = new Intent(appContext, Button.class)
                            .putExtra("EXTRA_CONVERSATION_ID", conversation.getId())
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    appContext.startActivity(intent);
                    // The cast assumes every full-screen view is a CallFragment; finishing its
                    // activity leaves the chat on top.
                    if (view.isFullscreen()) {
                        ((CallFragment) view).getActivity().finish();
                    }
                }
            }
        });
        AnalyticsHolder.getInstance().logEvent("click83", "chat");
    }


    @Override
    public void setCurrentRating(CallRating rating) {
        currentRating = rating;
    }

    @Override
    public CallRating getCurrentRating() {
        return currentRating;
    }

    @Override
    public void sendCallRating() {
        if (currentRating != null) {
            callManager.sendCallRating(currentRating);
            currentRating = null;
        } else {
            ButtonLogger.error("sendCallRating: null");
        }
    }

    @Override
    public void loaded(String seq) {
        showUserData(view, seq);
    }

    private void showUserData(CallViewInterface viewInterface, String seq) {
        if (viewInterface != null && seq != null && seq.equals(this.seq)) {
            CombinedContact combinedContact = CombinedContactRepository.getCombinedContactForSeq(appContext, seq);
            viewInterface.showUserInfo(combinedContact);
        }
    }

    @Override
    public void error(String seq) {
        //ignore
    }

    @Override
    public void onStateChanged(final int state, final Bundle bundle) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                CallPresenter.this.handleState(state, bundle);
            }
        });
    }

    @Override
    public void onHoldCalls(final int enter, final int source) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                CallPresenter.this.showHoldCallScreen(enter, source);
            }
        });
    }

    @Override
    public void waitingAcceptIncoming(final CallEntity callEntity) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                view.setCallViewVisible(true);
                view.showWaitingAcceptIncoming(callEntity);
                if (!view.isFullscreen()) {
                    Intent intent = new Intent(appContext, CallActivity.class)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                            .putExtra("EXTRA_BUTTON_USER", callEntity.getSeq());
                    appContext.startActivity(intent);
                    waitingAcceptIncoming = callEntity;
                }
            }
        });
    }

    @Override
    public void closeAcceptIncoming(String fromSeq) {
        waitingAcceptIncoming = null;
        view.setCallViewVisible(true);
        view.closeAcceptIncoming(fromSeq);
    }

    @Override
    public void closeSecondCall(String secondCallFromSeq) {
        waitingAcceptIncoming = null;
        view.closeSecondCall(secondCallFromSeq);
    }

    /**
     * The bundle must be non-null because it is read before the branch. With a view attached,
     * getState, already set by handleState, chooses the screen: state 10 shows connecting and
     * state 5 shows ringing.
     */
    private void showCallScreen(Bundle bundle) {
        String seq = bundle.getString("EXTRA_BUTTON_USER");
        if (!view.isFullscreen() && !callScreenStarted) {
            ButtonLogger.info("Show call screen");
            Intent intent = new Intent(appContext, CallActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                    .putExtra("EXTRA_BUTTON_USER", seq)
                    .putExtra("EXTRA_START_CALL", true);
            appContext.startActivity(intent);
            callScreenStarted = true;
        } else if (view != CallViewInterface.NONE) {
            if (getState() == 10) {
                view.showConnecting();
            } else {
                view.showRinging();
            }
            view.setCallViewVisible(true);
        }
    }

    /**
     * When no activities are counted, the app is treated as in background and the task is cleared;
     * otherwise an existing CallActivity is brought to front. With a view already attached, the
     * view is updated only if CallManager has a current call.
     */
    private void showIncomingCallScreen(Bundle bundle) {
        String seq = bundle.getString("EXTRA_BUTTON_USER");
        if (!view.isFullscreen() && !callScreenStarted) {
            Intent intent = new Intent(appContext, CallActivity.class)
                    .putExtra("EXTRA_START_CALL", true)
                    .putExtra("EXTRA_BUTTON_USER", seq)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


            ActivityCounter activityCounter = ((ButtonApplication) appContext).getActivityCounter();
            boolean inBg = activityCounter.getActivitiesCount() == 0;
            ButtonLogger.debug("showIncomingCallScreen: " + inBg);

            intent.addFlags(inBg ? Intent.FLAG_ACTIVITY_CLEAR_TASK : Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            appContext.startActivity(intent);

            callScreenStarted = true;
        } else {
            CallEntity call = callManager.getCurrentCall();
            if (view != CallViewInterface.NONE && call != null) {
                view.setCallViewVisible(true);
                view.showIncomingCall(call);
            }
        }
    }

    /**
     * Without an attached view the ongoing call is shown as a notification instead, using the
     * state handleState has already stored.
     */
    private void showTalkingScreen() {
        if (view != CallViewInterface.NONE) {
            CallEntity currentCall = callManager.getCurrentCall();
            if (currentCall != null) {
                view.setCallViewVisible(true);
                view.showCallStarted(currentCall);
            }
        } else {
            NotificationManager.showCallNotification(appContext, seq, lastState);
        }
    }

    /**
     * showEndCall is forced true while a rating is pending. Resetting callScreenStarted lets the
     * next call launch CallActivity again.
     */
    private void closeCallingScreen(int cause, boolean showEndCall) {
        callScreenStarted = false;
        view.setCallViewVisible(false);
        view.closeCallingScreen(cause, showEndCall || currentRating != null);
        lastEnter = 0;
        lastSource = 0;
        lastReconnectShow = false;
    }

    /**
     * The stored flag feeds restoreState and the error border that handleState applies right
     * after.
     */
    private void showTemporaryUnavailableScreen(boolean showReconnect) {
        lastReconnectShow = showReconnect;
        view.setCallViewVisible(true);
        view.showReconnect(showReconnect);
    }

    /**
     * Time updates are dropped while no view is attached.
     */
    public void showTime(String seq, String time) {
        if (view != CallViewInterface.NONE) {
            view.showTime(seq, time);
        }
    }

}
