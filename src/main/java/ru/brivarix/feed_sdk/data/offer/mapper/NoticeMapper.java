/*
 * Converts a Notice into a NoticeEntity by copying its url and duration; null maps to null.
 */
package ru.brivarix.feed_sdk.data.offer.mapper;

import ru.brivarix.feed_sdk.data.offer.entity.NoticeEntity;
import ru.brivarix.feed_sdk.domain.offer.model.Notice;

public class NoticeMapper {

    public static NoticeEntity toNoticeEntity(Notice notice) {
        if (notice == null) return null;

        NoticeEntity noticeEntity = new NoticeEntity();
        noticeEntity.setUrl(notice.getUrl());
        noticeEntity.setDuration(notice.getDuration());

        return noticeEntity;
    }
}
