/*
 * Posts a reaction to a comment and dispatches a COMMENT_ACTION event carrying the comment id on
 * the SDK event bus. Params from createParams hold the comment id and the reaction. Both pass a
 * null check before the repository call, and the posted comment data flows on to subscribers
 * unchanged.
 */
package ru.brivarix.feed_sdk.domain.comment.usecase;

import io.reactivex.Notification;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import ru.brivarix.feed_sdk.SdkEvent;
import ru.brivarix.feed_sdk.SdkEventBus;
import ru.brivarix.feed_sdk.domain.comment.model.UserCommentData;
import ru.brivarix.feed_sdk.domain.comment.repository.CommentRepository;
import ru.brivarix.feed_sdk.domain.interactor.BaseStreamUseCase;
import ru.brivarix.feed_sdk.utils.ErrorUtils;
import ru.brivarix.feed_sdk.utils.Preconditions;

public class ModifyCommentUseCase extends BaseStreamUseCase<UserCommentData, ModifyCommentUseCase.Params> {
    private final CommentRepository repository;
    private SdkEventBus eventBus;

    public static ModifyCommentUseCase.Params createParams(String commentId, String reaction) {
        return new ModifyCommentUseCase.Params(commentId, reaction);
    }

    public ModifyCommentUseCase(CommentRepository repository, SdkEventBus eventBus) {
        this.repository = repository;
        this.eventBus = eventBus;
    }

    @Override
    public Observable<UserCommentData> buildUseCaseObservable() {
        final Params params = getParams();
        String commentId = Preconditions.requireNonNull(params.getCommentId());
        String reaction = Preconditions.requireNonNull(params.getReaction());
        return Preconditions.requireNonNull(repository).postComment(commentId, reaction)
                .doOnEach(new Consumer<Notification<UserCommentData>>() {
                    @Override
                    public void accept(Notification<UserCommentData> notification) {
                        // Unlike the channel use cases, this fires on every emitted item and also
                        // on errors that ErrorUtils reports as API errors. Other errors and
                        // completion send nothing. For example, one emitted comment followed by
                        // completion dispatches exactly one event.
                        if(notification.isOnNext() ||
                                    (notification.isOnError() && ErrorUtils.isApiError(notification.getError()))) {
                            // The payload uses the requested comment id, not any id found in the
                            // returned data.
                            SdkEvent.Payload<String> payload = new SdkEvent.Payload<>(params.getCommentId());
                            SdkEvent event = new SdkEvent(SdkEvent.Type.COMMENT_ACTION, payload);
                            eventBus.dispatchEvent(event);
                        }
                    }
                });
    }

    public static class Params {
        private String commentId;
        private String reaction;

        public Params(String commentId, String reaction) {
            this.commentId = commentId;
            this.reaction = reaction;
        }

        public String getCommentId() {
            return commentId;
        }

        public String getReaction() {
            return reaction;
        }
    }
}
