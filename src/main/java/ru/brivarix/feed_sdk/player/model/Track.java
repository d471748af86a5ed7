/*
 * Parcelable value object for one playable item: ids, text metadata, a source string that
 * LocalPlayback parses as the media URI, a cover image, a duration and an offer id. It crosses
 * process boundaries in Messenger bundles and inside PlaybackState, so writeToParcel and the
 * Parcel constructor must keep the same field order. Equality and hash code cover all nine fields.
 */
package ru.brivarix.feed_sdk.player.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Track implements Parcelable {
    private String trackId;
    private String trackTitle;
    private String album;
    private String artist;
    private String genre;
    private String source;
    private String coverImage;
    /**
     * The only non-string field: equals compares it directly and hashCode folds it into an int.
     */
    private long duration;
    private String offerId;

    public Track(String trackId, String trackTitle, String album, String artist, String genre, String source, String coverImage, long duration, String offerId) {
        this.trackId = trackId;
        this.trackTitle = trackTitle;
        this.album = album;
        this.artist = artist;
        this.genre = genre;
        this.source = source;
        this.coverImage = coverImage;
        this.duration = duration;
        this.offerId = offerId;
    }



    /**
     * The identity key: PlaybackQueue, LocalPlayback and PlayerClient compare tracks by this id,
     * not by equals.
     */
    public String getTrackId() {
        return trackId;
    }

    public String getTrackTitle() {
        return trackTitle;
    }

    public String getArtist() {
        return artist;
    }

    public String getSource() {
        return source;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public String getOfferId() {
        return offerId;
    }

    @Override
    public String toString() {
        return "Track{" +
                "trackId='" + trackId + '\'' +
                ", trackTitle='" + trackTitle + '\'' +
                ", album='" + album + '\'' +
                ", artist='" + artist + '\'' +
                ", genre='" + genre + '\'' +
                ", source='" + source + '\'' +
                ", coverImage='" + coverImage + '\'' +
                ", duration=" + duration +
                ", offerId='" + offerId + '\'' +
                '}';
    }

    /**
     * Two tracks are equal only when every field matches, and two nulls count as a match. An
     * instance of a subclass never equals a plain Track, because the runtime classes are compared
     * exactly.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        Track track = (Track) o;

        if (duration != track.duration)
            return false;
        if (!(trackId != null ? trackId.equals(track.trackId) : track.trackId == null))
            return false;
        if (!(trackTitle != null ? trackTitle.equals(track.trackTitle) : track.trackTitle == null))
            return false;
        if (!(album != null ? album.equals(track.album) : track.album == null))
            return false;
        if (!(artist != null ? artist.equals(track.artist) : track.artist == null))
            return false;
        if (!(genre != null ? genre.equals(track.genre) : track.genre == null))
            return false;
        if (!(source != null ? source.equals(track.source) : track.source == null))
            return false;
        if (!(coverImage != null ? coverImage.equals(track.coverImage) : track.coverImage == null))
            return false;
        return offerId != null ? offerId.equals(track.offerId) : track.offerId == null;

    }

    /**
     * Combines the fields in the same order as equals with the multiply-by-31 scheme, each null
     * adding 0, so equal tracks always hash equal. The long duration is folded by XORing its high
     * and low halves: for duration 5 the high half is 0, so it adds 5.
     */
    @Override
    public int hashCode() {
        int result = trackId != null ? trackId.hashCode() : 0;
        result = 31 * result + (trackTitle != null ? trackTitle.hashCode() : 0);
        result = 31 * result + (album != null ? album.hashCode() : 0);
        result = 31 * result + (artist != null ? artist.hashCode() : 0);
        result = 31 * result + (genre != null ? genre.hashCode() : 0);
        result = 31 * result + (source != null ? source.hashCode() : 0);
        result = 31 * result + (coverImage != null ? coverImage.hashCode() : 0);
        result = 31 * result + (int) (duration ^ (duration >>> 32));
        result = 31 * result + (offerId != null ? offerId.hashCode() : 0);
        return result;
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes seven strings, then the long duration, then offerId. The Parcel constructor below
     * reads in exactly this order, and changing only one side would shift every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.trackId);
        dest.writeString(this.trackTitle);
        dest.writeString(this.album);
        dest.writeString(this.artist);
        dest.writeString(this.genre);
        dest.writeString(this.source);
        dest.writeString(this.coverImage);
        dest.writeLong(this.duration);
        dest.writeString(this.offerId);
    }

    /**
     * Restores the fields in write order; readString gives back null where null was written, so
     * null fields survive the round trip.
     */
    protected Track(Parcel in) {
        this.trackId = in.readString();
        this.trackTitle = in.readString();
        this.album = in.readString();
        this.artist = in.readString();
        this.genre = in.readString();
        this.source = in.readString();
        this.coverImage = in.readString();
        this.duration = in.readLong();
        this.offerId = in.readString();
    }

    /**
     * Required by the Parcelable contract. getParcelable and readParcelable use it to rebuild
     * tracks, and newArray backs parcelable arrays such as the playlist.
     */
    public static final Parcelable.Creator<Track> CREATOR = new Parcelable.Creator<Track>() {
        @Override
        public Track createFromParcel(Parcel source) {
            return new Track(source);
        }

        @Override
        public Track[] newArray(int size) {
            return new Track[size];
        }
    };
}
