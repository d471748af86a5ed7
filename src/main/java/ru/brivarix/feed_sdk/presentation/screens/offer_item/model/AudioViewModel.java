package ru.brivarix.feed_sdk.presentation.screens.offer_item.model;

import java.io.Serializable;
import java.util.List;

/**
 * An audio track as the offer screen shows it.
 */
public class AudioViewModel implements Serializable {
    private String name;
    private String artist;
    private String duration;
    private AlbumViewModel album;
    private List<FileViewModel> files;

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

    public AlbumViewModel getAlbum() {
        return album;
    }

    public void setAlbum(AlbumViewModel album) {
        this.album = album;
    }

    public List<FileViewModel> getFiles() {
        return files;
    }

    public void setFiles(List<FileViewModel> files) {
        this.files = files;
    }
}
