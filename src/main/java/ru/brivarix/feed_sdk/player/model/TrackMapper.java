/*
 * Mapper that turns AudioTrackItem entries into player Track objects; mapItem and reverseItem cast
 * their Object argument and hand it to toTrack or toItem.
 */
package ru.brivarix.feed_sdk.player.model;

import ru.brivarix.feed_sdk.presentation.Mapper;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.items.AudioTrackItem;

public class TrackMapper extends Mapper {
    @Override
    public Object reverseItem(Object item) {
        return toItem((Track) item);
    }

    @Override
    public Object mapItem(Object item) {
        return toTrack((AudioTrackItem) item);
    }
    /**
     * Album and genre get fixed text and duration is 0; the item's other getters fill the
     * remaining constructor slots in order.
     */
    public Track toTrack(AudioTrackItem audioTrackItem){
           return  new Track(audioTrackItem.getTrackId(),audioTrackItem.getTrackName(), "album",
                    audioTrackItem.getTrackArtist(), "genre", audioTrackItem.getTrackId2(),
                    audioTrackItem.getTrackAlbum(), 0, audioTrackItem.getTrackCover());
    }
    public AudioTrackItem toItem(Track track){
        return  null;
    }
}
