/*
 * Converts a Video into a VideoEntity by copying url and image and passing its notice to
 * NoticeMapper, so a missing notice stays null.
 */
package ru.brivarix.feed_sdk.data.offer.mapper;

import ru.brivarix.feed_sdk.data.offer.entity.VideoEntity;
import ru.brivarix.feed_sdk.domain.offer.model.Video;

public class VideoMapper {

    public static VideoEntity toVideoEntity(Video video) {
        if (video == null) return null;

        VideoEntity videoEntity = new VideoEntity();
        videoEntity.setUrl(video.getUrl());
        videoEntity.setImage(video.getImage());
        videoEntity.setNotice(NoticeMapper.toNoticeEntity(video.getNotice()));

        return videoEntity;
    }
}
