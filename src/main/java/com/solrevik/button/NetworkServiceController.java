/*
 * Forwards work to NetworkService as Intents with an action string and extras. Static helpers send
 * one-off requests such as messages, SMS, contacts, typing and group setup. An instance tracks
 * whether the app is in the foreground and sends CONNECT_ACTION or DISCONNECT_ACTION as that
 * changes, but only once onboarding reaches state 11.
 */
package com.solrevik.button;

import android.content.Context;
import android.content.Intent;

import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.query.UserStore;
import com.solrevik.button.location.LocationTracker;
import com.solrevik.button.network.services.NetworkService;
import com.solrevik.button.prefs.PrefUtils;
import com.solrevik.button.stories.onboarding.OnboardingState;
import com.jaldatro.common.logging.Logger;

public class NetworkServiceController {

    /**
     * Only the application context is kept, so the controller never holds the context passed in.
     */
    private Context appContext;
    /**
     * Becomes true only in onForeground after onboarding is complete, so repeated foreground calls
     * connect once and onBackground disconnects only after that.
     */
    private boolean foreground;
    private UserItem user;

    public NetworkServiceController(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void requestDeviceInfoUpdate(Context context) {
        // Gated on the USER_READY preference, which a plain logout removes, so no update is
        // requested until that key is true.
        if (!PrefUtils.getPreferences(context).getBoolean("USER_READY", false))
            Logger.debug("newIntentStartUpdateDeviceInfo: not ready");
        else
            context.startService(
                    new Intent(context, NetworkService.class)
                            .setAction("UPDATE_DEVICE_INFO_ACTION"));
    }

    /** Sends the message with this id (and what else waits in its conversation). */
    public static void sendMessages(Context context, long messageId) {
        context.startService(
                new Intent(context, NetworkService.class)
                        .putExtra("MESSAGE_ID", messageId)
                        .setAction("SEND_MESSAGES_ACTION"));
    }

    public static void sendSms(Context context, long messageId, String message) {
        // The message text travels in the TAGLINE extra next to the message id.
        context.startService((new Intent(context, NetworkService.class)).putExtra("MESSAGE_ID", messageId).putExtra("TAGLINE", message).setAction("SMS_OUT"));
    }

    public static void sendContacts(Context context) {
        context.startService(
                new Intent(context, NetworkService.class)
                        .setAction("SEND_CONTACTS_ACTION"));
    }

    public static void requestAllUsersInfo(Context context) {
        context.startService(
                new Intent(context, NetworkService.class)
                        .setAction("REQUEST_GET_ALL_USERS_INFO_ACTION"));
    }

    public static void sendTyping(Context context, long conversationId) {
        context.startService(
                new Intent(context, NetworkService.class)
                        .setAction("TYPING")
                        .putExtra("CONVERSATION_ID", conversationId));
    }

    public static void initGroup(Context context, long conversationId) {
        // Unlike the other static helpers, this one skips a null context silently instead of
        // failing.
        if (context != null) {
            context.startService(
                    new Intent(context, NetworkService.class)
                            .setAction("INIT_GROUP")
                            .putExtra("CONVERSATION_ID", conversationId));
        }
    }

    public void setUser(UserItem user) {
        this.user = user;
    }

    void onForeground() {
        Logger.debug("onForeground: %b", foreground);
        if (!foreground && isOnboardingComplete()) {
            foreground = true;
            // The user is loaded from UserStore only when setUser has not supplied one;
            // CONNECT_ACTION needs a user with marketing opt-in, while the location tracker
            // connects either way.
            if (user == null)
                user = UserStore.getCurrentUser();
            if (user != null && user.getMarketingOptIn())
                sendAction("CONNECT_ACTION");
            LocationTracker.getInstance(appContext).connect();
        }
    }

    void onBackground() {
        Logger.debug("onBackground: %b", foreground);
        // DISCONNECT_ACTION is sent on every change from foreground to background, even when no
        // CONNECT_ACTION went out for lack of opt-in.
        if (foreground) {
            foreground = false;
            sendAction("DISCONNECT_ACTION");
            LocationTracker.getInstance(appContext).disconnect();
        }
    }

    private void sendAction(String action) {
        Intent intent = new Intent(appContext, NetworkService.class).setAction(action);
        appContext.startService(intent);
    }

    void reconnectIfNeeded() {
        // Unlike onForeground, this sends CONNECT_ACTION without checking the user's marketing
        // opt-in.
        if (foreground && isOnboardingComplete()) {
            sendAction("CONNECT_ACTION");
        }
    }

    private boolean isOnboardingComplete() {

        // Only the exact value 11 counts as complete.
        return (OnboardingState.getInstance(appContext).getState() == 11);
    }

    public static void deleteMessages(Context context) {
        context.startService(
                new Intent(context, NetworkService.class)
                        .setAction("DELETE_MESSAGES"));
    }

    public boolean isForeground() {
        return foreground;
    }
}
