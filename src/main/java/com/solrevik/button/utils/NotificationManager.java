/*
 * Builds, posts and cancels Android notifications for push messages, chat messages, friend events,
 * voice calls, missed calls and the support chat. sendNotification routes a push Bundle by its
 * "type" key, while chat notifications pass through a chain of Rx steps (unread count, then
 * conversation, then contact name) that ends in handleChatNotificationStep3, which posts. All
 * state is static and shared: pendingIntentId gives PendingIntents distinct request codes, id
 * counters number new notifications, and three HashSets record posted ids so the clear methods can
 * cancel them later. The clear methods for chat, friend and missed-call notifications run their
 * work on the main looper through handler.
 */
package com.solrevik.button.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.app.RemoteInput;
import android.support.v4.app.TaskStackBuilder;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.solrevik.button.Button;
import com.solrevik.button.ButtonPresentersHolder;
import com.solrevik.button.R;
import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.MessageItem;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.repository.CombinedContactRepository;
import com.solrevik.button.db.model.repository.CombinedContactRepositoryRx;
import com.solrevik.button.db.model.repository.ConversationRepository;
import com.solrevik.button.db.model.repository.ConversationRepositoryRx;
import com.solrevik.button.db.model.repository.InternalContactRawRepository;
import com.solrevik.button.db.model.repository.MessageItemRepository;
import com.solrevik.button.db.model.repository.MessageItemRepositoryRx;
import com.solrevik.button.db.model.repository.UserItemRepository;
import com.solrevik.button.logger.ButtonLogger;
import com.solrevik.button.network.services.NetworkService;
import com.solrevik.button.preferencehelper.PreferencesHelper;
import com.solrevik.button.stories.assistance.AssistanceManager;
import com.solrevik.button.stories.assistance.activity.SupportActivity;
import com.solrevik.button.stories.assistance.data.api.GcmChatMessage;
import com.solrevik.button.stories.call.ui.CallActivity;
import com.solrevik.button.stories.common.SimpleObserver;
import com.solrevik.button.stories.conversation.activities.ChatActivity;
import com.solrevik.button.stories.friends.activities.UserPageActivity;
import com.solrevik.button.stories.friends.presenters.combinedusers.contacts.CombinedContactsPresenterInterface;
import com.solrevik.button.wear.receivers.WearReplyBroadcastReceiver;

import java.util.Date;
import java.util.HashSet;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NotificationManager {

    private static final String GROUP_KEY_NOTIFICATION = "com.solrevik.button.notification";

    public static boolean inited = false;
    /**
     * Fixed ids, each paired with its own tag below, so at most one call notification and one
     * assistance notification exist at a time, and posting again replaces the current one.
     */
    private static final int CALL_NOTIFICATION_ID = 442461;
    private static final int ASSISTANCE_NOTIFICATION_ID = 828282;

    /**
     * Tags passed to notify and cancel; a notification is identified by tag plus id, so the same
     * integer under different tags (or under no tag, as chat notifications use) names different
     * notifications.
     */
    private static final String CALL_NOTIFICATION = "call_notification";
    private static final String FRIEND_NOTIFICATION = "friend_notification";
    private static final String MISSED_CALL_NOTIFICATION = "messed_call_notification";
    private static final String ASSISTANCE_NOTIFICATION = "assistance_notification";
    /**
     * Request code for every PendingIntent built here. Most builders post-increment it so equal
     * Intents do not resolve to one shared PendingIntent, which FLAG_UPDATE_CURRENT would
     * otherwise overwrite with the newest extras.
     */
    private static int pendingIntentId = 0;
    private static int missedCallNotificationId = 0;
    /**
     * Notification id for chat notifications whose conversation has no id; it is incremented after
     * each such post.
     */
    private static int notificationId = 10000;
    private static int friendNotificationId = 0;
    /**
     * Fallback display name, filled lazily by getCallNotificationBuilder from R.string.unknown and
     * also passed to composeName in the chat path.
     */
    private static String unknown;

    /**
     * Main-looper handler; the clear methods post to it, so cancellation and set changes happen
     * later on the main thread, not during the call.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Ids of untagged chat notifications, friend notifications (FRIEND_NOTIFICATION tag) and
     * missed-call notifications (MISSED_CALL_NOTIFICATION tag); only ids recorded here can be
     * cancelled by the matching clear methods.
     */
    private static HashSet<Integer> notifications = new HashSet<>();
    private static HashSet<Integer> friendNotifications = new HashSet<>();
    private static HashSet<Integer> missedCallNotifications = new HashSet<>();
    /**
     * Cached lazily by isMute and getNotificationBuilder from the first Context they receive, then
     * reused for every later read.
     */
    private static SharedPreferences preferences;

    /**
     * Entry point for a push payload: reads the known keys, then quits at once if MUTE_ALL is set,
     * so a muted push also skips the support-chat refresh. The remaining work runs on the
     * ExecutorUtils.UI_FEEDBACK executor, and the application Context is captured for it because
     * the runnable outlives this call.
     */
    public static void sendNotification(Context context, Bundle data) {
        final Context appContext = context.getApplicationContext();
        final String msg = data.getString("message");
        final String type = data.getString("type");
        final String seq = data.getString("seq");
        final String msisdn = data.getString("msisdn");
        final String text = data.getString("text");
        final String name = data.getString("name");

        ButtonLogger.info(data.toString());

        if (isMute(context)) {
            return;
        }

        ExecutorUtils.UI_FEEDBACK.submit(new Runnable() {
            @Override
            public void run() {
                // A missing or empty type means a support-chat push: msg is parsed as JSON into
                // GcmChatMessage. If it parses to null, a null text is passed and
                // notifyAssistanceForChat uses its default string. A parse error only logs and
                // shows nothing, but the refresh below runs either way.
                if (TextUtils.isEmpty(type)) {
                    Gson gson = new Gson();
                    try {
                        GcmChatMessage chatMessage = gson.fromJson(msg, GcmChatMessage.class);
                        NotificationManager.notifyAssistanceForChat(appContext, chatMessage == null ? null : chatMessage.getMessage());
                    } catch (JsonSyntaxException e) {
                        ButtonLogger.info("cant parse assistance chat message");
                    }
                    refreshAssistanceChat(appContext);
                } else {
                    // Matching is case-insensitive, so "NEW_FRIEND" or "Friend_Invite" are handled
                    // too; any other type is ignored without a notification.
                    final String bunType = type.toLowerCase();
                    if ("new_friend".equals(bunType)) {
                        handleNewFriendNotification(appContext, msisdn, name, text, msg, seq);
                    } else if ("friend_invite".equals(bunType)) {
                        handleInviteNotification(appContext, msg, seq, msisdn);
                    } else if ("friend_accept".equals(bunType)) {
                        handleInviteAcceptNotification(appContext, msg, seq, msisdn);
                    }
                }
            }
        });

    }

    private static void refreshAssistanceChat(Context appContext) {

        ButtonLogger.debug("Support chat","Refresh from notification");
        AssistanceManager.getInstance(appContext).refreshInBackground();

    }

    /**
     * Global mute switch read from the "MUTE_ALL" preference, false when unset.
     */
    private static boolean isMute(Context context) {
        if (preferences == null) {
            preferences = PreferencesHelper.getPreferences(context);
        }
        return preferences.getBoolean("MUTE_ALL", false);
    }

    /**
     * First step of the chat chain: counts unread messages for this chat and user on the io
     * scheduler. A count of zero ends the chain with nothing shown, so an already-read message
     * never produces a notification.
     */
    public static void showChatNotification(final Context context, final long userId, final long chatId, final long msgId) {
        if (isMute(context)) {
            return;
        }
        MessageItemRepositoryRx.countUnreadMessages(context, chatId, userId)
                .subscribeOn(Schedulers.io())
                .subscribe(new SimpleObserver<Integer>() {
                    @Override
                    public void onNext(Integer unread) {
                        if (unread > 0) {
                            handleChatNotificationStep1(context, userId, chatId, msgId, unread);
                        }
                    }
                });
    }

    /**
     * Second step: loads the conversation by chatId and hands it on with the unread count
     * unchanged.
     */
    private static void handleChatNotificationStep1(final Context context, final long userId, final long chatId, final long msgId, final int unread) {
        ConversationRepositoryRx.getConversation(context, chatId)
                .subscribeOn(Schedulers.io())
                .subscribe(new SimpleObserver<ConversationItem>() {
                    @Override
                    public void onNext(ConversationItem conversationItem) {
                        handleChatNotificationStep2(context, conversationItem, userId, msgId, unread);
                    }
                });
    }

    /**
     * Third step: only when exactly one message is unread is that message loaded (synchronously,
     * on the emitting thread) so its content can be shown. The contact result is observed on the
     * main thread, which is where step 3 posts and updates the notifications set.
     */
    private static void handleChatNotificationStep2(final Context context, final ConversationItem conversationItem, final long userId, final long messageId, final int unread) {
        MessageItem messageItem = null;
        if (unread == 1) {
            messageItem = MessageItemRepository.getMessageItemWithId(context, messageId);
        }

        final MessageItem finalMessageItem = messageItem;

        CombinedContactRepositoryRx.getCombinedContactForUserId(context, userId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SimpleObserver<CombinedContact>() {
                            @Override
                            public void onNext(CombinedContact combinedContact) {
                                String name = ButtonTextUtils.composeName(combinedContact, unknown);
                                // Example: unread 1 from "Ann" with a text message gives "Ann: "
                                // plus the text; unread 3 formats R.string.n_new_messages with 3
                                // and "Ann".
                                String messageText = unread == 1 ?
                                        name + ": " + composeChatNotificationText(context, finalMessageItem) :
                                        context.getString(R.string.n_new_messages, unread, name);

                                handleChatNotificationStep3(context, conversationItem,  messageText);
                            }
                        });

    }

    /**
     * Maps the message type to display text: 0 shows the message text itself, 1 to 4 show fixed
     * resource labels, and a null item or any other type yields an empty string, so the
     * notification still reads "Ann: ".
     */
    private static String composeChatNotificationText(Context context, MessageItem messageItem) {
        String message = "";
        if (messageItem != null) {
            switch (messageItem.getType()) {
                case 0: {
                    message = messageItem.getText();
                    break;
                }
                case 1: {
                    message = context.getString(R.string.image_notification);
                    break;
                }
                case 2: {
                    message = context.getString(R.string.video_notification);
                    break;
                }
                case 3: {
                    message = context.getString(R.string.audio_notification);
                    break;
                }
                case 4: {
                    message = context.getString(R.string.contacts_notification);
                    break;
                }
            }
        }
        return message;
    }

    /**
     * Posts the chat notification. For a conversation with an id, an active mute suppresses it,
     * the tap opens Button with EXTRA_CONVERSATION_ID through a task stack, and a wearable reply
     * action is attached; otherwise only a plain activity intent is used and no reply action
     * exists.
     */
    private static void handleChatNotificationStep3(Context appContext, ConversationItem conversationItem, String middleText) {

        NotificationCompat.WearableExtender wearableExtender = null;

        Intent destinationIntent = new Intent(appContext, Button.class).addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        PendingIntent pIntent;

        if (conversationItem != null && conversationItem.getId() != null) {

            Date muteDate = conversationItem.getMuteDate();

            // A mute date in the future drops the notification; a mute date already passed is
            // cleared and saved, so later messages skip this check.
            if (muteDate != null) {
                Date now = new Date();
                if (now.before(muteDate)) {
                    ButtonLogger.info("Notification in Muted conversation");
                    return;
                } else {
                    conversationItem.setMuteDate(null);
                    ConversationRepository.update(appContext, conversationItem);
                }
            }

            destinationIntent.putExtra("EXTRA_CONVERSATION_ID", conversationItem.getId());
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(appContext);
            stackBuilder.addParentStack(Button.class);
            stackBuilder.addNextIntent(destinationIntent);

            // Incremented once here and then used for both the content intent and the reply
            // broadcast below; the content intent is FLAG_ONE_SHOT, so it works for one tap only.
            pendingIntentId ++;

            pIntent = stackBuilder.getPendingIntent(pendingIntentId, PendingIntent.FLAG_ONE_SHOT);

            String chatId = conversationItem.getExtConversationId();
            ButtonLogger.info("CHAT ID for WearReplyBroadcast " +chatId);
            // The reply broadcast carries the external conversation id (not the local id) so
            // WearReplyBroadcastReceiver can address the conversation; the RemoteInput carries the
            // same id in its extras together with the label and preset reply choices.
            Intent replyIntent = new Intent(appContext, WearReplyBroadcastReceiver.class)
                    .putExtra("CONVERSATION_EXT_ID", chatId)
                    .setAction("com.androidweardocs.ACTION_DEMAND");

            PendingIntent pendingReplyIntent = PendingIntent.getBroadcast(appContext, pendingIntentId,
                    replyIntent, 0);

            wearableExtender =
                    new NotificationCompat.WearableExtender().setHintHideIcon(false);

            String replyLabel = appContext.getResources().getString(R.string.reply_label);
            String[] replyChoices = appContext.getResources().getStringArray(R.array.reply_choices);

            Bundle replyExtra = new Bundle();
            replyExtra.putString("CONVERSATION_EXT_ID", chatId);

            RemoteInput remoteInput = new RemoteInput.Builder("com.androidweardocs.EXTRA_VOICE_REPLY")
                    .setLabel(replyLabel)
                    .setChoices(replyChoices)
                    .addExtras(replyExtra)
                    .build();

            NotificationCompat.Action action =
                    new NotificationCompat.Action.Builder(R.drawable.ic_full_reply,
                            appContext.getString(R.string.reply_label), pendingReplyIntent)
                            .addRemoteInput(remoteInput)
                            .build();

            wearableExtender
                    .addAction(action);
        } else {
            pIntent = PendingIntent.getActivity(appContext, pendingIntentId,
                    destinationIntent, 0);
        }

        NotificationCompat.Builder mBuilder = getNotificationBuilder(appContext, middleText, pIntent, wearableExtender, false);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(appContext);
        // The conversation id becomes the notification id, so a newer message in the same
        // conversation replaces the older notification; recording it lets
        // clearNotifications(context, id) cancel it. Without an id, the counter is used, recorded
        // and then advanced.
        if (conversationItem != null && conversationItem.getId() != null) {
            notificationManager.notify(conversationItem.getId().intValue(), mBuilder.build());
            // !! must be set
            notifications.add(conversationItem.getId().intValue());
        } else {
            notificationManager.notify(notificationId, mBuilder.build());
            // !! must be set
            notifications.add(notificationId++);
        }
    }

    /**
     * Shared builder for the non-call notifications: the app name is the title, a null text
     * becomes "", and the notification cancels itself when tapped. Sound and vibration come from
     * preferences that default to true.
     */
    @NonNull
    private static NotificationCompat.Builder getNotificationBuilder(Context context, String text, PendingIntent pIntent, NotificationCompat.WearableExtender wearableExtender, boolean isGroupSummary) {
        if (preferences == null) {
            preferences = PreferencesHelper.getPreferences(context);
        }
        boolean sound = preferences.getBoolean("ALERTS_SOUND_ENABLED", true);
        boolean vibration = preferences.getBoolean("ALERTS_VIBRATE_ENABLED", true);
        String finalText = text == null ? "" : text;

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_app_notification)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(finalText)
                .setAutoCancel(true);

        // Every caller in this class passes false, so these notifications are not grouped under
        // GROUP_KEY_NOTIFICATION.
        if (isGroupSummary) {
            mBuilder.setGroup(GROUP_KEY_NOTIFICATION);
            mBuilder.setGroupSummary(true);
        } else {
            mBuilder.setGroupSummary(false);
        }

        // Lights are always on; with both preferences true the defaults are DEFAULT_LIGHTS |
        // DEFAULT_VIBRATE | DEFAULT_SOUND, and with both false only DEFAULT_LIGHTS.
        int defaults = NotificationCompat.DEFAULT_LIGHTS;
        if (vibration) {
            defaults |= NotificationCompat.DEFAULT_VIBRATE;
        }
        if (sound) {
            defaults |= NotificationCompat.DEFAULT_SOUND;
            mBuilder.setSound(soundUri);
        }
        mBuilder.setDefaults(defaults);
        mBuilder.setWhen(System.currentTimeMillis());
        mBuilder.setContentIntent(pIntent);
        if (wearableExtender != null) {
            mBuilder.extend(wearableExtender);
        }
        return mBuilder;
    }

    /**
     * Clears all tracked chat, friend and missed-call notifications plus the assistance one; the
     * call notification is left alone. The first three are queued on handler, while the assistance
     * cancel happens immediately.
     */
    public static void clearNotifications(Context context) {
        clearNotifications(context, null);
        clearFriendNotifications(context, null);
        clearMissedCallNotifications(context);
        clearAssistanceNotification(context);
    }

    /**
     * Always cancels every recorded missed-call id under its tag, then empties the set so the ids
     * are not cancelled twice.
     */
    private static void clearMissedCallNotifications(final Context context) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (missedCallNotifications != null && missedCallNotifications.size() > 0) {
                    NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
                    for (Integer missedNotification : missedCallNotifications){
                        notificationManager.cancel(MISSED_CALL_NOTIFICATION, missedNotification);
                    }
                    missedCallNotifications.clear();
                }
            }
        });
    }

    /**
     * @param pushId - clear all notification if id is null
     */
    public static void clearNotifications(final Context context, final Integer pushId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (notifications != null && notifications.size() > 0) {
                    NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
                    if (pushId == null) {
                        for (Integer notification : notifications) {
                            notificationManager.cancel(notification);
                        }
                        notifications.clear();
                    } else {
                        notificationManager.cancel(pushId);
                        // !! Must be removed
                        notifications.remove(pushId);
                    }
                }
            }
        });
    }

    /**
     * @param friendBunId - clear all friend's notification if id is null
     */
    public static void clearFriendNotifications(final Context context, final Integer friendBunId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (friendNotifications != null && friendNotifications.size() > 0) {
                    NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
                    if (friendBunId == null) {
                        for (Integer notification : friendNotifications){
                            notificationManager.cancel(FRIEND_NOTIFICATION, notification);
                        }
                        friendNotifications.clear();
                    } else {
                        notificationManager.cancel(FRIEND_NOTIFICATION, friendBunId);
                        // !! Must be removed
                        friendNotifications.remove(friendBunId);
                    }
                }
            }
        });
    }

    /**
     * Posts or replaces the single call notification on the executor; tapping it opens Button with
     * EXTRA_START_CALL and the user seq. States 1–3 get the incoming title with decline and answer
     * buttons, 7 the call title with hang up, 5 and 10 the outgoing title with hang up, and any
     * other state keeps the outgoing title with no buttons.
     */
    public static void showCallNotification(final Context context, final String seq, final int callState) {
        ExecutorUtils.UI_FEEDBACK.submit(new Runnable() {
            @Override
            public void run() {
                final NotificationCompat.Builder builder = getCallNotificationBuilder(context, seq);

                Intent startCallIntent = new Intent(context, Button.class);
                startCallIntent.putExtra("EXTRA_START_CALL", true).putExtra("EXTRA_BUTTON_USER", seq);
                PendingIntent pendingIntent  = PendingIntent.getActivity(context, pendingIntentId++, startCallIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                builder.setContentIntent(pendingIntent);

                int titleId = R.string.outgoing_voip_call;
                switch (callState) {
                    case 1:
                    case 2:
                    case 3:
                        titleId = R.string.incoming_voip;
                        addIncomingCallActionButtons(context, builder, seq);
                        break;
                    case 7:
                        titleId = R.string.voip_call;
                        addOngoingCallActionButtons(context, builder);
                        break;
                    case 5:
                    case 10:
                        titleId = R.string.outgoing_voip_call;
                        addOngoingCallActionButtons(context, builder);
                        break;
                }

                builder.setContentText(context.getString(titleId));
                NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
                notificationManager.notify(CALL_NOTIFICATION, CALL_NOTIFICATION_ID, builder.build());
            }
        });

    }

    /**
     * Loads the contact for seq synchronously, so it must run off the main thread as both callers
     * do. The name falls back to the lazily loaded unknown string, and PRIORITY_MAX makes the call
     * notification stand out.
     */
    private static NotificationCompat.Builder getCallNotificationBuilder(Context context, String seq) {
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        CombinedContact contact = CombinedContactRepository.getCombinedContactForSeq(context, seq);
        if (unknown == null) {
            unknown = context.getString(R.string.unknown);
        }
        String name = ButtonTextUtils.composeName(contact, unknown);
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_call)
                .setLargeIcon(icon)
                .setContentTitle(name)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setWhen(System.currentTimeMillis());
        return builder;
    }

    /**
     * Decline sends a "CALL_DECLINE" broadcast; answer opens CallActivity on top of Button, so
     * pressing Back from the call returns to the main screen.
     */
    private static void addIncomingCallActionButtons(Context context, NotificationCompat.Builder builder, String seq) {
        NotificationCompat.Action declineAction = new NotificationCompat.Action(
                R.drawable.ic_clear_white,
                context.getString(R.string.hang_up), createCallActionPendingIntent(context, "CALL_DECLINE"));
        NotificationCompat.Action answerAction = new NotificationCompat.Action(
                R.drawable.ic_call_white,
                context.getString(R.string.answer), createAnswerPendingIntent(context, seq));
        builder.addAction(declineAction).addAction(answerAction);
    }

    /**
     * Without a seq there is no user to accept a call from, so answer just opens Button with no
     * accept extras.
     */
    private static PendingIntent createAnswerPendingIntent(Context context, String seq) {
        PendingIntent pendingIntent;
        if (!TextUtils.isEmpty(seq)) {
            Intent answerIntent = new Intent(context, CallActivity.class);
            answerIntent.putExtra("EXTRA_ACCEPT_CALL", true).putExtra("EXTRA_BUTTON_USER", seq);
            TaskStackBuilder stackBuilder = TaskStackBuilder
                    .create(context)
                    .addNextIntent(new Intent(context, Button.class))
                    .addNextIntent(answerIntent);
            pendingIntent = stackBuilder.getPendingIntent(pendingIntentId++, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            Intent answerIntent = new Intent(context, Button.class);
            pendingIntent = PendingIntent.getActivity(context, pendingIntentId++, answerIntent, 0);
        }
        return pendingIntent;
    }

    /**
     * Ongoing and outgoing calls only get a hang-up button, which sends "CALL_HANG_UP".
     */
    private static void addOngoingCallActionButtons(Context context, NotificationCompat.Builder builder) {
        NotificationCompat.Action declineAction = new NotificationCompat.Action(
                R.drawable.ic_clear_white,
                context.getString(R.string.hang_up), createCallActionPendingIntent(context, "CALL_HANG_UP"));
        builder.addAction(declineAction);
    }

    /**
     * Builds an implicit "ACTION_CALL_STATE_CHANGE" broadcast with the chosen action in
     * EXTRA_CALL_ACTION; setPackage limits delivery to receivers in this app's own package.
     */
    private static PendingIntent createCallActionPendingIntent(Context context, String action) {
        Intent declineIntent = new Intent("ACTION_CALL_STATE_CHANGE").putExtra("EXTRA_CALL_ACTION", action).setPackage(context.getPackageName());

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, pendingIntentId++, declineIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        return pendingIntent;
    }

    /**
     * Cancels immediately through the platform service; the tag and id must stay the same as in
     * showCallNotification or the call notification would remain.
     */
    public static void clearCallNotification(Context context) {
        android.app.NotificationManager notificationManager = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(CALL_NOTIFICATION, CALL_NOTIFICATION_ID);
    }

    /**
     * Every missed call gets a new id under the MISSED_CALL_NOTIFICATION tag, so missed calls
     * stack instead of replacing each other. Tapping opens that user's page on top of Button, and
     * the id is recorded for clearMissedCallNotifications.
     */
    public static void showMissedCallNotification(final Context context, final String seq) {
        ExecutorUtils.UI_FEEDBACK.submit(new Runnable() {
            @Override
            public void run() {
                final NotificationCompat.Builder builder = getCallNotificationBuilder(context, seq);

                builder.setContentText(context.getString(R.string.missed_call));
                Intent userPageIntent = new Intent(context, UserPageActivity.class);
                userPageIntent.putExtra("EXTRA_BUTTON_USER", seq);

                TaskStackBuilder stackBuilder = TaskStackBuilder
                        .create(context)
                        .addNextIntent(new Intent(context, Button.class))
                        .addNextIntent(userPageIntent);

                PendingIntent pendingIntent = stackBuilder.getPendingIntent(pendingIntentId++, 0);
                builder.setContentIntent(pendingIntent);

                NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
                notificationManager.notify(MISSED_CALL_NOTIFICATION, missedCallNotificationId, builder.build());

                missedCallNotifications.add(missedCallNotificationId++);
            }
        });
    }

    /**
     * When both text and msisdn are present, the first "%" in text is replaced by a resolved name.
     * The name comes from local contacts, then from the push's name, then from the msisdn if both
     * are null. Example: text "% joined", contact "Ann" gives "Ann joined". Otherwise msg is shown
     * as is.
     */
    private static void handleNewFriendNotification(Context appContext, String msisdn, String name, String text, String message, String seq) {
        String textToShow = message;
        if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(msisdn)) {
            name = getNameByMsisdn(appContext, msisdn, name);
            textToShow = text.replaceFirst("%", name == null ? msisdn : name);
        }

        PendingIntent pendingIntent = createUserPagePendingIntent(appContext, seq, msisdn);
        NotificationCompat.Builder builder = getNotificationBuilder(appContext, textToShow, pendingIntent, null, false);
        NotificationManagerCompat nm = NotificationManagerCompat.from(appContext);
        nm.notify(FRIEND_NOTIFICATION, friendNotificationId, builder.build());

        // !! must be set
        friendNotifications.add(friendNotificationId++);
    }

    /**
     * Finds the internal contact for the msisdn. When one exists, the first linked combined
     * contact's composed name is returned, with the given name as fallback; otherwise the given
     * name comes back unchanged, possibly null.
     */
    private static String getNameByMsisdn(Context context, String msisdn, String name) {
        long idForMsisdn = InternalContactRawRepository.getInternalIdForMsisdn(context, msisdn);
        if (idForMsisdn > 0) {
            List<CombinedContact> allCombinedContactsForInternalId = CombinedContactRepository.getAllCombinedContactsForInternalId(context, idForMsisdn);
            if (allCombinedContactsForInternalId != null && !allCombinedContactsForInternalId.isEmpty()) {
                name = ButtonTextUtils.composeName(allCombinedContactsForInternalId.get(0), name);
            }
        }
        return name;
    }

    /**
     * Invite notification
     */

    public static void handleInviteNotification(Context appContext, String msg, String seq, String msisdn) {
        CombinedContactsPresenterInterface presenter = ButtonPresentersHolder.getInstance().getCombinedContactPresenter(appContext);
        if (!presenter.isViewVisible()) {
            PendingIntent pendingIntent = createUserPagePendingIntent(appContext, seq, msisdn);
            NotificationCompat.Builder builder = getNotificationBuilder(appContext, msg, pendingIntent, null, false);

            NotificationCompat.Action acceptAction = new NotificationCompat.Action(
                    R.drawable.ic_action_tick,
                    appContext.getString(R.string.accept), createInviteActionPendingIntent(appContext, seq, true));
            NotificationCompat.Action refuseAction = new NotificationCompat.Action(
                    R.drawable.ic_clear_white,
                    appContext.getString(R.string.refuse), createInviteActionPendingIntent(appContext, seq, false));
            builder.addAction(acceptAction).addAction(refuseAction);

            NotificationManagerCompat nm = NotificationManagerCompat.from(appContext);
            nm.notify(FRIEND_NOTIFICATION, friendNotificationId, builder.build());

            // !! must be set
            friendNotifications.add(friendNotificationId++);
        }
    }

    /**
     * The content intent and "view profile" open the user page through two separate PendingIntents
     * with their own request codes; "start chat" opens the personal chat. Building the chat action
     * may create the user and conversation records right now, before any tap.
     */
    private static void handleInviteAcceptNotification(Context appContext, String msg, String seq, String msisdn) {
        PendingIntent pendingIntent = createUserPagePendingIntent(appContext, seq, msisdn);
        NotificationCompat.Builder builder = getNotificationBuilder(appContext, msg, pendingIntent, null, false);

        NotificationCompat.Action chatAction = new NotificationCompat.Action(0, appContext.getString(R.string.start_chat), createChatActionPendingIntent(appContext, seq));
        NotificationCompat.Action friendProfileAction = new NotificationCompat.Action(0, appContext.getString(R.string.view_profile), createUserPagePendingIntent(appContext, seq, msisdn));
        builder.addAction(chatAction).addAction(friendProfileAction);

        NotificationManagerCompat nm = NotificationManagerCompat.from(appContext);
        nm.notify(FRIEND_NOTIFICATION, friendNotificationId, builder.build());

        // !! must be set
        friendNotifications.add(friendNotificationId++);
    }

    /**
     * Assistance
     */

    private static void notifyAssistanceForChat(final Context context, final String text) {
        ExecutorUtils.UI_FEEDBACK.submit(new Runnable() {
            @Override
            public void run() {
                ConversationItem assistanceChat = ConversationRepository.getAssistanceChat(context);
                PendingIntent pendingIntent;
                if (assistanceChat == null) {
                    Intent destinationIntent = new Intent(context, Button.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    pendingIntent = PendingIntent.getActivity(context, pendingIntentId++, destinationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                } else {
                    Intent destinationIntent = new Intent(context, SupportActivity.class)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("EXTRA_CONVERSATION_ID", assistanceChat.getId());
                    TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
                    stackBuilder.addParentStack(SupportActivity.class);
                    stackBuilder.addNextIntent(destinationIntent);
                    pendingIntent = stackBuilder.getPendingIntent(pendingIntentId++, PendingIntent.FLAG_UPDATE_CURRENT);
                }

                String finalText = text;
                if (TextUtils.isEmpty(finalText)) {
                    finalText = context.getString(R.string.assistance_chat_notification);
                }

                NotificationCompat.Builder builder = getNotificationBuilder(context, finalText, pendingIntent, null, false);
                NotificationManagerCompat nm = NotificationManagerCompat.from(context);
                nm.notify(ASSISTANCE_NOTIFICATION, ASSISTANCE_NOTIFICATION_ID, builder.build());
            }
        });
    }

    /**
     * Immediate cancel of the fixed tag and id used by notifyAssistanceForChat.
     */
    public static void clearAssistanceNotification(Context context) {
        android.app.NotificationManager notificationManager = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(ASSISTANCE_NOTIFICATION, ASSISTANCE_NOTIFICATION_ID);
    }


    /**
     * Service intent for the invite buttons: status true is accept and false is refuse, and the
     * current friendNotificationId is included, which is the id the invite is about to be posted
     * with.
     */
    private static PendingIntent createInviteActionPendingIntent(Context appContext, String seq, boolean status) {
        Intent intent = new Intent(appContext, NetworkService.class);
        intent.putExtra("EXTRA_NOTIFICATION_ID", friendNotificationId).putExtra("USER_SEQ", seq).putExtra("ACCEPT_INVITE", status).setAction("REQUEST_ACCEPT_INVITE_USER_ACTION");

        return createNetworkServicePendingIntent(appContext, seq, intent);
    }

    /**
     * With an empty seq there is no user to act on, so the button only opens Button instead of
     * starting NetworkService.
     */
    private static PendingIntent createNetworkServicePendingIntent(Context appContext, String seq, Intent intent) {
        PendingIntent pendingIntent;
        if (!TextUtils.isEmpty(seq)) {
            pendingIntent = PendingIntent.getService(appContext, pendingIntentId++, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            Intent destinationIntent = new Intent(appContext, Button.class);
            pendingIntent = PendingIntent.getActivity(appContext, pendingIntentId++, destinationIntent, 0);
        }
        return pendingIntent;
    }

    /**
     * Opens UserPageActivity for the seq and msisdn.
     */
    private static PendingIntent createUserPagePendingIntent(Context appContext, String seq, String msisdn) {
        Intent notificationIntent = new Intent(appContext, UserPageActivity.class);
        notificationIntent.putExtra("EXTRA_BUTTON_USER", seq).putExtra("EXTRA_MSISDN", msisdn);

        return createUserPagePendingIntent(appContext, seq, notificationIntent);
    }

    /**
     * The user page sits on top of Button in a task stack and is FLAG_ONE_SHOT, so it works for
     * one tap; with an empty seq only Button opens.
     */
    private static PendingIntent createUserPagePendingIntent(Context appContext, String seq, Intent notificationIntent) {
        PendingIntent pendingIntent;
        if (!TextUtils.isEmpty(seq)) {
            TaskStackBuilder stackBuilder = TaskStackBuilder
                    .create(appContext)
                    .addNextIntent(new Intent(appContext, Button.class))
                    .addNextIntent(notificationIntent);
            pendingIntent = stackBuilder.getPendingIntent(pendingIntentId++, PendingIntent.FLAG_ONE_SHOT);
        } else {
            Intent destinationIntent = new Intent(appContext, Button.class);
            pendingIntent = PendingIntent.getActivity(appContext, pendingIntentId++, destinationIntent, 0);
        }
        return pendingIntent;
    }

    /**
     * Runs while the notification is built: if no UserItem exists for seq, one is inserted as not
     * yet initialized and linked to a contact, and a personal conversation is created if missing.
     * The resulting conversation id is put into the ChatActivity intent, which opens on top of
     * Button.
     */
    private static PendingIntent createChatActionPendingIntent(Context appContext, String seq) {
        PendingIntent pendingIntent;
        if (!TextUtils.isEmpty(seq)) {
            UserItem userItem = UserItemRepository.getUserItemForSeq(appContext, seq);
            if (userItem == null) {
                userItem = new UserItem();
                userItem.setSeq(seq);
                userItem.setInformationInitialized(false);
                UserItemRepository.insert(appContext, userItem);
                CombinedContactRepository.ensureContactWithLinkedUserItem(appContext, userItem);
            }
            ConversationItem conversation = ConversationRepository.getConversationPersonalForUserId(appContext, userItem.getId());
            if (conversation == null) {
                conversation = ConversationUtils.createConversationForUser(appContext, userItem);
            }
            Intent notificationIntent1 = new Intent(appContext, ChatActivity.class);
            notificationIntent1.putExtra("EXTRA_CONVERSATION_ID", conversation.getId());
            TaskStackBuilder stackBuilder = TaskStackBuilder
                    .create(appContext).addNextIntent(new Intent(appContext, Button.class)).addNextIntent(notificationIntent1);

            pendingIntent = stackBuilder.getPendingIntent(pendingIntentId++, PendingIntent.FLAG_ONE_SHOT);
        } else {
            Intent destinationIntent = new Intent(appContext, Button.class);
            pendingIntent = PendingIntent.getActivity(appContext, pendingIntentId++, destinationIntent, 0);
        }
        return pendingIntent;
    }

}
