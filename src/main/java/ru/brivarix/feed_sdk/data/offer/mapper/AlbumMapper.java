/*
 * Converts a domain Album into an AlbumEntity by copying name, image and year; a null album maps
 * to null so a parent can leave the field empty.
 */
package ru.brivarix.feed_sdk.data.offer.mapper;

import ru.brivarix.feed_sdk.data.offer.entity.AlbumEntity;
import ru.brivarix.feed_sdk.domain.offer.model.Album;

public class AlbumMapper {

    public static AlbumEntity toAlbumEntity(Album album) {
        if (album == null) return null;

        AlbumEntity albumEntity = new AlbumEntity();
        albumEntity.setName(album.getName());
        albumEntity.setImage(album.getImage());
        albumEntity.setYear(album.getYear());

        return albumEntity;
    }
}
