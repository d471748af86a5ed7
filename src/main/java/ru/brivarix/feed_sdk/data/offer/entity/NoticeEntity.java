package ru.brivarix.feed_sdk.data.offer.entity;

/**
 * A notice image shown over a video for a number of seconds.
 */
public class NoticeEntity {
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
