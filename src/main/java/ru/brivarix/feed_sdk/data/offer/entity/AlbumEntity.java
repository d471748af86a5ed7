package ru.brivarix.feed_sdk.data.offer.entity;

/**
 * An audio track's album as the feed server sends it.
 */
public class AlbumEntity {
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
