/*
 * Turns chat push payloads into system notifications. enqueue() drops a blank chat ID or message;
 * otherwise it starts this IntentService, whose worker thread waits for app initialization if
 * needed, checks for a current user, posts the notification and starts NetworkService. The wait
 * relies on jobRunning, which the worker thread sets and the Ack event handler clears on the main
 * thread. That handler only receives events between onCreate and onDestroy, while the service is
 * registered with EventBus. Notifications are keyed by a fixed tag plus the chat ID's hash code,
 * which cancelNotification reuses.
 */
package com.solvarel.chat.push;

import android.app.IntentService;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.solrevik.button.BaseApplication;
import com.solrevik.button.Button;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.query.UserStore;
import com.solrevik.button.events.Ack;
import com.solrevik.button.network.services.NetworkService;
import com.solrevik.button.prefs.PrefUtils;
import com.solvarel.common.Preconditions;
import com.solvarel.common.Strings;
import com.solvarel.components.notifications.NotificationTracker;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.veon.R;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatPushService extends IntentService {

    // Maximum time to wait for the running job to complete.
    private static final long WAIT_TIMEOUT_MS = TimeUnit.SECONDS.toMillis(60);
    /**
     * Pause between checks of jobRunning; with the 60 second limit, the wait loop sleeps about 60
     * times at most.
     */
    private static final long POLL_INTERVAL_MS = TimeUnit.SECONDS.toMillis(1);

    /**
     * This is the only action onHandleIntent acts on; intents with any other action are ignored.
     */
    private static final String ACTION_RECEIVE = "action_receive";

    private static final String EXTRA_MESSAGE = "extra_message";
    private static final String EXTRA_CHATID = "extra_chatId";
    /**
     * Shared by showNotification and cancelNotification so that both address the same notification
     * slot.
     */
    private static final String NOTIFICATION_TAG_CHAT = "chat_notification";

    /**
     * Set to true on the worker thread before waiting and cleared on the main thread by the Ack
     * handler; it is atomic so the polling loop sees the write made on the other thread.
     */
    private final AtomicBoolean jobRunning = new AtomicBoolean(false);

    public ChatPushService() {
        super(ChatPushService.class.getSimpleName());
    }

    /**
     * Returns early without starting anything when either value is blank. Each accepted call
     * queues one more intent, which the IntentService handles one at a time in arrival order.
     */
    public static void enqueue(final Context context, final String chatId, final String message) {
        Preconditions.checkNotNull(context, "context");

        if (Strings.isBlank(chatId) || Strings.isBlank(message)) {
            Logger.debug("Empty chat ID or message from push message - no action taken");
            return;
        }

        final Intent intent = new Intent(context, ChatPushService.class)
                .setAction(ACTION_RECEIVE)
                .putExtra(EXTRA_MESSAGE, message)
                .putExtra(EXTRA_CHATID, chatId);
        context.getApplicationContext().startService(intent);
    }

    public static void cancelNotification(final Context context, final String chatId) {
        Preconditions.checkNotNull(context, "context");

        Preconditions.checkNotNull(chatId, "chatId");
        // The hash code must match the id computed in showNotification; for the same chat ID both
        // give the same int, so this cancels the notification shown for that chat.
        final int chatHashcode = chatId.hashCode();

        NotificationTracker.getInstance().cancel(context, NOTIFICATION_TAG_CHAT, chatHashcode);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.verbose("onCreate", new Object[0]);
        // Registration must happen before any intent is handled so that Ack events can reach on();
        // onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        Logger.verbose("onDestroy", new Object[0]);
        // Unregistering before super.onDestroy() stops Ack events from reaching the service while
        // it is being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(final Intent intent){
        // A null intent is ignored rather than dereferenced.
        if (intent == null) return;
        final String action = intent.getAction();
        if (ACTION_RECEIVE.equals(action)) {
            handleIntent(intent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void on(Ack ack) {
        Logger.debug("BEInitComplete");
        jobRunning.set(false);
    }

    private void handleIntent(final Intent intent) {
        final BaseApplication application = (BaseApplication) getApplication();
        // Wait for initialization to finish unless it already has.
        jobRunning.set(true);
        // While initialization is still running, the worker thread blocks here until the Ack event
        // arrives or the timeout passes; in both cases handling continues afterwards.
        if (!application.isInitComplete()) {
            waitForJob();
        }

        String message = intent.getStringExtra(EXTRA_MESSAGE);
        String chatId = intent.getStringExtra(EXTRA_CHATID);

        Logger.debug("CHAT PUSH: CONNECT TO SOCKET");
        final UserItem userItem = UserStore.getCurrentUser();
        // If there is no current user, or that user has no display name, no notification is shown
        // and NetworkService is not started.
        if (userItem == null || userItem.getDisplayName() == null) {
            Logger.debug("Empty main user - no action taken");
            return;
        }

        showNotification(message, chatId);
        // Started only after the notification is posted, with a fixed action string.
        startService(new Intent(this, NetworkService.class)
                .setAction("PUSH_NOTIFICATION"));
        Logger.debug("CHAT PUSH: DONE");
    }

    private void waitForJob() {
        final long t0 = SystemClock.uptimeMillis();
        // uptimeMillis stops advancing during deep sleep and ignores wall-clock changes, so the 60
        // second limit counts awake time. Example: if Ack arrives 3.5 seconds in, the check at
        // about 4 seconds sees false and the loop exits.
        while (jobRunning.get() && SystemClock.uptimeMillis() - t0 < WAIT_TIMEOUT_MS) {
            try {
                Thread.sleep(POLL_INTERVAL_MS);
            } catch (InterruptedException e) {
                Logger.error(e);
            }
        }
        // Logs true when the loop ended by timeout and false when Ack cleared the flag.
        Logger.debug("waitForJob: running=%b", jobRunning.get());
    }

    private void showNotification(final String message, final String chatId) {
        // Tapping the notification opens the Button screen, not a specific chat; the chat ID is
        // used only to choose the notification slot and the request code.
        final Intent chatIntent = new Intent(this, Button.class)
               .putExtra("CHECK_KEEP_LOGGED", true)
               .addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        final TaskStackBuilder taskBuilder = TaskStackBuilder.create(this);

        // addParentStack adds the parent activities declared for Button, so Back from it follows
        // that hierarchy.
        taskBuilder.addParentStack(Button.class);
        taskBuilder.addNextIntent(chatIntent);

        final int chatHashcode = chatId.hashCode();
        // Using the chat hash as request code keeps one PendingIntent per chat;
        // FLAG_UPDATE_CURRENT replaces the extras of an existing one instead of creating another.
        final PendingIntent resultPendingIntent = taskBuilder.getPendingIntent(chatHashcode, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_app_notification)
                .setContentTitle((CharSequence) getString(R.string.app_name))
                .setContentText(message)
                .setAutoCancel(true)
                .setOngoing(false)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(resultPendingIntent);

        SharedPreferences settings = PrefUtils.getPreferences(this);
        // Both preferences default to true, so sound and vibration stay on until the user turns
        // them off.
        boolean alerts_sound_enabled = settings.getBoolean("ALERTS_SOUND_ENABLED", true);
        boolean alerts_vibrate_enabled = settings.getBoolean("ALERTS_VIBRATE_ENABLED", true);

        // Lights are always on; vibrate and sound are OR-ed in as bit flags. Example: vibrate on
        // and sound off gives DEFAULT_LIGHTS | DEFAULT_VIBRATE and sets no sound URI.
        int defaults = Notification.DEFAULT_LIGHTS;
        if (alerts_vibrate_enabled)
            defaults |= Notification.DEFAULT_VIBRATE;
        if (alerts_sound_enabled) {
            defaults |= Notification.DEFAULT_SOUND;
            // The explicit URI is the system default notification tone, which matches
            // DEFAULT_SOUND.
            notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        }
        notificationBuilder.setDefaults(defaults);

        // The tag and chat hash form the same key that cancelNotification passes for this chat ID.
        NotificationTracker.getInstance().show(this, notificationBuilder.build(), NOTIFICATION_TAG_CHAT, chatHashcode);
    }
}
