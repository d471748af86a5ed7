/*
 * Connects one row's play, pause and seek controls to the shared AudioPlayer and feeds the
 * player's state and progress back to that row. A row shows player updates only while its own play
 * request is pending, so rows that did not start the current track ignore them. bind wires
 * everything and returns one subscription that undoes it.
 */
package com.solvarel.partners.audio;

import com.solvarel.common.Preconditions;
import com.solvarel.common.rx.util.RxTransformers;

import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

final class PlaylistPresenter {

    private AudioPlayer player;
    private PlaylistTrack track;
    /**
     * Set when this row's play is pressed and cleared when the player reports a pause or another
     * track; it decides which updates reach this row's UI.
     */
    private AtomicBoolean playRequested = new AtomicBoolean(false);

    PlaylistPresenter(PlaylistTrack track, AudioPlayer player) {
        this.track = Preconditions.checkNotNull(track);
        this.player = Preconditions.checkNotNull(player);
    }

    Subscription bind(PlaylistUiEvents uiEvents) {
        Preconditions.checkNotNull(uiEvents);
        CompositeSubscription subscriptions = new CompositeSubscription();

        Subscription uiPauseClickSubscription = uiEvents.pauseClicks().subscribe(new Action1<Void>() {
            @Override public void call(Void aVoid) {
                player.pause();
            }
        });

        Subscription uiPlayClickSubscription = uiEvents.playClicks().subscribe(new Action1<Void>() {
            @Override public void call(Void aVoid) {
                // This is an identity comparison, so a different PlaylistTrack object with the
                // same url still causes a stop and reload. Pressing play on the track already
                // loaded just resumes from where it paused.
                if (player.currentTrack() != track) {
                    player.stop();
                    player.load(track);
                }
                // The flag is set before play because resume emits the playing state
                // synchronously, and that state must pass this row's filter.
                playRequested.set(true);
                player.play();
            }
        });

        Subscription uiSeekRequestsSubscription = uiEvents.seekRequests().subscribe(new Action1<Integer>() {
            @Override public void call(Integer position) {
                // The Integer is widened to long and passed straight through as milliseconds.
                player.seekTo(position);
            }
        });

        // Shared by both streams, so all updates are ignored while this row has no pending play
        // request.
        Func1<Object, Boolean> isPlayRequested = new Func1<Object, Boolean>() {
            @Override public Boolean call(Object o) {
                return playRequested.get();
            }
        };

        Func1<PlaybackState2, Boolean> updatePlayRequested = new Func1<PlaybackState2, Boolean>() {
            @Override public Boolean call(PlaybackState2 state) {
                // A not-playing state or a state for another track ends this row's request: that
                // last value still reaches the UI, but nothing after it does. For example, when
                // row A is playing and row B presses play, B's stop emits not-playing with a null
                // track, so A maps it to false and clears its flag before B's flag is set.
                if (!state.getPlaying() || state.getTrack() != track) {
                    playRequested.set(false);
                }
                return state.getPlaying();
            }
        };

        // Subscribing replays the player's latest state, but it is filtered out unless this row's
        // request is still pending.
        Observable<Boolean> playerUiStateUpdates = player.playbackStates()
                .filter(isPlayRequested)
                .map(updatePlayRequested);

        Observable<PlaybackProgress> playerUiProgressUpdates = player.progressUpdates()
                .filter(isPlayRequested);

        // Unsubscribing the returned composite cancels all five subscriptions at once.
        subscriptions.addAll(uiPauseClickSubscription,
                uiPlayClickSubscription,
                uiSeekRequestsSubscription,
                RxTransformers.applyTransform(playerUiStateUpdates, uiEvents.stateBinder()),
                RxTransformers.applyTransform(playerUiProgressUpdates, uiEvents.progressBinder()));
        return subscriptions;
    }
}
