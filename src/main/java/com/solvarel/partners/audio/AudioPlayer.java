/*
 * Declares the playback contract: a track is loaded, then driven by play, seek, pause, stop and
 * release, while state, progress and errors go out as RxJava observables.
 */
package com.solvarel.partners.audio;

import rx.Observable;

public interface AudioPlayer {

    /* Configuration */
    void load(PlaylistTrack track);

    /* Actions */

    void play();

    void seekTo(long positionInMillis);

    void pause();

    void stop();

    void release();

    /* Query */

    PlaylistTrack currentTrack();

    /* Reactive management */

    Observable<PlaybackState2> playbackStates();

    Observable<PlaybackProgress> progressUpdates();

    Observable<Exception> errors();
}
