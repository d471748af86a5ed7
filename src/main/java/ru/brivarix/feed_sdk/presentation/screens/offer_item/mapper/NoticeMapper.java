/*
 * Copies a notice's url and duration between its domain object and its view model in either
 * direction, returning null when given null. Neither method converts or checks either value.
 */
package ru.brivarix.feed_sdk.presentation.screens.offer_item.mapper;

import ru.brivarix.feed_sdk.domain.offer.model.Notice;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.NoticeViewModel;

public class NoticeMapper {

    public static NoticeViewModel toViewModel(Notice notice){
        NoticeViewModel noticeViewModel = null;
        if (notice!=null){
            noticeViewModel = new NoticeViewModel();
            noticeViewModel.setUrl(notice.getUrl());
            noticeViewModel.setDuration(notice.getDuration());
        }
        return noticeViewModel;
    }

    /**
     * Mirrors toViewModel.
     */
    public static Notice toDomain(NoticeViewModel noticeViewModel){
        Notice notice = null;
        if(noticeViewModel!=null){
            notice = new Notice();
            notice.setUrl(noticeViewModel.getUrl());
            notice.setDuration(noticeViewModel.getDuration());
        }
        return notice;
    }
}
