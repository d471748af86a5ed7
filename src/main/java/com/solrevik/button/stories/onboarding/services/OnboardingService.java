/*
 * Runs a background Android service that opens an onboarding websocket on its own handler thread
 * and uses it to register the device and then send a user update built from stored preferences.
 * Start commands become handler messages: connect, a delayed stop, or an SDK request whose extras
 * may carry a ResultReceiver that gets 100 on success and 101 on failure. SDK requests are retried
 * every 3 seconds while the socket is not ready, up to a retry count kept in arg1. A shared
 * pendingTasks counter tracks in-flight registrations and update requests, and the scheduled stop
 * check postpones shutdown while it is above zero. The handler field is nulled on dispose, so the
 * scheduler and callbacks check it first.
 */
package com.solrevik.button.stories.onboarding.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.JsonNode;
import com.solrevik.button.db.ServerTime;
import com.solrevik.button.network.WebsocketConnectionHolder;
import com.solrevik.button.prefs.PrefUtils;
import com.solrevik.button.stories.call.CallManager;
import com.solrevik.button.stories.onboarding.DeviceRegistrar;
import com.solrevik.button.utils.ConnectionState;
import com.solrevik.button.utils.CountryCodeResolver;
import com.solrevik.button.utils.EmptyResultReceiver;
import com.solrevik.button.utils.Sha256Hasher;
import com.solrevik.button.utils.Threads;
import com.solrevik.button.DeviceParams;
import com.solrevik.button.websocket.SocketPayload;
import com.solrevik.button.websocket.WebsocketManager;
import com.solrevik.button.websocket.core.ReplyMessage;
import com.solrevik.button.websocket.core.Message2;
import com.solrevik.button.websocket.request.UserUpdateRequest;
import com.solvarel.di.AppComponent;
import com.solvarel.di.VeonDagger;
import com.solvarel.firebase.remoteconfig.VeonRemoteConfig;
import com.solvarel.identity.IdentityRepository;
import com.solvarel.identity.model.Identity;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.veon.R;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class OnboardingService extends Service {

    /**
     * Message codes for the service thread; onStartCommand maps the public actions onto them.
     */
    private static final int MSG_CONNECT_WEBSOCKET = 1;
    private static final int MSG_STOP_ONB_SDK_SERVICE = 2;
    private static final int MSG_DISPOSE = 3;
    private static final int MSG_ONB_SDK = 11;
    /**
     * Action for an SDK request; its extras travel with the message and may hold a
     * "RESULT_RECEIVER".
     */
    public static final String INTENT_ONB_SDK = "ONB_SDK_ACTION";

    public static final String CONNECT_ACTION = "CONNECT_ACTION";
    public static final String DISCONNECT_ACTION = "DISCONNECT_ACTION";

    /**
     * Seconds before the stop check when a stop command has no TIMEOUT extra, and the delay after
     * each reconnect request.
     */
    private static final int RECONNECT_DELAY = 10;//sec
    /**
     * Seconds added each time the stop check is postponed because tasks are still pending.
     */
    private static final int DISCONNECT_DELAY = 5;//sec

    /**
     * Bundle key for the error text sent to the ResultReceiver with result 101.
     */
    static final String EXTRA_ERROR = "EXTRA_ERROR";
    /**
     * Int extra on DISCONNECT_ACTION giving the stop delay in seconds; -1 means absent.
     */
    private static final String EXTRA_TIMEOUT = "TIMEOUT";


    /**
     * Created in connectWebsocket when absent or disconnected, and set back to null when connect()
     * fails.
     */
    private WebsocketManager websocketManager;
    /**
     * Set in onCreate and nulled by MSG_DISPOSE, so code running later must check it for null.
     */
    private OnboardingHandler handler;
    private Context context;
    /**
     * Read from resources; decides whether a CallManager is handed to the websocket init.
     */
    private boolean callAvailable;

    /**
     * Counts how many times the stop check has been postponed since the last forced stop.
     */
    private int reconnectAttempts;
    /**
     * Runs the delayed stop checks, outside the handler thread.
     */
    private ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(2);
    /**
     * Incremented before each registration and each update request and decremented in their
     * callbacks; the stop check compares it with zero.
     */
    private AtomicInteger pendingTasks = new AtomicInteger(0);
    /**
     * Holds only the most recently scheduled stop check, the one a later connect command cancels.
     */
    private ScheduledFuture<?> timeoutTask;

    @Override
    public void onCreate() {
        super.onCreate();
        // A dedicated looper makes all socket work run off the main thread, one message at a time.
        HandlerThread thread = new HandlerThread(getClass().getSimpleName(), 0);
        thread.start();
        context = getApplicationContext();
        handler = new OnboardingHandler(thread.getLooper());
        Threads.boostPriority(handler);
        callAvailable = getResources().getBoolean(R.bool.call_available);
    }

    @Override
    public void onDestroy() {
        // Queued work is dropped first so MSG_DISPOSE runs next and quits the looper.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessage(MSG_DISPOSE);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or action is ignored and no message is sent.
        if (intent != null) {
            String action = intent.getAction();
            Logger.info("START COMMAND: %s", action);
            if (action != null) {
                final int msgWhat;
                // Unknown actions map to -1, which the second switch ignores.
                switch (action) {
                    case INTENT_ONB_SDK:
                        msgWhat = MSG_ONB_SDK;
                        break;
                    case CONNECT_ACTION:
                        msgWhat = MSG_CONNECT_WEBSOCKET;
                        break;
                    case DISCONNECT_ACTION:
                        msgWhat = MSG_STOP_ONB_SDK_SERVICE;
                        break;
                    default:
                        msgWhat = -1;
                        break;
                }
                switch (msgWhat) {
                    case MSG_ONB_SDK:
                        queueIntentMessage(msgWhat, intent);
                        break;
                    case MSG_CONNECT_WEBSOCKET:
                        // A connect cancels the pending stop check and any queued stop, so an
                        // earlier disconnect request cannot tear down the new connection.
                        if (timeoutTask != null) {
                            timeoutTask.cancel(true);
                        }
                        handler.removeMessages(MSG_STOP_ONB_SDK_SERVICE);
                        handler.sendEmptyMessage(MSG_CONNECT_WEBSOCKET);
                        break;
                    case MSG_STOP_ONB_SDK_SERVICE:
                        // Reconnects are suppressed before the delayed stop is scheduled.
                        if (websocketManager != null) {
                            websocketManager.suppressReconnect();
                        }

                        // With no extra the delay is 10 seconds; scheduleDisconnect passes 5.
                        int timeout = intent.getIntExtra(EXTRA_TIMEOUT, -1);
                        if (timeout == -1) {
                            timeout = RECONNECT_DELAY;
                        }

                        timeoutTask = scheduler.schedule(new Runnable() {
                            @Override
                            public void run() {
                                Logger.info("NOT FINISHED TASKS: %d", pendingTasks.get());
                                // Nothing in flight: queued connects are removed so the socket is
                                // not revived, then the service stops on its thread.
                                if (pendingTasks.get() <= 0) {
                                    if (handler != null) {
                                        handler.removeMessages(MSG_CONNECT_WEBSOCKET);
                                        handler.sendEmptyMessage(MSG_STOP_ONB_SDK_SERVICE);
                                    }
                                } else {
                                    // Tasks still pending: the check is postponed by 5 seconds
                                    // through a new DISCONNECT_ACTION. With tasks that never
                                    // finish, checks run at 10, 15, 20 and 25 seconds; at 25 the
                                    // count reaches 4, exceeds 3, and the stop is forced.
                                    ++reconnectAttempts;

                                    if (reconnectAttempts > 3) {
                                        reconnectAttempts = 0;
                                        // Both counters are reset so a later stop cycle starts
                                        // from zero.
                                        pendingTasks.set(0);
                                        if (handler != null) {
                                            handler.removeMessages(MSG_CONNECT_WEBSOCKET);
                                            handler.sendEmptyMessage(MSG_STOP_ONB_SDK_SERVICE);
                                        } else if (websocketManager != null) {
                                            websocketManager.disconnect();
                                        }
                                    } else {
                                        scheduleDisconnect(DISCONNECT_DELAY);
                                    }
                                }
                            }
                        }, timeout, TimeUnit.SECONDS);
                        break;
                    default:
                        break;
                }
            }
        }

        // The system will not recreate the service after killing it unless new commands arrive.
        return START_NOT_STICKY;
    }

    private void queueIntentMessage(int msgWhat, Intent intent) {
        // Message.obtain leaves arg1 at 0, so the SDK retry counter starts from zero. The
        // request's extras also mark its messages as its own.
        Message msg = Message.obtain(handler, msgWhat);
        msg.setData(intent.getExtras());
        msg.obj = msg.getData();
        handler.sendMessage(msg);
    }

    private void scheduleDisconnect(int delaySeconds) {
        // The delay goes through startService so onStartCommand schedules it and replaces
        // timeoutTask.
        Intent intent = new Intent(context, OnboardingService.class);
        intent.putExtra(EXTRA_TIMEOUT, delaySeconds);
        intent.setAction(DISCONNECT_ACTION);
        startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; clients talk to the service only through start commands.
        return null;
    }

    /**
     * Handles every message on the service's HandlerThread.
     */
    class OnboardingHandler extends Handler {

        OnboardingHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ONB_SDK:
                    handleOnbSdk(msg);
                    break;
                case MSG_CONNECT_WEBSOCKET:
                    connectWebsocket();
                    break;
                case MSG_STOP_ONB_SDK_SERVICE:
                    stopOnboardingService();
                    break;
                case MSG_DISPOSE:
                    // Dispose quits the looper and nulls the handler so the scheduler and
                    // callbacks see the service as gone.
                    handler.removeCallbacksAndMessages(null);
                    handler.getLooper().quit();
                    handler = null;
                    break;
            }
        }

        private ResultReceiver getResultReceiver(Bundle extras) {
            // A missing receiver is replaced by EmptyResultReceiver.EMPTY, so callers can send
            // results without null checks.
            ResultReceiver result = extras.getParcelable("RESULT_RECEIVER");
            return result == null ? EmptyResultReceiver.EMPTY : result;
        }

        private void connectWebsocket() {
            Logger.info("Connect: state: %s", websocketManager != null ? websocketManager.getState() : "null");
            if (websocketManager != null) {
                WebsocketManager.WebSocketManagerState wsState = websocketManager.getState();
                // A socket already connecting, connected, reconnecting or logging in is left
                // alone, so repeated connect commands do nothing.
                if (wsState == WebsocketManager.WebSocketManagerState.CONNECTING ||
                        wsState == WebsocketManager.WebSocketManagerState.CONNECTED ||
                        wsState == WebsocketManager.WebSocketManagerState.RECONNECTION ||
                        wsState == WebsocketManager.WebSocketManagerState.RECONNECTING ||
                        wsState == WebsocketManager.WebSocketManagerState.LOGIN) {
                    return;
                }
            }

            // A new manager is built only when there is none or the old one is disconnecting or
            // disconnected; the old one is shut down first. In any other state the existing
            // manager is reused.
            if (websocketManager == null
                    || websocketManager.getState() == WebsocketManager.WebSocketManagerState.DISCONNECTING
                    || websocketManager.getState() == WebsocketManager.WebSocketManagerState.DISCONNECTED) {

                if (websocketManager != null) {
                    websocketManager.suppressReconnect();
                    websocketManager.disconnect();
                }

                websocketManager = new WebsocketManager();
            }
            // The manager is published to the shared holder before init and connect.
            registerSocket(websocketManager);

            // A CallManager is passed only when calls are available in this build's resources.
            CallManager mCallManager = callAvailable ? CallManager.getInstance(context) : null;

            // If init fails, nothing more happens. If connect fails, the manager is dropped and
            // unregistered and a connect message is queued at once, which builds a fresh manager.
            if (websocketManager.init(context, null, mCallManager)) {
                if (!websocketManager.connect()) {
                    websocketManager.suppressReconnect();
                    websocketManager.disconnect();
                    websocketManager = null;
                    registerSocket(null);
                    sendEmptyMessage(MSG_CONNECT_WEBSOCKET);
                }
            }
        }

        private void stopOnboardingService() {
            // The socket is shut down and unregistered before stopSelf; onDestroy then disposes
            // the handler thread.
            if (websocketManager != null) {
                websocketManager.suppressReconnect();
                websocketManager.disconnect();
                registerSocket(null);
            }
            OnboardingService.this.stopSelf();
        }

        private boolean isWebsocketReady() {
            // Ready means the device has connectivity and the manager exists, is not closed and is
            // in CONNECTED state.
            boolean isWebsocketReady = ConnectionState.isConnected() && websocketManager != null && !websocketManager.isClosed() &&
                    websocketManager.getState() == WebsocketManager.WebSocketManagerState.CONNECTED;

            // Each failed check also asks for a reconnect, so polling for readiness keeps nudging
            // the connection.
            if (!isWebsocketReady) {
                scheduleReconnect();
            }

            return isWebsocketReady;
        }

        private void scheduleReconnect() {
            Logger.debug("Try to reconnect: %b", ConnectionState.isConnected());
            // Nothing is requested while the device is offline. Both commands reach onStartCommand
            // in order: the connect cancels the old stop check, then the disconnect schedules a
            // new one, giving the socket a 10-second window.
            if (ConnectionState.isConnected()) {
                Intent intent = new Intent(OnboardingService.this, OnboardingService.class).setAction(CONNECT_ACTION);
                startService(intent);

                // schedule a delayed disconnect
                scheduleDisconnect(RECONNECT_DELAY);
            }
        }


        private void handleOnbSdk(Message msg) {
            Logger.debug("onbSdk");

            // A message without data is dropped and no result is sent.
            final Bundle extras = msg.getData();
            if (extras != null) {

                final ResultReceiver receiver = getResultReceiver(extras);

                if (!isWebsocketReady()) {
                    // arg1 counts retries, starting at 0 from queueIntentMessage. Failed checks
                    // retry 3 seconds later with arg1 + 1, so checks run at about 0, 3, 6 and 9
                    // seconds, and the failure at arg1 == 3 replies 101.
                    if (msg.arg1 == 3) {
                        receiver.send(101, null);
                    } else {
                        Message newMessage = Message.obtain(handler, MSG_ONB_SDK);
                        newMessage.setData(extras);
                        newMessage.obj = extras;
                        newMessage.arg1 = msg.arg1 + 1;

                        handler.sendMessageDelayed(newMessage, 3000);
                    }
                } else {
                    // Drops queued duplicate retries so registration runs only once for this
                    // request. Other requests' messages stay queued.
                    if (handler != null) {
                        handler.removeMessages(MSG_ONB_SDK, extras);
                    }

                    Logger.debug("updateDeviceInfo");

                    // Checked again after the queue cleanup; a failure here replies 101 at once
                    // with no retry.
                    if (!isWebsocketReady()) {
                        receiver.send(101, null);
                    } else {
                        // Counted before registering so a scheduled stop is postponed while
                        // registration runs; both callbacks decrement it.
                        pendingTasks.incrementAndGet();
                        PackageInfo info;
                        try {
                            SocketPayload deviceParams = DeviceParams.readDeviceParams(context);
                            IdentityRepository identityRepository = VeonDagger.getInstance(context).getAppComponent().identityManager();
                            PackageManager pm = context.getPackageManager();
                            info = pm.getPackageInfo(context.getPackageName(), 0);
                            // The registrar gets the device params, the identity repository, this
                            // app's package info and the preferences, and reports through the
                            // listener.
                            new DeviceRegistrar(context, deviceParams, identityRepository, info, PrefUtils.getPreferences(context)).register(websocketManager,
                                    new DeviceRegistrar.DeviceUpdateListener() {
                                        @Override
                                        public void onRegistrationSucceeded() {
                                            pendingTasks.decrementAndGet();

                                            // The retry count carries into startOnbSdk, which is
                                            // called directly. A retry it queues uses MSG_ONB_SDK,
                                            // so it re-enters handleOnbSdk and runs registration
                                            // again.
                                            Message newMessage = Message.obtain();
                                            newMessage.what = MSG_ONB_SDK;
                                            newMessage.setData(extras);
                                            newMessage.arg1 = msg.arg1 + 1;
                                            startOnbSdk(newMessage, receiver);
                                        }

                                        @Override
                                        public void onRegistrationFailed() {
                                            pendingTasks.decrementAndGet();

                                            receiver.send(101, null);
                                        }
                                    });
                        } catch (PackageManager.NameNotFoundException e) {
                            // Looking up this app's own package is expected to succeed, so the
                            // checked exception becomes an unchecked one.
                            throw new IllegalStateException("Can't get our own package info", e);
                        }
                    }
                }
            }
        }


        /**
         * Sends the user update request once the socket is ready and reports the outcome to the
         * receiver; on success it stores the returned seq, a hashed token and the server time.
         */
        private void startOnbSdk(Message msg, final ResultReceiver receiver) {
            Logger.debug("startOnbSdk");

            Bundle extras = msg.getData();
            if (extras != null) {

                if (!isWebsocketReady()) {
                    // Running out of retries here sends the no-connection message with 101, unlike
                    // handleOnbSdk, which sends a bare 101.
                    if (msg.arg1 == 3) {
                        sendErrorResult(receiver, 101);
                    } else {
                        Message newMessage = Message.obtain();
                        newMessage.what = msg.what;
                        newMessage.setData(extras);
                        newMessage.obj = extras;
                        newMessage.arg1 = msg.arg1 + 1;

                        handler.sendMessageDelayed(newMessage, 3000);
                    }
                    return;
                }

                final SharedPreferences preferences = PrefUtils.getPreferences(context);

                // Without a stored DEV_ID no request is sent and 101 is returned at once.
                final String devId = preferences.getString("DEV_ID", null);
                if (TextUtils.isEmpty(devId)) {
                    receiver.send(101, null);
                    return;
                }


                // The identity supplies the country code sent as the identity-side country.
                Identity identity = VeonDagger.getInstance(context).getAppComponent().identityManager().getIdentity();

                // An empty zone from remote config is sent as null.
                final String zone = VeonRemoteConfig.INSTANCE.getZone();
                final String opco = preferences.getString("SDK_OPCO", null);
                final String opcoStatus = preferences.getString("SDK_OPCO_STATUS", null);

                final UserUpdateRequest request = new UserUpdateRequest.UserUpdateRequestBuilder()
                        .setDevId(devId)
                        .setCc(CountryCodeResolver.resolveCountryCode(context))
                        .setIdmCc(identity.getCountryCodeIso())
                        .setEmail(preferences.getString("SDK_EMAIL", null))
                        .setFname(preferences.getString("SDK_FNAME", null))
                        .setLname(preferences.getString("SDK_LNAME", null))
                        .setMsisdn(preferences.getString("SDK_MSISDN", null))
                        .setIdmId(preferences.getString("SDK_ID", null))
                        .setIdmToken(preferences.getString("SDK_TOKEN", null))
                        .setOpcoStatus(opcoStatus)
                        .setOpco(opco)
                        .setNew(preferences.getBoolean("SDK_IS_NEW", false))
                        .setZone(TextUtils.isEmpty(zone) ? null : zone)
                        .setMigration(preferences.getBoolean("SDK_MIGRATION", false))
                        .build(websocketManager.nextRequestId());

                // Counted as pending until the response callback runs.
                pendingTasks.incrementAndGet();

                final WebsocketManager.ResponseCallback callback = new WebsocketManager.ResponseCallback() {

                    @Override
                    public void onResponse(Message2 response) {
                        pendingTasks.decrementAndGet();

                        // The counter is released first; once the service is disposed no result is
                        // sent to the receiver.
                        if (handler == null) return;

                        // type 4 is a reply
                        if (response != null && response.getType() == 4) {
                            ReplyMessage reply = (ReplyMessage) response;
                            if (reply.isSuccess()) {
                                // parse response
                                JsonNode json = reply.getResponse();
                                if (json == null) {
                                    // error

                                    receiver.send(101, null);
                                    return;
                                }

                                // path returns a missing node instead of null, so isTextual safely
                                // rejects absent or non-string fields.
                                final JsonNode stateNode = json.path("state");
                                String state = stateNode.isTextual() ? stateNode.asText() : null;

                                // Any state other than "verified", including a missing one, is a
                                // failure.
                                if (TextUtils.isEmpty(state) || !state.equals("verified")) {
                                    // error, not verified

                                    receiver.send(101, null);
                                    return;
                                }

                                final JsonNode seqNode = json.path("seq");
                                String seq = seqNode.isTextual() ? seqNode.asText() : null;

                                // The token is read only when seq is a string.
                                final JsonNode t1Node = seqNode.isTextual() ? json.path("token") : null;

                                if (TextUtils.isEmpty(seq)) {
                                    // something is very wrong

                                    receiver.send(101, null);
                                    return;
                                }

                                if (t1Node == null || !t1Node.isTextual()) {
                                    // something is very wrong

                                    receiver.send(101, null);
                                    return;
                                }

                                // Only the uppercase hex SHA-256 of the token is stored, never the
                                // raw token.
                                String t1 = Sha256Hasher.sha256Hex(t1Node.asText()).toUpperCase();

                                // store
                                preferences.edit()
                                        .putString("SEQ", seq)
                                        .putString("T1", t1)
                                        .putLong("S_T2", ServerTime.currentServerTime())
                                        .putString("SDK_OPCO_SENT", opco)
                                        .putString("SDK_OPCO_STATUS_SENT", opcoStatus)
                                        .remove("SDK_MIGRATION")
                                        .apply();

                                // success

                                receiver.send(100, null);
                            } else {
                                // error

                                Bundle bundle = new Bundle();
                                // A failed reply passes the server's error text to the receiver
                                // under EXTRA_ERROR.
                                bundle.putString(EXTRA_ERROR, reply.getError());
                                receiver.send(101, bundle);
                            }
                        } else {
                            // error

                            receiver.send(101, null);
                        }
                    }
                };

                // The callback runs when the response arrives; its result codes are 100 for
                // success and 101 for any failure.
                websocketManager.sendEvent(request, callback);
            }
        }
    }

    /**
     * Sends the given code with the localized no_connection text under EXTRA_ERROR.
     */
    private void sendErrorResult(ResultReceiver receiver, int resultCode) {
        Bundle b = new Bundle();
        b.putString(EXTRA_ERROR, getString(R.string.no_connection));
        receiver.send(resultCode, b);
    }

    /**
     * Publishes the current manager, or null, to the shared connection holder under the
     * "ONBOARDING" tag.
     */
    private void registerSocket(WebsocketManager manager) {
        WebsocketConnectionHolder.getInstance().setCurrentWebsocketManager(manager, "ONBOARDING");
    }
}
