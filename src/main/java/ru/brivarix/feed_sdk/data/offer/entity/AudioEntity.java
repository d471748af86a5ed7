package ru.brivarix.feed_sdk.data.offer.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * An audio track of an offer as the feed server sends it.
 */
public class AudioEntity {
    private String name;
    private String artist;
    private String duration;
    @SerializedName("album")
    private AlbumEntity albumEntity;
    @SerializedName("files")
    private List<FileEntity> fileEntities;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public AlbumEntity getAlbumEntity() {
        return albumEntity;
    }

    public void setAlbumEntity(AlbumEntity albumEntity) {
        this.albumEntity = albumEntity;
    }

    public List<FileEntity> getFileEntities() {
        return fileEntities;
    }

    public void setFileEntities(List<FileEntity> fileEntities) {
        this.fileEntities = fileEntities;
    }
}
