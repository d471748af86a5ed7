/*
 * Process-wide singleton that posts and cancels notifications through NotificationManagerCompat,
 * using the channel string as the notification tag. It records the ids posted under each tag so
 * that cancelAll can remove them. Subscribers to observe receive true after each show and false
 * after each cancel. cancelAll also resets the launcher badge count to zero and emits nothing.
 */
package com.solvarel.components.notifications;

import android.app.Notification;
import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

import com.solvarel.common.Preconditions;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import me.leolin.shortcutbadger.ShortcutBadger;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Tracks all notification and publishes notification events
 */
public final class NotificationTracker {

    private static final NotificationTracker instance = new NotificationTracker();

    /**
     * Ids posted per tag. The outer map is concurrent, while each inner set is a plain HashSet.
     */
    private final Map<String, Set<Integer>> channelNotifications = new ConcurrentHashMap<>();
    /**
     * A PublishSubject delivers only events emitted after a subscriber joins and replays nothing.
     */
    private final PublishSubject<Boolean> subject = PublishSubject.create();

    private NotificationTracker() {

    }

    public static NotificationTracker getInstance() {
        return instance;
    }

    public Observable<Boolean> observe() {
        return subject.asObservable();
    }

    public void show(final Context context,
                     final Notification notification,
                     final String notificationChannel,
                     int notificationId) {
        final Context appContext = Preconditions.checkNotNull(context, "context").getApplicationContext();
        Preconditions.checkNotNull(notification, "notification");
        Preconditions.checkNotNull(notificationChannel, "notificationChannel");

        // Creates the set on the first use of a tag. Repeated ids within one tag are stored once.
        if (!channelNotifications.containsKey(notificationChannel)) {
            channelNotifications.put(notificationChannel, new HashSet<>());
        }

        channelNotifications.get(notificationChannel).add(notificationId);
        NotificationManagerCompat.from(appContext)
                .notify(notificationChannel, notificationId, notification);

        emit(true);
    }

    public void cancel(final Context context,
                    final String notificationChannel,
                    int notificationId) {
        final Context appContext = Preconditions.checkNotNull(context, "context").getApplicationContext();
        Preconditions.checkNotNull(notificationChannel, "notificationChannel");

        // An unknown tag or id skips the bookkeeping but still cancels and emits false.
        if (channelNotifications.get(notificationChannel) != null) {
            channelNotifications.get(notificationChannel).remove(notificationId);
        }
        NotificationManagerCompat.from(appContext)
                .cancel(notificationChannel, notificationId);

        emit(false);
    }

    public void cancelAll(final Context context) {
        final Context appContext = Preconditions.checkNotNull(context, "context").getApplicationContext();
        final NotificationManagerCompat notificationManager = NotificationManagerCompat.from(appContext);

        // Only ids posted through show are cancelled, and the map is emptied afterwards.
        for (final Map.Entry<String, Set<Integer>> entry : channelNotifications.entrySet()) {
            for (final Integer notificationId : entry.getValue()) {
                notificationManager.cancel(entry.getKey(), notificationId);
            }
        }
        channelNotifications.clear();

        // Uses the given context rather than the application context for the badge reset.
        ShortcutBadger.applyCount(context, 0);
    }

    private void emit(boolean show) {
        subject.onNext(show);
    }

}
