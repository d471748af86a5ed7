package ru.brivarix.feed_sdk.data.comment;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import ru.brivarix.feed_sdk.data.comment.entity.CommentEntity;
import ru.brivarix.feed_sdk.data.network.EntityConverter;
import ru.brivarix.feed_sdk.data.network.NetworkClient;
import ru.brivarix.feed_sdk.domain.comment.model.UserCommentData;
import ru.brivarix.feed_sdk.domain.comment.repository.CommentRepository;

/**
 * Comments on an offer from the feed server (v1.2 API): a page older than a date, and posting.
 */
public class CommentDataRepository implements CommentRepository {

    private final NetworkClient client;
    private final EntityConverter converter;

    public CommentDataRepository(NetworkClient client) {
        this.client = client;
        this.converter = new EntityConverter(client.gson());
    }

    /** The offer's comments: up to limit of them, older than fromTime (null: the newest). */
    @Override
    public Observable<List<UserCommentData>> getComments(int limit, String offerId, String fromTime) {
        return client.api().getComments(offerId, limit, fromTime)
                .map(new Function<List<CommentEntity>, List<UserCommentData>>() {
                    @Override
                    public List<UserCommentData> apply(List<CommentEntity> entities) {
                        return converter.convertList(entities, UserCommentData.class);
                    }
                });
    }

    @Override
    public Observable<UserCommentData> postComment(String offerId, String comment) {
        return client.api().sendComment(offerId, comment)
                .map(new Function<CommentEntity, UserCommentData>() {
                    @Override
                    public UserCommentData apply(CommentEntity entity) {
                        return converter.convert(entity, UserCommentData.class);
                    }
                });
    }
}
