package ru.brivarix.feed_sdk.presentation.screens.offer_item.model;

import java.io.Serializable;

/**
 * An offer's video as the offer screen shows it.
 */
public class VideoViewModel implements Serializable {
    private String url;
    private String image;
    private NoticeViewModel notice;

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

    public NoticeViewModel getNotice() {
        return notice;
    }

    public void setNotice(NoticeViewModel notice) {
        this.notice = notice;
    }
}
