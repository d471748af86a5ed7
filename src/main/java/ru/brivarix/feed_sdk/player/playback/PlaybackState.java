/*
 * Parcelable snapshot of a PlaybackStateCompat state code, the current track and positions, sent
 * from the service to PlayerClient. Each is-method tests the code against a single
 * PlaybackStateCompat constant.
 */
package ru.brivarix.feed_sdk.player.playback;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.session.PlaybackStateCompat;

import ru.brivarix.feed_sdk.player.model.Track;

public class PlaybackState implements Parcelable {
    private final int state;
    private final int position;
    private final int bufferedPosition;
    private final Track track;

    public PlaybackState(int state, Track currentTrack, int position, int bufferedPosition) {
        this.state = state;
        this.track = currentTrack;
        this.position = position;
        this.bufferedPosition = bufferedPosition;
    }

    public int getState() {
        return state;
    }

    public Track getTrack() {
        return track;
    }

    public boolean isPlaying() {
        return state == PlaybackStateCompat.STATE_PLAYING;
    }

    public boolean isPaused() {
        return state == PlaybackStateCompat.STATE_PAUSED;
    }

    public boolean isBuffering() {
        return state == PlaybackStateCompat.STATE_BUFFERING;
    }

    /**
     * isIdle tests STATE_STOPPED, which LocalPlayback reports after its player is released;
     * isStopped below tests STATE_NONE, reported before any player exists.
     */
    public boolean isIdle() {
        return state == PlaybackStateCompat.STATE_STOPPED;
    }

    public boolean isStopped() {
        return state == PlaybackStateCompat.STATE_NONE;
    }

    @Override
    public String toString() {
        return "PlaybackState{"
                + "state="
                + state
                + ", currentTrack='"
                + track
                + '\''
                + ", position="
                + position
                + ", bufferedPosition="
                + bufferedPosition
                + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order differs from the declaration order; the Parcel constructor must read state,
     * track, position, bufferedPosition in this same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.state);
        dest.writeParcelable(this.track, flags);
        dest.writeInt(this.position);
        dest.writeInt(this.bufferedPosition);
    }

    protected PlaybackState(Parcel in) {
        this.state = in.readInt();
        // Track's class loader is passed so the nested Track can be rebuilt, and a null track
        // written above reads back as null.
        this.track = in.readParcelable(Track.class.getClassLoader());
        this.position = in.readInt();
        this.bufferedPosition = in.readInt();
    }

    /**
     * IncomingHandler in PlayerClient rebuilds the state through this creator when it reads the
     * state from the Bundle.
     */
    public static final Parcelable.Creator<PlaybackState> CREATOR =
            new Parcelable.Creator<PlaybackState>() {
                @Override
                public PlaybackState createFromParcel(Parcel source) {
                    return new PlaybackState(source);
                }

                @Override
                public PlaybackState[] newArray(int size) {
                    return new PlaybackState[size];
                }
            };
}
