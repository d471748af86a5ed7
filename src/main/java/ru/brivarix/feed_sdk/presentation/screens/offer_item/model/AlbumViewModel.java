package ru.brivarix.feed_sdk.presentation.screens.offer_item.model;

import java.io.Serializable;

/**
 * An audio track's album as the offer screen shows it.
 */
public class AlbumViewModel implements Serializable {
    private String name;
    private String year;
    private String image;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
