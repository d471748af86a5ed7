package ru.brivarix.feed_sdk.data.offer.entity;

/**
 * An offer's video as the feed server sends it.
 */
public class VideoEntity {
    private String url;
    private String image;
    private NoticeEntity notice;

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

    public NoticeEntity getNotice() {
        return notice;
    }

    public void setNotice(NoticeEntity notice) {
        this.notice = notice;
    }
}
