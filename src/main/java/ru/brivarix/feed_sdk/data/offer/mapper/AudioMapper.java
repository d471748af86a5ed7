/*
 * Maps domain Audio objects, singly or as a list, to AudioEntity objects. Each audio copies name,
 * artist and duration, then hands its album to AlbumMapper and its files to FileMapper.
 */
package ru.brivarix.feed_sdk.data.offer.mapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.brivarix.feed_sdk.data.offer.entity.AudioEntity;
import ru.brivarix.feed_sdk.domain.offer.model.Audio;

public class AudioMapper {

    public static AudioEntity toAudioEntity(Audio audio) {
        if (audio == null) return null;

        AudioEntity audioEntity = new AudioEntity();

        audioEntity.setName(audio.getName());
        audioEntity.setArtist(audio.getArtist());
        audioEntity.setDuration(audio.getDuration());
        audioEntity.setAlbumEntity(AlbumMapper.toAlbumEntity(audio.getAlbum()));
        audioEntity.setFileEntities(FileMapper.toFileEntities(audio.getFiles()));

        return audioEntity;
    }

    public static List<AudioEntity> toAudioEntities(List<Audio> audios) {
        // Null and empty input both return the immutable Collections.emptyList(), so callers never
        // get null but cannot add to the result.
        return audios == null || audios.isEmpty() ? Collections.emptyList() : getAudioEntities(audios);
    }

    private static List<AudioEntity> getAudioEntities(List<Audio> audios) {
        List<AudioEntity> audioEntities = new ArrayList<>();

        for (Audio audio : audios) {
            // A null element becomes a null entry, so the list keeps its size and order.
            audioEntities.add(toAudioEntity(audio));
        }

        return audioEntities;
    }
}
