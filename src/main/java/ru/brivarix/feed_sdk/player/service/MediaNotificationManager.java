/*
 * Builds and posts the media-style player notification under the single id 412, and moves the
 * owning service into and out of the foreground as playback changes. Callers pass a PlaybackState
 * to ensureForeground first and then to updateNotification, and call stopNotification to leave the
 * foreground; the started flag records which of these paths applies. Each notification has
 * previous, play or pause, and next buttons. Their broadcast intents, along with the delete
 * intent, are built once in the constructor and reused. Cover art is fetched asynchronously, and
 * the notification is rebuilt with it when it arrives unless a newer build has replaced that load.
 */
package ru.brivarix.feed_sdk.player.service;

import timber.log.Timber;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.bumptech.glide.Glide;

import ru.brivarix.feed_sdk.OfferSDK;
import ru.brivarix.feed_sdk.R;
import ru.brivarix.feed_sdk.player.model.Track;
import ru.brivarix.feed_sdk.player.playback.PlaybackState;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.OfferItemActivity;
import ru.brivarix.feed_sdk.utils.LogTagUtils;

public class MediaNotificationManager {

    private static final String logTag = LogTagUtils.buildClassTag("Music.",
            ServiceClientCallback.class);
    /**
     * These are positions in the order the actions are added in buildNotification: 0 previous, 1
     * play or pause, 2 next, so all three show in the compact view. Reordering the addAction calls
     * changes which buttons these indices select.
     */
    private static final int[] COMPACT_ACTION_INDICES = new int[]{0, 1, 2};
    /**
     * The channel every notification here is posted on; createChannel registers it on Android 8
     * and later.
     */
    static final String CHANNEL_ID = "offers_sdk_player";

    private final Service service;
    private final NotificationManagerCompat notificationManager;
    private final String packageName;

    private final PendingIntent pausePendingIntent;
    private final PendingIntent playPendingIntent;
    private final PendingIntent prevPendingIntent;
    private final PendingIntent nextPendingIntent;

    private final PendingIntent deletePendingIntent;

    /**
     * Set only after startForeground ran with a built notification, and cleared only by
     * stopNotification. A pause handled in updateNotification leaves it true.
     */
    private boolean started;

    /**
     * The cover load started by the most recent build; each ArtworkTarget compares itself against
     * this and drops its result if it no longer matches.
     */
    private ArtworkTarget currentArtworkTarget;

    public MediaNotificationManager(Service service) {
        this.service = service;
        packageName = service.getPackageName();
        notificationManager = NotificationManagerCompat.from(service);
        createChannel(service);

        // The actions differ, so with the same request code 100 these stay five separate
        // PendingIntents. FLAG_CANCEL_CURRENT replaces any matching one left from an earlier
        // instance.
        pausePendingIntent = createBroadcastIntent("ru.brivarix.feed_sdk.player.pause");
        playPendingIntent = createBroadcastIntent("ru.brivarix.feed_sdk.player.play");
        prevPendingIntent = createBroadcastIntent("ru.brivarix.feed_sdk.player.prev");
        nextPendingIntent = createBroadcastIntent("ru.brivarix.feed_sdk.player.next");
        deletePendingIntent = createBroadcastIntent("ru.brivarix.feed_sdk.player.delete");

        // Cancel any previously shown player notification.
        notificationManager.cancel(412);
    }

    /**
     * Enters the foreground only once until stopNotification runs. If the state has no track,
     * nothing is built, started stays false, and the next call tries again.
     */
    public void ensureForeground(PlaybackState state) {
        if (!started) {
            Notification notification = buildNotification(state);

            if (notification != null) {
                service.startForeground(412,
                        notification);
                started = true;
            }
        }
    }

    /**
     * Reposts under id 412 for every state that has a track. Paused or stopped drops the
     * foreground but keeps the notification shown. Playing while started re-enters the foreground,
     * which undoes an earlier pause; otherwise the notification is only reposted.
     */
    public void updateNotification(PlaybackState state) {
        Notification notification = buildNotification(state);

        if (notification != null) {
            notificationManager.notify(412, notification);

            if (state.getState() == PlaybackStateCompat.STATE_PAUSED ||
                    state.getState() == PlaybackStateCompat.STATE_STOPPED) {
                // Leave the foreground state but keep the notification shown.
                service.stopForeground(false);
            } else if (started && state.isPlaying()) {
                service.startForeground(412, notification);
            }
        }
    }

    /**
     * Keeps the notification visible but leaves the foreground, and clears started so the next
     * state goes through ensureForeground again. Does nothing if not started.
     */
    public void stopNotification() {
        Timber.tag(logTag).d("stopNotification() called");
        if (started) {
            Timber.tag(logTag).d(
                    "stopNotification() called, isStarted = %s", started);
            started = false;
            service.stopForeground(false);
        }
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Returns null when the state has no track, which both callers treat as post nothing. The
     * large icon starts as the bundled drawable and is swapped for the cover only if Glide
     * delivers one.
     */
    private Notification buildNotification(PlaybackState state) {
        Track track = state.getTrack();
        if (track == null) {
            return null;
        }

        NotificationCompat.Builder notificationCompatBuilder =
                new NotificationCompat.Builder(service, CHANNEL_ID);

        notificationCompatBuilder.addAction(createAction("ru.brivarix.feed_sdk.player.prev"));

        // The middle button reflects the current state, pause while playing and play otherwise, so
        // a tap sends the opposite command.
        notificationCompatBuilder.addAction(state.isPlaying() ?
                createAction("ru.brivarix.feed_sdk.player.pause") :
                createAction("ru.brivarix.feed_sdk.player.play"));

        notificationCompatBuilder.addAction(createAction("ru.brivarix.feed_sdk.player.next"));


        Intent intent = OfferItemActivity
                .createIntent(service, track.getOfferId(), OfferSDK.OfferSource.UNKNOWN);
        // SINGLE_TOP reuses an offer screen already at the top of its task instead of stacking
        // another one.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // FLAG_CANCEL_CURRENT cancels the content intent from the previous build and creates a new
        // one built from the current track's offer id.
        PendingIntent pendingIntent = PendingIntent.getActivity(service, 100, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);

        Bitmap icon = BitmapFactory.decodeResource(service.getResources(),
                R.drawable.ic_sdk_audio_notification);

        android.support.v4.media.app.NotificationCompat.MediaStyle mediaStyle =
                new android.support.v4.media.app.NotificationCompat.MediaStyle()
                                      .setShowActionsInCompactView(COMPACT_ACTION_INDICES);

        // Build the notification object
        notificationCompatBuilder
                // Set style to use a MediaSession compatible style
                .setStyle(mediaStyle)
                // Handle now playing state
                .setOngoing(state.isPlaying())
                // Intent for if the user deletes the notification
                .setDeleteIntent(deletePendingIntent)
                // Intent should the user opens the notification
                .setContentIntent(pendingIntent)

                .setSmallIcon(R.drawable.ic_sdk_audio_notification)
                // Don't show the app (version < 21)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setContentTitle(track.getTrackTitle())
                .setContentText(track.getArtist())
                // Set the large icon
                .setLargeIcon(icon);

        String coverImage = track.getCoverImage();
        // Cleared before any new load, so a pending load for the previous track finds itself
        // replaced and does not overwrite this notification's icon.
        currentArtworkTarget = null;

        if (!TextUtils.isEmpty(coverImage)) {
            final ArtworkTarget artworkTarget =
                    new ArtworkTarget(notificationManager, notificationCompatBuilder,
                            412);
            currentArtworkTarget = artworkTarget;

            Glide.with(service)
                 .load(coverImage)
                 .asBitmap()
                 .into(artworkTarget);
        }

        return notificationCompatBuilder.build();
    }

    /**
     * Maps one of the four button actions to its icon, label and prebuilt intent; any other string
     * yields null.
     */
    private NotificationCompat.Action createAction(String action) {
        NotificationCompat.Action actions = null;

        switch (action) {
            case "ru.brivarix.feed_sdk.player.pause":
                actions = new NotificationCompat.Action(
                        R.drawable.ic_pause_white_18dp,
                        service.getString(R.string.label_pause),
                        pausePendingIntent);
                break;
            case "ru.brivarix.feed_sdk.player.play":
                actions = new NotificationCompat.Action(
                        R.drawable.ic_play_arrow_white_18dp,
                        service.getString(R.string.label_play),
                        playPendingIntent);
                break;
            case "ru.brivarix.feed_sdk.player.prev":
                actions = new NotificationCompat.Action(
                        R.drawable.ic_skip_previous_white_18dp,
                        service.getString(R.string.label_previous),
                        prevPendingIntent);
                break;
            case "ru.brivarix.feed_sdk.player.next":
                actions = new NotificationCompat.Action(
                        R.drawable.ic_skip_next_white_18dp,
                        service.getString(R.string.label_next),
                        nextPendingIntent);
                break;
        }

        return actions;
    }

    private PendingIntent createBroadcastIntent(String action) {
        // setPackage limits delivery of the broadcast to this app, where the receiver registered
        // by the service handles it.
        Intent intent = new Intent(action).setPackage(packageName);
        return PendingIntent.getBroadcast(service, 100, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * Receives the decoded cover bitmap for one build and reposts that build's notification with
     * it, under the same id.
     */
    private class ArtworkTarget extends com.bumptech.glide.request.target.SimpleTarget<Bitmap> {

        private final NotificationManagerCompat notificationManager;
        private final NotificationCompat.Builder builder;
        private final int notificationId;

        public ArtworkTarget(NotificationManagerCompat notificationManager,
                                      NotificationCompat.Builder builder,
                                      int notificationId) {
            this.notificationManager = notificationManager;
            this.builder = builder;
            this.notificationId = notificationId;
        }

        @Override
        public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
            // Ignores the result for a build that has since been replaced, so a slow load for an
            // earlier track cannot put its cover on the current one.
            if (this != currentArtworkTarget) {
                return;
            }
            builder.setLargeIcon(bitmap);
            notificationManager.notify(notificationId, builder.build());
        }
    }

    /** From Android 8 a notification is posted only on a channel, so the player's is created first. */
    private static void createChannel(Service service) {
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            android.app.NotificationManager manager =
                    (android.app.NotificationManager) service.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
            // Creates the channel only if it is missing, so repeated construction leaves an
            // existing channel untouched; low importance posts without sound.
            if (manager != null && manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(new android.app.NotificationChannel(CHANNEL_ID,
                        service.getString(R.string.label_play), android.app.NotificationManager.IMPORTANCE_LOW));
            }
        }
    }
}
