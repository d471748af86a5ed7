/*
 * An Android started service that opens a short-lived websocket connection during onboarding, logs
 * in with a stored sequence value, and then runs one requested action: fetch the user, send user
 * fields, send an avatar, or just hold the connection open. onStartCommand routes each intent.
 * Without a live connection, connectAndRun builds a WebsocketManager whose state listener calls
 * continueLogin on CONNECTED, and continueLogin calls dispatchSignIn once login succeeds. Results
 * go back to the caller as integer codes through a ResultReceiver taken from the intent extras.
 * The fields websocketManager, stateListener and disconnectTimeout are shared between intents, so
 * a connection kept by ACTION_CONNECT can be reused by the next request or torn down by
 * ACTION_DISCONNECT or its 30-second timeout.
 */
package com.solrevik.button.stories.onboarding.services;

import android.accounts.AccountManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteConstraintException;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ResultReceiver;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.query.CombinedContacts;
import com.solrevik.button.db.model.query.UserStore;
import com.solrevik.button.network.WebsocketConnectionHolder;
import com.solrevik.button.prefs.PrefUtils;
import com.solrevik.button.stories.authorization.account.ButtonAccount;
import com.solrevik.button.stories.call.CallManager;
import com.solrevik.button.stories.onboarding.OnboardingState;
import com.solrevik.button.utils.ConnectionState;
import com.solrevik.button.utils.EmptyResultReceiver;
import com.solrevik.button.utils.Threads;
import com.solrevik.button.websocket.WebsocketManager;
import com.solrevik.button.websocket.core.Message2;
import com.solrevik.button.websocket.core.ReplyMessage;
import com.solrevik.button.websocket.core.SetUserMessage;
import com.solrevik.button.websocket.requests.MessageFetchRequest;
import com.solrevik.button.websocket.handler.UserProcessor;
import com.solvarel.common.Nullables;
import com.solvarel.media.MediaBucketProvider;
import com.solvarel.network.socket.login.LoginInteractor;
import com.jaldatro.common.log.Logger;
import com.jaldatro.veon.R;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

import org.msgpack.jackson.dataformat.MessagePackFactory;

public class OnboardingUserDataService extends Service {

    /**
     * MessagePack-backed mapper, handed to LoginInteractor when logging in.
     */
    private final ObjectMapper objectMapper = new ObjectMapper(new MessagePackFactory());
    /**
     * Set only in the ACTION_CONNECT branch of dispatchSignIn, after login, and cleared by
     * disconnect, so a non-null value means a logged-in connection is being held for a follow-up
     * intent.
     */
    private WebsocketManager websocketManager;
    /**
     * Only the most recently created listener is kept; disconnect removes this one from whichever
     * manager it is given.
     */
    private WebsocketManager.StateListener stateListener;
    private Context appContext;
    /**
     * Pending 30-second task armed by ACTION_CONNECT; every disconnect cancels it so it cannot
     * fire against a later connection.
     */
    private Runnable disconnectTimeout;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is driven only through started intents.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The result receiver lives in the extras, so an intent without extras has nowhere to
        // report and is ignored.
        if (intent == null) return START_NOT_STICKY;

        Bundle extras = intent.getExtras();
        if (extras == null) return START_NOT_STICKY;

        String action = intent.getAction();
        Logger.tag("ONB_DATA").debug(action);

        // With a held connection this tears it down and stops the service; with none it only
        // cancels a leftover timeout.
        if ("ACTION_DISCONNECT".equals(action)) {
            if (websocketManager != null) {
                disconnect(websocketManager);
                websocketManager = null;
            } else {
                if (disconnectTimeout != null) {
                    Threads.backgroundHandler.removeCallbacks(disconnectTimeout);
                    disconnectTimeout = null;
                }
            }
        } else {
            // A held connection has already logged in, so the request is dispatched directly
            // without a new login.
            if (websocketManager != null && websocketManager.isConnected()) {
                Logger.tag("ONB_DATA").debug("already connected");
                dispatchSignIn(action, extras, getReceiver(extras), websocketManager);
            } else {
                connectAndRun(extras, action);
            }
        }

        return START_NOT_STICKY;
    }

    private void connectAndRun(@NonNull Bundle extras, String action) {
        ResultReceiver receiver = getReceiver(extras);

        // Only the four actions that dispatchSignIn handles may open a connection; anything else
        // gets code 52 and the service stops.
        if (!Nullables.isStringIn(action, "SIGN_IN_USER_GET", "SIGN_IN_USER_SET", "SIGN_IN_SET_AVATAR", "ACTION_CONNECT")) {
            receiver.send(52, null);
            stopSelf();
            return;
        }

        // Cancels an old timeout before connecting; otherwise it would later call disconnect,
        // which clears the shared field, removes the current listener and stops the service
        // mid-request.
        if (disconnectTimeout != null) {
            Threads.backgroundHandler.removeCallbacks(disconnectTimeout);
            disconnectTimeout = null;
        }

        // Offline, init failure and connect failure all report code 49 with an ERROR message
        // string.
        if (!ConnectionState.isConnected()) {
            Bundle b = new Bundle();
            b.putString("ERROR", getString(R.string.no_connection));
            receiver.send(49, b);
            stopSelf();
        } else {
            WebsocketManager websocketManager = new WebsocketManager();

            WebsocketManager.ConnectionOptions options = new WebsocketManager.ConnectionOptions();
            // With reconnects disabled, a dropped socket reaches the listener as DISCONNECTED and
            // fails the request instead of retrying.
            options.reconnectAllowed = false;

            CallManager callManager = null;
            // A CallManager is passed only when the call_available resource flag is true;
            // otherwise init receives null.
            if (getResources().getBoolean(R.bool.call_available)) {
                callManager = CallManager.getInstance(appContext);
            }

            if (websocketManager.init(appContext, options, callManager)) {
                // The listener is stored before connect so disconnect can detach it on any later
                // path.
                stateListener = createStateListener(websocketManager, receiver, extras, action);
                websocketManager.addStateListener(stateListener, false);

                if (!websocketManager.connect()) {
                    Bundle b = new Bundle();
                    b.putString("ERROR", getString(R.string.connection_error));
                    receiver.send(49, b);
                    disconnect(websocketManager);
                }
            } else {
                Bundle b = new Bundle();
                b.putString("ERROR", getString(R.string.no_connection));
                receiver.send(49, b);
                stopSelf();
            }
        }
    }

    @NonNull
    private WebsocketManager.StateListener createStateListener(@NonNull final WebsocketManager websocketManager,
                                                               @NonNull final ResultReceiver receiver,
                                                               @NonNull final Bundle extras,
                                                               @NonNull final String action) {
        // A null state gives code 48 and CONNECTED starts login. DISCONNECTED gives code 49 with
        // connection_error. Other states are ignored. Each failure also disconnects.
        return state -> {
            if (state == null) {
                receiver.send(48, null);
                disconnect(websocketManager);
            } else {
                switch (state) {
                    case CONNECTED:
                        continueLogin(websocketManager, extras, action);
                        break;
                    case DISCONNECTED:
                        Bundle b = new Bundle();
                        b.putString("ERROR", getString(R.string.connection_error));
                        receiver.send(49, b);
                        disconnect(websocketManager);
                        break;
                }
            }
        };
    }

    private void continueLogin(@NonNull final WebsocketManager websocketManager,
                               @NonNull final Bundle extras,
                               @NonNull final String action) {
        final ResultReceiver receiver = getReceiver(extras);
        // The login sequence comes from preferences and may be null; it is passed to
        // LoginInteractor as is.
        final String seq = PrefUtils.getPreferences(appContext).getString("SEQ", null);
        Logger.debug("continueLogin: %s", seq);
        new LoginInteractor(appContext, objectMapper)
                .startLogin(seq, websocketManager, success -> {
                    if (success) {
                        dispatchSignIn(action, extras, receiver, websocketManager);
                    } else {
                        // A login failure is reported with a null message using the action's error
                        // code (21, 2 or 0), then the connection is dropped.
                        sendSignInError(receiver, action, null);
                        disconnect(websocketManager);
                    }
                });
    }

    private void dispatchSignIn(@NonNull final String action,
                                @NonNull final Bundle extras,
                                @NonNull final ResultReceiver receiver,
                                @NonNull final WebsocketManager websocketManager) {
        // An action outside these four falls through without sending any result.
        switch (action) {
            case "SIGN_IN_USER_SET":
                setUser(extras, websocketManager);
                break;
            case "SIGN_IN_USER_GET":
                getUser(extras, websocketManager);
                break;
            case "ACTION_CONNECT":
                // The manager is published globally under "ONBOARDING" and kept in the field, so
                // the next intent can reuse it. Code 51 tells the caller it may proceed.
                WebsocketConnectionHolder.getInstance().setCurrentWebsocketManager(websocketManager, "ONBOARDING");
                receiver.send(51, null);
                this.websocketManager = websocketManager;

                // Replacing any earlier timeout keeps at most one pending; the next request's own
                // disconnect cancels it, so a held connection serves one follow-up.
                if (disconnectTimeout != null) {
                    Threads.backgroundHandler.removeCallbacks(disconnectTimeout);
                }
                disconnectTimeout = () -> {
                    Logger.tag("ONB_DATA").debug("Disconnect timeout");
                    disconnect(websocketManager);
                    disconnectTimeout = null;
                };

                Threads.backgroundHandler.postDelayed(disconnectTimeout, TimeUnit.SECONDS.toMillis(30));

                break;
            case "SIGN_IN_SET_AVATAR":
                setAvatar(extras, websocketManager);
                break;
        }
    }

    private void sendSignInError(@NonNull ResultReceiver receiver,
                                 @NonNull String action,
                                 String error) {
        Bundle b = new Bundle();
        b.putString("ERROR", error);

        // Error codes by action: SIGN_IN_USER_GET gives 21, SIGN_IN_USER_SET and
        // SIGN_IN_SET_AVATAR give 2, and anything else, such as a failed ACTION_CONNECT login,
        // gives 0.
        int errorCode = 0;
        if ("SIGN_IN_USER_GET".equals(action)) {
            errorCode = 21;
        } else if ("SIGN_IN_USER_SET".equals(action) || "SIGN_IN_SET_AVATAR".equals(action)) {
            errorCode = 2;
        }

        receiver.send(errorCode, b);
    }

    private void setUser(@NonNull final Bundle extras,
                         @NonNull final WebsocketManager websocketManager) {
        final ResultReceiver receiver = getReceiver(extras);
        final String seq = extras.getString("SEQ");
        // Optional Serializable extra; when absent, names and email are neither sent nor stored,
        // and the local user is updated rather than created as main user.
        ParamsUserData userData = (ParamsUserData) extras.get("USER_PARAMS");

        // An empty sequence is only logged; the request is still built with it.
        if (TextUtils.isEmpty(seq))
            Logger.error("userSet with empty seq");

        SetUserMessage.SetUserBuilder userBuilder = new SetUserMessage.SetUserBuilder()
                .setFrom(seq);

        boolean markJustRegistered = extras.getBoolean("JUST_REGISTERED", false);
        if (markJustRegistered) {
            userBuilder.markJustRegistered();
        }

        if (userData != null) {
            userBuilder.setEmail(userData.email)
                    .setFirstName(userData.firstName)
                    .setLastName(userData.lastName);
        }

        // A boxed Boolean separates an absent key (null, field left out) from an explicit false.
        Boolean search = extras.containsKey("USER_SHOW_ME")
                ? extras.getBoolean("USER_SHOW_ME")
                : null;
        if (search != null) {
            userBuilder.setSearch(search);
        }

        Boolean locationOn = extras.containsKey("USER_LOCATION_ON")
                ? extras.getBoolean("USER_LOCATION_ON")
                : null;

        if (locationOn != null) {
            userBuilder.setLocationOff(locationOn);
        }

        // an empty location array means the location has to be cleared
        double[] location = extras.containsKey("USER_LOCATION") ? extras.getDoubleArray("USER_LOCATION") : null;
        if (location != null && location.length == 0) {
            userBuilder.clearLocation();
        }

        // An empty message is reported as success (code 1) without any network round trip, and the
        // connection is closed.
        SetUserMessage reqUser = userBuilder.build(websocketManager.nextRequestId());
        Logger.debug("userSet: %s", reqUser);

        if (reqUser.isEmpty()) {
            Logger.debug("setUserObject empty");
            receiver.send(1, null);
            disconnect(websocketManager);
        } else {
            // The callback runs only on a successful reply and before code 1 is sent, so local
            // state is already saved when the caller hears of success.
            websocketManager.sendEvent(reqUser, message -> handleUserResponse(websocketManager, message, receiver, () -> {
                UserItem user = UserStore.getCurrentUser();
                Logger.debug("userSet: %s", user);
                if (user == null) {
                    user = new UserItem();
                }

                // The local user's display name is set to the sequence value, and setAvatar later
                // reads it back as the sender.
                user.setDisplayName(seq);
                user.setState(2);
                user.setMarketingOptIn(true);

                if (locationOn != null) {
                    user.setNotificationsEnabled(locationOn);
                    PrefUtils.getPreferences(appContext)
                            .edit()
                            .putBoolean("LOCATION_ENABLED", locationOn)
                            .apply();
                }

                if (search != null) {
                    user.setSubscribed(search);
                }

                // Runs after the locationOn step, so when location is cleared, notifications end
                // disabled whatever locationOn was.
                if (location != null && location.length == 0) {
                    user.setLongitude((Double) null);
                    user.setLatitude((Double) null);
                    user.setNotificationsEnabled(false);
                }

                if (userData != null) {
                    user.setFirstName(userData.firstName);
                    user.setLastName(userData.lastName);
                    user.setEmail(userData.email);

                    // With profile data, the user goes through createMainUser with next onboarding
                    // state 14, which inserts or updates it and registers the device account.
                    createMainUser(user, 14);
                } else {
                    UserStore.updateUser(appContext, user);
                }

                // The FIRST_SET_USER preference is written only after a successful reply to a
                // request marked just-registered.
                if (markJustRegistered) {
                    PrefUtils.getPreferences(appContext)
                            .edit()
                            .putBoolean("FIRST_SET_USER", true)
                            .apply();
                }
            }));
        }
    }

    /**
     * Maps a reply to result codes. A successful reply runs the callback and then sends 1 with an
     * empty bundle. A failed reply sends 2 with the server's error text. A null or non-reply
     * message sends 2 with server_error. Every branch then disconnects.
     */
    private void handleUserResponse(@NonNull WebsocketManager manager,
                                    @Nullable Message2 response,
                                    @NonNull ResultReceiver receiver,
                                    @Nullable Runnable callback) {
        Logger.tag("ONB_DATA").info("Response: %s", response);

        if (response != null) {
            // type 4 is a reply message
            if (response.getType() == 4) {
                // The cast relies on type 4 identifying a ReplyMessage.
                ReplyMessage reply = (ReplyMessage) response;

                if (reply.isSuccess()) {
                    if (callback != null) {
                        callback.run();
                    }
                    receiver.send(1, new Bundle());
                } else {
                    String error = reply.getError();
                    Bundle b = new Bundle();
                    b.putString("ERROR", error);
                    receiver.send(2, b);
                }
            } else {
                Bundle b = new Bundle();
                b.putString("ERROR", getString(R.string.server_error));
                receiver.send(2, b);
            }
        }
        else {
            Bundle b = new Bundle();
            b.putString("ERROR", getString(R.string.server_error));
            receiver.send(2, b);
        }

        disconnect(manager);
    }

    private void setAvatar(@NonNull final Bundle extras,
                           @NonNull final WebsocketManager websocketManager) {
        final ResultReceiver receiver = getReceiver(extras);
        // Requires a current user, since its display name is dereferenced as the sender.
        final UserItem user = UserStore.getCurrentUser();

        String avatarId = extras.getString("USER_AVATAR_ID");
        // When no bucket extra is given, the provider's default media bucket is used.
        String avatarBucket = extras.getString("USER_AVATAR_BUCKET", MediaBucketProvider.getMediaBucket());

        SetUserMessage message = new SetUserMessage.SetUserBuilder()
                .setFrom(user.getDisplayName())
                .setUseFbAvatar(false)
                .setAvatarId(avatarId)
                .setAvatarBucket(avatarBucket)
                .build(websocketManager.nextRequestId());

        if (message.isEmpty()) {
            Logger.debug("setUserObject empty");
            receiver.send(1, null);
            disconnect(websocketManager);
        } else {
            websocketManager.sendEvent(message, response -> handleUserResponse(websocketManager, response, receiver, () -> {

                // On success the stored user gets email verified set false, the bucket stored
                // through setGender and the avatar id through setAvatarUrl, then is saved.
                UserItem currentUser = UserStore.getCurrentUser();
                currentUser.setEmailVerified(false);
                currentUser.setGender(avatarBucket);
                currentUser.setAvatarUrl(avatarId);

                UserStore.updateUser(appContext, currentUser);
            }));
        }
    }

    /**
     * Inserts the user when it has no id, otherwise updates it. Afterwards it records the main
     * user id, adds a device account and advances the onboarding state to nextState.
     */
    private void createMainUser(@NonNull final UserItem user,
                                final int nextState) {
        final Context context = appContext;
        Logger.debug("createMainUser: %s, %d", user, nextState);

        SharedPreferences preferences = PrefUtils.getPreferences(appContext);

        if (user.getId() == null) {
            try {
                UserStore.insertUser(context, user);
            } catch (SQLiteConstraintException e) {
                Logger.warn(e);
                try {
                    UserStore.deleteUserAsync(context, user.getDisplayName());
                    UserStore.resetMainUserId(); // reset previous user id
                    UserStore.insertUser(context, user);
                } catch (Exception e1) {
                    OnboardingState.getInstance(context).setState(0);
                    throw e1;
                }
            }
            UserStore.setCurrentUser(user);
        } else {
            UserStore.updateUser(context, user);
        }

        CombinedContacts.getContactWithLinkedUserItemAsync(context, user);

        // getId() is unboxed here, so it must be non-null by this point.
        preferences
                .edit()
                .putLong("com.solrevik.button.pref.MAIN_USER_ID", user.getId())
                .apply();

        final AccountManager am = AccountManager.get(context);
        final Bundle result = new Bundle();

        // The account is named by the stored phone number (empty if none), has an empty password
        // and uses the display name as auth token; addAccountExplicitly returns false when it
        // cannot add the account.
        final String phoneNumber = preferences.getString("ONBOARDING_PHONE_NUMBER", "");
        ButtonAccount account = new ButtonAccount(phoneNumber, context.getPackageName());

        if (am.addAccountExplicitly(account, "", new Bundle())) {
            result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
            result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
            result.putString(AccountManager.KEY_AUTHTOKEN, user.getDisplayName());

            am.setAuthToken(account, account.type, user.getDisplayName());
        } else {
            result.putString(AccountManager.KEY_ERROR_MESSAGE, context.getString(R.string.account_already_exists));
        }

        // The state is advanced even when the account already existed.
        OnboardingState.getInstance(appContext).setState(nextState);

        CallManager.getInstance(context);
    }

    /**
     * Fetches the user by sequence. The first entry of the reply's users array becomes the main
     * user, with next state 14 when the SDK_IS_NEW preference is set and 11 otherwise, then code
     * 20 is sent.
     */
    private void getUser(@NonNull final Bundle extras,
                         @NonNull final WebsocketManager websocketManager) {
        final ResultReceiver receiver = getReceiver(extras);
        final String seq = extras.getString("SEQ");

        MessageFetchRequest.MessageFetchRequestBuilder messageBuilder = new MessageFetchRequest.MessageFetchRequestBuilder();
        messageBuilder.setSeq(seq);
        MessageFetchRequest message = messageBuilder.build(websocketManager.nextRequestId());

        websocketManager.sendEvent(message, response -> {
            Logger.info("Response: %s", response);
            if (response != null) {
                // type 4 is a reply message
                if (response.getType() == 4) {
                    ReplyMessage reply = (ReplyMessage) response;

                    if (reply.isSuccess()) {
                        // A successful reply without a body is treated as a fetch failure (code
                        // 21).
                        if (reply.getResponse() == null) {
                            failGetUser(receiver, null, websocketManager);
                            return;
                        }

                        // parse the first returned user as the main user
                        JsonNode userList = reply.getResponse().path("users");
                        // path() yields a missing node rather than null, so an absent users key
                        // fails isArray and takes the empty-list branch.
                        if (userList.isArray() && userList.size() > 0) {
                            new UserProcessor(8).process(appContext, null, userList.get(0), new UserProcessor.UserParsedListener() {
                                @Override
                                public void onUserParsed(@Nullable UserItem item) {
                                    // A user that cannot be parsed is reported as a failure, not
                                    // as an empty result.
                                    if (item == null) {
                                        failGetUser(receiver, null, websocketManager);
                                    } else {
                                        // The email is not taken from the server; it is copied
                                        // from the EMAIL preference before saving.
                                        item.setEmail(PrefUtils.getPreferences(appContext).getString("EMAIL", null));

                                        boolean isNewUser = PrefUtils.getPreferences(appContext).getBoolean("SDK_IS_NEW", false);
                                        Logger.debug("Parsed main user: %b, %s", isNewUser, item);
                                        createMainUser(item, isNewUser ? 14 : 11);
                                        receiver.send(20, null);
                                        disconnect(websocketManager);
                                    }
                                }
                            });
                        } else {
                            // No users still counts as success (code 20, empty bundle), but no
                            // main user is created.
                            receiver.send(20, new Bundle());
                            disconnect(websocketManager);
                        }
                    } else {
                        failGetUser(receiver, reply.getError(), websocketManager);
                    }
                } else {
                    failGetUser(receiver, getString(R.string.server_error), websocketManager);
                }
            } else {
                failGetUser(receiver, getString(R.string.server_error), websocketManager);
            }
        });
    }

    /**
     * Always reports with the SIGN_IN_USER_GET code (21), then closes the connection.
     */
    private void failGetUser(@NonNull ResultReceiver receiver,
                             String error,
                             WebsocketManager websocketManager) {
        sendSignInError(receiver, "SIGN_IN_USER_GET", error);
        disconnect(websocketManager);
    }

    /**
     * Shared teardown for every path: cancels the timeout, clears the held manager, detaches the
     * listener, closes the socket, clears the global "ONBOARDING" holder and stops the service.
     * The holder is cleared even when the given manager is null.
     */
    @SuppressWarnings("Duplicates")
    private void disconnect(WebsocketManager websocketManager) {
        Logger.tag("ONB_DATA").debug("Disconnect");
        if (disconnectTimeout != null) {
            Threads.backgroundHandler.removeCallbacks(disconnectTimeout);
            disconnectTimeout = null;
        }

        this.websocketManager = null;
        if (websocketManager != null) {
            websocketManager.removeStateListener(stateListener);
            websocketManager.disconnect();
        }

        WebsocketConnectionHolder.getInstance().setCurrentWebsocketManager(null, "ONBOARDING");

        stopSelf();
    }

    /**
     * Falls back to EmptyResultReceiver.EMPTY so callers can send results without null checks.
     */
    private ResultReceiver getReceiver(@NonNull Bundle extras) {
        ResultReceiver receiver = extras.getParcelable("RESULT_RECEIVER");
        if (receiver == null) receiver = EmptyResultReceiver.EMPTY;
        return receiver;
    }

    /**
     * Profile fields sent by SIGN_IN_USER_SET under the USER_PARAMS extra; Serializable so it can
     * travel in an intent Bundle, and any field may be null.
     */
    public static class ParamsUserData implements Serializable {
        public String firstName;
        public String lastName;
        public String email;
    }
}
