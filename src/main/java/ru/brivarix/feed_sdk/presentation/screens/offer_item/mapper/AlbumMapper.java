/*
 * Converts an album between its domain form and its view-model form by copying name, image and
 * year field by field. Each direction returns null for null input, so AudioMapper gets a null
 * album back unchanged when a track has none.
 */
package ru.brivarix.feed_sdk.presentation.screens.offer_item.mapper;

import ru.brivarix.feed_sdk.domain.offer.model.Album;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.AlbumViewModel;

public class AlbumMapper {

    /**
     * Builds a new view model and only reads from the album it is given.
     */
    public static AlbumViewModel toViewModel(Album album){
        AlbumViewModel albumViewModel = null;
        if(album!=null){
            albumViewModel = new AlbumViewModel();
            albumViewModel.setName(album.getName());
            albumViewModel.setImage(album.getImage());
            albumViewModel.setYear(album.getYear());
        }
        return albumViewModel;
    }

    public static Album toDomain(AlbumViewModel albumViewModel){
        Album album = null;
        if(albumViewModel!=null){
            album = new Album();
            album.setName(albumViewModel.getName());
            album.setImage(albumViewModel.getImage());
            album.setYear(albumViewModel.getYear());
        }
        return album;
    }
}
