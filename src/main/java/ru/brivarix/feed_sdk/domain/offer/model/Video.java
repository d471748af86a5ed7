package ru.brivarix.feed_sdk.domain.offer.model;

import java.io.Serializable;

/**
 * An offer's video.
 */
public class Video implements Serializable {
    private String url;
    private String image;
    private Notice notice;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Notice getNotice() {
        return notice;
    }

    public void setNotice(Notice notice) {
        this.notice = notice;
    }
}
