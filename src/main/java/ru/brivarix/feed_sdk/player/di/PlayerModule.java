/*
 * Constructs each player object from its direct dependencies, one method per type, and hands the
 * MusicService to the notification manager, playback listener, LocalPlayback and client callback.
 * These methods do no caching: every call creates a fresh object, and sharing comes only from the
 * memoizing providers that PlayerComponent wraps around them. The parameters of each method define
 * the edges of the dependency chain that PlayerComponent.initialize must follow.
 */
package ru.brivarix.feed_sdk.player.di;

import android.os.Messenger;

import ru.brivarix.feed_sdk.player.playback.LocalPlayback;
import ru.brivarix.feed_sdk.player.playback.Playback;
import ru.brivarix.feed_sdk.player.playback.Playback.PlaybackCallback;
import ru.brivarix.feed_sdk.player.playback.PlaybackQueue;
import ru.brivarix.feed_sdk.player.service.MediaNotificationManager;
import ru.brivarix.feed_sdk.player.service.MusicService;
import ru.brivarix.feed_sdk.player.service.PlaybackControls;
import ru.brivarix.feed_sdk.player.service.PlaybackControlsAdapter;
import ru.brivarix.feed_sdk.player.service.PlayerActionReceiver;
import ru.brivarix.feed_sdk.player.service.ServiceClientCallback;
import ru.brivarix.feed_sdk.player.service.ServicePlaybackListener;

/**
 * Provides all dependencies required for Music player service.
 */
public class PlayerModule {
    /**
     * Not null-checked here; passed unchanged to every object that needs the service.
     */
    private final MusicService service;

    public PlayerModule(MusicService service){
        this.service = service;
    }

    public MediaNotificationManager provideServiceState() {
        return new MediaNotificationManager(service);
    }

    public PlaybackCallback providePlayerListener(MediaNotificationManager state) {
        return new ServicePlaybackListener(service, state);
    }

    public Playback providePlayer(PlaybackCallback listener) {
        return new LocalPlayback(service, listener);
    }

    public PlaybackQueue providePlaybackController(Playback playback) {
        return new PlaybackQueue(playback);
    }

    public PlaybackControlsAdapter provideMediaSession(PlaybackQueue playback) {
        return new PlaybackControlsAdapter(playback);
    }

    public PlaybackControls provideServiceConnection(PlaybackControlsAdapter mediaSession) {
        return new PlaybackControls(mediaSession);
    }

    /**
     * Takes both the queue and the controls, so it depends on two separate branches of the graph.
     */
    public MusicService.ClientCallback provideCallback(PlaybackQueue playback, PlaybackControls controller) {
        return new ServiceClientCallback(service, playback, controller);
    }

    public MusicService.IncomingHandler provideStub(MusicService.ClientCallback callback) {
        return new MusicService.IncomingHandler(callback);
    }

    /**
     * The Messenger wraps the handler, so messages sent through it are delivered to the handler
     * built from the client callback.
     */
    public Messenger provideMessenger(MusicService.IncomingHandler stub) {
        return new Messenger(stub);
    }

    public PlayerActionReceiver provideConnection(PlaybackControls serviceConnection, PlaybackQueue playback){
        return new PlayerActionReceiver(serviceConnection, playback);
    }
}
