/*
 * List item for a video, identified by its url and title; the attached VideoInfo can be swapped
 * later and is not part of equality. It reports view kind 125, which ItemFactory maps to
 * VideoItemDelegate, and it declares the PLAY_VIDEO and RESUME_VIDEO payloads.
 */
package ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.items;

import android.text.TextUtils;

import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.common.AdapterItemBase;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.video.VideoInfo;

public class VideoItem extends AdapterItemBase {
    public enum Payload {
        PLAY_VIDEO, RESUME_VIDEO
    }
    private final String videoUrl;
    private final String videoTitle;
    /**
     * Not final and excluded from equals and hashCode, so replacing it through setVideoInfo leaves
     * the item equal to its previous self.
     */
    private VideoInfo videoInfo;

    public VideoItem(VideoInfo videoInfo, String videoUrl, String title) {
        this.videoInfo = videoInfo;
        this.videoUrl = videoUrl;
        this.videoTitle = title;
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoInfo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    /**
     * videoTitle has no getter, but it still decides equality together with videoUrl.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        VideoItem that = (VideoItem) o;

        if (!TextUtils.equals(videoUrl, that.videoUrl)) {
            return false;
        }
        return TextUtils.equals(videoTitle, that.videoTitle);
    }

    @Override
    public int hashCode() {
        int result = videoUrl != null ? videoUrl.hashCode() : 0;
        result = 31 * result + (videoTitle != null ? videoTitle.hashCode() : 0);
        return result;
    }

    @Override
    public int getViewKind() {
        return 125;
    }
}
