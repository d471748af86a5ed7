/*
 * Serializable description of an image overlay shown over a video: its image URL, how many seconds
 * it stays up and whether it has already been shown.
 */
package ru.brivarix.feed_sdk.presentation.screens.offer_item.video;

import java.io.Serializable;

public class NoticeInfo implements Serializable {

    public static final String TAG = NoticeInfo.class.getSimpleName();
    /**
     * The key is built from the simple class name, giving NoticeInfo.notice_info.
     */
    public static final String KEY_NOTICE_INFO = TAG + ".notice_info";

    private String noticeUrl;
    private int duration;
    private boolean isShown = false;

    public NoticeInfo(String noticeUrl, int duration, boolean isShown) {
        this.noticeUrl = noticeUrl;
        this.duration = duration;
        this.isShown = isShown;
    }

    public String getUrl() {
        return noticeUrl;
    }

    public void setUrl(String noticeUrl) {
        this.noticeUrl = noticeUrl;
    }

    public int getDuration() {
        // A stored duration of zero or less falls back to 3 seconds, so 0 makes showNotice wait
        // 3000 ms; toString still prints the raw value.
        return ((this.duration > 0) ? this.duration : 3);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public boolean isShown() {
        return isShown;
    }

    /**
     * VideoPlayerController sets this to true once the overlay has been on screen, so later
     * showNotice calls with the same object hide it at once.
     */
    public void setShown(boolean shown) {
        isShown = shown;
    }

    @Override
    public String toString() {
        return "NoticeInfo{" +
                "noticeUrl='" + noticeUrl + '\'' +
                ", duration=" + duration +
                ", isShown=" + isShown +
                '}';
    }
}
