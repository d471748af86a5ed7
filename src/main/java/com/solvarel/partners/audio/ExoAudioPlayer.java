/*
 * Plays one PlaylistTrack at a time through ExoPlayer, streaming its URL over HTTP through a
 * shared on-disk cache and pushing state, progress and errors to RxJava subjects. load must come
 * before play, because resume does nothing while no track is set. Audio focus is tied in: play
 * requests it, pause and stop abandon it, and focus changes resume or pause playback. stop runs on
 * a player error or at the end of playback and clears the track, while release tears the ExoPlayer
 * down.
 */
package com.solvarel.partners.audio;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.solvarel.common.Preconditions;

import java.io.File;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

class ExoAudioPlayer implements AudioPlayer {

    private final Context appContext;
    private final Handler handler;
    private final SimpleExoPlayer exoPlayer;
    private final com.google.android.exoplayer2.ExoPlayer.EventListener playerListener;
    /**
     * PublishSubject, so a subscriber sees only ticks emitted after it subscribes.
     */
    private PublishSubject<PlaybackProgress> progressSubject = PublishSubject.create();
    /**
     * BehaviorSubject, so a new subscriber gets the latest state at once; it holds nothing until
     * the first resume, pause or stop.
     */
    private rx.subjects.BehaviorSubject<PlaybackState2> stateSubject = rx.subjects.BehaviorSubject.create();
    private PublishSubject<Exception> errorSubject = PublishSubject.create();
    private AudioManager audioManager;
    private AudioManager.OnAudioFocusChangeListener focusListener;
    /**
     * Holds at most one ticker subscription, because startProgressTicker clears it before adding a
     * new one.
     */
    private CompositeSubscription progressSubscriptions = new CompositeSubscription();
    private PlaylistTrack currentTrack;
    /**
     * Static, so every player instance in the process shares one cache, created lazily inside
     * createCache under the class lock.
     */
    private static com.google.android.exoplayer2.upstream.cache.SimpleCache sharedCache;

    ExoAudioPlayer(Context context) {
        appContext = Preconditions.checkNotNull(context);
        // A Handler created with no Looper binds to the current thread's Looper, so the
        // constructor must run on a thread that has one, such as the main thread.
        handler = new Handler();

        final com.google.android.exoplayer2.trackselection.DefaultTrackSelector trackSelectionFactory = new com.google.android.exoplayer2.trackselection.DefaultTrackSelector();
        final com.google.android.exoplayer2.DefaultLoadControl loadControl = new com.google.android.exoplayer2.DefaultLoadControl();
        final com.google.android.exoplayer2.DefaultRenderersFactory renderersFactory = new com.google.android.exoplayer2.DefaultRenderersFactory(context);

        exoPlayer = com.google.android.exoplayer2.ExoPlayerFactory.newSimpleInstance(renderersFactory, trackSelectionFactory, loadControl);
        // stop runs before the error is emitted, so error subscribers find a not-playing state
        // with no track already pushed.
        playerListener = new PlayerEventListener() {
            @Override public void onPlayerError(ExoPlaybackException error) {
                stop();
                errorSubject.onNext(error);
            }

            // The end of a track is handled exactly like a user stop, clearing the track and
            // releasing focus.
            @Override void onPlaybackEnded() {
                ExoAudioPlayer.this.stop();
            }
        };

        exoPlayer.addListener(playerListener);

        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        focusListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override public void onAudioFocusChange(int focusChange) {
                // A focus gain resumes, and a permanent loss does a full pause that also abandons
                // focus. Any other change, such as a transient loss, only pauses playback and
                // keeps the focus request, so a later gain can resume it.
                if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                    resume();
                } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                    pause();
                } else {
                    pausePlayback();
                }
            }
        };
    }

    @Override public void load(PlaylistTrack track) {
        // prepare is told not to reset position or state, so the explicit seek to zero is what
        // starts the new track from its beginning.
        currentTrack = Preconditions.checkNotNull(track);
        com.google.android.exoplayer2.source.MediaSource source = buildMediaSource();
        exoPlayer.prepare(source, false, false);
        exoPlayer.seekTo(0L);
    }

    @Override public void play() {
        // If focus is not granted, nothing plays and no state is emitted.
        int result = audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            resume();
        }
    }

    private void resume() {
        // With no loaded track, as after stop, resume is a no-op, so a late focus gain starts
        // nothing.
        if (currentTrack != null) {
            // The playing state is emitted before ExoPlayer is told to play, so subscribers react
            // in the same call.
            stateSubject.onNext(new PlaybackState2(true, currentTrack));
            exoPlayer.setPlayWhenReady(true);
            startProgressTicker();
        }
    }

    @Override public void pause() {
        pausePlayback();
        audioManager.abandonAudioFocus(focusListener);
    }

    private void pausePlayback() {
        // Unlike resume, this emits even when no track is loaded, in which case the state carries
        // a null track.
        stateSubject.onNext(new PlaybackState2(false, currentTrack));
        exoPlayer.setPlayWhenReady(false);
        stopProgressTicker();
    }

    @Override
    public void stop() {
        // The track is cleared before the state is pushed, so a subscriber that calls currentTrack
        // from its state callback already sees null.
        exoPlayer.stop();
        currentTrack = null;
        stateSubject.onNext(new PlaybackState2(false, null));
        stopProgressTicker();
        audioManager.abandonAudioFocus(focusListener);
    }

    @Override public void seekTo(long positionInMillis) {
        exoPlayer.seekTo(positionInMillis);
    }

    /**
     * The ticker is cancelled first so that no tick queries the player once it is released.
     */
    @Override public void release() {
        stopProgressTicker();
        exoPlayer.release();
        exoPlayer.removeListener(playerListener);
    }

    @Override public PlaylistTrack currentTrack() {
        return this.currentTrack;
    }

    @Override public Observable<PlaybackState2> playbackStates() {
        return stateSubject;
    }

    @Override public Observable<PlaybackProgress> progressUpdates() {
        return progressSubject;
    }

    @Override public Observable<Exception> errors() {
        return errorSubject;
    }

    private com.google.android.exoplayer2.source.MediaSource buildMediaSource() {
        // The string passed to createCache becomes the HTTP user agent. The null listener means
        // the source reports no load events.
        Uri uri = Uri.parse(currentTrack.getUrl());
        com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory cacheFactory = createCache(appContext.getCacheDir(), "AudioPlayer");
        return new com.google.android.exoplayer2.source.ExtractorMediaSource(uri, cacheFactory, new AudioExtractorsFactory(), handler, null);
    }

    private void startProgressTicker() {
        // Clearing first means repeated resume calls never leave two tickers running.
        stopProgressTicker();
        // Observable.interval ticks on RxJava's computation scheduler by default, so each tick
        // reads the ExoPlayer from that thread.
        Subscription subscription = Observable.interval(500L, TimeUnit.MILLISECONDS)
                .onBackpressureDrop()
                .subscribe(new Action1<Long>() {
                    @Override public void call(Long aLong) {
                        long position = exoPlayer.getCurrentPosition();
                        long duration = exoPlayer.getDuration();
                        // A tick is dropped unless duration exceeds position, which skips ticks
                        // while the duration is still unknown (ExoPlayer reports that as a
                        // negative constant) and at the very end. For example, position 12000 with
                        // duration 30000 emits, but 30000 with 30000 does not.
                        if (duration > position) {
                            PlaybackProgress progress = new PlaybackProgress(position, duration);
                            progressSubject.onNext(progress);
                        }
                    }
                });
        progressSubscriptions.add(subscription);
    }

    private void stopProgressTicker() {
        // clear unsubscribes the ticker and leaves the composite usable; unsubscribe would make it
        // refuse later additions.
        progressSubscriptions.clear();
    }

    /**
     * Builds the cached source factory; each load creates a new one over a single shared cache.
     */
    private static synchronized com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory createCache(
            File cacheDir, String userAgent) {

        // Because the method is synchronized and static, the lazy creation happens once even if
        // several players load at the same time. The cacheDir from the first call fixes the
        // location for all later ones.
        if (sharedCache == null) {
            // The eviction limit is 1000 * 10000 = 10,000,000 bytes, and the least recently used
            // content is dropped first.
            final com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor cacheEvictor =
                    new com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor(1000 * 10000);
            sharedCache = new com.google.android.exoplayer2.upstream.cache.SimpleCache(cacheDir, cacheEvictor);
        }

        final com.google.android.exoplayer2.upstream.cache.SimpleCache cache = sharedCache;

        // Connect and read timeouts are 8000 ms each, there is no transfer listener, and the final
        // true allows redirects between HTTP and HTTPS.
        final com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory memoryDataSourceFactory =
                new com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory(userAgent, null, 8000, 8000, true);

        // Flags 0 turns on no special cache behaviour, and 1024 * 1024 * 2 = 2,097,152 bytes is
        // the largest size of a single cache file.
        return new com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory(
                cache, memoryDataSourceFactory, 0, 1024 * 1024 * 2);
    }

    private static class AudioExtractorsFactory implements com.google.android.exoplayer2.extractor.ExtractorsFactory {

        @Override
        public Extractor[] createExtractors() {
            // Only MP3 and MP4 containers are tried, in that order, so audio in any other
            // container cannot be parsed.
            Extractor[] extractors = new Extractor[2];
            extractors[0] = new com.google.android.exoplayer2.extractor.mp3.Mp3Extractor();
            extractors[1] = new com.google.android.exoplayer2.extractor.mp4.Mp4Extractor();
            return extractors;
        }
    }
}
