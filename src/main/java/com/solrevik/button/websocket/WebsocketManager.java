/*
 * Keeps one OkHttp WebSocket that talks MessagePack, and tracks its connection state, its logins
 * and its reconnects. init opens the socket; when it opens, a login runs if the stored sequence
 * matches the current user, and then the state becomes CONNECTED. Each request is sent with an id.
 * Its callback waits in pendingResponses until a reply with that id arrives, a 40-second timer
 * fires, or the socket closes or fails, and each of these removes it. Three timeouts with no reply
 * between them force a reconnect. Socket callbacks, Rx timers and EventBus deliveries run on
 * different threads and share the state field, the socket and the two maps.
 */
package com.solrevik.button.websocket;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Pair;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.query.UserStore;
import com.solrevik.button.events.message.settings.FlagOption;
import com.solrevik.button.websocket.core.Message2;
import com.solrevik.button.websocket.core.ReplyMessage;
import com.solvarel.PrefsModule;
import com.solvarel.common.Nullables;
import com.solvarel.common.Preconditions;
import com.solvarel.network.socket.OkHttpClientFactory;
import com.solvarel.network.socket.SocketRequest;
import com.solvarel.network.socket.SocketResponseParser;
import com.solvarel.network.socket.login.LoginInteractor;
import com.jaldatro.common.log.Logger;
import com.jaldatro.common.rx.subscribers.ObservableAdapter;
import com.jaldatro.common.rx.util.RxUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.msgpack.jackson.dataformat.MessagePackFactory;

import rx.Observable;
import rx.Subscription;

public class WebsocketManager {

    /**
     * Guards init; reconnect clears it so that init opens a fresh socket.
     */
    private final AtomicBoolean initialized = new AtomicBoolean(false);

    private final CopyOnWriteArrayList<StateListener> stateListeners = new CopyOnWriteArrayList<>();

    private WebSocketManagerState state = WebSocketManagerState.DISCONNECTED;
    /**
     * Counts timeouts since the last reply. It is guarded by synchronizing on this manager and is
     * reset by any reply with a positive id, or when it reaches 3.
     */
    private int timeoutCount;

    /**
     * Drives the back-off delay and the give-up check. It is reset when a socket opens, in
     * connectImmediately, and when reconnecting is not allowed.
     */
    private final AtomicInteger reconnectAttempts = new AtomicInteger();
    private final AtomicInteger requestIds = new AtomicInteger();
    private Context context;
    private WebSocket webSocket;

    private SocketResponseParser socketClient;
    private final ObjectMapper objectMapper = new ObjectMapper(new MessagePackFactory());

    /**
     * An entry leaves this map through a reply, a timeout or failPendingRequests, whichever
     * happens first, so its callback gets at most one of these.
     */
    private final Map<Integer, ResponseCallback> pendingResponses = new ConcurrentHashMap<>();
    private final Map<Integer, Subscription> timeoutSubscriptions = new ConcurrentHashMap<>();
    private ConnectionOptions options;
    /**
     * Read by connect only while the state is RECONNECTION; any other path through connect clears
     * it.
     */
    private boolean reconnectSuppressed;
    private Subscription reconnectSubscription;
    private MessageHandler messageHandler;

    public WebSocketManagerState getState() {
        return state;
    }

    /**
     * Starts at 1, so generated ids are positive, and onMessage matches only positive ids to
     * callbacks.
     */
    public int nextRequestId() {
        return requestIds.incrementAndGet();
    }

    public void unregister() {
        Logger.debug("unsubscribe: %s", this);
        EventBus.getDefault().unregister(this);
    }

    public void register() {
        Logger.debug("subscribe: %s", this);
        EventBus.getDefault().register(this);
    }

    /**
     * Runs on an EventBus background thread. It reacts only when the flag is enabled and the last
     * socket failed (state RECONNECTION).
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void on(FlagOption event) {
        Logger.debug("BENetworkConnectionChanged: %b, %s", event.isEnabled(), state);

        if (event.isEnabled()) {
            if (state == WebSocketManagerState.RECONNECTION) {
                connectImmediately();
            }
        }
    }

    public void connectImmediately() {
        Logger.debug("Direct connect by connection change");
        setState(WebSocketManagerState.RECONNECTING);
        // Restarting the count makes the next delay the shortest one, 1500 ms.
        reconnectAttempts.set(0);
        RxUtils.unsubscribe(reconnectSubscription);
        scheduleReconnect();
    }


    /**
     * The options field is assigned before the null check. With null options, the field stays null
     * while the socket opens with fresh defaults, so scheduleReconnect then applies neither the
     * reconnectAllowed check nor the attempt limit.
     */
    public boolean init(Context context, ConnectionOptions options, MessageHandler handler) {
        Logger.debug("init: %b", initialized.get());
        if (!initialized.get()) {
            this.context = context.getApplicationContext();
            this.options = options;
            messageHandler = handler;
            socketClient = new SocketResponseParser(context, handler);
            if (options == null) {
                options = new ConnectionOptions();
                options.url = WebsocketConfig.getInstance().getUrl();
            } else if (options.url == null) {
                options.url = WebsocketConfig.getInstance().getUrl();
            }

            // Overwritten from preferences on every init, with 10000 as the default, whatever the
            // caller set.
            options.pingInterval = PrefsModule.getPrefs().getInt("PING", 10_000);

            // Returns without waiting; onOpen arrives later on an OkHttp thread and moves the
            // state on from there.
            webSocket = openSocket(options);
            initialized.set(true);
        }
        return initialized.get();
    }

    public boolean connect() {
        Logger.debug("NEW CONNECT: %s, %b", state, webSocket == null);

        // After a failure the socket is null but the state is RECONNECTION, so that case is still
        // let through.
        if (webSocket == null && state != WebSocketManagerState.RECONNECTION) {
            return false;
        }

        switch (state) {
            case DISCONNECTED:
            case RECONNECTION:
                if (state == WebSocketManagerState.RECONNECTION && reconnectSuppressed) {
                    Logger.debug("No reconnect");
                    // Because the previous state is RECONNECTION, this setState still runs
                    // scheduleReconnect, which can start a timer and switch to RECONNECTING.
                    setState(WebSocketManagerState.DISCONNECTED);
                    return false;
                }
                reconnectSuppressed = false;
                RxUtils.unsubscribe(reconnectSubscription);
                if (initialized.get()) {
                    setState(WebSocketManagerState.CONNECTING);
                    Logger.debug("Network Director: Connecting");
                    // Example: in RECONNECTION with a null socket and a live network, this sets
                    // CONNECTING and calls reconnect, whose own connect call then sees CONNECTING
                    // and only returns true.
                    if (!isNetworkAvailable()) {
                        Logger.debug("Network Director: No connection");
                        scheduleReconnect();
                    } else if (webSocket == null) {
                        reconnect();
                    }
                }
                return true;

            case CONNECTING:
            case RECONNECTING:
            case CONNECTED:
            case LOGIN:
                Logger.debug("Network Director: In Progress");
                return true;
            // Falls out of the switch and returns false, so no connect happens while closing.
            case DISCONNECTING:
                Logger.debug("Network Director: Disconnecting");
                break;
        }
        reconnectSuppressed = false;
        return false;
    }

    public void sendEvent(Message2 message, ResponseCallback callback) {
        Preconditions.checkNotBlank(message, "event");

        Logger.debug("send: %s", message);

        sendRaw(message.getRequestId(), ByteString.of(message.getPack()), callback);
    }

    public void sendMessage(SocketRequest request, ResponseCallback callback) {
        Preconditions.checkNotBlank(request, "message");

        Logger.debug("send: %s", request);

        sendRaw(request.getRequestId(), request.getPayload(), callback);
    }

    /**
     * Pending callbacks are dropped here without being called. The socket's later onClosed sets
     * DISCONNECTED only if no newer socket has replaced it.
     */
    public void disconnect() {
        Logger.debug("disconnect");

        setState(WebSocketManagerState.DISCONNECTING);
        RxUtils.unsubscribe(reconnectSubscription);
        if (initialized.get()) {
            if (webSocket != null) {
                // 1000 is the WebSocket normal-closure code.
                webSocket.close(1000, "client started socket closure");
            }
            for (Subscription subscription : timeoutSubscriptions.values()) {
                RxUtils.unsubscribe(subscription);
            }
            timeoutSubscriptions.clear();
            pendingResponses.clear();
        }
    }

    public boolean isConnected() {
        return webSocket != null && state == WebSocketManagerState.CONNECTED;
    }

    public boolean isClosed() {
        return webSocket == null;
    }

    /**
     * With reportImmediately, the current state is delivered synchronously on the calling thread
     * before this returns.
     */
    public void addStateListener(StateListener listener, boolean reportImmediately) {
        if (listener != null) {
            stateListeners.add(listener);
            if (reportImmediately) {
                listener.onStateChanged(state);
            }
        }
    }

    public void removeStateListener(StateListener listener) {
        if (listener != null) {
            stateListeners.remove(listener);
        }
    }

    public void suppressReconnect() {
        reconnectSuppressed = true;
    }

    /**
     * Returns false before init, when there is no active network, or when the lookup throws.
     */
    private boolean isNetworkAvailable() {
        if (context != null) {
            try {
                final ConnectivityManager connectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
                final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                return networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnectedOrConnecting();
            } catch (Throwable e) {
                Logger.error(e);
            }
        }
        return false;
    }

    private WebSocket openSocket(ConnectionOptions options) {
        Request request = new Request.Builder()
                .addHeader("sec-websocket-protocol", "msgpack")
                .url(options.url)
                .build();
        return OkHttpClientFactory.createClient(options).newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                onSocketOpened();
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                Logger.debug("CONNECTION MANAGER MESSAGE PROCESSING");

                // The parser returns the request id as the first element and the decoded Message2
                // as the second; ids of zero or less get no callback here.
                Pair parse = socketClient.parse(bytes);
                final int requestId = (Integer) parse.first;

                if (requestId > 0) {
                    // The timer is removed and cancelled before the callback runs, so it cannot
                    // fire afterwards with a second answer.
                    Subscription subscription = timeoutSubscriptions.remove(requestId);
                    synchronized (WebsocketManager.this) {
                        timeoutCount = 0;
                    }
                    RxUtils.unsubscribe(subscription);
                    ResponseCallback callback = pendingResponses.remove(requestId);
                    if (callback != null) {
                        callback.onResponse((Message2) parse.second);
                    }
                }
            }

            // socket closed
            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                Logger.debug("CONNECTION MANAGER CLOSED - CLEANING UP: %d, reason %s", code, reason);
                // Ignores events from a socket that reconnect or a failed login has already
                // replaced or dropped.
                if (webSocket != WebsocketManager.this.webSocket) {
                    return;
                }
                failPendingRequests(code, reason, WebSocketManagerState.DISCONNECTED);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                Logger.warn(t, "CONNECTION MANAGER FAILURE");
                if (webSocket != WebsocketManager.this.webSocket) {
                    return;
                }
                failPendingRequests(-1, t.getMessage(), WebSocketManagerState.RECONNECTION);
            }
        });
    }

    /**
     * setState runs while webSocket is still non-null, so the scheduleReconnect it may trigger
     * finds a socket and does nothing. After a close or failure, reconnecting therefore waits for
     * connect, connectImmediately or the FlagOption event.
     */
    private void failPendingRequests(int code, String error, WebSocketManagerState state) {
        setState(state);
        for (Subscription subscription : timeoutSubscriptions.values()) {
            RxUtils.unsubscribe(subscription);
        }
        timeoutSubscriptions.clear();
        // Iterates over a copy, so callbacks that send new requests do not change the entries
        // being walked.
        for (Map.Entry<Integer, ResponseCallback> entry : new HashMap<>(pendingResponses).entrySet()) {
            ResponseCallback callback = entry.getValue();
            if (callback != null) {
                ReplyMessage answer = new ReplyMessage(entry.getKey());
                answer.setSuccess(false);
                answer.setError(error);
                answer.setCode(code);
                callback.onResponse(answer);
            }
        }
        pendingResponses.clear();
        webSocket = null;
    }

    private void onSocketOpened() {
        Logger.debug("CONNECTION MANAGER OPEN");
        // A successful open restarts the back-off, so a later drop begins again at 1500 ms.
        reconnectAttempts.set(0);

        UserItem user = UserStore.getCurrentUser();

        // log in only when the stored sequence belongs to the current user
        if (user != null && user.getSeq() != null && Nullables.isEqual(PrefsModule.getPrefs().getString("SEQ", null), user.getSeq())) {
            setState(WebSocketManagerState.LOGIN);
            LoginInteractor loginInteractor = new LoginInteractor(context, objectMapper);
            loginInteractor.startLogin(user.getSeq(), this, success -> {
                if (success) {
                    setState(WebSocketManagerState.CONNECTED);
                    // Starts the 5-second readiness countdown, unless readiness is already set or
                    // locked.
                    ReadinessTracker.getInstance(context).requestReady();
                } else {
                    // Clearing the field before closing makes the identity check in onClosed
                    // ignore this socket and lets scheduleReconnect act, because it needs a null
                    // socket.
                    final WebSocket socket = webSocket;
                    webSocket = null;
                    if (socket != null) {
                        socket.close(1000, "client started socket closure");
                    }
                    scheduleReconnect();
                }
            });
        } else {
            Logger.debug("Unable to login as no user sequence - try to onboard new user");
            setState(WebSocketManagerState.CONNECTED);
        }
    }

    /**
     * Does nothing while a socket exists. Otherwise it counts an attempt, and either gives up to
     * DISCONNECTED once attempts exceed maxReconnectAttempts, or schedules reconnect after a
     * delay.
     */
    private void scheduleReconnect() {
        if (webSocket == null) {
            if (options != null && !options.reconnectAllowed) {
                setState(WebSocketManagerState.DISCONNECTED);
                Logger.debug("Reconnect is not allowed");
                RxUtils.unsubscribe(reconnectSubscription);
                reconnectAttempts.set(0);
                return;
            }
            // The counter stops at 15 only when the manager never gives up, so any limit can be
            // passed.
            if (reconnectAttempts.get() < 15 || (options != null && !options.neverGiveUp)) {
                reconnectAttempts.incrementAndGet();
            }

            if (options != null && !options.neverGiveUp && reconnectAttempts.get() > options.maxReconnectAttempts)
            {
                setState(WebSocketManagerState.DISCONNECTED);
                Logger.debug("handle reconnect break. is dead: %b", webSocket == null);
                RxUtils.unsubscribe(reconnectSubscription);
            } else {
                RxUtils.unsubscribe(reconnectSubscription);
                Logger.debug("RECONNECT NUM: %d", reconnectAttempts.get());

                // linear back-off after the first few attempts
                reconnectSubscription = Observable.timer(reconnectAttempts.get() < 5 ? 1500L : (reconnectAttempts.get() - 4) * 1500, TimeUnit.MILLISECONDS)
                        .subscribeOn(rx.schedulers.Schedulers.computation())
                        .subscribe(new ObservableAdapter<Long>() {
                            @Override
                            public void onCompleted() {
                                reconnect();
                            }
                        });

                // Set after the timer is created. A very short timer could therefore run reconnect
                // before this state appears.
                setState(WebSocketManagerState.RECONNECTING);
            }
        }
    }

    /**
     * Opening a new socket replaces the field, so events from the old socket are then ignored. The
     * connect call that follows usually finds CONNECTING or RECONNECTING and only reports
     * progress.
     */
    private void reconnect() {
        Logger.debug("doReconnect");
        initialized.set(false);
        init(context, options, messageHandler);
        connect();
    }

    /**
     * Without a socket, the callback is answered synchronously with code -2929 and no timer
     * starts.
     */
    private void sendRaw(int requestId, ByteString message, ResponseCallback callback) {
        if (webSocket != null) {
            if (callback != null) {
                // Registered before sending, so a fast reply on the socket thread finds its
                // callback.
                pendingResponses.put(requestId, callback);
            }

            webSocket.send(message);
            // The timer starts even when there is no callback, so unanswered requests without one
            // still count toward the timeout limit.
            startTimeout(requestId);
        } else if (callback != null) {
            ReplyMessage answer = new ReplyMessage(requestId);
            answer.setSuccess(false);
            answer.setError("No connection");
            answer.setCode(-2929);
            callback.onResponse(answer);
        }
    }

    /**
     * Listeners run synchronously on whatever thread changed the state: caller, socket, timer or
     * EventBus.
     */
    private void setState(WebSocketManagerState state) {
        Logger.debug("new WebSocket state: %s", state);
        final WebSocketManagerState previousState = this.state;
        this.state = state;
        for (StateListener listener : stateListeners) {
            listener.onStateChanged(state);
        }
        // scheduleReconnect() itself may switch to DISCONNECTED, so only react to an actual change
        if (state == WebSocketManagerState.DISCONNECTED && previousState != WebSocketManagerState.DISCONNECTED) {
            scheduleReconnect();
        }
    }

    /**
     * Example: three requests time out with no reply in between; the third timeout resets the
     * count, closes the socket and opens a new one. The answer a timeout gives is a bare
     * ReplyMessage that sets only the request id.
     */
    private void startTimeout(int requestId) {
        timeoutSubscriptions.put(requestId, Observable
                .timer(40L, TimeUnit.SECONDS).subscribeOn(rx.schedulers.Schedulers.computation())
                .subscribe(new ObservableAdapter<Long>() {
                    @Override
                    public void onNext(Long value) {
                        super.onNext(value);
                        Logger.debug("SENDING TIMEOUT FOR REQUEST %s", requestId);
                        final int count;
                        synchronized (WebsocketManager.this) {
                            count = ++timeoutCount;
                            if (count >= 3) {
                                timeoutCount = 0;
                            }
                        }
                        timeoutSubscriptions.remove(requestId);
                        final ReplyMessage answer = new ReplyMessage(requestId);
                        ResponseCallback remove = pendingResponses.remove(requestId);
                        if (remove != null) {
                            remove.onResponse(answer);
                        }
                        if (count >= 3) {
                            Logger.debug("doReconnect: %d", count);
                            disconnect();
                            reconnect();
                        }
                    }
                }));
    }

    /**
     * Receives real replies as well as the ReplyMessage objects built locally for timeouts,
     * failures and a missing socket.
     */
    public interface ResponseCallback {
        void onResponse(Message2 message);
    }

    /**
     * getConnectionTypeString compares against ordinals, so reordering these constants changes its
     * results; any index it does not match, including RECONNECTING's, yields "?".
     */
    public enum WebSocketManagerState {
        DISCONNECTED, CONNECTING, LOGIN, CONNECTED, DISCONNECTING, RECONNECTION, RECONNECTING;

        public static String getConnectionTypeString(int stateIndex) {
            if (stateIndex == DISCONNECTED.ordinal()) {
                return "Disconnected";
            } else if (stateIndex == CONNECTING.ordinal()) {
                return "Connecting";
            } else if (stateIndex == LOGIN.ordinal()) {
                return "Login";
            } else if (stateIndex == CONNECTED.ordinal()) {
                return "Connected";
            } else if (stateIndex == DISCONNECTING.ordinal()) {
                return "Disconnecting";
            } else if (stateIndex == RECONNECTION.ordinal()) {
                return "Reconnection";
            } else {
                return "?";
            }
        }
    }

    /**
     * reconnectAllowed defaults to false, so non-null options must enable it before
     * scheduleReconnect will do anything but disconnect. maxReconnectAttempts applies only while
     * neverGiveUp is false.
     */
    public static class ConnectionOptions {
        public String url;
        public int pingInterval = -1;
        public boolean reconnectAllowed;
        boolean neverGiveUp;
        int maxReconnectAttempts = 15;
    }

    public interface StateListener {
        void onStateChanged(WebSocketManagerState state);
    }

}
