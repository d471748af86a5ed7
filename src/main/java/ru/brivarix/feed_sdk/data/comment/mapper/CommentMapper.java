/*
 * Turns domain UserCommentData into Gson-ready CommentEntity objects, either singly or as a list.
 * The list method calls the single one for each element, in order.
 */
package ru.brivarix.feed_sdk.data.comment.mapper;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.brivarix.feed_sdk.data.comment.entity.CommentEntity;
import ru.brivarix.feed_sdk.domain.comment.model.UserCommentData;

public class CommentMapper {
    @Nullable
    public static CommentEntity toEntity(@Nullable UserCommentData data) {
        if (data == null) {
            return null;
        }

        CommentEntity entity = new CommentEntity();
        entity.setId(data.getId());
        entity.setUserName(data.getUserName());
        entity.setUserProfileId(data.getUserProfileId());
        entity.setHidden(data.isHidden());
        entity.setDate(data.getDate());
        entity.setComment(data.getComment());

        return entity;
    }


    @NonNull
    public static List<CommentEntity> toEntityList(@Nullable List<UserCommentData> list) {
        // Null and empty input both return the shared immutable empty list, so adding to the
        // result only works when the input was non-empty.
        if (list == null || list.isEmpty()) {
            return Collections.emptyList();
        }

        List<CommentEntity> entities = new ArrayList<>();
        for (UserCommentData data : list) {
            // A null element maps to null and keeps its place: [a, null] becomes [entityA, null].
            entities.add(toEntity(data));
        }
        return entities;
    }
}
