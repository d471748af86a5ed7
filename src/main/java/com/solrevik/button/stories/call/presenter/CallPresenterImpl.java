/*
 * Process-wide singleton that turns call-manager events into updates on whichever call screen is
 * currently attached. Callbacks from CallManager are posted to the main thread, where
 * applyCallState records the latest event, merges its extras, and either updates the attached
 * CallView or launches CallActivity when no screen is showing. When the screen detaches, the view
 * falls back to CallView.NONE and an ongoing call is shown as a notification. Attaching a new
 * screen replays the stored state onto it. Fields such as outgoingStarted, isHold, the progress
 * codes and callRating persist between screens and are reset when a call finishes.
 */
package com.solrevik.button.stories.call.presenter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.solrevik.button.BaseApplication;
import com.solrevik.button.Button;
import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.query.CombinedContacts;
import com.solrevik.button.db.model.query.ConversationStore;
import com.solrevik.button.db.model.query.UserStore;
import com.solrevik.button.stories.call.CallEntity;
import com.solrevik.button.stories.call.CallLabel;
import com.solrevik.button.stories.call.CallManager;
import com.solrevik.button.stories.call.ui.CallActivity;
import com.solrevik.button.stories.call.ui.CallFragment;
import com.solrevik.button.stories.common.AnalyticsContract;
import com.solrevik.button.stories.common.AnalyticsEvents;
import com.solrevik.button.stories.common.DefaultObserver;
import com.solrevik.button.stories.friends.FriendsSyncManager;
import com.solrevik.button.utils.ConversationManager;
import com.solrevik.button.utils.PermissionUtils;
import com.solrevik.button.utils.PushNotificationHelper;
import com.solrevik.button.utils.Threads;
import com.solvarel.common.Nullables;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.veon.R;

import java.util.Collections;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CallPresenterImpl implements CallManager.CallStateListener, CallPresenter, FriendsSyncManager.UserListener {
    /**
     * Initialises the shared instance only on the first call, while appContext is still null;
     * contexts passed later are ignored. The call listener is registered only when the
     * call_available boolean resource is true; otherwise no call events reach this presenter.
     */
    public static CallPresenterImpl getInstance(Context context) {
        if (INSTANCE.appContext == null){
            INSTANCE.appContext = context.getApplicationContext();
            INSTANCE.callManager = CallManager.getInstance(INSTANCE.appContext);
            INSTANCE.errorColor = ContextCompat.getColor(context, R.color.call_error_red);
            INSTANCE.normalColor = ContextCompat.getColor(context, R.color.call_status_normal);
            // statusColor starts out with the same colour resource as normalColor.
            INSTANCE.statusColor = ContextCompat.getColor(context, R.color.call_status_normal);

            if (context.getResources().getBoolean(R.bool.call_available)) {
                INSTANCE.callManager.setCallListener(INSTANCE);
            }
        }
        return INSTANCE;
    }

    /**
     * Created eagerly. getInstance must run before any method that uses appContext or callManager.
     */
    private static final CallPresenterImpl INSTANCE = new CallPresenterImpl();

    /**
     * Posts work to the main thread so that view updates and state changes happen there.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context appContext;
    private CallManager callManager;

    /**
     * Never null: NONE swallows updates while no screen is attached.
     */
    private CallView view = CallView.NONE;
    /**
     * Extras merged from the events of the current call; cleared when event 0 ends the call.
     */
    private Bundle callExtras;
    private String buttonUser;

    /**
     * Set once this presenter has launched CallActivity for the current call, so later events
     * update the screen instead of launching it again. Reset by finishCall and resetFromBundle.
     */
    private boolean outgoingStarted;
    private boolean isHold;
    /**
     * The last state and sub-state from onAudioInterruption. restoreState replays them, and so
     * does applyCallState while connected.
     */
    private int callStateCode;
    private int callSubStateCode;
    /**
     * True only after progress (1, 1) was reported; cleared when a call ends.
     */
    private boolean isConnected;
    private int errorColor;
    private int normalColor;
    private int statusColor;
    private boolean speakerOn;
    /**
     * The last event code passed to applyCallState. restoreState and detachView treat 0 as no
     * call.
     */
    private int callState;
    private CallLabel callRating;
    private Subscription subscription;

    private CallPresenterImpl() {}

    @Override
    public void attachView(Context context, CallView view) {
        this.view = view;
        final CallEntity currentCall	= callManager.getCurrentCall();
        final CallEntity secondCall	= callManager.getHeldCall();
        Logger.info("attachView: %s\nsecondCall: %s", currentCall, secondCall);

        // restoreState runs applyCallState at once and posts its visibility refresh, so any
        // runnable posted below runs after that refresh.
        restoreState(view);

        if (currentCall != null && secondCall != null){
            // When the held call's state is 0 or 1, both calls are shown directly. Otherwise the
            // held call is first shown as active and then the current call replaces it, on the
            // main thread after the restore runnable.
            if (Nullables.isIntIn(secondCall.getState(), 0, 1)) {
                view.showActiveCall(currentCall);
                view.showSecondCall(secondCall);
            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.showActiveCall(secondCall);
                        view.showSecondCall(currentCall);
                        view.showActiveCall(currentCall);
                    }
                });
            }
        }
        // A pending rating is shown only on a screen with no current call.
        if (callRating != null && currentCall == null){
            view.setRating(callRating);
        }
    }

    // Replays the last known call state onto a newly attached view
    private void restoreState(final CallView view){
        Logger.info("restoreState");
        // Replaying the stored event re-runs its handling. Example: with callState 0 and no stored
        // extras, startFromBundle defaults the cause to 200 and calls finishCall(200, true).
        applyCallState(callState, callExtras);
        // Posted so it runs after the current main-thread work, once attachView has finished.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getCallState() == 0){
                    view.setVisible(false);
                } else {
                    view.setVisible(true);
                    view.setCallProgress(callStateCode, callSubStateCode);
                    view.setHold(isHold);
                    Logger.info("restoreState: done");
                }
            }
        });
    }

    /**
     * Ends a call that finishCall does not handle. Missing extras give a null user and cause 0.
     * outgoingStarted and the progress and hold fields are cleared, and the view is hidden before
     * setCallEnded is called.
     */
    private void resetFromBundle(Bundle extras) {
        String buttonUser = null;
        int cause = 0;
        if (extras != null){
            buttonUser = extras.getString("EXTRA_BUTTON_USER");
            cause = extras.getInt("EXTRA_CAUSE");
        }
        outgoingStarted = false;
        view.setVisible(false);
        view.setCallEnded(buttonUser, cause);
        callStateCode 	= 0;
        callSubStateCode = 0;
        isHold 	= false;
    }

    private void updateAvatarBorderColor(int state) {
        Logger.info("updateAvatarBorderColor: %d, %b", state, isConnected);
        // While connected, every event uses errorColor. Otherwise, events not listed below, such
        // as 3 and 10, leave the border as it was.
        if (isConnected){
            view.setAvatarBorderColor(errorColor);
        } else {
            switch (state) {
                case 1:
                case 2:
                case 4:
                case 5:
                case 6:
                case 9:
                    view.setAvatarBorderColor(normalColor);
                    break;

                case 7:
                    view.setAvatarBorderColor(statusColor);
                    break;

                case 8:
                    view.setAvatarBorderColor(errorColor);
                    break;
            }
        }
    }

    /**
     * Central handler for a call event. It runs on the main thread via onCallEvent, and again from
     * restoreState with the stored event.
     */
    private void applyCallState(int event, Bundle extras) {
        callState = event;
        // Merge new extras into the stored ones, or fall back to the stored ones
        if (extras == null){
            extras = callExtras;
        } else {
            if (callExtras == null){
                callExtras = extras;
            } else {
                // putAll keeps keys from earlier events, so a key missing from the new bundle
                // keeps its old value. The stored bundle is the first one received since the last
                // call ended, and it is modified in place.
                callExtras.putAll(extras);
            }
        }
        // Events 1, 10 and 5 always read EXTRA_BUTTON_USER from extras, and event 3 does when it
        // launches the activity. These events therefore need extras from this event or an earlier
        // one of the same call.
        switch (event) {
            case 0:
                // Event 0 returns early and skips the connected refresh and the avatar colour
                // update. The ended call's extras are dropped: a screen opened for the next call
                // replays the idle state without them (a declined call's would close it at once).
                startFromBundle(extras);
                callExtras = null;
                return;

            case 1:
                showIncomingCall(extras);
                AnalyticsEvents.trackScreen(
                        AnalyticsContract.ID.SCREEN_75,
                        AnalyticsContract.Category.PROFILE,
                        AnalyticsContract.ContentType.INCOMING_CALL_VOIP);
                break;

            case 10:
                handleOutgoing(extras);
                AnalyticsEvents.trackScreen(
                        AnalyticsContract.ID.SCREEN_76,
                        AnalyticsContract.Category.PROFILE,
                        AnalyticsContract.ContentType.OUTGOING_CALL_VOIP);
                break;

            case 3:
                startCallActivity(extras);
                break;

            case 8:
                boolean hold = false;
                if (extras != null) {
                    // Hold applies only when EXTRA_CAUSE is present and equals 0; the default of 1
                    // means a missing cause resumes without hold.
                    hold =  extras.getInt("EXTRA_CAUSE", 1) == 0;
                }
                resumeCall();
                setHold(hold);
                break;

            case 5:
                // Same handling as event 10 but without the screen tracking; handleOutgoing tells
                // the two apart through callState.
                handleOutgoing(extras);
                break;

            case 7:
                resumeCall();
                break;
        }

        // Runs for every event except 0 and reapplies the stored progress while connected.
        if (isConnected){
            view.setVisible(true);
            view.setCallProgress(callStateCode, callSubStateCode);
        }

        updateAvatarBorderColor(event);
    }

    /**
     * Decides how the ended call is reported. Missing extras give cause 200, state 0 and not
     * incoming. If the offer was incoming, the cause is 200 or the state is 1, finishCall reports
     * a result, and its second argument is false only for incoming offers. Example: cause 5, state
     * 1, not incoming gives finishCall(5, true), while cause 5 with state 0 goes to
     * resetFromBundle.
     */
    private void startFromBundle(Bundle extras) {
        speakerOn = false;
        isConnected = false;
        int cause = 200;
        if (extras != null) {
            cause = extras.getInt("EXTRA_CAUSE", 200);
        }
        int state = 0;
        if (extras != null){
            state =  extras.getInt("EXTRA_STATE", 0);
        }
        boolean incoming = false;
        if (extras != null){
            incoming =  extras.getBoolean("IS_INCOMING_OFFER", false);
        }
        // The notification is cancelled for every ending call, whichever path follows.
        PushNotificationHelper.cancelCallNotification(appContext);

        if (incoming || cause == 200 || state == 1){
            boolean hasAnswered = incoming? false : true;
            finishCall(cause, hasAnswered);
        } else {
            resetFromBundle(extras);
        }
    }

    private void startCallActivity(Bundle extras) {
        // An attached screen or an earlier launch means a screen already exists, so it is shown
        // rather than started again.
        if (view.isActive() || outgoingStarted) {
            view.setVisible(true);
            view.showCallScreen();
        } else {
            String buttonUser = extras.getString("EXTRA_BUTTON_USER");
            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
            // application context.
            Intent intent = callIntent()
                    .putExtra("EXTRA_BUTTON_USER", buttonUser)
                    .putExtra("EXTRA_START_CALL", true)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            appContext.startActivity(intent);
            outgoingStarted = true;
        }
    }

    /**
     * Common base for the CallActivity launches in startCallActivity, showIncomingCall and
     * onCallChanged; handleOutgoing builds its own intent without CHECK_KEEP_LOGGED.
     */
    private Intent callIntent() {
        return new Intent(appContext, CallActivity.class)
                .putExtra("CHECK_KEEP_LOGGED", true);
    }

    @Override
    public void detachView(Context context){
        // Only a real view is detached, so repeated calls do nothing.
        if (view != CallView.NONE){
            view = CallView.NONE;
            if (callState != 0){
                // A call still in progress moves to a notification once no screen shows it.
                PushNotificationHelper.showCallNotification(context, buttonUser, callState, isMuted());
            }
            FriendsSyncManager.getInstance().removeListener(buttonUser, this);
        }
    }

    public int getCallState(){
        return callState;
    }

    @Override
    public void attachUser(final Context context, final String buttonUser, final boolean notifyContacts) {
        this.buttonUser = buttonUser;
        FriendsSyncManager.getInstance().addListener(buttonUser, this);
        // The contact lookup runs on the worker pool, and view is read when the update posted to
        // the main thread runs. If the screen has detached by then, the updates go to NONE. Errors
        // are logged and swallowed.
        Threads.workerPool.submit(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(buttonUser)) {
                    try {
                        final CombinedContact contact = CombinedContacts.findContactByPhoneNumber(context, buttonUser);
                        if (contact != null){
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    view.setVisible(true);
                                    view.bindContact(contact);
                                }
                            });
                            if (notifyContacts && !TextUtils.isEmpty(buttonUser)) {
                                FriendsSyncManager.getInstance().onContactsChanged(Collections.singletonList(contact));
                            }
                        }
                    } catch (Throwable e) {
                        Logger.error(e);
                    }
                }
            }
        });
    }

    @Override
    public void endCall() {
        // When the call manager reports that it could not cancel a call, the screen is told
        // directly that the call ended with cause 200. The flag passed is whether a rating is
        // pending.
        if (!callManager.cancelCurrentCall(200)){
            view.setCallResult(200, callRating != null);
        }
        AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_85, AnalyticsContract.ContentType.END_CALL);
    }

    @Override
    public void answerCall() {
        callManager.acceptCurrentIncomingCall();
    }

    @Override
    public void decline() {
        callManager.declineCurrentIncomingCall();
    }

    @Override
    public void toggleSpeaker() {
        // Speaker state lives only in this field, and startFromBundle resets it to false when a
        // call ends.
        speakerOn = !speakerOn;
        callManager.setHandsfree(speakerOn);
        view.setVisible(true);
        view.setSpeaker(speakerOn);
        AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_82, AnalyticsContract.ContentType.SPEAKER);
    }

    @Override
    public void toggleMute() {
        // Mute state is not stored here; the view gets it back from the current call through
        // isMuted.
        callManager.switchMute();
        view.setVisible(true);
        view.setMuted(isMuted());
        AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_84, AnalyticsContract.ContentType.MUTE);
    }

    @Override
    public boolean isMuted() {
        // Returns false when no call is current.
        final CallEntity currentCall	= callManager.getCurrentCall();
        return currentCall != null && currentCall.isMuted();
    }

    @Override
    public boolean isSpeakerOn() {
        return speakerOn;
    }

    @Override
    public void setActiveCall(CallEntity call) {
        callManager.switchToCall(call);
    }

    @Override
    public void openChat(final String userId) {
        // Dropping the previous subscription means only the latest request can open a chat.
        RxUtils.unsubscribe(subscription);
        subscription = Observable.fromCallable(new Callable<ConversationItem>() {
            @Override
            public ConversationItem call() throws Exception {
                // Runs on the io scheduler. An unknown user gives null, and when
                // getP2pConversation finds none, a new conversation is created.
                UserItem userItem = UserStore.findByRemoteId(appContext, userId);
                ConversationItem conversation = null;
                if (userItem != null) {
                    conversation = ConversationStore.getP2pConversation(appContext, userItem.getId());
                    if (conversation == null) {
                        conversation = ConversationManager.createPhoneChangeConversation(appContext, userItem);
                    }
                }
                return conversation;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<ConversationItem>() {
                    @Override
                    public void onNext(ConversationItem conversation) {
                        openConversation(conversation);
                    }

                    // RxJava 1 delivers a null result to onNext, so the null case is handled here.
                    public void openConversation(ConversationItem conversation) {
                        if (conversation != null) {
                            Intent chatActivity = new Intent(appContext, Button.class)
                                    .putExtra("EXTRA_CONVERSATION_ID", conversation.getId())
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            appContext.startActivity(chatActivity);
                            // Precondition: any active view is a CallFragment. Its activity is
                            // finished so the call screen closes behind the chat.
                            if (view.isActive()) {
                                ((CallFragment) view).getActivity().finish();
                            }
                        } else {
                            Logger.warning("No conversation for %s", userId);
                        }
                    }

                });
        AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_83, AnalyticsContract.ContentType.CHAT);
    }

    @Override
    public void setCallRating(CallLabel callRating) {
        this.callRating = callRating;
    }

    @Override
    public CallLabel getCallRating() {
        return callRating;
    }

    @Override
    public void sendCallRating() {
        // The rating is sent once and then cleared, so a second call only logs.
        if (callRating != null){
            callManager.sendCallRating(callRating);
            callRating = null;
        } else {
            Logger.debug("sendCallRating: null");
        }
    }

    /**
     * True while any screen is attached, whether or not a call is in progress.
     */
    public boolean isCallActive() {
        return view != CallView.NONE;
    }

    @Override
    public void checkRecordPermission() {
        // The view is asked to request RECORD_AUDIO only when that permission is not yet granted.
        if (!PermissionUtils.hasPermission(appContext, Manifest.permission.RECORD_AUDIO)) {
            view.requestPermission();
        }
    }

    @Override
    public void onUserAdded(String remoteId) {
        bindContact(view, remoteId);
    }

    private void bindContact(CallView view, String remoteId) {
        // Only the user this presenter follows is rebound. The contact lookup runs on the calling
        // thread, unlike the pooled lookup in attachUser.
        if (view != null && remoteId != null && remoteId.equals(buttonUser)) {
            view.bindContact(CombinedContacts.findContactByPhoneNumber(appContext, remoteId));
        }
    }

    @Override
    public void onUserRemoved(String remoteId) {
    }

    /**
     * Events are applied on the main thread in posting order, which keeps all state changes there;
     * the extras bundle is captured as delivered.
     */
    @Override
    public void onCallEvent(final int event, final Bundle extras) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                applyCallState(event, extras);
            }
        });
    }

    /**
     * Progress updates take the same main-thread path as call events.
     */
    @Override
    public void onAudioInterruption(final int state,final int subState) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                setCallProgress(state, subState);
            }
        });
    }


    @Override
    public void onCallChanged(final CallEntity call) {
        Logger.info("waitingAcceptIncoming: %s", call);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                view.setVisible(true);
                view.showSecondCall(call);
                if (!view.isActive()) {
                    Intent intent = callIntent()
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                            .putExtra("EXTRA_BUTTON_USER", call.getSeq());
                    appContext.startActivity(intent);
                }
            }
        });
    }

    /**
     * Unlike the callbacks above, this method and onCallMissed call the view directly on the
     * invoking thread.
     */
    @Override
    public void onCallDeclined(String buttonUser) {
        Logger.info("closeAcceptIncoming: %s", buttonUser);
        view.setVisible(true);
        view.closeIncoming(buttonUser);
    }

    @Override
    public void onCallMissed(String buttonUser) {
        Logger.info("closeSecondCall: %s", buttonUser);
        view.closeSecondCall(buttonUser);
    }

    /**
     * callState has already been set to the event, so event 10 leads to showEndCall and event 5 to
     * showOutgoing. Precondition: extras is not null.
     */
    private void handleOutgoing(Bundle extras) {
        String buttonUser = extras.getString("EXTRA_BUTTON_USER");
        if (view.isActive() || outgoingStarted) {
            // isActive can be false while outgoingStarted is true and no view is attached; in that
            // case nothing is shown.
            if (view != CallView.NONE) {
                if (getCallState() == 10) {
                    view.showEndCall();
                } else {
                    view.showOutgoing();
                }
                view.setVisible(true);
            }
        } else {
            Logger.error("Show call screen");
            Intent intent = new Intent(appContext, CallActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                    .putExtra("EXTRA_BUTTON_USER", buttonUser)
                    .putExtra("EXTRA_START_CALL", true);
            appContext.startActivity(intent);
            outgoingStarted = true;
        }
    }

    /**
     * With a screen present, the current call is bound to it; without one, CallActivity is
     * launched. Precondition: extras is not null.
     */
    private void showIncomingCall(Bundle extras) {
        String buttonUser = extras.getString("EXTRA_BUTTON_USER");
        if (view.isActive() || outgoingStarted ) {
            final CallEntity currentCall	= callManager.getCurrentCall();
            if (view != CallView.NONE && currentCall != null){
                view.setVisible(true);
                view.bindActiveCall(currentCall);
            }
        } else {
            Intent intent = callIntent()
                    .putExtra("EXTRA_START_CALL", true)
                    .putExtra("EXTRA_BUTTON_USER", buttonUser)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // appContext must be a BaseApplication. From the background the new activity clears
            // its task; in the foreground an existing instance is brought to the front.
            boolean isBackground = !((BaseApplication)appContext).getBackgroundMonitor().isOnForeground();
            Logger.info("showIncomingCallScreen: %b",isBackground);
            intent.addFlags(isBackground? Intent.FLAG_ACTIVITY_CLEAR_TASK : Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            appContext.startActivity(intent);
            outgoingStarted = true;
        }
    }
    
    /**
     * Without a screen, the call notification is refreshed with the stored user, state and mute
     * flag instead.
     */
    private void resumeCall() {
        if (view != CallView.NONE){
            final CallEntity currentCall	= callManager.getCurrentCall();
            if (currentCall != null) {
                view.setVisible(true);
                view.showActiveCall(currentCall);
            }
        } else {
            PushNotificationHelper.showCallNotification(appContext, buttonUser, callState, isMuted());
        }
    }

    /**
     * The second argument reaches the view as hasAnswered, and a pending rating forces it to true.
     * Clearing the launch flag, progress and hold lets the next call start fresh.
     */
    private void finishCall(int cause, boolean outgoing) {
        outgoingStarted = false;
        view.setVisible(false);
        view.setCallResult(cause, outgoing || callRating != null);
        callStateCode 	= 0;
        callSubStateCode = 0;
        isHold 	= false;
    }

    /**
     * isHold is kept so restoreState can reapply it to a newly attached screen.
     */
    private void setHold(boolean hold) {
        isHold 	= hold;
        view.setVisible(true);
        view.setHold(hold);
    }

    /**
     * Example: (1, 1) sets isConnected, so later events paint the avatar border with errorColor
     * and reapply this progress. Any other pair, such as (1, 0), clears it.
     */
    private void setCallProgress(int state, int subState){
        view.setVisible(true);
        view.setCallProgress(state, subState);
        isConnected	= state == 1 && subState == 1;
        callStateCode 	= state;
        callSubStateCode 	= subState;
    }

    /**
     * Forwarded straight to the current view without posting or storing, so it is dropped when no
     * screen is attached.
     */
    public void updateCallerInfo(String buttonUser, String displayName, String phoneLabel) {
        view.updateCallerInfo(buttonUser, displayName, phoneLabel);
    }
}
