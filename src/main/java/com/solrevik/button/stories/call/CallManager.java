/*
 * Coordinates voice calls for the signed-in user as a single shared instance. It sits between
 * tiVoiceEngine, the signalling path, the UI listener and local storage. Outgoing calls start in
 * callPerson, which asks NetworkService for a TURN enquiry; CallResultReceiver gets result 32 and
 * hands the returned data to startCall, which schedules the engine dial. Incoming calls arrive
 * through onIncomingCall and are settled on a dedicated handler thread. Engine signalling goes out
 * through onSigMessageSend and sendCallMessage and comes back through onMessage. The callsById,
 * callIds, currentCall and heldCall fields carry the call state. Every state change goes through
 * dispatchCallState, which informs the listener and the event bus and saves call history.
 * getInstance must first succeed with a current user before the context and engine are set up.
 */
package com.solrevik.button.stories.call;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.PowerManager;
import android.os.Process;
import android.os.ResultReceiver;
import android.os.Vibrator;
import android.support.v4.content.ContextCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.solrevik.button.BaseApplication;
import com.solrevik.button.LogoutManager;
import com.solrevik.button.db.ServerTime;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.MessageItem;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.query.CallHistoryHelper;
import com.solrevik.button.db.model.CallHistoryItem;
import com.solrevik.button.db.model.query.ConversationStore;
import com.solrevik.button.db.model.query.MessageItemStore;
import com.solrevik.button.db.model.query.UserStore;
import com.solrevik.button.events.options.Counter;
import com.solrevik.button.events.options.Label;
import com.solrevik.button.events.options.TextOption;
import com.solrevik.button.events.message.settings.FlagOption;
import com.solrevik.button.events.message.settings.Threshold;
import com.solrevik.button.network.WebsocketConnectionHolder;
import com.solrevik.button.network.services.NetworkService;
import com.solrevik.button.prefs.PrefUtils;
import com.solrevik.button.stories.call.presenter.CallPresenterImpl;
import com.solrevik.button.stories.common.AnalyticsContract;
import com.solrevik.button.stories.common.AnalyticsEvents;
import com.solrevik.button.utils.ConnectionState;
import com.solrevik.button.utils.ConversationManager;
import com.solrevik.button.utils.DateTimeUtils;
import com.solrevik.button.utils.EventBusHelper;
import com.solrevik.button.utils.PushNotificationHelper;
import com.solrevik.button.utils.Sha256Hasher;
import com.solrevik.button.utils.Threads;
import com.solrevik.button.voice.engine.CallStatistics;
import com.solrevik.button.voice.engine.tiVoiceEngine;
import com.solrevik.button.voice.engine.tiVoiceEngineCallbackInterface;
import com.solrevik.button.websocket.MessageHandler;
import com.solrevik.button.websocket.WebsocketManager;
import com.solrevik.button.websocket.request.call.CallEvent;
import com.jaldatro.android.analytics.core.events.metrics.EventItem;
import com.jaldatro.android.analytics.core.events.metrics.EventParams;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.veon.R;
import com.solvarel.common.PhoneNumbers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered with three sources: proximity sensor events, voice engine callbacks (ringing, media,
 * bye, signalling, statistics) and websocket call events passed in through onMessage.
 */
public class CallManager implements SensorEventListener, tiVoiceEngineCallbackInterface, MessageHandler {
    /**
     * Created when the class loads, so the handler thread exists before any call. The
     * user-dependent setup is done later by getInstance.
     */
    private static final CallManager instance = new CallManager();
    /**
     * Used with repeat index 0, so the vibrator loops the whole pattern until cancelled: wait 1000
     * ms, vibrate 1000 ms, pause 500 ms, vibrate 500 ms, then start again.
     */
    private final static long[] vibratePattern = {1000, 1000, 500, 500};
    /**
     * Read from the call_available resource on the first getInstance call and cached. null means
     * the resource has not been read yet.
     */
    private static Boolean callAvailable;
    /**
     * Runs on its own thread at urgent-audio priority. Call bookkeeping such as ending calls,
     * handling incoming calls and answering waiting calls is posted here so those changes run one
     * at a time.
     */
    private final Handler handler;
    /**
     * Built with the handler, so NetworkService results are delivered on the same thread as the
     * rest of the call bookkeeping.
     */
    private final CallResultReceiver resultReceiver;
    private final tiVoiceEngine voiceEngine = new tiVoiceEngine(this);
    /**
     * Set by callPerson and by dispatching state 1, 4 or 5. When a call reaches state 0 without
     * its timer running, this flag decides whether an unanswered-call history entry is written; it
     * is then cleared.
     */
    private boolean outgoingPending;
    /**
     * Never null: setCallListener swaps null for DEFAULT. callPerson compares against DEFAULT to
     * find out whether a real listener is attached.
     */
    private CallStateListener callListener = CallStateListener.DEFAULT;
    /**
     * Also serves as the initialisation flag in getInstance: while it is null, the setup below has
     * not run.
     */
    private UserItem currentUser;
    private Ringtone ringtone;
    private Vibrator vibrator;
    private CallEntity currentCall;
    /**
     * Holds the last telephony state reported by CallPhoneListener, not a VoIP call state. While
     * it is RINGING or OFFHOOK, handleIncomingCall rejects new calls.
     */
    private int callState;
    /**
     * The second tracked call: either the call put on hold by a switch, or a waiting incoming call
     * queued during an active call.
     */
    private CallEntity heldCall;
    /**
     * Kept in step with callIds. Entries are added when a call gets an id (startCall,
     * handleIncomingCall) and removed when it ends, is declined or is dropped.
     */
    private Map<String, CallEntity> callsById = new HashMap<>();
    /**
     * Newest first, because every add uses index 0. processCallEnd promotes element 0 when the
     * current call ends and others remain.
     */
    private final List<String> callIds = new ArrayList<>();
    private SensorManager sensorManager;
    private Sensor proximitySensor;
    /**
     * Last 'started' value from onAudioInterruption. It is reset to 0 when the last call ends.
     * While it is 1, handleIncomingCall declines new calls.
     */
    private int audioInterruptionState;
    private SharedPreferences preferences;
    private Context context;
    /**
     * The delayed DelayedCallRinging posted by startCall. It is removed when a newer startCall
     * replaces it or when any tracked call ends before it runs.
     */
    private Runnable pendingCallTask;
    /**
     * Set to false during initialisation, so acceptIncomingCall passes the literal "to_user" to
     * the engine instead of the caller's seq.
     */
    private boolean useCallerId;
    /**
     * Created on the first proximity event by initProximityLock, then acquired and released as the
     * sensor reading changes.
     */
    private PowerManager.WakeLock proximityWakeLock;

    private CallManager() {
        // The thread is started before its looper is taken, because getLooper needs a started
        // thread.
        HandlerThread handlerThread = new HandlerThread(getClass().getSimpleName(), Process.THREAD_PRIORITY_URGENT_AUDIO);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        resultReceiver = new CallResultReceiver(handler);
    }

    /**
     * Returns null when calls are disabled by resource. Returns the instance right away once a
     * user is set, using an unsynchronised fast path before the locked double check. If no current
     * user exists yet, it returns the instance without setup, and a later call tries again.
     */
    public static CallManager getInstance(final Context context) {
        if (callAvailable == null) {
            callAvailable = context.getResources().getBoolean(R.bool.call_available);
        }
        if (!callAvailable) return null;
        if (instance.currentUser != null) return instance;
        synchronized (instance) {
            if (instance.currentUser != null) return instance;
            instance.currentUser = UserStore.getCurrentUser();
            Logger.info("init CallManager: %s", instance.currentUser);
            if (instance.currentUser == null) return instance;
            // The application context is stored because later calls such as updateNetworkType and
            // registerCallReceiver use it. It must be set before those calls below.
            instance.context = context.getApplicationContext();

            // The engine is set up with the user's display name, which handleIncomingCall and
            // startCall also read as the local seq.
            instance.voiceEngine.engineInit(context, instance.currentUser.getDisplayName());

            instance.preferences = PrefUtils.getPreferences(context);

            instance.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            instance.proximitySensor = instance.sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

            instance.useCallerId = false;
            // Needs the context set above; if the websocket is not connected yet, it returns
            // without changing anything.
            instance.updateNetworkType();

            // Makes the FlagOption, Threshold, TextOption and Label subscribers below receive
            // events.
            EventBusHelper.register(instance);

            final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                // The PhoneStateListener is created on the main thread. A listener takes the
                // looper of the thread that constructs it, and getInstance may run on a thread
                // without one.
                Threads.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Without READ_PHONE_STATE no listener is registered. callState then stays
                        // 0, so cellular calls never interrupt or block VoIP calls.
                        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                            telephonyManager.listen(new CallPhoneListener(instance), PhoneStateListener.LISTEN_CALL_STATE);
                        } else {
                            Logger.warn("No permission: %s", Manifest.permission.READ_PHONE_STATE);
                        }
                    }
                });
            }

            // Must follow the context assignment, because the receiver is registered on
            // instance.context.
            registerCallReceiver();
        }
        return instance;
    }

    /**
     * Lets call notification actions act on the instance by putting a command string in
     * EXTRA_CALL_ACTION. Strings other than the three handled are ignored. Hang-up uses cause 200,
     * which cancelCall tracks as ended by the user.
     */
    private static void registerCallReceiver() {
        BroadcastReceiver callActionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String callEvent = intent.getStringExtra("EXTRA_CALL_ACTION");
                switch (callEvent) {
                    case "CALL_DECLINE":
                        instance.declineCurrentIncomingCall();
                        break;
                    case "CALL_HANG_UP":
                        instance.cancelCurrentCall(200);
                        break;
                    case "CALL_SWITCH_MUTE":
                        instance.switchMute();
                        break;
                }
            }
        };

        IntentFilter intentFilterCallAction = new IntentFilter("ACTION_CALL_STATE_CHANGE");
        // Not exported where the system offers it (Android 13+): only this app's own call
        // notification actions reach the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            instance.context.registerReceiver(callActionReceiver, intentFilterCallAction, Context.RECEIVER_NOT_EXPORTED);
        } else {
            instance.context.registerReceiver(callActionReceiver, intentFilterCallAction);
        }
    }

    public CallEntity getCurrentCall() {
        return currentCall;
    }

    public CallEntity getHeldCall() {
        return heldCall;
    }

    /**
     * Runs on the main thread through CallPhoneListener. When a cellular call starts ringing or
     * goes off-hook, a current VoIP call in any state other than 7 is cancelled with cause 204,
     * and so is the held call. A call already in state 7 (media started, see onMedia) keeps
     * running. The new telephony state is stored in every case.
     */
    private void handleCallState(int state) {
        CallEntity call = currentCall;
        if (state == TelephonyManager.CALL_STATE_OFFHOOK || state == TelephonyManager.CALL_STATE_RINGING) {
            if (call != null && call.getState() != 7) {
                cancelCurrentCall(204);
                if (heldCall != null) {
                    cancelCall(heldCall.getCallId(), 204);
                    heldCall = null;
                }
                // Ringing is stopped too, because the current call may have been an incoming call
                // still ringing.
                stopRinging();
            }
        }
        callState = state;
    }

    /**
     * Checks whether another app holds the microphone by briefly recording a buffer. It reports
     * busy only when the read fails with ERROR_INVALID_OPERATION or returns 0 samples while the
     * app is in the background. In the foreground it returns false, and any exception also counts
     * as not busy.
     */
    private static boolean isMicBusy() {
        final int sampleRate = 44100;
        boolean result = false;
        AudioRecord record = null;
        try {
            // Uses the minimum buffer size for 44.1 kHz mono 16-bit PCM, so the probe reads
            // exactly one minimal buffer.
            final int bufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            record.startRecording();
            int readResult = record.read(new short[bufferSize], 0, bufferSize);
            boolean inBackground = instance.context != null && !((BaseApplication) instance.context).getBackgroundMonitor().isOnForeground();
            if ((readResult == AudioRecord.ERROR_INVALID_OPERATION || readResult == 0) && inBackground) {
                result = true;
            }
        } catch (Throwable e) {
        } finally {
            // Released in finally so the probe never keeps the microphone, whether or not the read
            // succeeded.
            if (record != null) {
                try {
                    record.release();
                } catch (Exception e) {
                    Logger.error(e);
                }
            }

        }
        return result;
    }

    /**
     * Returns true only when the current call has an id. A placeholder from callPerson has a null
     * id until startCall runs, so cancelling it dispatches state 0 through cancelCall and returns
     * false.
     */
    public boolean cancelCurrentCall(int hangupReason) {
        CallEntity call = currentCall;
        boolean result = false;
        if (call != null) {
            logInfo("cancelCurrentCall: %d", hangupReason);
            String callId = call.getCallId();
            cancelCall(callId, hangupReason);
            result = callId != null;
        }
        return result;
    }

    public void declineCurrentIncomingCall() {
        CallEntity call = currentCall;
        if (call != null) {
            logInfo("declineCurrentIncomingCall: %s", call);
            declineIncomingCall(call.getCallId());
        }
    }

    /**
     * The incoming flag is set after acceptIncomingCall, so history saved later counts the call as
     * incoming.
     */
    public void acceptCurrentIncomingCall() {
        CallEntity call = currentCall;
        if (call != null) {
            logInfo("acceptCurrentIncomingCall: %s", call);
            acceptIncomingCall(call.getCallId());
            call.setIncoming(true);
        }
    }

    /**
     * A disabled flag reports network type 0 to the engine. An enabled flag, or a null event,
     * re-derives the type from connectivity.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void on(FlagOption event) {
        Logger.info("BENetworkConnectionChanged");
        if (event != null && !event.isEnabled()) setNetworkType(0);
        else updateNetworkType();
    }

    private void setNetworkType(int networkType) {
        Logger.info("setNetworkType: %d", networkType);
        voiceEngine.setNetworkType(networkType);
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void on(Threshold serverConnectStatus) {
        Logger.info("BEServerConnectStatus: %d", serverConnectStatus.getLimit());
        // The limit is compared with the CONNECTED ordinal, so only a reconnect triggers a new
        // network-type check.
        if (serverConnectStatus.getLimit() == WebsocketManager.WebSocketManagerState.CONNECTED.ordinal()) {
            updateNetworkType();
        }
    }

    /**
     * Maps the active network to an engine code. No network, or a type other than Wi-Fi or mobile,
     * gives 0. Wi-Fi gives 1. The listed HSPA, UMTS, EVDO and eHRPD mobile types give 3, LTE gives
     * 4, and any other mobile type gives 2. For example, an LTE phone with the websocket connected
     * sends 4. When the websocket is down, nothing is sent and the engine keeps its last value.
     */
    private void updateNetworkType() {
        if (!WebsocketConnectionHolder.getInstance().isConnected()) {
            Logger.info("setNetworkType: not connected");
            return;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info == null) {
            setNetworkType(0);
        } else {
            int type = info.getType();
            if (type == ConnectivityManager.TYPE_WIFI) {
                setNetworkType(1);
            } else if (type == ConnectivityManager.TYPE_MOBILE) {
                final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                switch (telephonyManager.getNetworkType()) {
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        setNetworkType(3);
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        setNetworkType(4);
                        break;
                    default:
                        setNetworkType(2);
                        break;
                }
            } else {
                setNetworkType(0);
            }
        }
    }

    public int getCurrentCallState() {
        // Returns 0 when there is no current call, the same value as an ended call, so callers
        // cannot tell the two apart.
        return currentCall == null ? 0 : currentCall.getState();
    }

    /**
     * Null entities are ignored. The state is stored and the listener and event bus are told right
     * away on the caller's thread. Side effects follow on the handler thread. State 0 saves a call
     * message if the timer ran; otherwise it saves a call-history entry when outgoingPending is
     * set. State 7 starts the timer and state 3 clears it. States 1, 4 and 5 set outgoingPending,
     * and state 10 updates hands-free.
     */
    private void dispatchCallState(final CallEntity entity, final int state, final Bundle extras) {
        if (entity != null) {
            entity.setState(state);
            callListener.onCallEvent(state, extras);
            EventBusHelper.post(new Counter(state));

            handler.post(new Runnable() {
                @Override
                public void run() {
                    switch (state) {
                        case 0:
                            if (entity.isTimerStarted()) {
                                final String seq = entity.getSeq();
                                // The cause comes from EXTRA_CAUSE and defaults to 200.
                                // saveCallMessage stores it as the history item's type.
                                final int cause = extras != null ? extras.getInt("EXTRA_CAUSE", 200) : 200;
                                Threads.ioExecutor.submit(new Runnable() {
                                    @Override
                                    public void run() {
                                        saveCallMessage(seq, entity, cause);
                                    }
                                });
                            } else if (outgoingPending) {
                                // Cleared before the save is queued. A second state-0 dispatch for
                                // the same call, which runs later on this thread, then saves
                                // nothing.
                                outgoingPending = false;
                                Threads.ioExecutor.submit(new Runnable() {
                                    @Override
                                    public void run() {
                                        saveCallHistory(entity);
                                    }
                                });
                            }
                            // Reset after both branches. A repeated state-0 dispatch then finds no
                            // running timer and writes no second call message.
                            entity.setTimerStarted(false);
                            break;
                        case 7:
                            entity.ensureTimerStarted();
                            break;
                        case 3:
                            entity.setTimerStarted(false);
                            break;
                        // There is no break here, so state 5 also clears the incoming flag and
                        // falls through to set outgoingPending like states 1 and 4.
                        case 5:
                            entity.setIncoming(false);
                        case 1:
                        case 4:
                            outgoingPending = true;
                            break;
                        case 10:
                            enableHandsfreeLegacy();
                            break;
                    }
                }
            });
        }
    }

    /**
     * Only on API levels below 21 does this call setHandsfree(false); on newer levels it does
     * nothing. It runs for new incoming calls and for state 10.
     */
    private void enableHandsfreeLegacy() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            setHandsfree(false);
        }
    }

    /**
     * Runs on the io executor for a call whose timer ran. It writes a type 5, kind 7 message whose
     * text is the formatted duration, updates or creates the conversation, and adds a history row
     * with status 5. The third argument is the hangup cause and becomes the row type. Nothing is
     * written for an empty seq, an unknown user or a missing conversation.
     */
    private void saveCallMessage(String seq, CallEntity entity, int incoming) {
        if (!TextUtils.isEmpty(seq)) {
            UserItem user = UserStore.findByRemoteId(context, seq);
            if (user != null) {
                ConversationItem conversation = getChatForUser(user);
                if (conversation != null) {
                    MessageItem item = new MessageItem();
                    item.setTypeCode(5);
                    item.setDate(new Date(entity.getCallStartTime()));
                    item.setSender(UUID.randomUUID().toString());
                    // The message is attributed to the peer for incoming calls and to the
                    // signed-in user for outgoing ones.
                    item.setContactId(entity.isIncoming() ? user.getId() : currentUser.getId());
                    item.setKind(7);
                    item.setChatId(conversation.getId());
                    long callTimer = entity.getCallTimer();
                    item.setText(DateTimeUtils.formatDuration(callTimer));
                    // The history row below reads item.getId() after this insert.
                    MessageItemStore.insertAndPublish(context, item);

                    conversation.setMessageDate(item.getDate());
                    conversation.setUnread(Boolean.TRUE);
                    conversation.setLastMessage(item);
                    conversation.setHidden(false);
                    // A conversation without an id comes from createPhoneChangeConversation and is
                    // inserted rather than updated.
                    if (conversation.getId() == null) {
                        ConversationStore.insertConversation(context, conversation);
                    } else {
                        ConversationStore.updateConversation(context, conversation);
                    }

                    CallHistoryItem callHistoryItem = new CallHistoryItem();
                    callHistoryItem.setMessageId(item.getId());
                    callHistoryItem.setDate(new Date(entity.getCallStartTime()));
                    callHistoryItem.setDuration(callTimer);
                    callHistoryItem.setContactId(user.getId());
                    callHistoryItem.setType(incoming);
                    callHistoryItem.setStatus(5);
                    callHistoryItem.setMissed(entity.isIncoming());
                    CallHistoryHelper.insert(context, callHistoryItem);
                }
            }
        }
    }

    /**
     * Runs on the io executor for a call that ended before its timer started while outgoingPending
     * was set, meaning unanswered. Incoming calls get kind 5, an unread count bump (null becomes
     * 1, 3 becomes 4) and a missed-call notification; outgoing calls get kind 7. The history row
     * has status 14.
     */
    private void saveCallHistory(CallEntity entity) {
        if (entity != null) {
            String seq = entity.getSeq();
            if (!TextUtils.isEmpty(seq)) {
                UserItem user = UserStore.findByRemoteId(context, seq);
                if (user != null) {
                    ConversationItem conversation = getChatForUser(user);
                    if (conversation != null) {
                        // A nonzero long stored under T2 is used as the timestamp itself;
                        // otherwise the current server time is used. Either way 100 ms is added.
                        long serverTimeDelta = preferences.getLong("T2", 0);
                        long currentTime = serverTimeDelta == 0 ? ServerTime.currentServerTime() : serverTimeDelta;
                        currentTime += 100;

                        MessageItem item = new MessageItem();
                        item.setTypeCode(14);
                        item.setDate(new Date(currentTime));
                        item.setSender(UUID.randomUUID().toString());
                        boolean incoming = entity.isIncoming();
                        item.setContactId(incoming ? user.getId() : currentUser.getId());
                        item.setKind(incoming ? 5 : 7);
                        item.setChatId(conversation.getId());
                        MessageItemStore.insertAndPublish(context, item);

                        conversation.setMessageDate(item.getDate());
                        conversation.setUnread(Boolean.TRUE);
                        conversation.setLastMessage(item);
                        conversation.setHidden(false);
                        if (incoming) {
                            Integer unreadCount = conversation.getUnreadCount();
                            conversation.setUnreadCount(unreadCount != null ? ++unreadCount : 1);
                        }
                        if (conversation.getId() == null) {
                            ConversationStore.insertConversation(context, conversation);
                        } else {
                            ConversationStore.updateConversation(context, conversation);
                        }

                        CallHistoryItem callHistoryItem = new CallHistoryItem();
                        callHistoryItem.setMessageId(item.getId());
                        long callStartTime = entity.getCallStartTime();
                        // A placeholder entity from callPerson never gets a start time, so it
                        // reads 0 here and the row is dated with the current server time instead.
                        callHistoryItem.setDate(new Date(callStartTime == 0 ? ServerTime.currentServerTime() : callStartTime));
                        callHistoryItem.setDuration(entity.getCallTimer());
                        callHistoryItem.setContactId(user.getId());
                        callHistoryItem.setStatus(14);
                        callHistoryItem.setMissed(entity.isIncoming());
                        CallHistoryHelper.insert(context, callHistoryItem);

                        if (incoming) {
                            PushNotificationHelper.showMissedCallNotification(context, user.getDisplayName());
                        }
                    }
                }
            }
        }
    }

    public void setCallListener(CallStateListener callListener) {
        // null resets the listener to the no-op DEFAULT, so dispatch code can call it without null
        // checks.
        this.callListener = callListener == null ? CallStateListener.DEFAULT : callListener;
    }

    private void logInfo(String format, Object... args) {
        Logger.withTag("ButtonCalls").info(format, args);
    }

    /**
     * Signalling traffic is logged at warn level with a [SIG] prefix so it can be filtered from
     * the info-level call log.
     */
    private void logSignal(String format, Object... args) {
        Logger.withTag("ButtonCalls").warn("[SIG] " + format, args);
    }

    private void logWarning(String format, Object... args) {
        Logger.withTag("ButtonCalls").warn(format, args);
    }

    private void logError(String format, Object... args) {
        Logger.withTag("ButtonCalls").error(format, args);
    }

    /**
     * Sends one engine signalling message through NetworkService. The payload is converted to a
     * String with the platform charset only for the log line. The result receiver is attached so
     * the outcome returns to CallResultReceiver, which reports it to the engine under EXTRA_ID.
     * TO_DEVICES is left out when deviceIds is null.
     */
    private void sendCallMessage(String fromCallId, String toSeq, int type, String[] deviceIds, byte[] data, String order) {
        logSignal("Sent %s to %s dev %s id %s %s", CallEvent.typeName(type), toSeq, Arrays.toString(deviceIds), fromCallId, new String(data));

        Intent intent = new Intent(context, NetworkService.class)
                .setAction("SEND_CALL_MESSAGE_ACTION")
                .putExtra("USER_SEQ", toSeq);
        if (deviceIds != null) {
            intent.putExtra("TO_DEVICES", deviceIds);
        }
        intent.putExtra("SEND_CALL_MESSAGE_TYPE", type)
                .putExtra("CALL_MESSAGE_DATA", data)
                .putExtra("EXTRA_ID", fromCallId)
                .putExtra("CALL_ORDER", order)
                .putExtra("RESULT_RECEIVER", resultReceiver);
        context.startService(intent);
    }

    private void logEventError(int code, int errorCode) {
        logSignal("CALL EVENT ERROR: %d, %d", code, errorCode);
    }

    /**
     * Passes a websocket call event to the engine. Events are dropped with a warning until
     * initialisation has set a current user. The order text must parse as an int: "3" gives 3, and
     * "" or "x" gives 0 with an error logged. The payload bytes become a String with the platform
     * charset.
     */
    @Override
    public void onMessage(CallEvent event) {
        if (event != null && currentUser != null) {
            int type = event.getType();
            String payload = new String(event.getBinData());
            String from = event.getFrom();
            String to = event.getTo();
            String[] deviceIds = event.getToDevices();
            String fromCallId = event.getId();
            String orderText = event.getOrder();
            String user = currentUser.getDisplayName();
            logSignal("Received %s from %s from_dev %s to_dev %s id %s %s order %s", CallEvent.typeName(type), from, to, Arrays.toString(deviceIds), fromCallId, payload, orderText);
            int order;
            try {
                order = Integer.parseInt(orderText);
            } catch (NumberFormatException e) {
                order = 0;
                logError("Wrong order value '%s' in message: %d", orderText, type);
            }
            voiceEngine.sigMessageReceived(fromCallId, from, to, "SEQ", user, deviceIds, "SEQ", type, order, payload);
        } else {
            Logger.warn("sigMessageReceived: %b, %s", event != null, currentUser);
        }
    }

    /**
     * The return value reflects whether a ringtone existed at call time. The actual stopping of
     * ringtone and vibrator is posted to the handler and runs later, after any ringing work
     * already queued there.
     */
    public boolean stopRinging() {
        boolean stopped = ringtone != null;
        handler.post(() -> {
            if (ringtone != null) {
                ringtone.stop();
                ringtone = null;
            }
            if (vibrator != null) {
                vibrator.cancel();
                vibrator = null;
            }
        });
        return stopped;
    }

    /**
     * Called on the handler thread from handleIncomingCall. The sound and vibration preferences
     * both default to enabled. If no default ringtone resolves, it falls back to the default of
     * TYPE_ALL. Vibration repeats until stopRinging cancels it. Audio focus is requested even when
     * both alerts are off.
     */
    private void startRinging() {
        if (preferences.getBoolean("ALERTS_SOUND_ENABLED", true)) {
            Uri tone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            ringtone = RingtoneManager.getRingtone(context, tone);
            if (ringtone == null) {
                tone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALL);
                ringtone = RingtoneManager.getRingtone(context, tone);
            }
            if (ringtone != null) {
                ringtone.play();
            }
        }
        if (preferences.getBoolean("ALERTS_VIBRATE_ENABLED", true)) {
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator.hasVibrator()) {
                try {
                    vibrator.vibrate(vibratePattern, 0);
                } catch (Throwable e) {
                    Logger.error(e);
                }
            }
        }
        if (voiceEngine != null) {
            voiceEngine.requestAudioFocus();
        }
    }

    @Override
    public void onRinging(String callId) {
        // Ringing for an unknown call id is ignored. A known call moves to state 5.
        CallEntity entity = callsById.get(callId);
        logInfo("onRinging: %s, %s", callId, entity);
        if (entity != null) {
            dispatchCallState(entity, 5, null);
        }
    }

    /**
     * mediaType 0 moves the matched call to state 7, which starts its timer. It then re-applies
     * that call's stored mute and speaker settings to the engine. Types 1 to 3 dispatch state 8
     * with cause 0 for currentCall, which dispatchCallState skips when null, and trigger a
     * connection check. Other types are only logged.
     */
    @Override
    public void onMedia(final String callId, int mediaType, int isEncrypted) {
        CallEntity entity = callsById.get(callId);
        if (entity == null) {
            logInfo("onMedia: no call: %s, %d, %d", callId, mediaType, isEncrypted);
            return;
        }
        logInfo("onMedia: %d, %d, %s", mediaType, isEncrypted, entity);
        switch (mediaType) {
            case 0:
                dispatchCallState(entity, 7, null);
                setMicMuted(entity.isMuted());
                setHandsfree(entity.isSpeakerOn());
                break;
            case 1:
            case 2:
            case 3:
                Bundle bundle = new Bundle();
                bundle.putInt("EXTRA_CAUSE", 0);
                bundle.putString("EXTRA_BUTTON_USER", entity.getSeq());
                dispatchCallState(currentCall, 8, bundle);
                ConnectionState.getInstance().checkConnection();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBye(final String callId, final int hangupReason) {
        logInfo("onBye: %s, %d", callId, hangupReason);
        // Posted so the engine's end-of-call report is handled in order with cancels and incoming
        // calls on the handler thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                processCallEnd(callId, hangupReason);
            }
        });
    }

    /**
     * Removes the ended call and, if the current call ended, switches to the next queued call.
     */
    private void processCallEnd(String callId, int hangupReason) {
        // Handles three cases. Ending a non-current call clears the interruption flag and reports
        // it declined (state 0) or missed (any other state). Ending the current call while others
        // remain promotes callIds element 0, resuming it if held. Ending the last call clears all
        // call state, stops ringing and reports the end with the prior state.
        logWarning("processCallEnd: %s, cause: %d", callId, hangupReason);
        CallEntity removedEntity = callsById.remove(callId);
        // An id already removed, for example by cancelCall before the engine's onBye, finds
        // nothing, so a second end for the same id does nothing.
        if (removedEntity != null) {
            callIds.remove(callId);
            // A scheduled dial is dropped when any tracked call ends, not only the one it was
            // scheduled for.
            if (pendingCallTask != null) {
                handler.removeCallbacks(pendingCallTask);
                pendingCallTask = null;
            }
            if (removedEntity != currentCall) {
                onAudioInterruption(0, 0);
                if (removedEntity.getState() == 0) {
                    callListener.onCallDeclined(removedEntity.getSeq());
                } else {
                    callListener.onCallMissed(removedEntity.getSeq());
                }
                heldCall = null;
            } else if (callIds.size() > 0) {
                String nextCallId = callIds.get(0);
                if (!TextUtils.isEmpty(nextCallId)) {
                    CallEntity entity = callsById.get(nextCallId);
                    if (entity != null) {
                        onAudioInterruption(0, 0);
                        // The ended call is marked 0 directly, without a dispatch, so it triggers
                        // no listener event and no history save.
                        removedEntity.setState(0);
                        currentCall = entity;
                        if (currentCall.isOnHold()) {
                            currentCall.setOnHold(false);
                            voiceEngine.resumeCall(nextCallId);
                        }
                        logInfo("Call ended: %s", currentCall);
                        dispatchCallState(currentCall, currentCall.getState(), null);
                    }
                }
            } else {
                // The state is read before currentCall is cleared; here removedEntity is
                // currentCall, so currentCall is not null.
                int callState = currentCall.getState();
                currentCall = null;
                heldCall = null;
                audioInterruptionState = 0;
                stopRinging();
                notifyCallEnded(removedEntity, hangupReason, callState);
            }
            // Audio focus is released only once no tracked calls remain.
            if (callsById.isEmpty() && voiceEngine != null) {
                voiceEngine.freeAudioFocus();
            }
        }
    }

    /**
     * Reports an ended call by dispatching state 0, which also starts the history save.
     * IS_INCOMING_OFFER is true when the call was incoming and its timer never started, meaning it
     * was never connected. setCallActive(false) then drops the background override and stops
     * proximity sensing.
     */
    private void notifyCallEnded(CallEntity removedEntity, int hangupReason, int callState) {
        Bundle bundle = new Bundle();
        bundle.putInt("EXTRA_CAUSE", hangupReason);
        bundle.putInt("EXTRA_STATE", callState);
        bundle.putBoolean("IS_INCOMING_OFFER", removedEntity.isIncoming() && !removedEntity.isTimerStarted());
        bundle.putString("EXTRA_BUTTON_USER", removedEntity.getSeq());
        dispatchCallState(removedEntity, 0, bundle);
        setCallActive(false);
    }

    @Override
    public void onIncomingCall(final String seq, final String callId, String accessId) {
        logWarning("Incoming call from: %s, callId: %s, scheme: %s", seq, callId, accessId);
        // A logged-out user with no keep-logged-in identity gets the call rejected right away with
        // cause 203. Otherwise the call is handled on the handler thread.
        if (!LogoutManager.isLoggedIn() && !com.solvarel.di.VeonDagger.getInstance(context).get(com.solvarel.di.AppComponent.class).identityManager().getIdentity().isKeepLoggedIn()) {
            logWarning("Skip call for logged out");
            cancelCall(callId, 203);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    handleIncomingCall(seq, callId);
                }
            });
        }
    }

    /**
     * Rejects with cause 204 when idle with a busy microphone, or during a cellular call. During
     * an outgoing ring (5), an incoming ring (1) or an audio interruption, it declines, except in
     * the glare case below. During an active call (7) with one tracked call, the newcomer waits as
     * heldCall; with more calls it is declined. Otherwise it becomes the ringing current call in
     * state 1.
     */
    private void handleIncomingCall(String seq, String callId) {
        updateNetworkType();
        enableHandsfreeLegacy();
        int callState = currentCall == null ? 0 : currentCall.getState();
        if (callState == 0 && isMicBusy()) {
            cancelCall(callId, 204);
        } else {
            if (this.callState == TelephonyManager.CALL_STATE_RINGING || this.callState == TelephonyManager.CALL_STATE_OFFHOOK) {
                cancelCall(callId, 204);
            } else {
                // An entity already known by this id is reused; a new one is stamped with server
                // time and marked incoming.
                CallEntity entity = callsById.get(callId);
                if (entity == null) {
                    entity = new CallEntity(context, callId, seq, handler);
                    entity.setCallStartTime(ServerTime.currentServerTime());
                    entity.setIncoming(true);
                }
                if (callState == 5
                        || callState == 1
                        || audioInterruptionState == 1) {
                    // Glare: both users are calling each other. Only the user whose own display
                    // name sorts after the caller's seq auto-accepts. For example, with own name
                    // "bob" and incoming "alice", "alice" compares lower, so bob cancels his
                    // outgoing call with cause 206 and accepts. Alice's side takes no action here.
                    if (callState == 5 && currentCall != null && currentCall.getSeq().equals(seq)) {
                        String mainSeq = currentUser.getDisplayName();
                        if (mainSeq != null && seq.compareTo(mainSeq) < 0) {
                            logWarning("Incoming call autoaccept: %s", entity);
                            outgoingPending = false;
                            cancelCall(currentCall.getCallId(), 206);
                            currentCall = entity;
                            callsById.put(callId, entity);
                            callIds.add(0, callId);
                            acceptIncomingCall(callId);
                        }
                    } else {
                        voiceEngine.declineIncomingCall(callId);
                    }
                } else if (callState == 7) {
                    // A size of 1 means only the active call is tracked, so at most one call can
                    // wait. The waiting call is announced through onCallChanged and does not ring.
                    if (callsById.size() == 1 && seq != null) {
                        callsById.put(callId, entity);
                        callIds.add(0, callId);
                        heldCall = entity;
                        callListener.onCallChanged(entity);
                    } else {
                        voiceEngine.declineIncomingCall(callId);
                    }
                } else {
                    // The new call is put first in callIds and announced as state 1. It then keeps
                    // the app in foreground mode and starts the ringtone and vibration.
                    callsById.put(callId, entity);
                    callIds.add(0, callId);
                    currentCall = entity;
                    heldCall = null;
                    Bundle bundle = new Bundle();
                    bundle.putString("EXTRA_BUTTON_USER", seq);
                    dispatchCallState(currentCall, 1, bundle);
                    setCallActive(true);
                    startRinging();
                }
            }
        }
    }

    /**
     * Answers a waiting call whose id is in the event text. When enabled, the current call is put
     * on hold and kept as heldCall; otherwise it is dropped. Either way the waiting call becomes
     * current and is accepted. Ids not in callsById are ignored.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void on(final TextOption event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                String callId = event.getText();
                CallEntity entity = callsById.get(callId);
                if (entity != null) {
                    CallEntity currentCall = CallManager.this.currentCall;
                    if (currentCall != null) {
                        String currentCallId = currentCall.getCallId();
                        if (event.isEnabled()) {
                            currentCall.setOnHold(true);
                            voiceEngine.holdCall(currentCallId);
                            heldCall = currentCall;
                        } else {
                            callsById.remove(currentCallId);
                            callIds.remove(currentCallId);
                            // Set to 0 directly rather than dispatched, so the dropped call raises
                            // no listener event and writes no history.
                            currentCall.setState(0);
                            voiceEngine.declineIncomingCall(currentCallId);
                            heldCall = null;
                        }
                    }
                    CallManager.this.currentCall = entity;
                    acceptIncomingCall(callId);
                }
            }
        });
    }

    /**
     * Rejects a waiting call by id. The engine is told only if the id was tracked, and audio focus
     * is freed if no calls remain. currentCall, heldCall and the listener are not touched.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void on(final Label event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                String callId = event.getText();
                if (!TextUtils.isEmpty(callId)) {
                    callIds.remove(callId);
                    if (callsById.remove(callId) != null) {
                        voiceEngine.declineIncomingCall(callId);
                        if (callsById.isEmpty() && voiceEngine != null) {
                            voiceEngine.freeAudioFocus();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onSigMessageSend(String fromCallId, String toSeq, String[] deviceIds, int type, int order, String data) {
        // The engine's int order travels as text; onMessage parses it back on the receiving side.
        String orderText = Integer.toString(order);
        sendCallMessage(fromCallId, toSeq, type, deviceIds, data.getBytes(), orderText);
    }

    @Override
    public void onVoeWarning(int warning) {
        // A warning becomes state 8 on the current call, with the warning number as EXTRA_CAUSE.
        // Without a current call it is dropped without logging.
        CallEntity entity = currentCall;
        if (entity != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("EXTRA_CAUSE", warning);
            bundle.putString("EXTRA_BUTTON_USER", entity.getSeq());
            dispatchCallState(currentCall, 8, bundle);
            logWarning("VOE warning: %d", warning);
        }
    }

    @Override
    public void onVoeError(int error) {
        logWarning("VOE error: %d", error);
    }

    /**
     * Also called internally with (0, 0) to clear the stored interruption before another call is
     * promoted or after a non-current call ends.
     */
    @Override
    public void onAudioInterruption(int started, int reason) {
        logInfo("onAudioInterruption: %d, %d", started, reason);
        audioInterruptionState = started;
        callListener.onAudioInterruption(started, reason);
    }

    /**
     * Maps engine call statistics onto the generic analytics parameter fields. The quality fields
     * (bit rates, loss, jitter, RTT, p2p, network type) are set only when either bit rate is
     * nonzero; otherwise they stay unset.
     */
    @Override
    public void onStatistics(CallStatistics statistics) {
        EventParams.EventParamsBuilder params = EventParams.EventParamsBuilder.create()
                .setStartTime((long) statistics.callSetupSeq)
                .setEndTime((long) statistics.waitingAnswerSeq)
                .setDuration((long) statistics.natPunchingSeq)
                .setCount((long) statistics.talkTimeSeq)
                .setOffset((long) statistics.tempRtpFailSec)
                .setLimit((long) statistics.causeEndOfCall)
                .setLabel(statistics.appVersion)
                .setCode((long) statistics.reconnects);
        if (statistics.inBitRate != 0 || statistics.outBitRate != 0) {
            params.setIndex((long) statistics.outBitRate)
                    .setSize((long) statistics.inBitRate)
                    .setRatio((double) statistics.inPacketLostPercent)
                    .setScore((double) statistics.outPacketLostPercent)
                    .setMin((long) statistics.inJitterBufferMs)
                    .setMax((long) statistics.outRtt)
                    .setFirst((long) statistics.p2p)
                    .setLast((long) statistics.networkType);
        }
        AnalyticsEvents.trackEventObject(params.build());
    }

    /**
     * Reports a user rating with the engine's statistics for that call id. The rating is scaled
     * with integer maths from a 5-step value to a percentage: priority 4 gives 4*100/5 = 80, and 3
     * gives 60. If the engine has no statistics, only an error is logged.
     */
    public void sendCallRating(CallLabel event) {
        String[] strings = voiceEngine.statistics(event.getText());
        if (strings == null) {
            Logger.error("sendCallRating: no statistics for call %s", event.getText());
        } else {
            EventItem.EventItemBuilder builder = EventItem.EventItemBuilder.create();
            addRatingStatistics(builder, strings);
            builder.setQuantity(event.getPriority() * 100 / 5);
            AnalyticsEvents.trackCustomEvent(builder.build());
        }
    }

    /**
     * Each entry must split on ':' into exactly two parts. "value:12" passes, while "a:b:c" or "x"
     * is logged and skipped.
     */
    private static void addRatingStatistics(EventItem.EventItemBuilder builder, String[] strings) {
        for (String string : strings) {
            String[] split = string.split(":");
            if (split.length == 2) {
                addRatingParam(builder, split[0], split[1]);
            } else {
                Logger.error("Invalid statistic: %s", string);
            }
        }
    }

    /**
     * The key "value" sets the item id. Other keys are resolved to a content type and stored in a
     * chosen builder field. Exceptions from resolving the key or parsing its number are caught and
     * logged, and the entry is skipped.
     */
    private static void addRatingParam(EventItem.EventItemBuilder builder, String key, String value) {
        if (key.equals("value")) {
            builder.setItemId(Long.parseLong(value));
        } else {
            try {
                AnalyticsContract.ContentType contentType = AnalyticsContract.ContentType.Companion.forName(key);
                switch (contentType) {
                    case CALL_END_OF_CALL:
                        builder.setCategoryId(Long.parseLong(value));
                        break;
                    case CALL_APP_VERSION:
                        builder.setLabel(value);
                        break;
                    case CALL_SETUP_SEC:
                        builder.setBrandId(Long.parseLong(value));
                        break;
                    case CALL_IN_BIT_RATE:
                        builder.setPrice(Long.parseLong(value));
                        break;
                    case CALL_OUT_BIT_RATE:
                        builder.setSellerId(Long.parseLong(value));
                        break;
                    case CALL_RECONNECTS:
                        builder.setVariantId(Long.parseLong(value));
                        break;
                    case CALL_IN_JITTER_MS:
                        builder.setDiscount(Long.parseLong(value));
                        break;
                    case CALL_OUT_PACKET_LOSS:
                        builder.setVolume(Double.parseDouble(value));
                        break;
                    case CALL_IN_PACKET_LOSS:
                        builder.setWeight(Double.parseDouble(value));
                        break;
                    case CALL_P2P:
                        builder.setShipping(Long.parseLong(value));
                        break;
                    case CALL_OUT_RTT_MS:
                        builder.setTax(Long.parseLong(value));
                        break;
                    default:
                        Logger.warn("addRatingParam: unknown: %s", contentType);
                }
            } catch (Exception e) {
                Logger.error(e);
            }
        }
    }

    /**
     * The setting is also stored on the current call, so onMedia can re-apply it when the call's
     * media starts again.
     */
    public void setHandsfree(boolean enabled) {
        voiceEngine.voeHandsfreeEnable(enabled);
        if (currentCall != null) {
            currentCall.setSpeakerOn(enabled);
        }
    }

    private void setMicMuted(boolean muted) {
        Logger.info("setMuted: %s, %b", currentCall, muted);
        if (currentCall != null) {
            // The engine takes 1 or 0 plus the call id; with no current call nothing reaches the
            // engine.
            voiceEngine.voeMicMute(muted ? 1 : 0, currentCall.getCallId());
        }
    }

    /**
     * Toggles the stored mute flag and applies it. When the call screen is not showing, the call
     * notification is rebuilt so its mute action matches the new state.
     */
    public void switchMute() {
        if (currentCall != null) {
            boolean muted = !currentCall.isMuted();
            currentCall.setMuted(muted);
            setMicMuted(muted);
            boolean callScreenActive = CallPresenterImpl.getInstance(context).isCallActive();
            if (!callScreenActive) {
                PushNotificationHelper.showCallNotification(context, currentCall.getSeq(), currentCall.getState(), muted);
            }
        } else {
            Logger.info("switchMute: null");
        }
    }

    /**
     * When sensing stops, the wake lock is released before unregistering, so the screen is not
     * left forced off.
     */
    private void setProximityListening(boolean proximityActive) {
        if (proximityActive) {
            sensorManager.registerListener(CallManager.this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
        } else {
            releaseProximityLock();
            sensorManager.unregisterListener(CallManager.this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        initProximityLock();
        float distance = event.values[0];
        // Near means below both the sensor's maximum range and 5. For a sensor with a maximum of
        // 5, a reading of 0 is near and 5 is far.
        boolean nearObject = distance < proximitySensor.getMaximumRange() && distance < 5.0f;
        if (nearObject) {
            acquireProximityLock();
        } else {
            releaseProximityLock();
        }
    }

    private void acquireProximityLock() {
        // The isHeld guard keeps at most one acquire outstanding, so a single release in
        // releaseProximityLock balances it.
        if (proximityWakeLock != null && !proximityWakeLock.isHeld()) {
            logInfo("proximity wake lock -> AQUIRE");
            proximityWakeLock.acquire();
        }
    }

    private void releaseProximityLock() {
        if (proximityWakeLock != null && proximityWakeLock.isHeld()) {
            logInfo("proximity wake lock -> RELEASE");
            proximityWakeLock.release();
        }
    }

    /**
     * Built on first use from a sensor event. On API levels below 21 the proximity lock constant
     * is read by reflection; if that fails, the type stays -1.
     */
    private void initProximityLock() {
        if (proximityWakeLock == null) {
            int wakeLockType;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                wakeLockType = PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK;
            } else {
                wakeLockType = -1;
                try {
                    Field field = PowerManager.class.getField("PROXIMITY_SCREEN_OFF_WAKE_LOCK");
                    wakeLockType = field.getInt(null);
                } catch (Throwable ignored) {
                }
            }

            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            proximityWakeLock = powerManager.newWakeLock(wakeLockType, "ButtonCalls");
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * CallResultReceiver passes 0 for the success codes and 1 for all others.
     */
    private void onSigMessageResult(String callId, int resultCode) {
        logSignal("Result id %s", callId);
        voiceEngine.sigMessageSendResult(callId, resultCode);
    }

    /**
     * Keeps the ten listed codes unchanged and turns anything else into 0. For example, 28 stays
     * 28 and 29 becomes 0.
     */
    public int normalizeCallError(int error) {
        switch (error) {
            case 10:
                return 10;
            case 11:
                return 11;
            case 12:
                return 12;
            case 13:
                return 13;
            case 14:
                return 14;
            case 28:
                return 28;
            case 31:
                return 31;
            case 32:
                return 32;
            case 44:
                return 44;
            case 48:
                return 48;
            default:
                return 0;
        }
    }

    /**
     * Multiplies each listed code by ten and maps any other to 0. For example, 31 becomes 310.
     * decodeErrorCode reverses it.
     */
    public int encodeErrorCode(int error) {
        switch (error) {
            case 10:
                return 100;
            case 11:
                return 110;
            case 12:
                return 120;
            case 13:
                return 130;
            case 14:
                return 140;
            case 28:
                return 280;
            case 31:
                return 310;
            case 32:
                return 320;
            case 44:
                return 440;
            case 48:
                return 480;
            default:
                return 0;
        }
    }

    /**
     * Reverses encodeErrorCode for the receiver's failure branch. For example, 310 becomes 31, and
     * an unlisted result such as 7 becomes 0.
     */
    private int decodeErrorCode(int error) {
        switch (error) {
            case 100:
                return 10;
            case 110:
                return 11;
            case 120:
                return 12;
            case 130:
                return 13;
            case 140:
                return 14;
            case 280:
                return 28;
            case 310:
                return 31;
            case 320:
                return 32;
            case 440:
                return 44;
            case 480:
                return 48;
            default:
                return 0;
        }
    }

    public void callPerson(String userToSeq) {
        logWarning("Call To Person %s", userToSeq);
        if (TextUtils.isEmpty(userToSeq)) {
            logWarning("Call To Person but seq is empty");
            return;
        }
        // The placeholder call has no id and is not added to callsById; startCall replaces it once
        // the TURN enquiry returns a call id.
        currentCall = new CallEntity(context, null, userToSeq, handler);
        setCallActive(true);
        outgoingPending = true;
        // State 10 is dispatched only when a real listener is attached. Without one, the
        // placeholder keeps its initial state until startCall.
        if (callListener != CallStateListener.DEFAULT) {
            Bundle bundle = new Bundle();
            bundle.putString("EXTRA_BUTTON_USER", userToSeq);
            dispatchCallState(currentCall, 10, bundle);
        }

        int network = 0;
        // The enquiry result comes back to CallResultReceiver: code 32 starts the call and code
        // 320 ends it. CALL_TYPE is always sent as "0".
        Intent intent = new Intent(context, NetworkService.class).setAction("CALL_ENQUERY_TURN")
                .putExtra("USER_SEQ", userToSeq)
                .putExtra("CALL_TYPE", String.valueOf(network))
                .putExtra("RESULT_RECEIVER", resultReceiver);
        if (context != null) {
            context.startService(intent);
        }
    }

    /**
     * Replaces the placeholder with an entity for the returned call id, set to state 5 without a
     * dispatch, and registers it. The engine dial runs 2000 ms later through DelayedCallRinging
     * with the first 16 hex characters (64 bits) of the SHA-256 of the user's display name.
     * processCallEnd cancels the dial if a call ends first. An empty display name only logs an
     * error.
     */
    private void startCall(String seq, String callId, String serverAddr, String authToken1, String authToken2, String[] deviceIds, final String ssrc1, final String ssrc2, final String ssrcKey1, final String ssrcKey2) {
        logInfo("UI startCall to %s, turnIp %s, callId %s, devices %s", seq, serverAddr, callId, Arrays.toString(deviceIds));
        updateNetworkType();
        String mainSeq = currentUser.getDisplayName();
        if (TextUtils.isEmpty(mainSeq)) {
            logError("Works not correct. Empty main user");
        } else {
            CallEntity entity = new CallEntity(context, callId, seq, handler);
            entity.setCallStartTime(ServerTime.currentServerTime());
            entity.setState(5);
            callsById.put(callId, entity);
            callIds.add(0, callId);
            currentCall = entity;
            setCallActive(true);
            String seqHash = Sha256Hasher.sha256Hex(mainSeq).substring(0, 16);
            Logger.info("Main user sha256: %s", seqHash);

            if (pendingCallTask != null) handler.removeCallbacks(pendingCallTask);
            pendingCallTask = new DelayedCallRinging(voiceEngine, seq, serverAddr, seqHash, callId, authToken1, authToken2, deviceIds, ssrc1, ssrc2, ssrcKey1, ssrcKey2);
            handler.postDelayed(pendingCallTask, 2000);
        }
    }

    /**
     * A null id is replaced with "ANDROID_EMULATOR_" plus a random whole number from 0 to 100000.
     */
    public void setDeviceId(String deviceId) {
        if (deviceId == null)
            deviceId = "ANDROID_EMULATOR_" + Math.round(Math.random() * 100000);
        logInfo("Set device ID %s", deviceId);
        voiceEngine.setDeviceId(deviceId);
    }

    /**
     * Ignores untracked ids. Dispatching state 3 clears the timer before the engine answers, so
     * the timer starts only when onMedia reports state 7.
     */
    private void acceptIncomingCall(String callId) {
        CallEntity entity = callsById.get(callId);
        if (entity != null) {
            logInfo("UI acceptIncomingCall, callId %s", callId);
            dispatchCallState(entity, 3, null);
            stopRinging();
            String seq = useCallerId && !TextUtils.isEmpty(entity.getSeq()) ? entity.getSeq() : "to_user";
            voiceEngine.acceptIncomingCall(callId, seq, callId);
        }
    }

    /**
     * The end is dispatched before the engine is told, so the listener and history see the call's
     * last state. Audio focus is freed once no calls remain, and the decline is tracked as ended
     * by the user.
     */
    private void declineIncomingCall(String callId) {
        CallEntity removed = callsById.remove(callId);
        if (removed != null) {
            callIds.remove(callId);
            logInfo("UI declineIncomingCall: %s", callId);
            if (removed == currentCall) currentCall = null;
            notifyCallEnded(removed, 200, removed.getState());
            stopRinging();
            voiceEngine.declineIncomingCall(callId);
            if (callsById.isEmpty() && voiceEngine != null) {
                voiceEngine.freeAudioFocus();
            }
            AnalyticsEvents.trackScreen(AnalyticsContract.ID.SCREEN_81, AnalyticsContract.Category.PROFILE, AnalyticsContract.ContentType.CALL_ENDED_VOIP_BY_USER);
        }
    }

    /**
     * Returns early if the target is already current. The hold/resume swap runs on the handler and
     * does nothing if no call is current by then. The previous call becomes heldCall.
     */
    public void switchToCall(final CallEntity call) {
        logInfo("switchToCall: %s -> %s", currentCall, call);
        if (currentCall == call) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (currentCall == null) return;
                currentCall.setOnHold(true);
                voiceEngine.holdCall(currentCall.getCallId());
                voiceEngine.resumeCall(call.getCallId());
                call.setOnHold(false);
                heldCall = currentCall;
                currentCall = call;
            }
        });
    }

    @SuppressLint("ParcelCreator")
    private class CallResultReceiver extends ResultReceiver {
        CallResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            String[] deviceIds = null;
            String callId = null;
            if (resultData != null) {
                deviceIds = resultData.getStringArray("NOTIFIED");
                callId = resultData.getString("EXTRA_ID");
            }
            logInfo("onReceiveResult: %d, %s", resultCode, currentCall);
            switch (resultCode) {
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 28:
                case 31:
                case 44:
                case 48:
                    onSigMessageResult(callId, 0);
                    break;
                case 32:
                    // Only the keys are logged: the bundle carries call tokens and crypto keys
                    logInfo("ENQUERY_TURN_DONE: %s", resultData != null ? resultData.keySet() : null);
                    // This reads as null data OR a current call already in state 0. Either case
                    // (for example, the user hung up during the enquiry) ends that call with cause
                    // 0 instead of starting one.
                    if (resultData == null || currentCall != null && currentCall.getState() == 0) {
                        if (currentCall != null) {
                            notifyCallEnded(currentCall, 0, currentCall.getState());
                        }
                    } else {
                        String seq = resultData.getString("USER_SEQ");
                        String serverAddr = resultData.getString("TURN_IP");
                        String token1 = resultData.getString("TOKEN_TO");
                        String token2 = resultData.getString("TOKEN_FROM");
                        String enqueryCallId = resultData.getString("CALL_ID");
                        String ssrc1 = resultData.getString("SSRC_A");
                        String ssrc2 = resultData.getString("SSRC_B");
                        String ssrcKey1 = resultData.getString("CRYPTO_A");
                        String ssrcKey2 = resultData.getString("CRYPTO_B");
                        // The device ids come from the NOTIFIED array read above; the remaining
                        // call parameters come from the same bundle.
                        startCall(seq, enqueryCallId, serverAddr, token1, token2, deviceIds, ssrc1, ssrc2, ssrcKey1, ssrcKey2);
                    }
                    break;
                case 320:
                    if (currentCall != null) {
                        // A failed enquiry ends the placeholder call with cause 409.
                        notifyCallEnded(currentCall, 409, currentCall.getState());
                    }
                    break;
                default:
                    onSigMessageResult(callId, 1);
                    int errorCode = decodeErrorCode(resultCode);
                    int code = resultData != null ? resultData.getInt("VOE_ERROR") : 0;
                    logEventError(code, errorCode);
                    break;
            }
        }
    }

    /**
     * A null id, as for a placeholder from callPerson, only dispatches state 0 for the current
     * call: no removal and no engine Bye. Otherwise cleanup is posted to the handler and the
     * engine Bye is sent at once. One analytics screen is chosen by cause: 200 by user, 203 no
     * reply, 204 busy, 401, 407, 408 or 409 interrupted. Other causes are not tracked.
     */
    public void cancelCall(String sipCallId, int cause) {
        logInfo("UI cancel, callId: %s, cause: %d, %s", sipCallId, cause, currentCall);
        if (sipCallId == null) {
            if (currentCall != null) {
                dispatchCallState(currentCall, 0, null);
            }
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    processCallEnd(sipCallId, cause);
                }
            });
            voiceEngine.Bye(sipCallId, cause);

            switch (cause) {
                case 200:
                    AnalyticsEvents.trackScreen(AnalyticsContract.ID.SCREEN_81, AnalyticsContract.Category.PROFILE, AnalyticsContract.ContentType.CALL_ENDED_VOIP_BY_USER);
                    break;
                case 203:
                    AnalyticsEvents.trackScreen(AnalyticsContract.ID.SCREEN_83, AnalyticsContract.Category.PROFILE, AnalyticsContract.ContentType.CALL_ENDED_VOIP_NOREPLY);
                    break;
                case 204:
                    AnalyticsEvents.trackScreen(AnalyticsContract.ID.SCREEN_82, AnalyticsContract.Category.PROFILE, AnalyticsContract.ContentType.CALL_ENDED_VOIP_BUSY);
                    break;
                case 401:
                case 407:
                case 408:
                case 409:
                    AnalyticsEvents.trackScreen(AnalyticsContract.ID.SCREEN_84, AnalyticsContract.Category.PROFILE, AnalyticsContract.ContentType.CALL_ENDED_VOIP_INTERRUPTED);
                    break;
            }
        }
    }

    /**
     * Returns the existing one-to-one conversation with the user or creates one. A null context or
     * user gives null, and the save methods then write nothing.
     */
    private ConversationItem getChatForUser(UserItem user) {
        ConversationItem conversation = null;
        if (context != null && user != null) {
            conversation = ConversationStore.getP2pConversation(context, user.getId());
            if (conversation == null) {
                conversation = ConversationManager.createPhoneChangeConversation(context, user);
            }
        }
        return conversation;
    }

    /**
     * While a call is active, the background monitor is overridden and proximity sensing runs;
     * both are undone together.
     */
    private void setCallActive(boolean active) {
        ((BaseApplication) context).getBackgroundMonitor().setOverride(active);
        setProximityListening(active);
    }

    public boolean isRussianNumber(String seq) {
        boolean result = false;
        if (voiceEngine != null) {
            // Only the digits of seq reach the engine, and a result of 0 means true.
            result = voiceEngine.isRussianNumber(PhoneNumbers.digitsOnly(seq)) == 0;
        }
        return result;
    }

    /**
     * Callbacks may run on the thread that dispatched a state or on the call handler thread, so
     * implementations cannot assume the main thread.
     */
    public interface CallStateListener {
        void onAudioInterruption(int started, int reason);

        void onCallEvent(int event, Bundle bundle);

        void onCallChanged(CallEntity newCallEntity);

        void onCallDeclined(String seq);

        void onCallMissed(String seq);

        /**
         * A no-op listener used whenever no UI is attached.
         */
        CallStateListener DEFAULT = new CallStateListener() {
            @Override
            public void onAudioInterruption(int started, int reason) {

            }

            @Override
            public void onCallEvent(int event, Bundle bundle) {
            }

            @Override
            public void onCallChanged(CallEntity newCallEntity) {
            }

            @Override
            public void onCallDeclined(String seq) {
            }

            @Override
            public void onCallMissed(String seq) {
            }
        };
    }

    private static class CallPhoneListener extends PhoneStateListener {
        private CallManager manager;

        CallPhoneListener(CallManager manager) {
            this.manager = manager;
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Runs on the main thread, where the listener was created, so callState is written
            // from there.
            manager.handleCallState(state);
        }
    }
}
