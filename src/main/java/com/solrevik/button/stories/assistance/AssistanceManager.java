/*
 * Runs the app's support-chat connection as a lazily created singleton. It restores session data
 * from SharedPreferences and drives AssistanceService through a chain of steps: connect, then
 * either checkSession for a stored session or startSession for a new one, then
 * handleCallbackDialog and startChat, then startComet, until the comet onConnect callback sets
 * CONNECTED. As the CometHandler, it receives comet events that update the shared state and notify
 * one StateListener. After a failure it schedules a reconnect on a single-thread scheduled
 * executor, which also starts and stops comet and runs timed tasks. In background-refresh mode it
 * connects briefly and disconnects after the first message, an error or a fixed delay.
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
import android.text.TextUtils;
import android.widget.Toast;

import com.solrevik.button.R;
import com.solrevik.button.db.model.MessageItem;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.repository.UserItemRepository;
import com.solrevik.button.logger.ButtonLogger;
import com.solrevik.button.preferencehelper.PreferencesHelper;
import com.solrevik.button.stories.assistance.client.AssistanceHistoryLoader;
import com.solrevik.button.stories.assistance.client.AssistanceService;
import com.solrevik.button.stories.assistance.client.CometHandler;
import com.solrevik.button.stories.assistance.data.api.CallbackDialog;
import com.solrevik.button.stories.assistance.data.api.ChatResponse;
import com.solrevik.button.stories.common.SimpleObserver;
import com.solrevik.button.utils.EncryptHelper;
import com.solrevik.button.utils.OpcoHelper;
import com.solrevik.button.utils.PhoneNumberHelper;
import com.solrevik.button.websocket.LoginResponseHelper;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.cometd.bayeux.Message;
import org.cometd.bayeux.client.ClientSessionChannel;

/**
 * Implements CometHandler so that AssistanceService can report comet connect, disconnect, message
 * and error events back to this object.
 */
public class AssistanceManager implements CometHandler {

    public static final String SUPPORT_TAG = "Support chat";

    /**
     * Typing timeout used when no CWS_TYPING_TIMEOUT preference is stored or when the parsed value
     * falls below MIN_TYPING_TIMEOUT_MS.
     */
    private static final int DEFAULT_TYPING_TIMEOUT_MS = 7000;

    /**
     * Seconds that disconnectDelayed waits before ending a background refresh.
     */
    private static final int DISCONNECT_TIMEOUT_IN_SEC = 10;
    /**
     * Seconds that handleReconnect waits before it calls connect again.
     */
    private static final int RECONNECT_DEFAULT_TIMEOUT_IN_SEC = 5;

    /**
     * CHAT_START, CHAT_NUM and USER_CODE are passed unchanged as the last three arguments of
     * historyLoader.load in loadHistory.
     */
    private static final int CHAT_START = 1;
    private static final int CHAT_NUM = 1;
    private static final String USER_CODE = " ";

    /**
     * These are the values of state, published through StateListener; connect proceeds only from
     * DISCONNECTED.
     */
    public static final int DISCONNECTED = 0;
    public static final int CONNECTING = 1;
    public static final int CONNECTED = 2;

    /**
     * Called synchronously from setState on whichever thread changes the state, including when the
     * value repeats.
     */
    public interface StateListener {
        void onState(int state);
    }

    /**
     * A parsed timeout below this many milliseconds is replaced by the default.
     */
    private static final int MIN_TYPING_TIMEOUT_MS = 100;

    /**
     * Set while a typing notification is active, so repeated startUserTyping calls send a single
     * start until stopUserTyping clears it.
     */
    private boolean isTyping;

    /**
     * Starts at 0, which is DISCONNECTED, because it is an int field.
     */
    private int state;

    /**
     * Milliseconds after which startUserTyping's scheduled task calls stopUserTyping.
     */
    private int userTypingTimeout;

    /**
     * Restored from preferences in init, replaced in handleCallbackDialog, and read on the
     * executor thread by startComet.
     */
    private String cometUrl;
    /**
     * Holds digits only, as produced by saveChatStartDate; loadHistory needs it to be non-empty.
     */
    private String chatStartDate;

    private UserItem userItem;

    /**
     * Filled lazily from the SESSION_ID preference by hasCurrentSession; null means not yet read
     * or cleared.
     */
    private String sessionId;

    private Context appContext;

    private SharedPreferences preferences;

    /**
     * A single thread, so comet start/stop, reconnect, the typing timeout and the background
     * disconnect run one at a time, in the order they come due.
     */
    private ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private ScheduledFuture<?> reconnectFuture;
    private ScheduledFuture<?> disconnectFuture;

    private AssistanceService assistanceService;
    private AssistanceHistoryLoader historyLoader;

    private StateListener stateListener;

    /**
     * When true, connect may create a new session if none is stored. startUserTyping, a failed
     * startSession and resetSession(true) set it; connect clears it when it starts a session.
     */
    private boolean restartSession;
    /**
     * True during refreshInBackground. While it is set, errors and incoming messages disconnect
     * instead of reconnecting or continuing.
     */
    private boolean backgroundUpdate;

    private static AssistanceManager instance;

    private AssistanceManager() {
    }

    /**
     * Retries init on every call while assistanceService is still null, so a call made before the
     * CWS URL is known leaves the instance uninitialized until a later call.
     */
    public static AssistanceManager getInstance(Context context) {
        if (instance == null) {
            instance = new AssistanceManager();
        }
        if (instance.assistanceService == null) {
            instance.init(context);
        }
        return instance;
    }

    /**
     * Keeps the given context and restores the persisted comet URL, chat URL, transcript position,
     * user id and start date. It then builds the service with this object as its comet handler.
     */
    private void init(Context context) {
        String cwsUrl = LoginResponseHelper.getInstance().getWindCwsUrl();
        if (TextUtils.isEmpty(cwsUrl)) {
            ButtonLogger.info(SUPPORT_TAG, "Assistance not inited: CWS url is empty");
        } else {
            appContext = context;
            preferences = PreferencesHelper.getPreferences(context);
            cometUrl = preferences.getString("COMET_URL", null);
            String chatUrl = preferences.getString("CHAT_URL", null);
            int startTranscriptPosition = preferences.getInt("TRANSCRIPT_POSITION", 0);
            String gmsUserId = preferences.getString("GMS_USER_ID", null);
            chatStartDate = preferences.getString("CHAT_START_DATE", null);
            // Must run after preferences is assigned, since the parser reads from it.
            userTypingTimeout = parseUserTypingTimeout();
            userItem = UserItemRepository.getMainUserItem(context);
            assistanceService =
                new AssistanceService(this, context, userItem, cwsUrl, chatUrl, startTranscriptPosition, gmsUserId);
        }
    }

    /**
     * Reads the stored id only when the field is null; an empty string counts as no session.
     */
    private boolean hasCurrentSession() {
        if (sessionId == null) {
            sessionId = preferences.getString("SESSION_ID", null);
        }
        return !TextUtils.isEmpty(sessionId);
    }

    /**
     * Cancels any pending background teardown first, so a foreground connect is not cut off by the
     * timer that refreshInBackground set.
     */
    public void connectToChat() {
        cancelBackgroundUpdate();
        connect();
    }

    private void cancelBackgroundUpdate() {
        if (disconnectFuture != null) {
            ButtonLogger.debug(SUPPORT_TAG, "Background future canceled");
            disconnectFuture.cancel(true);
            disconnectFuture = null;
        }
        backgroundUpdate = false;
    }

    /**
     * Does nothing unless DISCONNECTED. It makes sure a user id exists, stored as the SHA-256 hash
     * of the user's seq when none is saved. A stored session is then checked. Without one, a new
     * session starts only if restartSession was set; otherwise the call ends with no network
     * request.
     */
    private void connect() {
        if (state != DISCONNECTED) {
            ButtonLogger.info(SUPPORT_TAG, "Already connected");
            return;
        }

        if (userItem == null) {
            setState(DISCONNECTED);
            return;
        }

        String gmsUserId = preferences.getString("GMS_USER_ID", null);
        if (TextUtils.isEmpty(gmsUserId)) {
            gmsUserId = EncryptHelper.hashSha256(userItem.getSeq());
            preferences.edit().putString("GMS_USER_ID", gmsUserId).apply();
        }
        assistanceService.setGmsUserId(gmsUserId);
        if (hasCurrentSession()) {
            checkSession();
        } else if (restartSession) {
            restartSession = false;
            startSession();
        }
    }

    /**
     * Persists a fresh random UUID before the request so that a later connect can check it. On
     * error it clears the id, sets restartSession and schedules a retry, so the retry starts a new
     * session.
     */
    private void startSession() {
        if (state == CONNECTED || state == CONNECTING) {
            ButtonLogger.info(SUPPORT_TAG, "Already connected");
            return;
        }
        if (userItem == null || hasCurrentSession()) {
            return;
        }
        setState(CONNECTING);
        ButtonLogger.info(SUPPORT_TAG, "Starting session");
        sessionId = UUID.randomUUID().toString();
        preferences.edit().putString("SESSION_ID", sessionId).apply();

        assistanceService.startSession(preferences, sessionId, userItem, new SimpleObserver<CallbackDialog>() {
            @Override
            public void onNext(CallbackDialog item) {
                ButtonLogger.debug(SUPPORT_TAG, "Starting session OK");
                handleCallbackDialog(item);
            }

            @Override
            public void onError(Throwable e) {
                ButtonLogger.debug(SUPPORT_TAG, "Starting session FAIL");
                setState(DISCONNECTED);
                sessionId = null;
                preferences.edit().remove("SESSION_ID").apply();
                restartSession = true;
                handleReconnect();
            }
        });
    }

    /**
     * Sets DISCONNECTED first so that connect can run again, cancels both pending timers, then
     * stops comet on the executor thread.
     */
    public void disconnect() {
        ButtonLogger.debug(SUPPORT_TAG, "Disconnecting chat service.");
        setState(DISCONNECTED);

        if (reconnectFuture != null) {
            reconnectFuture.cancel(true);
            reconnectFuture = null;
        }

        cancelBackgroundUpdate();

        stopComet();
    }

    public void setState(int state) {
        this.state = state;
        if (stateListener != null) {
            stateListener.onState(state);
        }
    }

    /**
     * On success it saves the start date, reapplies the stored chat URL, subject and user id, and
     * opens comet. On failure, background mode disconnects, a ClientParamsException leads to
     * loadHistory, and any other error schedules a reconnect.
     */
    private void checkSession() {
        ButtonLogger.info(SUPPORT_TAG, "Checking session");
        assistanceService.checkSession(new SimpleObserver<ChatResponse>() {
            @Override
            public void onNext(ChatResponse item) {
                ButtonLogger.debug(SUPPORT_TAG, "Checking session OK");
                saveChatStartDate(item);
                String chatUrl = preferences.getString("CHAT_URL", null);
                String subject = preferences.getString("SUBJECT", null);
                String gmsUserId = preferences.getString("GMS_USER_ID", null);
                assistanceService.setSessionParams(chatUrl, subject, gmsUserId);
                startComet();
            }

            @Override
            public void onError(Throwable e) {
                ButtonLogger.debug(SUPPORT_TAG, "Checking session FAIL");
                if (backgroundUpdate) {
                    disconnect();
                } else if (e instanceof AssistanceService.ClientParamsException) {
                    loadHistory();
                } else {
                    handleReconnect();
                }
                ButtonLogger.exception(e);
            }
        });
    }

    /**
     * Returns the current state so the caller can render it at once; a registered listener is also
     * required for the scheduled reconnect to call connect.
     */
    public int setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
        return state;
    }

    /**
     * In background mode it only disconnects and keeps the stored data. Otherwise it sends a
     * session service message when a session id is held, clears the session in memory and in
     * preferences, and disconnects. For example, resetSession(true) after a failed startChat lets
     * the next connect start a new session.
     */
    public void resetSession(boolean requestNewSession) {
        if (backgroundUpdate) {
            disconnect();
        } else {
            if (!TextUtils.isEmpty(sessionId)) {
                assistanceService.createSessionServiceMessage();
            }

            ButtonLogger.debug(SUPPORT_TAG, "Close session and clear data");

            sessionId = null;
            chatStartDate = null;

            assistanceService.reset();
            restartSession = requestNewSession;

            backgroundUpdate = false;

            clearStoredData();
            disconnect();
        }
    }

    /**
     * Removes only the session keys; the CWS_* history and typing-timeout preferences stay.
     */
    private void clearStoredData() {
        preferences
            .edit()
            .remove("COMET_URL")
            .remove("SUBJECT")
            .remove("CHAT_URL")
            .remove("GMS_USER_ID")
            .remove("SESSION_ID")
            .remove("TRANSCRIPT_POSITION")
            .remove("CHAT_START_DATE")
            .apply();
    }

    /**
     * Acts on the server's reply to startSession according to its action.
     */
    private void handleCallbackDialog(CallbackDialog data) {
        switch (data.getAction()) {
            case CHAT:
                String cometLocalUrl = data.getCometUrl();
                String startChatUrl = data.getStartChatUrl();

                // A CHAT reply without both URLs cannot be followed, so the session is reset and a
                // new one requested.
                if (TextUtils.isEmpty(cometLocalUrl) || TextUtils.isEmpty(startChatUrl)) {
                    resetSession(true);
                    return;
                }

                String chatUrl = null;

                // The scheme, host and port come from the CWS URL and only the path comes from the
                // reply. If the CWS URL is null or malformed, chatUrl stays null and the check
                // below resets the session.
                String cwsUrlString = LoginResponseHelper.getInstance().getWindCwsUrl();
                if (cwsUrlString != null) {
                    try {
                        URL cwsUrl = new URL(cwsUrlString);

                        cometUrl = appendCwsUrlPath(cwsUrl, cometLocalUrl);
                        ButtonLogger.info(SUPPORT_TAG, "Comet URL : " + cometUrl);

                        chatUrl = appendCwsUrlPath(cwsUrl, startChatUrl);
                        ButtonLogger.info(SUPPORT_TAG, "CHAT URL : " + chatUrl);
                    } catch (MalformedURLException e) {
                        ButtonLogger.exception(e);
                    }
                }

                String subject = null;
                if (data.getChatParameters() != null) {
                    subject = data.getChatParameters().getSubject();
                }

                String gmsUserId = data.getUserHeader();

                // The values are persisted before startChat so that checkSession after a restart
                // can reuse them.
                if (chatUrl != null && subject != null && userItem != null) {
                    preferences
                        .edit()
                        .putString("GMS_USER_ID", gmsUserId)
                        .putString("CHAT_URL", chatUrl)
                        .putString("COMET_URL", cometUrl)
                        .putString("SUBJECT", subject)
                        .apply();
                    startChat(chatUrl, subject, gmsUserId);
                } else {
                    resetSession(true);
                }
                break;

            case CONFIRM:
                String text = data.getText();
                Toast.makeText(appContext, text, Toast.LENGTH_LONG).show();
                break;

            // Only the first group is shown; an empty content list or an empty group ends handling
            // with no dialog.
            case MENU:
                if (data.getContent() == null || data.getContent().size() == 0) {
                    return;
                }
                CallbackDialog.DialogGroup group = data.getContent().get(0);
                String groupName = group.getGroupName();
                final List<CallbackDialog.GroupContent> groupContents = group.getGroupContent();
                if (groupContents == null || groupContents.size() == 0) {
                    return;
                }
                String[] menuItems = new String[groupContents.size()];
                for (int i = 0; i < groupContents.size(); i++) {
                    menuItems[i] = groupContents.get(i).getLabel();
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(appContext, R.style.AppCompatAlertDialogStyle);
                // The title is the dialog label, a newline, then the group name. Choosing an item
                // logs its label and action URL.
                builder.setTitle(data.getLabel() + "\n" + groupName).setItems(menuItems, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String label = groupContents.get(which).getLabel();
                        String url = groupContents.get(which).getUserActionUrl();
                        ButtonLogger.info(SUPPORT_TAG, String.format("User selected option [%s]: %s", label, url));
                    }
                });
                builder.create().show();
                break;

            // Shows the label, then acts only on URIs whose scheme is tel, compared
            // case-insensitively.
            case DIAL:
                String telUri = data.getTelUrl();
                String label = data.getLabel();
                Toast.makeText(appContext, label, Toast.LENGTH_SHORT).show();
                Uri callUri = Uri.parse(telUri);
                if ("tel".equalsIgnoreCase(callUri.getScheme())) {
                    makeCall(callUri);
                } else {
                    ButtonLogger.info(SUPPORT_TAG, "Ignoring dial action with unsupported URI: " + telUri);
                }
                break;
        }
    }

    /**
     * Joins the protocol and host of cwsUrl, its port (or the protocol's default, such as 443 for
     * https, when none is explicit) and the path of url. The query and fragment of url are
     * dropped, and a url that is not absolute throws MalformedURLException.
     */
    private String appendCwsUrlPath(URL cwsUrl, String url) throws MalformedURLException {
        return String.format(
            "%s://%s:%s%s",
            cwsUrl.getProtocol(),
            cwsUrl.getHost(),
            cwsUrl.getPort() != -1 ? cwsUrl.getPort() : cwsUrl.getDefaultPort(),
            new URL(url).getPath()
        );
    }

    /**
     * Success saves the start date and opens comet; any failure resets the session and requests a
     * new one.
     */
    private void startChat(String chatUrl, String subject, String gmsUserId) {
        assistanceService.setSessionParams(chatUrl, subject, gmsUserId);

        ButtonLogger.info(SUPPORT_TAG, "Starting chat");

        assistanceService.startChat(
            new SimpleObserver<ChatResponse>() {
                @Override
                public void onNext(ChatResponse item) {
                    ButtonLogger.debug(SUPPORT_TAG, "Starting chat OK");
                    saveChatStartDate(item);
                    startComet();
                }

                @Override
                public void onError(Throwable e) {
                    ButtonLogger.debug(SUPPORT_TAG, "starting chat FAIL");
                    resetSession(true);
                }
            }
        );
    }

    /**
     * Uses ACTION_CALL when CALL_PHONE is granted; otherwise ACTION_DIAL, which opens the dialer
     * with the number but places no call.
     */
    private void makeCall(Uri uri) {
        boolean isPermissionAllowed =
            appContext.checkCallingOrSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
        String action;
        if (isPermissionAllowed) {
            action = Intent.ACTION_CALL;
        } else {
            action = Intent.ACTION_DIAL;
        }
        Intent intent = new Intent(action, uri);
        appContext.startActivity(intent);
    }

    /**
     * Runs on the executor thread and skips an empty URL. The state becomes CONNECTED later,
     * through onConnect.
     */
    private void startComet() {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                if (cometUrl != null && !cometUrl.isEmpty()) {
                    assistanceService.startComet(cometUrl);
                }
            }
        });
    }

    private void stopComet() {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                // assistanceService is null when init never succeeded, for example if disconnect
                // comes before a CWS URL was available.
                if (assistanceService != null) {
                    assistanceService.stopComet();
                }
            }
        });
    }

    @Override
    public void onConnect() {
        ButtonLogger.debug(SUPPORT_TAG, "Comet httpClient is connected.");
        setState(CONNECTED);
        if (assistanceService != null) {
            // Sends the typing state again after each new comet connection.
            assistanceService.restoreAssistanceTyping();
        }
    }

    @Override
    public void onDisconnect() {
        ButtonLogger.debug(SUPPORT_TAG, "Comet httpClient is disconnected.");
        setState(DISCONNECTED);
    }

    /**
     * In background mode the first message delivered ends the refresh.
     */
    @Override
    public void onMessage(ClientSessionChannel channel, Message message) {
        assistanceService.onMessage(message);
        if (backgroundUpdate) {
            disconnect();
        }
    }

    @Override
    public void onConnectError() {
        ButtonLogger.debug(SUPPORT_TAG, "Comet connection error");
        setState(DISCONNECTED);
        if (backgroundUpdate) {
            disconnect();
        } else {
            handleReconnect();
        }
    }

    /**
     * Also serves as a connect trigger and allows a new session to be created. Because connecting
     * is asynchronous, the typing start is sent only when already CONNECTED. The scheduled stop
     * fires after userTypingTimeout, 7000 ms by default, even if stopUserTyping was called
     * earlier.
     */
    public void startUserTyping() {
        restartSession = true;
        connect();

        if (state == CONNECTED && !isTyping) {
            isTyping = true;
            assistanceService.startUserTyping();
            executor.schedule(
                new Runnable() {
                    @Override
                    public void run() {
                        stopUserTyping();
                    }
                },
                userTypingTimeout,
                TimeUnit.MILLISECONDS
            );
        }
    }

    public void stopUserTyping() {
        if (state == CONNECTED && isTyping) {
            isTyping = false;
            assistanceService.stopUserTyping();
        }
    }

    /**
     * A message is passed on only while CONNECTED; otherwise this call does nothing with it.
     */
    public void sendText(MessageItem item) {
        if (state == CONNECTED) {
            assistanceService.refreshText(item);
        }
    }

    /**
     * Cancels a still-pending retry so that at most one is queued, then runs connect after the
     * delay. The retry is skipped when no listener is registered.
     */
    private void handleReconnect() {
        if (reconnectFuture != null && !reconnectFuture.isDone() && !reconnectFuture.isCancelled()) {
            reconnectFuture.cancel(true);
            reconnectFuture = null;
        }

        Runnable connectRunnable = new Runnable() {
            @Override
            public void run() {
                if (stateListener != null) {
                    connect();
                }
            }
        };
        reconnectFuture = executor.schedule(connectRunnable, RECONNECT_DEFAULT_TIMEOUT_IN_SEC, TimeUnit.SECONDS);
    }

    /**
     * Save chat session start date to SharedPreference
     *
     * @param chatResponse chat response holding the chat start date
     */
    private void saveChatStartDate(ChatResponse chatResponse) {
        String startedAt = chatResponse.getStartedAt();
        // keep only the digits of the start date and save it to prefs
        if (!TextUtils.isEmpty(startedAt)) {
            // Every non-digit character is removed, so separators and letters disappear and only
            // the digits are stored.
            startedAt = startedAt.replaceAll("[^0-9]", "").trim();
            setChatStartDate(startedAt);
        }
    }

    /**
     * Writes to preferences only when the value is non-empty and differs from the current one.
     */
    private void setChatStartDate(String newChatStartDate) {
        if (!TextUtils.isEmpty(newChatStartDate) && !newChatStartDate.equals(chatStartDate)) {
            chatStartDate = newChatStartDate;
            preferences.edit().putString("CHAT_START_DATE", newChatStartDate).apply();
        }
    }

    /**
     * Builds the loader once from the stored history URL and credentials; without a URL it resets
     * without requesting a new session. It then needs a phone number and a start date, and resets
     * the same way if either is missing.
     */
    private void loadHistory() {
        ButtonLogger.info(SUPPORT_TAG, "Loading history");
        if (historyLoader == null) {
            String cwsHistoryUrl = preferences.getString("CWS_HISTORY_URL_WIND", null);
            String user = preferences.getString("CWS_HISTORY_USER_WIND", null);
            String pass = preferences.getString("CWS_HISTORY_PASS_WIND", null);
            if (TextUtils.isEmpty(cwsHistoryUrl)) {
                resetSession(false);
                return;
            }
            historyLoader = new AssistanceHistoryLoader(assistanceService, cwsHistoryUrl, user, pass);
        }
        OpcoHelper.OpcoData opcoData = OpcoHelper.getOpcoData(appContext);
        String msisdn = opcoData.msisdn;
        if (opcoData.isOpco && !TextUtils.isEmpty(msisdn)) {
            msisdn = PhoneNumberHelper.removePrefixCode(39, msisdn);
        }
        if (TextUtils.isEmpty(msisdn) || TextUtils.isEmpty(chatStartDate)) {
            resetSession(false);
        } else {
            historyLoader.load(msisdn, USER_CODE, chatStartDate, CHAT_START, CHAT_NUM);
        }
    }

    /**
     * Reads a timeout in seconds, which may be fractional, and converts it to milliseconds. For
     * example, "2.5" gives 2500, while "0.05" gives 50, which is below 100 and becomes 7000. Text
     * that is not a number makes Float.valueOf throw NumberFormatException.
     */
    private int parseUserTypingTimeout() {
        String userTypingTimeoutString = preferences.getString("CWS_TYPING_TIMEOUT", "");
        int result;
        if (TextUtils.isEmpty(userTypingTimeoutString)) {
            result = DEFAULT_TYPING_TIMEOUT_MS;
        } else {
            result = (int) (Float.valueOf(userTypingTimeoutString) * 1000);
            if (result < MIN_TYPING_TIMEOUT_MS) {
                result = DEFAULT_TYPING_TIMEOUT_MS;
            }
        }
        return result;
    }

    /**
     * Proceeds only when initialized, DISCONNECTED and holding a stored session. It enters
     * background mode, connects without allowing a new session, and schedules the teardown.
     */
    public void refreshInBackground() {
        ButtonLogger.debug(SUPPORT_TAG, "Refresh in background");
        if (assistanceService == null || state != DISCONNECTED) {
            return;
        }
        if (!hasCurrentSession()) {
            ButtonLogger.debug(SUPPORT_TAG, "No current session, abort");
            return;
        }

        backgroundUpdate = true;
        restartSession = false;
        connect();
        disconnectDelayed();
    }

    /**
     * Replaces any pending teardown. The task acts only if background mode is still on, so
     * connectToChat or cancelBackgroundUpdate in the meantime keeps the connection open.
     */
    private void disconnectDelayed() {
        if (disconnectFuture != null) {
            disconnectFuture.cancel(true);
            disconnectFuture = null;
        }

        Runnable disconnectRunnable = new Runnable() {
            @Override
            public void run() {
                if (backgroundUpdate) {
                    backgroundUpdate = false;
                    ButtonLogger.debug(SUPPORT_TAG, "Disconnect from future");
                    disconnect();
                }
            }
        };
        ButtonLogger.debug(SUPPORT_TAG, "Disconnect set");
        disconnectFuture = executor.schedule(disconnectRunnable, DISCONNECT_TIMEOUT_IN_SEC, TimeUnit.SECONDS);
    }
}
