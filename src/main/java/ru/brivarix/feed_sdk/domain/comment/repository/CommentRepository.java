/*
 * Contract that the comment use cases call: one method posts a reaction for a comment, the other
 * loads a list of comments.
 */
package ru.brivarix.feed_sdk.domain.comment.repository;

import io.reactivex.Observable;

import java.util.List;

import ru.brivarix.feed_sdk.domain.comment.model.UserCommentData;

public interface CommentRepository {

    Observable<UserCommentData> postComment(String commentId, String reaction);

    Observable<List<UserCommentData>> getComments(int limit, String channelId, String afterCommentId);
}
