/*
 * Plays one Track at a time in the app process through an ExoPlayer instance. play requests audio
 * focus, listens for the headphones-unplugged broadcast and prepares a new media source only when
 * the track id changes or no player exists. updateVolume then applies the focus state as a volume
 * and starts playback. Focus loss and unplugged headphones send a pause action to MusicService
 * instead of pausing the player here. State changes and errors go out through PlaybackCallback,
 * and the player, focus state, resumeOnFocus, wifi lock and receiver flag are shared by all these
 * paths.
 */
package ru.brivarix.feed_sdk.player.playback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import timber.log.Timber;
import ru.brivarix.feed_sdk.player.model.Track;
import ru.brivarix.feed_sdk.player.service.MusicService;
import ru.brivarix.feed_sdk.utils.LogTagUtils;

public final class LocalPlayback implements Playback {

    private static final String TAG = LogTagUtils.buildClassTag("Music.", LocalPlayback.class);

    // Internal audio focus states
    private static final int FOCUS_NONE = 0;
    /**
     * FOCUS_NONE makes updateVolume pause through the service, FOCUS_CAN_DUCK plays at reduced
     * volume, and FOCUS_GAINED plays at full volume.
     */
    private static final int FOCUS_CAN_DUCK = 1;
    private static final int FOCUS_GAINED = 2;

    private final Context context;
    private final AudioManager audioManager;
    /**
     * Held while a source is prepared or playing so wifi stays up while streaming; releasePlayer,
     * which pause and stop both call, drops it.
     */
    private final WifiManager.WifiLock wifiLock;

    private SimpleExoPlayer player;
    /**
     * Created together with the player and shared by its track selector and every data source
     * factory built later.
     */
    private com.google.android.exoplayer2.upstream.DefaultBandwidthMeter bandwidthMeter;

    private int audioFocusState = FOCUS_NONE;
    /**
     * Id of the last track passed to play; a different id means a new source must be prepared.
     */
    private String currentMediaId;

    private Playback.PlaybackCallback callback;

    private final ExoPlayerListener playerListener = new ExoPlayerListener();
    /**
     * Marks playback that is wanted but not started yet. play sets it, a transient focus loss sets
     * it to whether the player was set to play, and updateVolume clears it after starting the
     * player. isPlaying counts it as playing.
     */
    private boolean resumeOnFocus;
    /**
     * Becomes true when stop releases the player; from then on getState reports STOPPED rather
     * than NONE while no player exists.
     */
    private boolean released = false;

    private final IntentFilter noisyFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
    /**
     * Guards registration so each register and unregister happens once; unregistering a receiver
     * that is not registered throws.
     */
    private boolean receiverRegistered;

    /**
     * Unplugged headphones pause through the service, but only while something is playing or
     * waiting to resume.
     */
    private final BroadcastReceiver noisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
                Timber.tag(TAG).d("Headphones disconnected.");

                if (isPlaying()) {
                    pauseService(context);
                }
            }
        }
    };

    /**
     * A transient loss records whether the player was set to play, so the next gain can restart
     * it. A permanent loss records nothing, so playback stays paused when focus comes back. The
     * new state is then applied by updateVolume: a pause through the service on loss, a volume
     * change otherwise.
     */
    private final AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    audioFocusState = FOCUS_GAINED;
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    audioFocusState = FOCUS_NONE;
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    audioFocusState = FOCUS_NONE;
                    resumeOnFocus = player != null && player.getPlayWhenReady();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    audioFocusState = FOCUS_CAN_DUCK;
                    break;
                default:
                    break;
            }

            if (player != null) {
                updateVolume();
            }
        }
    };

    public LocalPlayback(Context context, PlaybackCallback callback) {
        // The application context is kept so the receiver registration and service intents do not
        // hold on to the context passed in.
        this.context = context.getApplicationContext();
        this.audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        this.wifiLock = ((WifiManager) this.context.getSystemService(Context.WIFI_SERVICE))
                .createWifiLock(WifiManager.WIFI_MODE_FULL, "LocalPayback");
        this.callback = callback;
    }


    /**
     * Unlike pause, this gives up audio focus and fully releases the player, so the next play
     * builds a new player and source.
     */
    @Override
    public void stop(boolean notifyListeners) {
        abandonAudioFocus();
        unregisterNoisyReceiver();
        releasePlayer(true);

        if (notifyListeners && callback != null) {
            callback.onStopped();
        }
    }

    /**
     * With no player it reports NONE before any stop and STOPPED after one. With a player, idle
     * and ended give PAUSED and buffering gives BUFFERING. Ready gives PLAYING or PAUSED by
     * playWhenReady, so ready with playWhenReady false gives PAUSED.
     */
    @Override
    public int getState() {
        int state = PlaybackStateCompat.STATE_NONE;

        if (player == null) {
            if (released) {
                state = PlaybackStateCompat.STATE_STOPPED;
            }
        } else {
            // player states: 1 idle, 2 buffering, 3 ready, 4 ended
            switch (player.getPlaybackState()) {
                case 1:
                    state = PlaybackStateCompat.STATE_PAUSED;
                    break;
                case 3:
                    state = player.getPlayWhenReady() ?
                            PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED;
                    break;
                case 2:
                    state = PlaybackStateCompat.STATE_BUFFERING;
                    break;
                case 4:
                    state = PlaybackStateCompat.STATE_PAUSED;
                    break;
                default:
                    break;
            }
        }

        return state;
    }

    /**
     * Also true while resumeOnFocus is set, so a play that waits for focus still counts as
     * playing.
     */
    @Override
    public boolean isPlaying() {
        return resumeOnFocus || (player != null && player.getPlayWhenReady());
    }

    @Override
    public long getPosition() {
        return player != null ? player.getCurrentPosition() : 0;
    }


    @Override
    public void play(Track track) {
        // Set first, so that updateVolume at the end starts the player once focus is held.
        resumeOnFocus = true;
        requestAudioFocus();
        registerNoisyReceiver();
        String mediaId = track.getTrackId();
        // Tracks are compared only by id, so playing the same id again keeps the prepared source
        // and just resumes.
        boolean mediaChanged = !TextUtils.equals(mediaId, currentMediaId);

        if (mediaChanged) {
            currentMediaId = mediaId;
        }

        if (mediaChanged || player == null) {
            // With false this only drops the wifi lock; an existing player is kept and re-prepared
            // with the new source.
            releasePlayer(false);


            String source = track.getSource();
            // Only spaces are percent-encoded before parsing; other characters reach Uri.parse
            // unchanged, and a null source is left as it is.
            source = source != null ? source.replaceAll(" ", "%20") : source;

            // The player and bandwidth meter are created once and reused across tracks until stop
            // releases them, and the listener is attached once per player.
            if (player == null) {
                bandwidthMeter = new com.google.android.exoplayer2.upstream.DefaultBandwidthMeter();
                com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                        new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory(bandwidthMeter);
                com.google.android.exoplayer2.trackselection.DefaultTrackSelector trackSelector = new com.google.android.exoplayer2.trackselection.DefaultTrackSelector(videoTrackSelectionFactory);
                player = ExoPlayerFactory.newSimpleInstance(context, trackSelector);
                player.addListener(playerListener);
            }

            DefaultDataSourceFactory dataSourceFactory =
                    new DefaultDataSourceFactory(context, Util.getUserAgent(context, getClass().getSimpleName()), bandwidthMeter);

            DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
            Uri uri = Uri.parse(source);
            com.google.android.exoplayer2.source.ExtractorMediaSource mediaSource =
                    new com.google.android.exoplayer2.source.ExtractorMediaSource(uri, dataSourceFactory, extractorsFactory, null, null);

            // Preparing a new source replaces the previous one on the same player.
            player.prepare(mediaSource);

            wifiLock.acquire();
        }

        // Covers the same-track path, where pause released the lock but kept the source.
        if (!wifiLock.isHeld()) {
            wifiLock.acquire();
        }

        // Applies the current focus; if focus was refused, this sends a pause to the service
        // instead of starting playback.
        updateVolume();
    }

    /**
     * Keeps the player and its prepared source, so a play with the same id resumes where it
     * stopped. Only the wifi lock and the noisy receiver are dropped; audio focus is kept.
     */
    @Override
    public void pause() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }

        releasePlayer(false);
        unregisterNoisyReceiver();
    }

    private void requestAudioFocus() {
        final int focusResult =
                audioManager.requestAudioFocus(focusListener,
                        AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN);
        // A refused request leaves FOCUS_NONE, which makes the updateVolume call in play pause
        // instead of play.
        audioFocusState = (focusResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) ?
                FOCUS_GAINED :
                FOCUS_NONE;
    }

    private void abandonAudioFocus() {
        final int focusResult = audioManager.abandonAudioFocus(focusListener);
        // If abandoning is not granted, the previous focus state is kept.
        audioFocusState = (focusResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) ?
                FOCUS_NONE :
                audioFocusState;
    }

    /**
     * Calls player methods directly when focus is held, so the player must exist then: play calls
     * this after creating it, and the focus listener checks for null first. When ducking is
     * allowed the volume is 0.2, otherwise 1.0.
     */
    private void updateVolume() {
        if (audioFocusState == FOCUS_NONE) {
            pauseService(context);
        } else {
            // Registered again because pause unregisters the receiver and a focus gain may restart
            // playback.
            registerNoisyReceiver();

            if (audioFocusState == FOCUS_CAN_DUCK) {
                player.setVolume(0.2f);
            } else {
                player.setVolume(1.0f);
            }

            if (resumeOnFocus) {
                player.setPlayWhenReady(true);
                resumeOnFocus = false;
            }
        }
    }

    /**
     * With true, the player is released and dropped, its listener removed, released set and any
     * pending resume cleared. With either value, the wifi lock is released if held.
     */
    private void releasePlayer(boolean releaseListener) {
        if (releaseListener && player != null) {
            player.release();
            player.removeListener(playerListener);
            player = null;
            released = true;
            resumeOnFocus = false;
        }

        if (wifiLock.isHeld()) {
            wifiLock.release();
        }
    }

    private void registerNoisyReceiver() {
        if (!receiverRegistered) {
            context.registerReceiver(noisyReceiver, noisyFilter);
            receiverRegistered = true;
        }
    }

    private void unregisterNoisyReceiver() {
        if (receiverRegistered) {
            context.unregisterReceiver(noisyReceiver);
            receiverRegistered = false;
        }
    }

    /**
     * Pause requests go to MusicService as an intent action rather than calling pause here, so
     * they take the service's own pause path.
     */
    private void pauseService(Context context) {
        Intent intent = new Intent(context, MusicService.class);
        intent.setAction("ru.brivarix.feed_sdk.player.pause");
        context.startService(intent);
    }

    private final class ExoPlayerListener implements ExoPlayer.EventListener {
        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

        }

        @Override
        public void onLoadingChanged(boolean isLoading) {

        }

        /**
         * Idle, buffering and ready each report the mapped state. Ended reports the state and then
         * onPlaybackEnded, so the callback sees the final state first.
         */
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int state) {
            switch (state) {
                case 1:
                case 2:
                case 3:
                    if (callback != null) {
                        callback.onPlaybackStateChanged(getState());
                    }
                    break;
                case 4:
                    if (callback != null) {
                        callback.onPlaybackStateChanged(getState());
                        callback.onPlaybackEnded();
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPositionDiscontinuity() {

        }

        @Override
        public void onPlaybackParametersChanged(com.google.android.exoplayer2.PlaybackParameters playbackParameters) {

        }

        /**
         * The message comes from the exception behind the error type, and any other type falls
         * back to the error's own string. The text is logged and passed to onError.
         */
        @Override
        public void onPlayerError(ExoPlaybackException error) {
            String what;
            switch (error.type) {
                case ExoPlaybackException.TYPE_SOURCE:
                    what = error.getSourceException().getMessage();
                    break;

                case ExoPlaybackException.TYPE_RENDERER:
                    what = error.getRendererException().getMessage();
                    break;

                case ExoPlaybackException.TYPE_UNEXPECTED:
                    what = error.getUnexpectedException().getMessage();
                    break;

                default:
                    what = "Unknown: " + error;
            }

            Timber.tag(TAG).w("ExoPlayer error: what=%s", what);
            if (callback != null) {
                callback.onError("ExoPlayer error " + what);
            }
        }

        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest) {

        }
    }
}
