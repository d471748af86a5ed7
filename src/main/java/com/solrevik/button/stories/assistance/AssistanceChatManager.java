/*
 * Runs a single support-chat session for the current user: it builds one shared manager, restores
 * saved session data, connects, reconnects and shuts the chat down through AssistanceService.
 * observeInstance creates the manager and runs initService on an IO thread, then emits the manager
 * through a BehaviorSubject only when a service exists. start and refreshInBackground both go
 * through connectIfNeeded, which either checks a stored session or starts a new one; the server's
 * CallbackDialog reply picks an action, and a CHAT reply resolves URLs, starts the chat and hands
 * the comet URL to the service. Comet callbacks set the state that is pushed to one StateListener,
 * and a single-thread scheduled executor runs comet loading, typing timeouts and the delayed
 * reconnect and background-disconnect tasks. Session fields are mirrored into a preferences file
 * named after the client id, so a later launch can resume them.
 */
package com.solrevik.button.stories.assistance;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import com.solrevik.button.db.model.MessageItem;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.query.UserStore;
import com.solrevik.button.events.VisibilityState;
import com.solrevik.button.events.chat.Availability;
import com.solrevik.button.prefs.PrefUtils;
import com.solrevik.button.stories.assistance.client.AssistanceHistoryClient;
import com.solrevik.button.stories.assistance.client.AssistanceService;
import com.solrevik.button.stories.assistance.client.CometListener;
import com.solrevik.button.stories.assistance.data.api.CallbackDialog;
import com.solrevik.button.stories.assistance.data.api.ChatResponse;
import com.solrevik.button.stories.common.DefaultObserver;
import com.solrevik.button.utils.EventBusHelper;
import com.solrevik.button.utils.OpcoHelper;
import com.solrevik.button.utils.PhoneNumberUtils2;
import com.solrevik.button.utils.Sha256Hasher;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.veon.R;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.cometd.bayeux.Message;
import org.cometd.bayeux.client.ClientSessionChannel;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;

/**
 * Passes itself to AssistanceService in initService and implements CometListener, so comet
 * connection events come back here and drive the state.
 */
public class AssistanceChatManager implements CometListener {

    private static final String LOG_TAG = "Support chat";

    // connection states reported to the StateListener
    private static final int STATE_INACTIVE = 0;
    private static final int STATE_CONNECTING = 1;
    private static final int STATE_CONNECTED = 2;

    /**
     * Created by the first observeInstance call and never cleared in this class, so every later
     * caller shares it.
     */
    @Nullable private static AssistanceChatManager instance;

    /**
     * One worker thread, so comet loading, transcript clearing, typing timeouts and the reconnect
     * and disconnect tasks never run at the same time; submitted tasks run in order.
     */
    @NonNull private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    /**
     * Replays the latest emitted manager to late subscribers; nothing is emitted until chatService
     * has been created.
     */
    @NonNull private final rx.subjects.BehaviorSubject<AssistanceChatManager> stateSubject = rx.subjects.BehaviorSubject.create();

    /**
     * Null until initService succeeds; startSession, checkSession, closeSession and the send
     * methods use it without a check, so they expect initialization to have finished.
     */
    @Nullable private AssistanceService chatService;
    @NonNull private final Context appContext;
    @NonNull private final SharedPreferences settings;

    /**
     * Per-client file named "CWS_" plus clientId holding SESSION_ID, CHAT_START_DATE, COMET_URL,
     * CHAT_URL, SUBJECT and TRANSCRIPT_POSITION.
     */
    @Nullable private SharedPreferences sessionPrefs;

    @Nullable private String cwsUrl;
    @Nullable private String clientId;
    /**
     * A non-empty value is what hasSession tests; startSession sets it before the server has
     * answered.
     */
    @Nullable private String sessionId;

    /**
     * Digits only, written by saveChatStart; loadHistory cannot run without it.
     */
    @Nullable private String chatStartDate;
    @Nullable private String cometUrl;
    @Nullable private StateListener stateListener;

    /**
     * One of the STATE_ constants; the default 0 equals STATE_INACTIVE.
     */
    private int state;

    /**
     * True between sendStartTyping and sendStopTyping, so only one start is sent per burst of
     * typing.
     */
    private boolean typingSent;
    /**
     * Milliseconds, taken from readTypingTimeout.
     */
    private int typingTimeout;

    @Nullable private ScheduledFuture<?> reconnectFuture;
    @Nullable private ScheduledFuture<?> disconnectFuture;

    /**
     * Tells connectIfNeeded to create a new session when none is stored; connectIfNeeded resets it
     * to false when it uses it.
     */
    private boolean resumeRequested;
    /**
     * True while a background refresh runs; the error, message and close paths then disconnect
     * instead of retrying or clearing data.
     */
    private boolean refreshing;

    @Nullable private AssistanceHistoryClient historyClient;

    private AssistanceChatManager(@NonNull Context context) {
        // Keeps the application context, so the long-lived singleton does not hold on to an
        // Activity.
        appContext = context.getApplicationContext();
        settings = PrefUtils.getPreferences(context);
    }

    @NonNull
    public static synchronized Observable<AssistanceChatManager> observeInstance(@NonNull final Context context) {
        // Only the first caller's context builds the instance; later contexts are only used by
        // initService.
        if (instance == null) {
            instance = new AssistanceChatManager(context);
        }

        // Initialization is tried again on every call while chatService is null, for example after
        // an earlier attempt found no CWS URL or no user.
        if (instance.chatService == null) {
            Observable.fromCallable(new Callable<AssistanceChatManager>() {

                @Override
                public AssistanceChatManager call() {
                    // Checked again under the class lock, because several calls can queue init
                    // tasks on IO threads before the first one finishes.
                    synchronized (AssistanceChatManager.class) {
                        if (instance.chatService == null) {
                            instance.initService(context);
                        }
                    }

                    return instance;
                }
            })
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .subscribe(new DefaultObserver<AssistanceChatManager>() {

                        @Override
                        public void onNext(AssistanceChatManager value) {
                            onInstanceReady(value);
                        }

                        public void onInstanceReady(AssistanceChatManager value) {
                            // Emits only when initService succeeded, so subscribers see nothing
                            // after a failed init until a later call succeeds.
                            if (instance.chatService != null) {
                                instance.stateSubject.onNext(value);
                            }
                        }
                    });
        }

        // Returned at once; the manager arrives asynchronously once the IO task completes.
        return instance.stateSubject.asObservable();
    }

    private void initService(@NonNull Context context) {
        // The base CWS URL; resolveUrl later puts its scheme, host and port on the URLs the server
        // sends.
        cwsUrl = settings.getString("WIND_CWS_URL", null);
        if (TextUtils.isEmpty(cwsUrl)) {
            Logger.tag(LOG_TAG).info("Assistance not inited: CWS url is empty");
            return;
        }

        UserItem user = UserStore.getCurrentUser();
        if (user == null) {
            Logger.tag(LOG_TAG).info("Assistance not inited: main user item is null");
            return;
        }

        // Read before sessionPrefs is opened, because the preferences file name depends on it.
        clientId = resolveClientId(user);

        sessionPrefs = openSessionPrefs(appContext, clientId);

        sessionId = sessionPrefs.getString("SESSION_ID", null);
        chatStartDate = sessionPrefs.getString("CHAT_START_DATE", null);
        cometUrl = sessionPrefs.getString("COMET_URL", null);
        typingTimeout = readTypingTimeout();

        // Created only after the session fields are loaded, and it receives the same per-client
        // preferences.
        chatService = new AssistanceService(this, context, user, sessionPrefs, cwsUrl, clientId);

        // Registration happens only on success, so the @Subscribe handlers below run only for an
        // initialized manager.
        EventBusHelper.register(this);
    }

    private String resolveClientId(@NonNull UserItem user) {
        // The id is stored once: the first time it is the SHA-256 hex of the display name, saved
        // so the same user reopens the same session file on later launches.
        String clientId = settings.getString("GMS_USER_ID", null);
        if (TextUtils.isEmpty(clientId)) {
            clientId = Sha256Hasher.sha256Hex(user.getDisplayName());
            settings.edit().putString("GMS_USER_ID", clientId).apply();
        }

        return clientId;
    }

    private SharedPreferences openSessionPrefs(@NonNull Context context, @Nullable String clientId) {
        // A separate file for each client id keeps the sessions of different users apart.
        SharedPreferences prefs = context.getSharedPreferences("CWS_" + clientId, Context.MODE_PRIVATE);

        // Session keys found in the global settings are copied into the per-client file,
        // overwriting its values, then removed from the global settings, so the copy happens only
        // once.
        if (settings.contains("SESSION_ID")) {
            // migrate global session
            prefs.edit()
                    .putString("SESSION_ID", settings.getString("SESSION_ID", null))
                    .putString("CHAT_START_DATE", settings.getString("CHAT_START_DATE", null))
                    .putString("COMET_URL", settings.getString("COMET_URL", null))
                    .putString("CHAT_URL", settings.getString("CHAT_URL", null))
                    .putString("SUBJECT", settings.getString("SUBJECT", null))
                    .putInt("TRANSCRIPT_POSITION", settings.getInt("TRANSCRIPT_POSITION", 0))
                    .apply();

            settings.edit()
                    .remove("SESSION_ID")
                    .remove("CHAT_START_DATE")
                    .remove("COMET_URL")
                    .remove("CHAT_URL")
                    .remove("SUBJECT")
                    .remove("TRANSCRIPT_POSITION")
                    .apply();
        }

        return prefs;
    }

    private boolean hasSession() {
        return !TextUtils.isEmpty(sessionId);
    }

    /**
     * Cancels a pending background disconnect and clears refreshing so the timer cannot end
     * foreground use; resumeRequested lets a new session start when none is stored.
     */
    public void start() {
        cancelDisconnect();

        resumeRequested = true;
        connectIfNeeded();
    }

    private void cancelDisconnect() {
        if (disconnectFuture != null) {
            Logger.tag(LOG_TAG).debug("Background future canceled");
            disconnectFuture.cancel(true);
            disconnectFuture = null;
        }

        refreshing = false;
    }

    private void connectIfNeeded() {
        // Connecting and connected both return here, so a second call cannot open a parallel
        // connection.
        if (state != STATE_INACTIVE) {
            Logger.tag(LOG_TAG).info("Already connected");
            return;
        }

        // A stored session is always checked first; a new one is started only when requested, and
        // the flag is cleared so a repeated call does not start another.
        if (hasSession()) {
            checkSession();
        } else if (resumeRequested) {
            resumeRequested = false;
            startSession();
        }
    }

    private void startSession() {
        if (state == STATE_CONNECTED || state == STATE_CONNECTING) {
            Logger.tag(LOG_TAG).info("Already connected");
            return;
        }
        if (hasSession()) {
            return;
        }

        setState(STATE_CONNECTING);
        Logger.tag(LOG_TAG).info("Starting session");

        // A random UUID is stored before the request, so a restart while waiting can still check
        // this session.
        sessionId = UUID.randomUUID().toString();
        sessionPrefs.edit().putString("SESSION_ID", sessionId).apply();

        chatService.startSession(sessionId, new DefaultObserver<CallbackDialog>() {

            @Override
            public void onNext(CallbackDialog value) {
                onSessionStarted(value);
            }

            public void onSessionStarted(CallbackDialog response) {
                Logger.tag(LOG_TAG).debug("Starting session OK");
                AssistanceChatManager.this.handleAction(response);
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);

                Logger.tag(LOG_TAG).debug("Starting session FAIL");

                // Clearing sessionId and setting resumeRequested makes the retry five seconds
                // later call startSession again instead of checkSession.
                sessionId = null;
                setState(STATE_INACTIVE);
                resumeRequested = true;
                scheduleReconnect();
            }
        });
    }

    public void disconnect() {
        Logger.tag(LOG_TAG).debug("Disconnecting chat service.");

        setState(STATE_INACTIVE);

        if (reconnectFuture != null) {
            reconnectFuture.cancel(true);
            reconnectFuture = null;
        }

        cancelDisconnect();
        stopService();
    }

    /**
     * The listener is called on whatever thread calls setState.
     */
    public void setState(int state) {
        this.state = state;

        if (stateListener != null) {
            stateListener.onStateChanged(state);
        }
    }

    private void checkSession() {
        Logger.tag(LOG_TAG).info("Checking session");
        chatService.refreshSession(new DefaultObserver<ChatResponse>() {

            @Override
            public void onNext(ChatResponse value) {
                onSessionChecked(value);
            }

            public void onSessionChecked(ChatResponse response) {
                Logger.tag(LOG_TAG).debug("Checking session OK");

                handleChatResponse(response);
                loadComet();
            }

            @Override
            public void onError(Throwable error) {
                Logger.tag(LOG_TAG).debug("Checking session FAIL");
                // During a background refresh a failed check just disconnects; a
                // ClientParamsException falls back to loading history; any other error retries
                // after five seconds.
                if (refreshing) {
                    disconnect();
                } else if (error instanceof AssistanceService.ClientParamsException) {
                    loadHistory();
                } else {
                    scheduleReconnect();
                }

                Logger.error(error);
            }
        });
    }

    /**
     * Returns the current state so the caller can update at once; only one listener is kept, and
     * scheduled reconnects do nothing while it is null.
     */
    public int setListener(@Nullable StateListener listener) {
        stateListener = listener;
        return state;
    }

    public void closeSession(boolean resume) {
        // During a background refresh the stored session is kept and only the connection is
        // dropped.
        if (refreshing) {
            disconnect();
            return;
        }

        if (!TextUtils.isEmpty(sessionId)) {
            chatService.saveChatClosedEvent();
        }

        Logger.tag(LOG_TAG).debug("Close session and clear data");
        sessionId = null;
        chatStartDate = null;
        chatService.reset();
        // Decides whether the next connectIfNeeded starts a fresh session; closeSession(true)
        // after a failure therefore leads to a new session on the next connect.
        resumeRequested = resume;
        refreshing = false;

        clearStoredSession();
        disconnect();
    }

    private void clearStoredSession() {
        sessionPrefs.edit()
                .remove("SESSION_ID")
                .remove("CHAT_START_DATE")
                .remove("COMET_URL")
                .remove("CHAT_URL")
                .remove("SUBJECT")
                .remove("TRANSCRIPT_POSITION")
                .apply();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void logoutFinished(@NonNull VisibilityState event) {
        // Builds the path of the per-client preferences file under the app data directory and
        // deletes it when the event reports active and a client id exists.
        if (event.isActive() && clientId != null) {
            String shaPrefsPath = String.format("%s/shared_prefs/%s%s.xml", appContext.getFilesDir().getParent(), "CWS_", clientId);
            File shaPrefsFile = new File(shaPrefsPath);
            if (shaPrefsFile.exists()) {
                shaPrefsFile.delete();
            }
        }
    }

    private void handleAction(@NonNull CallbackDialog response) {
        switch (response.getAction()) {
            case MENU:
                // Only the first group is shown; each option's label becomes a dialog item, and a
                // click logs the label and its action URL.
                if (response.getContent() != null && response.getContent().size() != 0) {
                    CallbackDialog.DialogGroup group = response.getContent().get(0);
                    final String groupName = group.getGroupName();
                    final List<CallbackDialog.GroupContent> groupContent = group.getGroupContent();
                    if (groupContent != null && groupContent.size() != 0) {
                        String[] options = new String[groupContent.size()];

                        for (int i = 0; i < groupContent.size(); i++) {
                            options[i] = groupContent.get(i).getLabel();
                        }


                        AlertDialog.Builder builder = new AlertDialog.Builder(appContext, R.style.AppCompatAlertDialogStyle);
                        builder.setTitle(response.getLabel() + "\n" + groupName)
                                .setItems(options, new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        String label = groupContent.get(which).getLabel();
                                        String url = groupContent.get(which).getUserActionUrl();
                                        Logger.tag(LOG_TAG).info("User selected option [%s]: %s", label, url);
                                    }
                                });
                        builder.create().show();
                    }
                }

                break;
            // Shows the label as a short toast, then dials the tel URL through dial.
            case DIAL:
                String dialUrl = response.getTelUrl();
                String dialText = response.getLabel();
                Toast.makeText(appContext, dialText, Toast.LENGTH_SHORT).show();
                dial(Uri.parse(dialUrl));
                break;
            case CONFIRM:
                String confirmText = response.getText();
                Toast.makeText(appContext, confirmText, Toast.LENGTH_LONG).show();
                break;
            case CHAT:
                final String responseCometUrl = response.getCometUrl();
                final String startChatUrl = response.getStartChatUrl();
                // Both URLs are required; without them the session is closed with resume set, so
                // the next connect starts over.
                if (TextUtils.isEmpty(responseCometUrl) || TextUtils.isEmpty(startChatUrl)) {
                    closeSession(true);
                    return;
                }

                String chatUrl = null;
                // URLs are resolved only when a CWS URL is set; a malformed URL leaves chatUrl
                // null, and the check below then closes the session.
                if (!TextUtils.isEmpty(cwsUrl)) {
                    try {
                        URL wsUrl = new URL(cwsUrl);
                        cometUrl = resolveUrl(wsUrl, responseCometUrl);
                        Logger.tag(LOG_TAG).info("Comet URL: %s", cometUrl);
                        chatUrl = resolveUrl(wsUrl, startChatUrl);
                        Logger.tag(LOG_TAG).info("CHAT URL: %s", chatUrl);
                    } catch (MalformedURLException e) {
                        Logger.error(e);
                    }
                }

                String subject;
                if (response.getChatParameters() != null) {
                    subject = response.getChatParameters().getSubject();
                } else {
                    subject = null;
                }

                // A chat needs both the resolved URL and a subject; otherwise the session is
                // closed and a new one is requested.
                if (chatUrl == null || subject == null) {
                    closeSession(true);
                    return;
                }

                // Stored so the session can be resumed later without a new CallbackDialog.
                sessionPrefs.edit()
                        .putString("CHAT_URL", chatUrl)
                        .putString("COMET_URL", cometUrl)
                        .putString("SUBJECT", subject)
                        .apply();

                startChat(chatUrl, subject);
                break;
        }
    }

    private String resolveUrl(URL baseUrl, String url) throws MalformedURLException {
        URL oUrl = new URL(url);
        String port = baseUrl.getPort() != -1 ? ":" + baseUrl.getPort() : "";
        return String.format("%s://%s%s%s", baseUrl.getProtocol(), baseUrl.getHost(), port, oUrl.getPath());
    }

    /**
     * The service gets the chat URL and subject before the start request uses them.
     */
    private void startChat(@NonNull String url, @NonNull String subject) {
        chatService.updateSession(url, subject);

        Logger.tag(LOG_TAG).info("Starting chat");
        chatService.startChat(new DefaultObserver<ChatResponse>() {

            @Override
            public void onNext(ChatResponse value) {
                onChatStarted(value);
            }

            public void onChatStarted(ChatResponse response) {
                Logger.tag(LOG_TAG).debug("Starting chat OK");
                handleChatResponse(response);
                loadComet();
            }

            @Override
            public void onError(Throwable error) {
                // A failed chat start discards the session and requests a new one.
                Logger.tag(LOG_TAG).debug("starting chat FAIL");
                closeSession(true);
            }
        });
    }

    private void dial(@NonNull Uri uri) {
        // With CALL_PHONE granted the call is placed directly; without it ACTION_DIAL opens the
        // dialer with the number filled in.
        boolean hasCallPermission = appContext.checkCallingOrSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
        String caller = hasCallPermission ? Intent.ACTION_CALL : Intent.ACTION_DIAL;
        Intent intent = new Intent(caller, uri);
        // started from the application context, so it needs its own task
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appContext.startActivity(intent);
    }

    /**
     * Runs on the executor; it does nothing when no comet URL is known, for example for a restored
     * session that never got one.
     */
    private void loadComet() {
        executor.submit(new Runnable() {

            @Override
            public void run() {
                if (cometUrl == null || cometUrl.isEmpty()) {
                    return;
                }

                chatService.queueMessage(cometUrl);
            }
        });
    }

    /**
     * Queued on the executor, so it runs after any comet loading submitted before it.
     */
    private void stopService() {
        executor.submit(new Runnable() {

            @Override
            public void run() {
                if (chatService != null) {
                    chatService.clearTranscript();
                }
            }
        });
    }

    //region Comet listener
    @Override
    public void onConnect() {
        // Typing state is restored on every connect, since a reconnect can follow a dropped
        // connection.
        Logger.tag(LOG_TAG).debug("Comet httpClient is connected.");
        setState(STATE_CONNECTED);

        if (chatService != null) {
            chatService.restoreTypingState();
        }
    }

    @Override
    public void onDisconnect() {
        Logger.tag(LOG_TAG).debug("Comet httpClient is disconnected.");
        setState(STATE_INACTIVE);
    }

    @Override
    public void onMessage(ClientSessionChannel channel, Message message) {
        // During a background refresh one delivered message is enough, and the connection is then
        // closed.
        chatService.onCometMessage(message);

        if (refreshing) {
            disconnect();
        }
    }

    @Override
    public void onError() {
        // A comet error retries after five seconds, unless a background refresh is running, in
        // which case the refresh ends.
        Logger.tag(LOG_TAG).debug("Comet connection error");
        setState(STATE_INACTIVE);

        if (refreshing) {
            disconnect();
        } else {
            scheduleReconnect();
        }
    }
    //endregion

    public void startTyping() {
        // Sends start only once per burst and schedules stopTyping after typingTimeout; with the
        // default 7000 ms, stop is sent seven seconds later unless stopTyping was already called.
        if (state != STATE_CONNECTED || typingSent) {
            return;
        }

        typingSent = true;
        chatService.sendStartTyping();
        executor.schedule(new Runnable() {

            @Override
            public void run() {
                stopTyping();
            }
        }, typingTimeout, TimeUnit.MILLISECONDS);
    }

    public void stopTyping() {
        // Does nothing unless a start was sent, so the scheduled call and a manual call cannot
        // both send stop.
        if (state != STATE_CONNECTED || !typingSent) {
            return;
        }

        typingSent = false;
        chatService.sendStopTyping();
    }

    public void sendMessage(@NonNull MessageItem message) {
        // Messages are dropped without notice while the manager is not connected.
        if (state != STATE_CONNECTED) {
            return;
        }

        chatService.sendMessage(message);
    }

    /**
     * A pending reconnect is replaced, so only one retry waits at a time, always five seconds out;
     * it runs only while a listener is set.
     */
    public void scheduleReconnect() {
        if (reconnectFuture != null) {
            if (!reconnectFuture.isDone() && !reconnectFuture.isCancelled()) {
                reconnectFuture.cancel(true);
                reconnectFuture = null;
            }
        }

        Runnable reconnect = new Runnable() {

            @Override
            public void run() {
                if (stateListener != null) {
                    connectIfNeeded();
                }
            }
        };
        reconnectFuture = executor.schedule(reconnect, 5, TimeUnit.SECONDS);
    }

    /**
     * Example: "T12-34:56" becomes "123456" before it is stored.
     */
    private void handleChatResponse(@NonNull ChatResponse response) {
        String startedAt = response.getStartedAt();
        if (!TextUtils.isEmpty(startedAt)) {
            // preserve only digits
            startedAt = startedAt.replaceAll("[^0-9]", "").trim();
            saveChatStart(startedAt);
        }
    }

    private void saveChatStart(@Nullable String startedAt) {
        // An empty or unchanged value does not rewrite the preferences.
        if (TextUtils.isEmpty(startedAt) || startedAt.equals(chatStartDate)) {
            return;
        }

        chatStartDate = startedAt;
        sessionPrefs.edit().putString("CHAT_START_DATE", startedAt).apply();
    }

    private void loadHistory() {
        Logger.tag(LOG_TAG).info("Loading history");

        // Built once from the stored history URL and credentials; without a URL the session is
        // closed with no resume.
        if (historyClient == null) {
            String historyUrl = settings.getString("CWS_HISTORY_URL_WIND", null);
            String historyUser = settings.getString("CWS_HISTORY_USER_WIND", null);
            String historyPass = settings.getString("CWS_HISTORY_PASS_WIND", null);

            if (TextUtils.isEmpty(historyUrl)) {
                closeSession(false);
                return;
            }

            historyClient = new AssistanceHistoryClient(chatService, historyUrl, historyUser, historyPass);
        }

        String username = OpcoHelper.getOpcoData(appContext).phoneNumber;
        // For that operator the number is passed through stripCountryCode before it is used as the
        // history user name.
        if (OpcoHelper.isWindOpco(appContext) && !TextUtils.isEmpty(username)) {
            username = PhoneNumberUtils2.stripCountryCode(39, username);
        }

        // History needs both a user name and a start date; without either the session is closed
        // without resume.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(chatStartDate)) {
            closeSession(false);
        } else {
            historyClient.requestHistory(username, " ", chatStartDate, 1, 1);
        }
    }

    /**
     * The stored value is in seconds: "2.5" gives 2500 ms, while "0.05" gives 50 ms, which is
     * under 100 and keeps the 7000 ms default.
     */
    private int readTypingTimeout() {
        int typingTimeout = 7000;

        String timeout = settings.getString("CWS_TYPING_TIMEOUT", "");
        if (!TextUtils.isEmpty(timeout)) {
            int intTimeout = (int) (Float.valueOf(timeout) * 1000);
            if (intTimeout >= 100) {
                typingTimeout = intTimeout;
            }
        }

        return typingTimeout;
    }

    public void refreshInBackground() {
        Logger.tag(LOG_TAG).debug("Refresh in background");
        // Runs only when initialized and inactive, and only for a stored session; no new session
        // is created.
        if (chatService == null || state != STATE_INACTIVE) {
            return;
        }

        if (!hasSession()) {
            Logger.tag(LOG_TAG).debug("No current session, abort");
            return;
        }

        refreshing = true;
        // Cleared so that a refresh never starts a new session through connectIfNeeded.
        resumeRequested = false;
        connectIfNeeded();
        // Caps the refresh at ten seconds even if no comet message or error arrives.
        scheduleDisconnect();
    }

    private void scheduleDisconnect() {
        if (disconnectFuture != null) {
            disconnectFuture.cancel(true);
            disconnectFuture = null;
        }

        Runnable disconnect = new Runnable() {

            @Override
            public void run() {
                // Acts only if the refresh is still running; start clears refreshing, so
                // foreground use is not cut off.
                if (refreshing) {
                    refreshing = false;
                    Logger.tag(LOG_TAG).debug("Disconnect from future");
                    disconnect();
                }
            }
        };

        Logger.tag(LOG_TAG).debug("Disconnect set");
        disconnectFuture = executor.schedule(disconnect, 10, TimeUnit.SECONDS);
    }

    /**
     * An Availability event ends the session and does not request a new one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void on(@NonNull Availability event) {
        closeSession(false);
    }

    /**
     * Receives STATE_INACTIVE, STATE_CONNECTING or STATE_CONNECTED as plain ints from setState.
     */
    public interface StateListener {

        void onStateChanged(int state);
    }
}
