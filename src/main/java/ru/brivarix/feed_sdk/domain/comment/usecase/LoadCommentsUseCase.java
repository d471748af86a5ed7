/*
 * Loads a page of comments by asking the repository for 30 entries after lastDate, the cursor that
 * PagedCommentUseCase keeps from the previous page. The repository result is emitted as is. An
 * error that ErrorUtils counts as an API error also dispatches a COMMENT_ACTION event with the
 * params id, before the error reaches subscribers.
 */
package ru.brivarix.feed_sdk.domain.comment.usecase;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.List;

import ru.brivarix.feed_sdk.SdkEvent;
import ru.brivarix.feed_sdk.SdkEventBus;
import ru.brivarix.feed_sdk.domain.comment.model.UserCommentData;
import ru.brivarix.feed_sdk.domain.comment.repository.CommentRepository;
import ru.brivarix.feed_sdk.utils.ErrorUtils;
import ru.brivarix.feed_sdk.utils.Preconditions;

public class LoadCommentsUseCase extends PagedCommentUseCase<LoadCommentsUseCase.Params> {

    private CommentRepository commentRepository;
    private SdkEventBus eventBus;

    public LoadCommentsUseCase(CommentRepository commentRepository, SdkEventBus eventBus) {
        this.commentRepository = commentRepository;
        this.eventBus = eventBus;
    }

    public static LoadCommentsUseCase.Params createParams(String commentId) {
        return new LoadCommentsUseCase.Params(commentId);
    }

    @Override
    public Observable<List<UserCommentData>> buildUseCaseObservable() {
        final Params params = getParams();
        // The id stored in Params as the comment id goes through the null check and is then passed
        // as the channel id argument.
        String channelId = Preconditions.requireNonNull(params.getCommentId());
        // lastDate is null on the first load and after reset, so that request passes null as
        // afterCommentId. Later requests pass the date of the last comment on the previous page.
        return Preconditions.requireNonNull(commentRepository).getComments(30, channelId, lastDate)
                .doOnError(new Consumer<Throwable>(){
                    @Override
                    public void accept(Throwable throwable) {
                        if(ErrorUtils.isApiError(throwable)) {
                            SdkEvent.Payload<String> payload = new SdkEvent.Payload<>(params.getCommentId());
                            SdkEvent event = new SdkEvent(SdkEvent.Type.COMMENT_ACTION, payload);
                            eventBus.dispatchEvent(event);
                        }
                    }
                });
    }

    public static class Params {
        private String commentId;

        public Params(String commentId) {
            this.commentId = commentId;
        }

        public String getCommentId() {
            return commentId;
        }
    }
}
