/*
 * Presenter for the comments screen that runs two use cases, one loading comment pages and one
 * sending a comment, and turns their results into view calls. The view reference set by attachView
 * may be null, so every callback checks it before touching the UI. detachView subscribes an
 * observer to each use case that has no data yet, and destroy unsubscribes both. Loads, refreshes
 * and sends only set parameters and call refresh, so results arrive through those observers.
 * Loaded comments are mapped, given an avatar color, sorted and shown, and successes also send
 * analytics events tagged with the offer and source.
 */
package ru.brivarix.feed_sdk.presentation.screens.comments;

import java.util.Collections;
import java.util.List;

import ru.brivarix.feed_sdk.OfferSDK;
import ru.brivarix.feed_sdk.domain.comment.model.UserCommentData;
import ru.brivarix.feed_sdk.domain.comment.usecase.LoadCommentsUseCase;
import ru.brivarix.feed_sdk.domain.comment.usecase.ModifyCommentUseCase;
import ru.brivarix.feed_sdk.domain.interactor.LoggingObserver;
import ru.brivarix.feed_sdk.presentation.BasePresenter;
import ru.brivarix.feed_sdk.presentation.analytics.AnalyticsTracker;
import ru.brivarix.feed_sdk.presentation.analytics.EventContext;
import ru.brivarix.feed_sdk.presentation.analytics.mapping.OfferAnalyticsMapper;
import ru.brivarix.feed_sdk.presentation.screens.comments.mapper.CommentMapper;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.items.comment.CommentItem;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.OfferViewModel;
import ru.brivarix.feed_sdk.utils.ColorUtils;
import ru.brivarix.feed_sdk.utils.color.AvatarColorPicker;
import ru.brivarix.feed_sdk.utils.ErrorUtils;

public class CommentsPresenter extends BasePresenter<CommentsContract.CommentsView> implements CommentsContract.Presenter {

    /**
     * Set by attachView; while it is null, results are processed without any UI updates.
     */
    protected CommentsContract.CommentsView view;

    private CommentMapper commentMapper;
    private ModifyCommentUseCase sendCommentUseCase;
    private LoadCommentsUseCase loadCommentsUseCase;

    private AnalyticsTracker analytics;
    private OfferViewModel offer;

    /**
     * Set by refreshComments and consumed by the next successful load, which scrolls to the bottom
     * once and clears the flag; a failed load leaves it set for the following one.
     */
    private boolean scrollToEndPending = false;
    private OfferSDK.OfferSource source;

    public CommentsPresenter(ModifyCommentUseCase sendCommentUseCase, LoadCommentsUseCase loadCommentsUseCase,
                             CommentMapper commentMapper, AnalyticsTracker analytics) {
        this.sendCommentUseCase = sendCommentUseCase;
        this.loadCommentsUseCase = loadCommentsUseCase;
        this.commentMapper = commentMapper;
        this.analytics = analytics;
    }

    @Override
    public void detachView() {
        // A use case that already reports data gets no new observer here.
        if (!sendCommentUseCase.hasData()) {
            sendCommentUseCase.subscribe(new SendCommentSubscriber());
        }

        if (!loadCommentsUseCase.hasData()) {
            loadCommentsUseCase.subscribe(new LoadCommentsSubscriber());
        }
    }

    @Override
    public void destroy() {
        sendCommentUseCase.unsubscribe();
        loadCommentsUseCase.unsubscribe();
    }

    @Override
    public void attachView(CommentsContract.CommentsView view) {
        this.view = view;
    }

    @Override
    public void sendComment(String offerId, String commentText) {
        if (view != null) {
            view.showProgress();
        }
        sendCommentUseCase.setParams(ModifyCommentUseCase.createParams(offerId, commentText));
        sendCommentUseCase.refresh();
    }

    @Override
    public void loadNextPage(String offerId) {
        // Nothing starts unless the use case reports more pages and no load running; for example,
        // a second call while a page is in flight is ignored. The first page uses the full-screen
        // progress, and later pages use the inline loading indicator.
        boolean isFirstPage = loadCommentsUseCase.isFirstPage();
        boolean hasMore = loadCommentsUseCase.hasMore();
        boolean isLoading = loadCommentsUseCase.isLoading();

        if (hasMore && !isLoading) {
            if (view != null) {
                if (isFirstPage) {
                    view.showProgress();
                } else {
                    view.showLoading();
                }
            }
            loadCommentsUseCase.setParams(LoadCommentsUseCase.createParams(offerId));
            loadCommentsUseCase.refresh();
        }
    }

    @Override
    public void setSource(OfferSDK.OfferSource source) {
        this.source = source;
    }

    @Override
    public void setOffer(OfferViewModel offer) {
        this.offer = offer;
    }

    @Override
    public void refreshComments(String offerId) {
        // Skipped while a page is loading or when no view is attached. Otherwise paging restarts
        // from the first page, and the result is scrolled to the bottom.
        if (loadCommentsUseCase.isLoading() || view == null) {
            return;
        }

        scrollToEndPending = true;

        loadCommentsUseCase.reset();
        loadCommentsUseCase.setParams(LoadCommentsUseCase.createParams(offerId));
        loadCommentsUseCase.refresh();
    }

    private class LoadCommentsSubscriber extends LoggingObserver<List<UserCommentData>> {
        @Override
        public void onNext(List<UserCommentData> comments) {
            onCommentsLoaded(comments);
        }

        public void onCommentsLoaded(List<UserCommentData> comments) {
            if (view != null) {
                view.hideProgress();
                view.hideLoading();
                // Each comment gets an avatar color picked from its username, and the list is
                // sorted by CommentItem's natural order before it is shown.
                List<CommentItem> converted = commentMapper.mapList(comments);
                for (CommentItem item : converted) {
                    item.setColor(AvatarColorPicker.getColor(item.getUsername()));
                }

                Collections.sort(converted);
                view.showComments(converted);
                if (scrollToEndPending) {
                    view.scrollToBottom();
                    scrollToEndPending = false;
                }
                // OFFER_COMMENT is tracked on every successful page load, including refreshes.
                if (analytics != null) {
                    analytics.track("OFFER_COMMENT",
                            new EventContext(OfferAnalyticsMapper.map(offer), source));
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            if (view != null) {
                view.hideProgress();
                // Network errors close the screen, server errors add the failed-comment row, and
                // any other error shows a toast and clears the inline loading state.
                if (ErrorUtils.isNetworkError(e)) {
                    view.closeScreen();
                } else if (ErrorUtils.isServerError(e)) {
                    view.addFailedComment();
                } else {
                    view.showNetworkError();
                    view.hideLoading();
                }
            }
        }
    }


    private class SendCommentSubscriber extends LoggingObserver<UserCommentData> {
        @Override
        public void onNext(UserCommentData comment) {
            onCommentSent(comment);
        }

        public void onCommentSent(UserCommentData comment) {
            if (view != null) {
                // The progress overlay shown by sendComment is not hidden here; the refresh that
                // clearCommentInput starts in the activity hides it when that page arrives.
                view.clearCommentInput();
            }
            if (analytics != null) {
                analytics.track("OFFER_COMMENT_SEND",
                        new EventContext(OfferAnalyticsMapper.map(offer), source));
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            if (view != null) {
                view.hideProgress();
                // Network errors close the screen; every other failure adds the failed-comment
                // row, from which the user can retry.
                if (ErrorUtils.isNetworkError(e)) {
                    view.closeScreen();
                } else if (ErrorUtils.isServerError(e)) {
                    view.addFailedComment();
                } else {
                    view.addFailedComment();
                }
            }
        }
    }
}
