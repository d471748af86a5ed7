/*
 * Runs the player as a bound, sticky service. Clients bind for the injected Messenger's binder,
 * and IncomingHandler maps numbered messages onto ClientCallback calls. Playback changes arrive
 * through notifyPlaybackState, which refreshes the notification and sends the state to every
 * registered client messenger. A tap on a notification button reaches the injected receiver as a
 * broadcast; delete returns here through onStartCommand and stops the service. An idle timer,
 * pushed back by resetDelayedStop, stops the service 30 seconds after the last reset unless
 * something is playing.
 */
package ru.brivarix.feed_sdk.player.service;

import timber.log.Timber;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;

import javax.inject.Inject;

import ru.brivarix.feed_sdk.player.di.PlayerComponent;
import ru.brivarix.feed_sdk.player.di.PlayerModule;
import ru.brivarix.feed_sdk.player.model.Track;
import ru.brivarix.feed_sdk.player.playback.PlaybackQueue;
import ru.brivarix.feed_sdk.player.playback.PlaybackState;
import ru.brivarix.feed_sdk.utils.LogTagUtils;

public class MusicService extends Service {

    private static final String logTag = LogTagUtils.buildClassTag("Music.",
            MusicService.class);

    /**
     * Client messengers keyed by client id. Adding an id again replaces its messenger, and an
     * entry is removed on disconnect or when a send to it fails.
     */
    private HashMap<String, Messenger> clients = new HashMap<>();
    private final DelayedStopHandler delayedStopHandler = new DelayedStopHandler(this);

    @Inject
    Messenger messenger;

    @Inject
    MediaNotificationManager notificationManager;

    @Inject
    PlaybackQueue player;

    @Inject
    PlayerActionReceiver receiver;

    public static Intent getStartIntent(@NonNull Context context) {
        return new Intent(context, MusicService.class);
    }

    public interface ClientCallback {

        void onClientConnected(String clientId, Messenger messenger);

        void onClientDisconnected(String clientId);

        void onCustomAction(String action);

        void onPlayOrPause(@Nullable Track track);

        void onPlaylistSet(Track[] tracks);
    }

    @Override
    public void onCreate() {
        Timber.tag(logTag).d("onCreate() called");
        // Fills the four injected fields; nothing below, including the receiver registration, can
        // use them before this.
        PlayerComponent.builder().module(new PlayerModule(this)).build().inject(this);
        // Listens for the five actions in PlayerActionReceiver.filter; onDestroy unregisters the
        // receiver.
        registerReceiver(receiver, PlayerActionReceiver.filter);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        // With START_STICKY the system may restart the service with a null intent, which then only
        // resets the idle timer.
        if (intent != null) {
            String action = intent.getAction();
            if (action != null) {
                switch (action) {
                    case "ru.brivarix.feed_sdk.player.pause":
                        player.pause();
                        break;
                    case "ru.brivarix.feed_sdk.player.delete":
                        stopSelf();
                        break;
                }
            }
        }
        // Reset the delay handler to enqueue a message to stop the service if
        // nothing is playing.
        resetDelayedStop();
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);

        // Service has been swiped in Recent Apps. Completely stop the service - ignore queue
        stopSelf();
    }

    @Override
    public void onDestroy() {
        Timber.tag(logTag).d("onDestroy() called");
        unregisterReceiver(receiver);
        player.stop(null);

        notificationManager.stopNotification();
        // Service is being killed, so make sure we release our resources
        delayedStopHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Sends a freshly obtained Message to each client, each carrying the same bundle when one is
     * given. A client whose send throws RemoteException is dropped through the iterator, which
     * avoids a concurrent-modification failure. Null entries are skipped but kept in the map.
     */
    void sendToClients(int type, Bundle bundle) {
        Iterator<Messenger> iterator = clients.values().iterator();
        while (iterator.hasNext()) {
            Messenger client = iterator.next();
            if (client != null) {
                Message msg = Message.obtain(null, type, 0, 0);
                if (bundle != null) {
                    msg.setData(bundle);
                }
                try {
                    client.send(msg);
                } catch (RemoteException e) {
                    Timber.tag(logTag).d(e, "sendMessage: ");
                    iterator.remove();
                }
            }
        }
    }

    /**
     * The first state with a track puts the service in the foreground, and later states update the
     * notification. Clients get the state under code 101 either way, even when no notification
     * could be built.
     */
    void notifyPlaybackState(PlaybackState state) {
        if (!notificationManager.isStarted()) {
            notificationManager.ensureForeground(state);
        } else {
            notificationManager.updateNotification(state);
        }

        Bundle bundle = new Bundle();
        bundle.putParcelable("ru.brivarix.feed_sdk.player.messages.extra.playbackstate", state);
        sendToClients(101, bundle);
    }

    void addClient(String clientId, Messenger client) {
        clients.put(clientId, client);
    }

    void removeClient(String clientId) {
        clients.remove(clientId);
    }

    PlaybackQueue getPlayer() {
        return player;
    }

    /**
     * Cancels any pending stop and schedules a new one 30000 ms later, so every call restarts the
     * 30-second countdown.
     */
    void resetDelayedStop() {
        Timber.tag(logTag).d("resetDelayedStopHandler() called");
        delayedStopHandler.removeCallbacksAndMessages(null);
        // Set the service to stop itself a specific time after the service is idle
        delayedStopHandler.sendEmptyMessageDelayed(0, 30000L);
    }

    /**
     * Maps message codes onto callback calls: 1 connect, 2 disconnect, 3 custom action, 4 play or
     * pause, 5 playlist. A message without data passes null arguments, and unknown codes are
     * ignored.
     */
    public static final class IncomingHandler extends Handler {

        private final ClientCallback callback;

        public IncomingHandler(@NonNull ClientCallback callback) {
            this.callback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            String clientId;
            Bundle bundle = msg.getData();

            switch (msg.what) {
                case 5:
                    if (callback != null) {
                        Track[] tracks = bundle != null ? (Track[]) bundle.getParcelableArray(
                                "ru.brivarix.feed_sdk.messages.extra.playlist") : null;

                        callback.onPlaylistSet(tracks);
                    }
                    break;
                case 4:
                    if (callback != null) {
                        Track track = bundle != null ? bundle.getParcelable(
                                "ru.brivarix.feed_sdk.player.messages.extra.track") : null;

                        callback.onPlayOrPause(track);
                    }
                    break;
                case 1:
                    if (callback != null) {
                        clientId = bundle != null ? bundle.getString(
                                "ru.brivarix.feed_sdk.player.messages.extra.client_id") : null;

                        // replyTo is the messenger the service later sends states to, so a connect
                        // without it stores null and that client receives nothing.
                        callback.onClientConnected(clientId, msg.replyTo);
                    }
                    break;
                case 2:
                    if (callback != null) {
                        clientId = bundle != null ? bundle.getString(
                                "ru.brivarix.feed_sdk.player.messages.extra.client_id") : null;

                        callback.onClientDisconnected(clientId);
                    }
                    break;
                case 3:
                    if (callback != null) {
                        String action = bundle != null ? bundle.getString(
                                "ru.brivarix.feed_sdk.messages.extra.custom_action") : null;
                        callback.onCustomAction(action);
                    }
            }
        }
    }

    /**
     * Stops the service when its delayed message fires, unless the player reports playing; a
     * paused or stopped player does not keep the service running. The weak reference lets a
     * destroyed service be garbage-collected while a message is still pending.
     */
    private static class DelayedStopHandler extends Handler {
        private final WeakReference<MusicService> serviceRef;

        private DelayedStopHandler(MusicService service) {
            serviceRef = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            MusicService service = serviceRef.get();
            if (service != null) {
                PlaybackQueue player = service.getPlayer();

                // player should not be null here, since it was injected at MusicService.onCreate
                if (player != null && player.getPlaybackState().isPlaying()) {
                    Timber.tag(logTag).d(
                            "Ignoring delayed stop since the media player is in use.");
                    return;
                }
                Timber.tag(logTag).d("Stopping service with delay handler.");
                service.stopSelf();
            }
        }
    }
}
