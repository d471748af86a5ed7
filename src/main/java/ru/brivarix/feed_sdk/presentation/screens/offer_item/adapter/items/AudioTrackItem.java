/*
 * Mutable list item for an audio track that also acts as a PlayerCallback, so the player flips its
 * playing flag through onPlay and onPause. The track fields are filled by setters after
 * construction. getChangePayload compares the playing flag of this item and a new one and returns
 * PLAYBACK_STATE_CHANGED when they differ. Otherwise it defers to FeedItem's default.
 */
package ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.items;

import ru.brivarix.feed_sdk.player.client.PlayerCallback;
import ru.brivarix.feed_sdk.presentation.model.FeedItem;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.common.AdapterItemBase;

public class AudioTrackItem extends AdapterItemBase implements PlayerCallback {
    private String trackUrl;
    private String trackId;
    private String trackName;
    private String trackArtist;
    private String trackAlbum;
    private String trackDuration;
    private String trackCover;
    /**
     * This is the only state that changes during playback, and it is left out of equals and
     * hashCode.
     */
    private boolean playing;

    @Override
    public void onPause() {
        playing = false;
    }

    @Override
    public void onPlay() {
        playing = true;
    }

    /**
     * The player identifies this item by trackUrl, not by trackId; the trackId field is read
     * through getTrackId2 instead.
     */
    @Override
    public String getTrackId() {
        return trackUrl;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public void setTrackUrl(String trackUrl) {
        this.trackUrl = trackUrl;
    }

    public String getTrackId2() {
        return trackId;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public String getTrackName() {
        return trackName;
    }

    public void setTrackName(String trackName) {
        this.trackName = trackName;
    }

    public String getTrackArtist() {
        return trackArtist;
    }

    public void setTrackArtist(String trackArtist) {
        this.trackArtist = trackArtist;
    }

    public String getTrackAlbum() {
        return trackAlbum;
    }

    public void setTrackAlbum(String trackAlbum) {
        this.trackAlbum = trackAlbum;
    }

    public String getTrackDuration() {
        return trackDuration;
    }

    public void setTrackDuration(String trackDuration) {
        this.trackDuration = trackDuration;
    }

    public String getTrackCover() {
        return trackCover;
    }

    public void setTrackCover(String trackCover) {
        this.trackCover = trackCover;
    }

    public enum Payload {
        PLAYBACK_STATE_CHANGED,
    }

    /**
     * Compares url, id, name, artist, album and cover with null-safe checks and ignores
     * trackDuration and playing, so two items that differ only in play state are equal.
     */
    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        AudioTrackItem that = (AudioTrackItem) o;

        if (trackUrl != null ? !trackUrl.equals(that.trackUrl) : that.trackUrl != null) return false;
        if (trackId != null ? !trackId.equals(that.trackId) : that.trackId != null) return false;
        if (trackName != null ? !trackName.equals(that.trackName) : that.trackName != null)
            return false;
        if (trackArtist != null ? !trackArtist.equals(that.trackArtist) : that.trackArtist != null)
            return false;
        if (trackAlbum != null ? !trackAlbum.equals(that.trackAlbum) : that.trackAlbum != null)
            return false;
        return trackCover != null ? trackCover.equals(that.trackCover) : that.trackCover == null;

    }

    /**
     * Hashes only id, name, artist and album, a subset of the equals fields, which keeps equal
     * items at equal hashes. Items that differ only in url or cover therefore collide.
     */
    @Override
    public int hashCode() {
        int result = trackId != null ? trackId.hashCode() : 0;
        result = 31 * result + (trackName != null ? trackName.hashCode() : 0);
        result = 31 * result + (trackArtist != null ? trackArtist.hashCode() : 0);
        result = 31 * result + (trackAlbum != null ? trackAlbum.hashCode() : 0);
        return result;
    }

    @Override
    public int getViewKind() {
        return 100;
    }

    /**
     * The cast relies on any item reporting view kind 100 being an AudioTrackItem. For example,
     * old playing=false and new playing=true gives PLAYBACK_STATE_CHANGED; an unchanged flag falls
     * through to super.
     */
    @Override
    public Object getChangePayload(FeedItem item) {
        if (getViewKind() == item.getViewKind()) {
            AudioTrackItem newItem = (AudioTrackItem) item;
            if (isPlaying() != newItem.isPlaying()) {
                return Payload.PLAYBACK_STATE_CHANGED;
            }
        }

        return super.getChangePayload(item);
    }

}
