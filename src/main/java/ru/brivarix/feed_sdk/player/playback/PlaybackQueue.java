/*
 * Holds an ordered track list and a current index, and forwards play, pause and stop to a
 * Playback. playTrack plays any track but moves the index only when the id is in the list.
 * Skipping moves the index by one and plays the track there, and stops when the move would leave
 * the list. setTracks must come before playTrack or skipping, since both read the list.
 */
package ru.brivarix.feed_sdk.player.playback;

import android.text.TextUtils;

import java.util.List;

import timber.log.Timber;
import ru.brivarix.feed_sdk.player.model.Track;
import ru.brivarix.feed_sdk.utils.LogTagUtils;

public class PlaybackQueue {
    private static final String TAG = LogTagUtils.buildClassTag("Music.", PlaybackQueue.class);
    private final Playback playback;
    private Track currentTrack;
    private List<Track> tracks;
    private int index;


    public PlaybackQueue(Playback playback) {
        this.playback = playback;
    }
    /**
     * The reference is replaced only when the ids differ in count or order; a list with the same
     * ids keeps the old reference.
     */
    public void setTracks(List<Track> tracks) {
        if (!isSameList(this.tracks, tracks)) {
            this.tracks = tracks;
        }
    }
    public void playTrack(Track track) {
        if (track != null) {

            currentTrack = track;
            Track presentedTrack = findTrack(track.getTrackId());
            if (presentedTrack != null) {
                // A track not in the list still plays but leaves index unchanged, so a later skip
                // starts from the old position.
                index = indexOfTrack(currentTrack.getTrackId());
            }
            playback.play(currentTrack);
        }
    }

    public void pause() {

        if (playback.isPlaying()) {

            playback.pause();
        }

    }


    /**
     * The reason is only logged; the stop always notifies listeners.
     */
    public void stop(String withError) {
        Timber.tag(TAG).d("handleStopRequest() called with: withError = [" + withError + "]");
        playback.stop(true);

    }

    public void skipToNext() {
        if (advance(1)) {
            Track currentTrack = tracks.get(index);
            playTrack(currentTrack);
        } else {
            stop("Cannot skip");
        }

    }

    public void skipToPrevious() {
        if (advance(-1)) {
            Track currentTrack = tracks.get(index);
            playTrack(currentTrack);
        } else {
            stop("Cannot skip");
        }

    }

    /**
     * Moves only within bounds: with three tracks and index 2, step 1 gives 3, which is not below
     * the size, so index stays 2 and false is returned.
     */
    public boolean advance(int step) {
        boolean result = false;
        int newIndex = index + step;
        if (newIndex >= 0 && newIndex < tracks.size()) {
            index = newIndex;
            result = true;
        }
        return result;
    }


    private Track findTrack(String trackId) {
        Track result = null;
        for (Track item : tracks) {
            if (item.getTrackId().equals(trackId)) {
                result = item;
                break;
            }
        }
        return result;
    }

    public PlaybackState getPlaybackState(){
      // The position is cast from long to int and the buffered position is always 0.
      return  new PlaybackState(playback.getState(),currentTrack,(int)playback.getPosition(),0);
    }


    private int indexOfTrack(String trackId) {
        int result = -1;
        for (int i = 0; i < tracks.size(); i++) {
            if (tracks.get(i).getTrackId().equals(trackId)) {
                result = i;
                break;
            }
        }
        return result;
    }

    /**
     * Lists match when they are the same reference, including both null, or when their ids are
     * equal at every index. A null list never matches a non-null one.
     */
    private boolean isSameList(List<Track> first, List<Track> second) {
        boolean result = false;
        if (first == second) {
            result = true;
        } else if (first != null && second != null && first.size() == second.size()) {
            for (int i = 0; i < first.size(); i++) {
                if (!TextUtils.equals(first.get(i).getTrackId(), second.get(i).getTrackId())) {
                        return result;
                }
            }
            result = true;
        }
        return result;
    }



}
