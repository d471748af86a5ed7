/*
 * Turns notification button broadcasts into player commands. Pause, play, next and prev go through
 * PlaybackControls, while delete is sent back to MusicService as a start command. Play resumes the
 * track currently held in the player's state, and unknown actions are only logged.
 */
package ru.brivarix.feed_sdk.player.service;

import timber.log.Timber;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;

import ru.brivarix.feed_sdk.player.model.Track;
import ru.brivarix.feed_sdk.player.playback.PlaybackQueue;
import ru.brivarix.feed_sdk.utils.LogTagUtils;

public class PlayerActionReceiver extends BroadcastReceiver {

    private static final String logTag = LogTagUtils.buildClassTag("Music.",
            PlayerActionReceiver.class);

    private final PlaybackControls controls;
    private final PlaybackQueue player;

    /**
     * The five actions the service registers this receiver for; it must list every action handled
     * in onReceive.
     */
    public static IntentFilter filter = new IntentFilter();

    static {
        filter.addAction("ru.brivarix.feed_sdk.player.next");
        filter.addAction("ru.brivarix.feed_sdk.player.pause");
        filter.addAction("ru.brivarix.feed_sdk.player.play");
        filter.addAction("ru.brivarix.feed_sdk.player.prev");
        filter.addAction("ru.brivarix.feed_sdk.player.delete");
    }

    public PlayerActionReceiver(@NonNull PlaybackControls controls, PlaybackQueue player) {
        this.controls = controls;
        this.player = player;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        if (action == null) {
            return;
        }
        switch (action) {
            case "ru.brivarix.feed_sdk.player.pause":
                controls.pause();
                break;
            case "ru.brivarix.feed_sdk.player.play":
                // The play button carries no track, so the current one is read from the playback
                // state and may be null.
                Track track = player.getPlaybackState().getTrack();
                controls.play(track);
                break;
            case "ru.brivarix.feed_sdk.player.next":
                controls.next();
                break;
            case "ru.brivarix.feed_sdk.player.prev":
                controls.previous();
                break;
            case "ru.brivarix.feed_sdk.player.delete":
                // Delete is routed as a start command so that the service stops itself from
                // onStartCommand.
                context.startService(
                        MusicService.getStartIntent(context).setAction("ru.brivarix.feed_sdk.player.delete"));
                break;
            default:
                Timber.tag(logTag).d("Unknown intent ignored. Action=%s",
                        action);
        }
    }
}
