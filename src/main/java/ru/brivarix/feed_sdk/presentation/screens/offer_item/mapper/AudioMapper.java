/*
 * Maps audio tracks between domain and view-model form, one at a time or as lists. Each track's
 * own fields are copied directly, while its album and files are handed to AlbumMapper and
 * FileMapper, so a track converts together with everything it holds. The list methods call the
 * single-item methods in input order, and null input counts as absent: null for one item and an
 * empty list for a list.
 */
package ru.brivarix.feed_sdk.presentation.screens.offer_item.mapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.brivarix.feed_sdk.domain.offer.model.Audio;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.AudioViewModel;

public class AudioMapper {

    public static AudioViewModel toViewModel(Audio audio){
        AudioViewModel audioViewModel = null;
        if(audio!=null){
            audioViewModel = new AudioViewModel();
            audioViewModel.setName(audio.getName());
            audioViewModel.setArtist(audio.getArtist());
            audioViewModel.setDuration(audio.getDuration());
            // Album and files go through their own mappers, which return null and an empty list
            // respectively when the track has none.
            audioViewModel.setAlbum(AlbumMapper.toViewModel(audio.getAlbum()));
            audioViewModel.setFiles(FileMapper.toViewModels(audio.getFiles()));
        }
        return audioViewModel;
    }

    public static Audio toDomain(AudioViewModel audioViewModel){
        Audio audio = null;
        if(audioViewModel!=null){
            audio = new Audio();
            audio.setName(audioViewModel.getName());
            audio.setArtist(audioViewModel.getArtist());
            audio.setDuration(audioViewModel.getDuration());
            audio.setAlbum(AlbumMapper.toDomain(audioViewModel.getAlbum()));
            audio.setFiles(FileMapper.toDomains(audioViewModel.getFiles()));
        }
        return audio;
    }

    public static List<AudioViewModel> toViewModels(List<Audio> audios){
        List<AudioViewModel> audioViewModels;
        // Null and empty input both give the immutable Collections.emptyList(), so only a
        // non-empty result can be added to. A null element maps to a null entry, so [a, null]
        // gives two items.
        if(audios!=null && !audios.isEmpty()){
            audioViewModels = new ArrayList<>();
            for(Audio audio : audios){
                audioViewModels.add(toViewModel(audio));
            }
        }
        else{
            audioViewModels = Collections.emptyList();
        }
        return audioViewModels;
    }

    public static List<Audio> toDomains(List<AudioViewModel> audioViewModels){
        List<Audio> audios;
        if(audioViewModels!=null && !audioViewModels.isEmpty()){
            audios = new ArrayList<>();
            for(AudioViewModel audioViewModel : audioViewModels){
                audios.add(toDomain(audioViewModel));
            }
        }
        else{
            audios = Collections.emptyList();
        }
        return audios;
    }
}
