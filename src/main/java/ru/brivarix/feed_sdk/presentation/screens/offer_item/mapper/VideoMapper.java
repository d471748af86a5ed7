/*
 * Maps video data between the domain Video and VideoViewModel. It copies url and image directly
 * and converts the nested notice through NoticeMapper in the matching direction. Null input
 * returns null.
 */
package ru.brivarix.feed_sdk.presentation.screens.offer_item.mapper;

import ru.brivarix.feed_sdk.domain.offer.model.Video;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.VideoViewModel;

public class VideoMapper {

    public static VideoViewModel toVideoViewModel(Video video) {
        if (video == null) {
            return null;
        }
        VideoViewModel videoViewModel = new VideoViewModel();
        videoViewModel.setUrl(video.getUrl());
        videoViewModel.setImage(video.getImage());
        videoViewModel.setNotice(NoticeMapper.toViewModel(video.getNotice()));
        return videoViewModel;
    }

    public static Video toVideo(VideoViewModel videoViewModel) {
        if (videoViewModel == null) {
            return null;
        }
        Video video = new Video();
        video.setUrl(videoViewModel.getUrl());
        video.setImage(videoViewModel.getImage());
        video.setNotice(NoticeMapper.toDomain(videoViewModel.getNotice()));
        return video;
    }
}
