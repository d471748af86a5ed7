/*
 * Turns push data and app events into Android notifications for chats, calls, friend requests,
 * support chat and offers, and posts each one through NotificationTracker under a tag and a
 * numeric id. Push payloads enter through handlePushMessage, which checks the shared mute
 * preference and then, on a worker thread, sends the payload to the friend or assistance builders
 * based on its type field. Chat notifications instead run a chain of Rx lookups (unread count,
 * conversation, contact) before postChatNotification posts them. Each target intent comes from
 * createLoggedInIntent, often behind a TaskStackBuilder back stack, and most request codes and ids
 * come from two synchronized static counters so that PendingIntents stay distinct. The public
 * cancel methods remove notifications by reusing the same tag and id pairs that the show methods
 * post with.
 */
package com.solrevik.button.utils;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.TextUtils;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.solrevik.button.Button;
import com.solrevik.button.db.DbThread;
import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.MessageItem;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.query.CombinedContacts;
import com.solrevik.button.db.model.query.ContactQueries;
import com.solrevik.button.db.model.query.ConversationSearch;
import com.solrevik.button.db.model.query.ConversationStore;
import com.solrevik.button.db.model.query.InternalContactRawHelper;
import com.solrevik.button.db.model.query.MessageItemObservables;
import com.solrevik.button.db.model.query.MessageItemStore;
import com.solrevik.button.db.model.query.UserStore;
import com.solrevik.button.network.services.NetworkService;
import com.solrevik.button.prefs.PrefUtils;
import com.solrevik.button.stories.assistance.AssistanceChatManager;
import com.solrevik.button.stories.assistance.activity.SupportActivity;
import com.solrevik.button.stories.assistance.data.api.GcmChatMessage;
import com.solrevik.button.stories.call.ui.CallActivity;
import com.solrevik.button.stories.common.DefaultObserver;
import com.solrevik.button.stories.conversation.activities.ChatActivity;
import com.solrevik.button.stories.friends.activities.UserPageActivity;
import com.solrevik.button.websocket.WebsocketUtils;
import com.solvarel.components.notifications.NotificationTracker;
import com.solvarel.di.AppComponent;
import com.solvarel.di.VeonDagger;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.veon.R;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Holds only static members, so the counters and cached values below are shared by every caller in
 * the process.
 */
@SuppressWarnings("unused")
public class PushNotificationHelper {

    /**
     * Ids for notifications without a natural key (friend, missed call, offer, and chat
     * notifications without a conversation id) are handed out upward from here. The fixed ids used
     * for calls and support chat are posted under their own tags.
     */
    private static int notificationId = 100000;
    /**
     * Filled on the first call to isMuted or applySoundAndVibration from whichever context arrives
     * first, and reused after that without reloading.
     */
    private static SharedPreferences preferences;
    /**
     * Request codes for PendingIntents. Intents that differ only in extras count as the same
     * PendingIntent, so a fresh code stops one notification's extras from overwriting another's
     * under FLAG_UPDATE_CURRENT.
     */
    private static int requestCounter = 0;
    /**
     * Set lazily in buildCallNotification from the unknown string resource. It is used as the
     * fallback display name, including in chat titles.
     */
    private static String unknownName;

    public static boolean enabled = false;

    /**
     * Synchronized because worker-pool, DB-thread and Rx callbacks all draw codes. It returns the
     * current value and then increments, so the first code handed out is 0.
     */
    private static synchronized int nextRequestCode() {
        return requestCounter++;
    }

    /**
     * Uses the same post-increment scheme: the first call returns 100000 and the next returns
     * 100001.
     */
    private static synchronized int nextNotificationId() {
        return notificationId++;
    }

    /**
     * Handle push notifications
     *
     * @param context The caller context
     * @param data    The push message data
     */
    public static void handlePushMessage(@NonNull final Context context, Map<String, String> data) {

        // The queued work keeps the application context rather than the caller's context.
        final Context appContext = context.getApplicationContext();

        // Every field is read before the task is queued, and any of them is null when the push
        // lacks that key.
        final String messageJson = data.get("message");
        final String type = data.get("type");
        final String seq = data.get("seq");
        final String msisdn = data.get("msisdn");
        final String text = data.get("text");
        final String name = data.get("name");

        Logger.warn(data.toString());
        // The mute check runs on the caller's thread. When MUTE_ALL is set nothing is queued, so
        // the support chat refresh below is skipped as well.
        if (!isMuted(context)) {
            Threads.workerPool.submit(new Runnable() {
                @Override
                public void run() {
                    // A push without a type is treated as a support chat message whose payload is
                    // the JSON under message. Gson returns null for a null string, and that null
                    // leads to the default text in showAssistanceNotification.
                    if (TextUtils.isEmpty(type)) {
                        Gson gson = new Gson();
                        try {
                            GcmChatMessage assistanceMessage = gson.fromJson(messageJson, GcmChatMessage.class);

                            showAssistanceNotification(appContext, assistanceMessage == null ? null : assistanceMessage.getMessage());
                        } catch (JsonSyntaxException e) {
                            Logger.warn("cant parse assistance chat message");
                        }

                        // Runs after either outcome, so the support chat pulls new messages even
                        // when no notification could be built.
                        refreshSupportChat(appContext);

                    } else {
                        // Matching ignores case, and any type not listed here is dropped without a
                        // notification.
                        switch (type.toLowerCase()) {
                            case "new_friend":
                                // The push's text is passed as the template and the message JSON
                                // as the fallback text, in the parameter order that
                                // showFriendNotification expects.
                                showFriendNotification(appContext, msisdn, name, text, messageJson, seq);
                                break;

                            case "friend_invite":
                                showFriendInviteNotification(appContext, messageJson, seq, msisdn);
                                break;

                            case "friend_accept":
                                // Accept and decline share one builder and differ only in the
                                // boolean; only accept adds the chat and profile actions.
                                showFriendResponseNotification(appContext, messageJson, seq, msisdn, true);
                                break;

                            case "friend_decline":
                                showFriendResponseNotification(appContext, messageJson, seq, msisdn, false);
                                break;
                        }
                    }
                }
            });
        }
    }

    private static void refreshSupportChat(final Context appContext) {
        Logger.withTag("Support chat").info("Refresh from notification");
        // The manager arrives asynchronously, and the refresh is triggered in onNext once an
        // instance is emitted.
        AssistanceChatManager.observeInstance(appContext).subscribe(new DefaultObserver<AssistanceChatManager>() {
            @Override
            public void onNext(AssistanceChatManager value) {
                value.refreshInBackground();
            }
        });
    }

    private static boolean isMuted(@NonNull Context context) {
        if (preferences == null) {
            preferences = PrefUtils.getPreferences(context);
        }
        // Counts as not muted when the key was never written.
        return preferences.getBoolean("MUTE_ALL", false);
    }

    public static void showChatNotification(@NonNull final Context context, final long userId, final long chatId, final long messageId) {
        Logger.info("showChatNotification: user: %d, chat: %d, msg: %d", userId, chatId, messageId);
        // Non-positive ids are rejected before any database query runs.
        if (isMuted(context) || userId <= 0 || chatId <=0 ) {
            Logger.info("showChatNotification: muted");
            return;
        }
        // The unread count is read on the io scheduler. A count of zero means there is nothing
        // unread, so no notification follows.
        MessageItemObservables.observeUnreadCount(context, chatId, userId)
                .subscribeOn(Schedulers.io())
                .subscribe(new DefaultObserver<Integer>() {
                    @Override
                    public void onNext(Integer unread) {
                        Logger.info("showChatNotification: unread: %d", unread);
                        if (unread > 0) {
                            showChatNotificationWithChat(context, userId, chatId, messageId, unread);
                        }
                    }
                });
    }

    @SuppressWarnings("ConstantConditions")
    private static void showChatNotificationWithChat(@NonNull final Context context, final long userId, final long chatId, final long messageId, @NonNull final int unread) {
        // The second step loads the conversation, which may be null, and passes it on along with
        // the unread count.
        ConversationSearch.loadConversationById(context, chatId)
                .subscribeOn(Schedulers.io())
                .subscribe(new DefaultObserver<ConversationItem>() {
                    @Override
                    public void onNext(ConversationItem chat) {
                        Logger.info("showChatNotification: chat: %s", chat);
                        showChatNotificationWithContact(context, chat, userId, messageId, unread);
                    }
                });
    }

    private static void showChatNotificationWithContact(@NonNull final Context context, final ConversationItem chat,
                                                        final long userId, final long messageId, @NonNull final int unread) {
        // The message is loaded only when its text will be shown. With more than one unread
        // message the text becomes a count instead, so this lookup is skipped.
        final MessageItem message = unread > 1 ? null : MessageItemStore.getMessageItemById(context, messageId);

        // The contact callback runs on the main thread, where the notification is built and
        // posted. A null contact ends the chain with no notification.
        ContactQueries.loadContactById(context, userId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<CombinedContact>() {
                    @Override
                    public void onNext(CombinedContact contact) {
                        Logger.info("showChatNotification: contact: %s", contact);
                        if (contact == null) {
                            return;
                        }

                        String userName = TextHelper.displayNameOf(contact, unknownName);
                        // Group chats get "user @ group", with the default group name when the
                        // chat has none; one-to-one chats and a missing chat get just the user
                        // name. For example, sender Ann in group Team gives the title "Ann @
                        // Team".
                        String title = chat != null && !WebsocketUtils.isP2pChat(chat.getChatKey()) ?
                                String.format("%s @ %s", userName, TextUtils.isEmpty(chat.getName()) ?
                                        context.getString(R.string.notifications_chat_default_group_name) : chat.getName()) :
                                TextHelper.displayNameOf(contact, unknownName);
                        // With exactly one unread message the preview is shown. With three unread
                        // from Ann, the n_new_messages string is filled with 3 and Ann.
                        String text = unread == 1 ? getMessagePreviewText(context, message) :
                                context.getString(R.string.n_new_messages, unread, userName);

                        postChatNotification(context, chat, title, text);
                    }
                });
    }

    /**
     * Maps a message's type code to its preview line. A null message gives an empty string, code 0
     * gives the message text itself, and unlisted codes give an empty string.
     */
    private static String getMessagePreviewText(@NonNull Context context, MessageItem message) {
        if (message == null) {
            return "";
        }
        switch (message.getTypeCode()) {
            case 3:
                return context.getString(R.string.audio_notification);

            case 2:
                return  context.getString(R.string.video_notification);

            case 1:
                return context.getString(R.string.image_notification);

            case 16:
                String extra = message.getExtra();
                // This code shows the shared-story text only when the extra equals story in any
                // letter case; otherwise the preview is empty.
                return !TextUtils.isEmpty(extra) && "story".equals(extra.toLowerCase()) ?
                        context.getString(R.string.has_shared_story) : "";

            case 4:
                return context.getString(R.string.contacts_notification);

            case 21:
                return context.getString(R.string.sticker);

            case 15:
                return context.getString(R.string.gif);

            case 0:
                return message.getText();

            default:
                return "";
        }
    }

    private static void postChatNotification(@NonNull Context context, ConversationItem chat, String title, String text) {
        PendingIntent pendingIntent;
        // FLAG_INCLUDE_STOPPED_PACKAGES lets the intent reach the app even while it is in the
        // stopped state.
        Intent intent = createLoggedInIntent(context, Button.class).addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

        Logger.info("handleChatNotificationStep3: %s", chat);

        // Without a conversation id, a tap just opens the main screen. This branch reads the
        // current request code without advancing the counter.
        if (chat == null || chat.getId() == null) {
            pendingIntent = PendingIntent.getActivity(context, requestCounter, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        } else {
            // A mute date in the future drops the notification. A past date is cleared and saved,
            // so later messages in this chat skip the check.
            Date mutedUntil = chat.getMutedUntil();
            if (mutedUntil != null ) {
                if (new Date().before(mutedUntil)) {
                    Logger.warn("Notification in Muted conversation");
                    return;
                } else {
                    chat.setMutedUntil(null);
                    ConversationStore.updateConversation(context, chat);
                }
            }

            intent.putExtra("EXTRA_CONVERSATION_ID", chat.getId());

            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addParentStack(Button.class);
            stackBuilder.addNextIntent(intent);
            // A fresh code is taken, so this PendingIntent does not reuse the code given out last.
            // FLAG_ONE_SHOT lets the tap fire only once.
            pendingIntent = stackBuilder.getPendingIntent(nextRequestCode(), PendingIntent.FLAG_ONE_SHOT);
        }

        // Passing false keeps the notification out of the summary role. setContentTitle replaces
        // the app-name title that buildNotification set.
        NotificationCompat.Builder notificationBuilder = buildNotification(context, text, pendingIntent, false);
        notificationBuilder.setContentTitle(title);

        // The conversation id is cast to int and used as the notification id, so each new message
        // in a chat replaces that chat's notification. cancelChatNotification expects this same
        // id.
        int id = chat == null || chat.getId() == null ? nextNotificationId() : chat.getId().intValue();
        NotificationTracker.getInstance().show(context, notificationBuilder.build(), "chat_notification", id);
    }

    /**
     * Shared builder for plain notifications. Null text becomes empty, and auto-cancel is on
     * whatever the flag says.
     */
    private static NotificationCompat.Builder buildNotification(@NonNull Context context, String text,
                                         PendingIntent pendingIntent, boolean autoCancel) {
        if (text == null) {
            text = "";
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_app_notification)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(text)
                .setAutoCancel(true);

        // The flag only decides grouping: true makes this the summary of the app's group, while
        // false marks it as a non-summary without setting a group. Every caller in this class
        // passes false.
        if (autoCancel) {
            builder.setGroup("com.solrevik.button.notification");
            builder.setGroupSummary(true);
        } else {
            builder.setGroupSummary(false);
        }

        builder.setWhen(System.currentTimeMillis())
                .setContentIntent(pendingIntent);

        // A null sound means the system default notification sound is used when sound is enabled.
        applySoundAndVibration(context, builder, null);
        return builder;
    }

    @SuppressWarnings("ConstantConditions")
    private static void applySoundAndVibration(Context context, NotificationCompat.Builder notification, Uri sound) {
        if (preferences == null) {
            preferences = PrefUtils.getPreferences(context);
        }
        boolean soundEnabled = preferences.getBoolean("ALERTS_SOUND_ENABLED", true);
        boolean vibrationEnabled = preferences.getBoolean("ALERTS_VIBRATE_ENABLED", true);

        int defaults = Notification.DEFAULT_LIGHTS;
        if (vibrationEnabled) {
            defaults |= Notification.DEFAULT_VIBRATE;
        }
        if (soundEnabled) {
            defaults |= Notification.DEFAULT_SOUND;

            // Reached only with sound enabled; a sound passed in by the caller takes precedence
            // over the system default.
            if (sound == null) {
                sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            }
            notification.setSound(sound);
        }

        // When sound is disabled, setSound is never called, so any sound passed in is ignored.
        notification.setDefaults(defaults);
    }

    public static void cancelAllNotifications(@NonNull Context context) {
        NotificationTracker.getInstance().cancelAll(context);
    }

    /**
     * The argument is the notification id, which for chat notifications is the conversation id
     * cast to int.
     */
    public static void cancelChatNotification(@NonNull Context context, Integer type) {
        NotificationTracker.getInstance().cancel(context, "chat_notification", type);
    }

    public static void cancelFriendNotification(@NonNull Context context, Integer type) {
        NotificationTracker.getInstance().cancel(context, "friend_notification", type);
    }

    public static void cancelOfferNotification(@NonNull Context context, Integer type) {
        NotificationTracker.getInstance().cancel(context, "offer_notification", type);

    }

    /**
     * The state code chooses the text and actions. Codes 5 and 10 keep the outgoing text with
     * hang-up and mute, 7 uses the call text with the same actions, 1 to 3 show the incoming text
     * with decline and answer, and any other value keeps the outgoing text with no actions.
     */
    public static void showCallNotification(@NonNull final Context context, final String userId, final int state, final boolean mute) {
        Threads.workerPool.submit(new Runnable() {
            @Override
            public void run() {
                int resId = R.string.outgoing_voip_call;

                // Runs on the worker pool because buildCallNotification reads contacts from the
                // database.
                NotificationCompat.Builder builder = buildCallNotification(context, userId);

                Intent contentIntent = createLoggedInIntent(context, Button.class)
                        .putExtra("EXTRA_START_CALL", true)
                        .putExtra("EXTRA_BUTTON_USER", userId);
                // Tapping the body opens the main screen with the start-call flag and the user.
                builder.setContentIntent(PendingIntent.getActivity(context, nextRequestCode(), contentIntent, PendingIntent.FLAG_UPDATE_CURRENT));

                switch (state) {
                    case 5:
                    case 10:
                        addOngoingCallActions(context, builder, mute);
                        break;

                    case 7:
                        resId = R.string.voip_call;
                        addOngoingCallActions(context, builder, mute);
                        break;

                    case 1:
                    case 2:
                    case 3:
                        resId = R.string.incoming_voip;
                        addIncomingCallActions(context, builder, userId);
                        break;
                }
                builder.setContentText(context.getString(resId));

                // The fixed id means each state change replaces the single call notification
                // instead of stacking a new one. cancelCallNotification uses the same tag and id.
                NotificationTracker.getInstance().show(context, builder.build(), "call_notification", 442461);
            }
        });
    }

    /**
     * Looks up the caller's contact and passes the unknown string as the fallback name for the
     * title.
     */
    private static NotificationCompat.Builder buildCallNotification(@NonNull Context context, String userId) {
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_app_notification);

        // userId is the user's seq, looked up in the seq column.
        CombinedContact combinedContact = CombinedContacts.findContactByPhoneNumber(context, userId);
        if (unknownName == null) {
            unknownName = context.getString(R.string.unknown);
        }
        String userName = TextHelper.displayNameOf(combinedContact, unknownName);

        return new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_call_white)
                .setLargeIcon(icon)
                .setContentTitle(userName)
                .setPriority(Notification.PRIORITY_MAX)
                .setWhen(System.currentTimeMillis());
    }

    private static void addIncomingCallActions(@NonNull Context context, NotificationCompat.Builder builder, String userId) {
        // Decline sends a broadcast back into the app, while answer launches an activity.
        NotificationCompat.Action declineAction = new NotificationCompat.Action(R.drawable.ic_call_hang_up, context.getString(R.string.hang_up),
                createCallActionIntent(context, "CALL_DECLINE"));

        NotificationCompat.Action answerAction = new NotificationCompat.Action(R.drawable.ic_call_white, context.getString(R.string.answer),
                createAnswerIntent(context, userId));

        builder.addAction(declineAction)
                .addAction(answerAction);
    }

    private static PendingIntent createAnswerIntent(@NonNull Context context, String userId) {
        PendingIntent answerIntent;
        // Without a user id, the answer button only opens the main screen. Otherwise it opens
        // CallActivity above Button, so Back returns to the main screen.
        if (TextUtils.isEmpty(userId)) {
            Intent intent = createLoggedInIntent(context, Button.class);
            answerIntent = PendingIntent.getActivity(context, nextRequestCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            Intent resultIntent = createLoggedInIntent(context, CallActivity.class)
                    .putExtra("EXTRA_ACCEPT_CALL", true)
                    .putExtra("EXTRA_BUTTON_USER", userId);
            answerIntent = TaskStackBuilder.create(context)
                    .addNextIntent(createLoggedInIntent(context, Button.class))
                    .addNextIntent(resultIntent)
                    .getPendingIntent(nextRequestCode(), PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return answerIntent;
    }

    private static void addOngoingCallActions(@NonNull Context context, NotificationCompat.Builder builder, boolean mute) {
        NotificationCompat.Action declineAction = new NotificationCompat.Action(R.drawable.ic_call_hang_up, context.getString(R.string.hang_up),
                createCallActionIntent(context, "CALL_HANG_UP"));

        // The mute argument is the current state. When the call is already muted, the button shows
        // the unmute label and icon, and the same toggle broadcast is sent in both cases.
        NotificationCompat.Action muteAction = new NotificationCompat.Action(mute ? R.drawable.ic_mute_off : R.drawable.ic_mute_on,
                context.getString(mute ? R.string.unmute : R.string.mute),
                createCallActionIntent(context, "CALL_SWITCH_MUTE"));

        builder.addAction(declineAction)
                .addAction(muteAction);
    }

    /**
     * setPackage keeps the broadcast inside this app. The hang-up, decline and mute intents share
     * one action string and differ only in extras, so each needs its own request code; otherwise
     * FLAG_UPDATE_CURRENT would merge them into one PendingIntent.
     */
    private static PendingIntent createCallActionIntent(@NonNull Context context, String action) {
        Intent intent = new Intent("ACTION_CALL_STATE_CHANGE")
                .putExtra("EXTRA_CALL_ACTION", action)
                .setPackage(context.getPackageName());
        return PendingIntent.getBroadcast(context, nextRequestCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static void cancelCallNotification(@NonNull Context context){
        NotificationTracker.getInstance().cancel(context, "call_notification", 442461);
    }

    /**
     * Each missed call gets a new id, so several missed calls stack rather than replace each
     * other. A tap opens the caller's user page above the main screen.
     */
    public static void showMissedCallNotification(@NonNull final Context context, final String userId) {
        Threads.workerPool.submit(new Runnable() {
            @Override
            public void run() {
                NotificationCompat.Builder builder = buildCallNotification(context, userId);

                builder.setContentText(context.getString(R.string.missed_call));

                Intent resultIntent = createLoggedInIntent(context, UserPageActivity.class)
                        .putExtra("EXTRA_BUTTON_USER", userId);

                PendingIntent resultPendingIntent = TaskStackBuilder.create(context)
                        .addNextIntent(createLoggedInIntent(context, Button.class))
                        .addNextIntent(resultIntent)
                        .getPendingIntent(nextRequestCode(), 0);

                builder.setContentIntent(resultPendingIntent);

                NotificationTracker.getInstance().show(context, builder.build(), "messed_call_notification", nextNotificationId());
            }
        });
    }

    /**
     * pushNotification is a template whose first % is replaced by the sender's name, or by the
     * msisdn when no name is found. Without a template or an msisdn, notificationText is shown as
     * is. For example, template "% joined", msisdn 555, with no contact and no name, gives "555
     * joined".
     */
    private static void showFriendNotification(@NonNull Context context, String msisdn,
                                               String name, String pushNotification, String notificationText, String seq) {
        String text = notificationText;

        if (!TextUtils.isEmpty(pushNotification) && !TextUtils.isEmpty(msisdn)) {
            String userName = resolveUserName(context, msisdn, name);
            text = pushNotification.replaceFirst("%", userName == null ? msisdn : userName);
        }

        NotificationCompat.Builder mBuilder = buildNotification(context, text, createProfileIntent(context, seq, msisdn), false);

        NotificationTracker.getInstance().show(context, mBuilder.build(), "friend_notification", nextNotificationId());
    }

    /**
     * Prefers the name of the first device contact found for the phone's raw id. When no raw id or
     * no contacts are found, it returns the push's name, which may be null.
     */
    private static String resolveUserName(@NonNull Context context, String msisdn, String fallbackName) {
        String name = fallbackName;

        long rawId = InternalContactRawHelper.findIdByPhone(context, msisdn);
        if (rawId > 0) {
            List<CombinedContact> contacts = CombinedContacts.getContactsByRawId(context, rawId);
            if (contacts != null && !contacts.isEmpty()) {
                name = TextHelper.displayNameOf(contacts.get(0), name);
            }
        }
        return name;
    }

    public static void showFriendInviteNotification(@NonNull Context context, String notification, String seq, String msisdn) {

        // The block is handed to notificationBlocker with a fixed key, so the blocker decides
        // whether an invite notification appears. The lambda returns Unit.INSTANCE because the
        // parameter is a Kotlin function type.
        VeonDagger.getInstance(context).get(AppComponent.class).notificationBlocker()
                .runIfNotShown("com.solvarel.notifications.NotificationBlocker.NOTIFICATION_INVITE", () -> {

                    NotificationCompat.Builder mBuilder = buildNotification(context, notification, createProfileIntent(context, seq, msisdn), false);

                    // Accept and refuse each get their own service PendingIntent. They differ only
                    // in the boolean extra, so separate request codes keep them apart.
                    NotificationCompat.Action acceptInvite = new NotificationCompat.Action(R.drawable.ic_action_tick, context.getString(R.string.accept),
                            createAcceptInviteIntent(context, seq, true));
                    mBuilder.addAction(acceptInvite);

                    NotificationCompat.Action denyInvite = new NotificationCompat.Action(R.drawable.ic_clear_white, context.getString(R.string.refuse),
                            createAcceptInviteIntent(context, seq, false));
                    mBuilder.addAction(denyInvite);

                    NotificationTracker.getInstance().show(context, mBuilder.build(), "friend_notification", nextNotificationId());

                    return Unit.INSTANCE;
                });


    }

    private static void showFriendResponseNotification(@NonNull final Context context, final String notification, final String seq, final String msisdn, final boolean accept) {
        // Posted to DbThread because createChatIntent, which is reached for accepted requests,
        // reads the user and conversation stores and may insert rows.
        DbThread.post(new Runnable() {
            @Override
            public void run() {
                buildFriendNotification(context, notification, seq, msisdn, accept);
            }
        });
    }

    private static void buildFriendNotification(@NonNull Context context, String notification, String seq, String msisdn, boolean accept) {
        NotificationCompat.Builder mBuilder = buildNotification(context, notification, createProfileIntent(context, seq, msisdn), false);

        if (accept) {
            NotificationCompat.Action openChat = new NotificationCompat.Action(0, context.getString(R.string.start_chat), createChatIntent(context, seq));
            mBuilder.addAction(openChat);

            NotificationCompat.Action viewProfile = new NotificationCompat.Action(0, context.getString(R.string.view_profile), createProfileIntent(context, seq, msisdn));
            mBuilder.addAction(viewProfile);
        }
        NotificationTracker.getInstance().show(context, mBuilder.build(), "friend_notification", nextNotificationId());
    }

    private static void showAssistanceNotification(@NonNull final Context context, final String message) {

		Threads.workerPool.submit(new Runnable() {
			@Override
			public void run() {

				PendingIntent pendingIntent;
				// With no support conversation stored, a tap opens the main screen. Otherwise it
				// opens SupportActivity for that conversation with its declared parent stack
				// behind it.
				ConversationItem conversation = ConversationStore.getAssistanceConversation(context);
				if (conversation == null) {
					Intent intent = createLoggedInIntent(context, Button.class)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					pendingIntent = PendingIntent.getActivity(context, nextRequestCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

				} else {
					Intent intent = createLoggedInIntent(context, SupportActivity.class)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
							.putExtra("EXTRA_CONVERSATION_ID", conversation.getId());

					pendingIntent = TaskStackBuilder.create(context)
							.addParentStack(SupportActivity.class)
							.addNextIntent(intent)
							.getPendingIntent(nextRequestCode(), PendingIntent.FLAG_UPDATE_CURRENT);
				}

				// An empty or null message falls back to the generic support chat text.
				String text = TextUtils.isEmpty(message) ? context.getString(R.string.assistance_chat_notification) : message;
				NotificationCompat.Builder builder = buildNotification(context, text, pendingIntent, false);
				// With a fixed id, a newer support message replaces the earlier notification, and
				// cancelAssistanceNotification removes it using the same pair.
				NotificationTracker.getInstance().show(context, builder.build(), "assistance_notification", 828282);
			}
		});
    }

    public static void cancelAssistanceNotification(@NonNull Context context) {
        NotificationTracker.getInstance().cancel(context, "assistance_notification", 828282);
    }

    private static PendingIntent createAcceptInviteIntent(@NonNull Context context, String seq, boolean accept) {
        // Reads notificationId before showFriendInviteNotification posts with nextNotificationId().
        // The extra therefore equals the id this invite is posted under. Building the actions
        // after the show call would point at the next id instead.
        Intent backgroundIntent = new Intent(context, NetworkService.class)
                .putExtra("EXTRA_NOTIFICATION_ID", notificationId)
                .putExtra("USER_SEQ", seq)
                .putExtra("ACCEPT_INVITE", accept)
                .setAction("REQUEST_ACCEPT_INVITE_USER_ACTION");
        return createServiceIntent(context, seq, backgroundIntent);
    }

    /**
     * Without a seq, the action opens the main screen instead of starting NetworkService.
     */
    private static PendingIntent createServiceIntent(@NonNull Context context, String seq, Intent backgroundIntent) {
        PendingIntent pendingIntent;
        if (TextUtils.isEmpty(seq)) {
            Intent intent = createLoggedInIntent(context, Button.class);
            pendingIntent = PendingIntent.getActivity(context, nextRequestCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pendingIntent = PendingIntent.getService(context, nextRequestCode(), backgroundIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return pendingIntent;
    }

    /**
     * Opens the sender's user page, keyed by seq, with the msisdn passed as an extra.
     */
    private static PendingIntent createProfileIntent(@NonNull Context context, String seq, String msisdn) {
        Intent intent = createLoggedInIntent(context, UserPageActivity.class)
                .putExtra("EXTRA_BUTTON_USER", seq)
                .putExtra("EXTRA_MSISDN", msisdn);
        return createActivityIntent(context, seq, intent);
    }

    /**
     * With a seq, the page opens above Button and the PendingIntent fires only once. Without a
     * seq, it opens Button alone.
     */
    private static PendingIntent createActivityIntent(@NonNull Context context, String seq, Intent intent) {
        PendingIntent pendingIntent;
        if (TextUtils.isEmpty(seq)) {
            Intent intentMyContacts = createLoggedInIntent(context, Button.class);
            pendingIntent = PendingIntent.getActivity(context, nextRequestCode(), intentMyContacts, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pendingIntent = TaskStackBuilder.create(context)
                    .addNextIntent(createLoggedInIntent(context, Button.class))
                    .addNextIntent(intent)
                    .getPendingIntent(nextRequestCode(), PendingIntent.FLAG_ONE_SHOT);
        }
        return pendingIntent;
    }

    private static PendingIntent createChatIntent(@NonNull Context context, String seq) {
        PendingIntent pendingIntent;
        if (TextUtils.isEmpty(seq)) {
            Intent intentMyContacts = createLoggedInIntent(context, Button.class);
            pendingIntent = PendingIntent.getActivity(context, nextRequestCode(), intentMyContacts, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            // A user unknown locally is inserted as an unverified placeholder named after the seq,
            // and contact linking starts asynchronously, so a conversation can be looked up for it
            // right away.
            UserItem userItem = UserStore.findByRemoteId(context, seq);
            if (userItem == null) {
                userItem = new UserItem();
                userItem.setDisplayName(seq);
                userItem.setVerified(false);
                UserStore.insertUser(context, userItem);
                CombinedContacts.getContactWithLinkedUserItemAsync(context, userItem);
            }

            //noinspection ConstantConditions
            ConversationItem chat = ConversationStore.getP2pConversation(context, userItem.getId());
            // When no one-to-one conversation exists, ConversationManager creates one so that the
            // chat action has a conversation id to open.
            if (chat == null) {
                chat = ConversationManager.createPhoneChangeConversation(context, userItem);
            }

            Intent intent = createLoggedInIntent(context, ChatActivity.class)
                    .putExtra("EXTRA_CONVERSATION_ID", chat.getId());

            pendingIntent = TaskStackBuilder.create(context)
                    .addNextIntent(createLoggedInIntent(context, Button.class))
                    .addNextIntent(intent)
                    .getPendingIntent(nextRequestCode(), PendingIntent.FLAG_ONE_SHOT);
        }
        return pendingIntent;
    }

    /**
     * Builds its own notification instead of using buildNotification, so sound and vibration are
     * added only when alert_sound asks for them. An empty value or off sets no defaults, and
     * default uses the system sound. Any other value is parsed as a URI whose path must exist as a
     * file, otherwise the system sound is used.
     */
    public static void showOfferNotification(@NonNull Context context, RemoteMessage.Notification notification, String offerId, String page, String alert_sound) {
        Logger.info("sendOfferNotification: %s, %s", offerId, page);

        String title = null;
        String text = null;

        if (notification != null) {
            title = notification.getTitle();
            text = notification.getBody();
        }

        int iconId = R.drawable.ic_app_notification;
        String appName = context.getString(R.string.app_name);

        Intent intent = createLoggedInIntent(context, Button.class)
                .putExtra("offerid", offerId)
                .putExtra("page", page);
        // This code is used only as the PendingIntent's request code.
        int pushId = nextRequestCode();

        PendingIntent pendingIntent = PendingIntent.getActivity(context, pushId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(iconId)
                .setContentTitle(title == null ? appName : title)
                .setContentText(text == null ? "" : text)
                .setAutoCancel(true)
                .setGroupSummary(false)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pendingIntent);

        if (!TextUtils.isEmpty(alert_sound)) {
            if (alert_sound.equals("default")) {
                applySoundAndVibration(context, notificationBuilder, null);
            } else if (!alert_sound.equals("off")) {
                Uri alarmSound = null;
                Uri defaultSound = Uri.parse(alert_sound);
                if (new File(defaultSound.getPath()).exists()) {
                    alarmSound = defaultSound;
                }
                applySoundAndVibration(context, notificationBuilder, alarmSound);
            }
        }

        // Each offer gets a new id, so offers stack instead of replacing one another.
        NotificationTracker.getInstance().show(context, notificationBuilder.build(), "deeplink_notification", nextNotificationId());

    }

    /**
     * Every intent built in this class carries CHECK_KEEP_LOGGED set to true, so any screen opened
     * from a notification receives it.
     */
    private static Intent createLoggedInIntent(@NonNull Context context, Class clazz) {
        return new Intent(context, clazz).putExtra("CHECK_KEEP_LOGGED", true);
    }
}
