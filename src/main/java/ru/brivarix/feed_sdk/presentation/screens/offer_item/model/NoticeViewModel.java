package ru.brivarix.feed_sdk.presentation.screens.offer_item.model;

import java.io.Serializable;

/**
 * A notice image shown over a video for duration seconds.
 */
public class NoticeViewModel implements Serializable {
    private String url;
    private int duration;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
