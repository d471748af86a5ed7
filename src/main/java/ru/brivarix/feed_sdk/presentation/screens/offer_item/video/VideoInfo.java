/*
 * Serializable playback state for one video, carried in intent extras, saved instance state and
 * the result intent. It holds the URL, the position, whether playback should resume and an
 * optional notice.
 */
package ru.brivarix.feed_sdk.presentation.screens.offer_item.video;

import java.io.Serializable;

public class VideoInfo implements Serializable {

    public static final String TAG = VideoInfo.class.getSimpleName();
    /**
     * One key serves all three places, giving VideoInfo.video_info.
     */
    public static final String KEY_VIDEO_INFO = TAG + ".video_info";

    private String videoUrl = "";
    /**
     * Position in milliseconds as read from the player; VideoPlayerController seeks to it when it
     * builds a new player.
     */
    private long progress = 0;
    /**
     * The notice must be Serializable for the whole object to serialize, which NoticeInfo is.
     */
    private NoticeInfo noticeInfo;
    /**
     * FullscreenVideoActivity sets this from the player's play flag on back, and on release keeps
     * it only if the user closed the screen.
     */
    private boolean playWhenReady;

    public VideoInfo(String videoUrl, long progress, boolean playWhenReady, NoticeInfo noticeInfo) {
        this.videoUrl = videoUrl;
        this.progress = progress;
        this.playWhenReady = playWhenReady;
        this.noticeInfo = noticeInfo;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public boolean isPlayWhenReady() {
        return playWhenReady;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public NoticeInfo getNoticeInfo() {
        return noticeInfo;
    }

    public void setNoticeInfo(NoticeInfo noticeInfo) {
        this.noticeInfo = noticeInfo;
    }

    @Override
    public String toString() {
        // The notice part is appended only when noticeInfo is set.
        return "VideoInfo{" +
                "videoUrl='" + videoUrl + '\'' +
                ", progress=" + progress +
                ", playWhenReady=" + playWhenReady +
                (noticeInfo != null ? ", noticeInfo=" + noticeInfo.toString() : "") +
                '}';
    }
}
