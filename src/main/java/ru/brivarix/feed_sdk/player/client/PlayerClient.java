/*
 * Base activity that starts and binds the music service and talks to it through Messenger
 * messages, each with an integer command code and a Bundle. On connect it registers itself under a
 * client id built from its hash code, and in onStop it unregisters and unbinds. Replies arrive on
 * IncomingHandler, which unpacks a PlaybackState and passes it through StateListener to
 * updatePlaybackState. That method then fans the state out to the PlayerCallback objects. Every
 * outgoing message goes through sendMessage and is dropped while the service is not bound.
 */
package ru.brivarix.feed_sdk.player.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v4.media.session.PlaybackStateCompat;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import timber.log.Timber;
import ru.brivarix.feed_sdk.player.model.Track;
import ru.brivarix.feed_sdk.player.playback.PlaybackState;
import ru.brivarix.feed_sdk.player.service.MusicService;
import ru.brivarix.feed_sdk.presentation.BaseActivity;
import ru.brivarix.feed_sdk.utils.LogTagUtils;

public class PlayerClient extends BaseActivity implements ServiceConnection {
    private static final String TAG = LogTagUtils.buildClassTag("Music.", PlayerClient.class);

    /**
     * True only between onServiceConnected and onServiceDisconnected or onStop; sendMessage checks
     * it so nothing goes through a stale or still-null serviceMessenger.
     */
    private boolean bound;
    /**
     * Holds what bindService returned, so onStop calls unbindService only after a bind request was
     * accepted.
     */
    private boolean bindRequested;
    private Messenger serviceMessenger;

    /**
     * IncomingHandler keeps only a weak reference to this listener, so this strong field is what
     * keeps it alive for as long as the activity lives.
     */
    private StateListener stateListener = new StateListener() {
        @Override
        public void onStateChanged(PlaybackState playbackState) {
            updatePlaybackState(playbackState);
        }
    };
    private IncomingHandler incomingHandler = new IncomingHandler(stateListener);
    /**
     * Set as replyTo on every outgoing message, so the service can post state updates back to
     * incomingHandler.
     */
    private Messenger replyMessenger = new Messenger(incomingHandler);
    /**
     * Callbacks keyed by string; updatePlaybackState walks all values on each state update.
     */
    private HashMap<String, PlayerCallback> listeners = new HashMap<>();

    private Handler uiHandler = new Handler();

    /**
     * Asks the service for the current state: command 3 with a custom action string in the Bundle.
     * Like every send, it does nothing while unbound.
     */
    private Runnable requestStateTask = new Runnable() {
        @Override
        public void run() {
            Bundle data = new Bundle();
            data.putString("ru.brivarix.feed_sdk.messages.extra.custom_action",
                    "ru.brivarix.feed_sdk.player.messages.action.request_playback_state");
            sendMessage(3, data);
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
        // The unregister message must go out before unbindService below, while serviceMessenger
        // still works. It reuses the hashCode-based id from the register message in
        // onServiceConnected so the two match.
        if (bound) {
            Bundle data = new Bundle();
            String clientId = String.valueOf(hashCode());
            data.putString("ru.brivarix.feed_sdk.player.messages.extra.client_id", clientId);
            // unregister this client from the service
            sendMessage(2, data);
        }
        if (bindRequested) {
            unbindService(this);
            bindRequested = false;
        }
        // Cleared in every case, so later sends are ignored even if onServiceDisconnected never
        // ran.
        bound = false;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // Set before sendMessage, which would otherwise drop the register message.
        bound = true;
        serviceMessenger = new Messenger(iBinder);
        Bundle data = new Bundle();
        String clientId = String.valueOf(hashCode());
        data.putString("ru.brivarix.feed_sdk.player.messages.extra.client_id", clientId);
        // register this client with the service
        sendMessage(1, data);
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        bound = false;
    }

    /**
     * Command 4 carries one Track as a Parcelable; it is dropped while unbound.
     */
    protected void sendTrack(Track track) {
        Bundle data = new Bundle();
        data.putParcelable("ru.brivarix.feed_sdk.player.messages.extra.track", track);
        sendMessage(4, data);
    }

    protected void connectToService() {
        // The service is started as well as bound, so it can keep running after onStop unbinds;
        // BIND_AUTO_CREATE creates it for the bind if needed.
        Intent service = MusicService.getStartIntent(this);
        startService(service);
        bindRequested = bindService(service, this, Context.BIND_AUTO_CREATE);
    }

    /**
     * Command 5 carries the whole playlist as a Parcelable array.
     */
    protected void sendPlaylist(Track[] tracks) {
        Bundle data = new Bundle();
        data.putParcelableArray("ru.brivarix.feed_sdk.messages.extra.playlist", tracks);
        sendMessage(5, data);
    }

    /**
     * A callback whose track id equals the state's track id gets onPlay for STATE_PLAYING and
     * onPause for paused or stopped. It gets nothing for other states such as buffering, and every
     * other callback gets onPause. With no track in the state, every callback counts as matching.
     * For example, PLAYING on track a with callbacks for a and b calls onPlay on a and onPause on
     * b. Each callback's getTrackId must be non-null, since equals is called on it.
     */
    protected void updatePlaybackState(PlaybackState playbackState) {
        if (playbackState != null) {
            Track currentTrack = playbackState.getTrack();
            int state = playbackState.getState();
            for (PlayerCallback callback : listeners.values()) {
                if (currentTrack == null || callback.getTrackId().equals(currentTrack.getTrackId())) {
                    if (state == PlaybackStateCompat.STATE_PLAYING) {
                        callback.onPlay();
                    } else if (state == PlaybackStateCompat.STATE_PAUSED || state == PlaybackStateCompat.STATE_STOPPED) {
                        callback.onPause();
                    }
                } else {
                    callback.onPause();
                }

            }
        }
    }

    private void sendMessage(int msg, final Bundle data) {
        if (bound) {

            // Message.obtain takes a pooled Message; the what code picks the service command and
            // both arg values are 0.
            Message message = Message.obtain(null, msg, 0, 0);
            message.replyTo = replyMessenger;
            if (data != null) {
                message.setData(data);
            }

            try {
                // A RemoteException, such as from a dead service process, is only logged and the
                // message is lost.
                serviceMessenger.send(message);
            } catch (RemoteException e) {
                Timber.tag(TAG).d(e, "sendMessage: ");
            }
        }
    }


    private interface StateListener {
        void onStateChanged(PlaybackState playbackState);
    }

    /**
     * Static, with a weak listener reference, so a queued message holds no reference to the
     * activity. Once the listener is gone, state messages are skipped.
     */
    private static final class IncomingHandler extends Handler {
        private final WeakReference<StateListener> listenerRef;

        private IncomingHandler(StateListener listener) {
            this.listenerRef = new WeakReference<>(listener);
        }

        @Override
        public void handleMessage(Message msg) {
            final Bundle data = msg.getData();
            final StateListener listener = listenerRef.get();

            switch (msg.what) {
                // playback state update from the service
                case 101:
                    if (listener != null) {
                        // A message without data gives a null state, which updatePlaybackState
                        // ignores.
                        PlaybackState state = data != null ?
                                data.<PlaybackState>getParcelable("ru.brivarix.feed_sdk.player.messages.extra.playbackstate") : null;

                        listener.onStateChanged(state);
                    }

                    break;

                default:
                    break;
            }
        }
    }
}
