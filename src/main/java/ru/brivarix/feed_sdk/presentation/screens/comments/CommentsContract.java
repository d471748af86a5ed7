/*
 * Contract between the comments screen and its presenter. The presenter drives the view through
 * show and hide calls for progress, paging, input clearing and error outcomes. The view hands over
 * the offer and source, and asks for page loads, refreshes and sends by offer id.
 */
package ru.brivarix.feed_sdk.presentation.screens.comments;

import java.util.List;

import ru.brivarix.feed_sdk.OfferSDK;
import ru.brivarix.feed_sdk.presentation.MvpView;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.items.comment.CommentItem;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.OfferViewModel;

public class CommentsContract {

    /**
     * Package-private, so only classes in this package can implement the view side.
     */
    interface CommentsView extends MvpView<Presenter> {

        void showNetworkError();

        void showComments(List<CommentItem> commentItems);

        void scrollToBottom();

        void showProgress();

        void showLoading();

        void hideProgress();

        void hideLoading();

        void clearCommentInput();

        void addSentComment();

        void closeScreen();

        void addFailedComment();
    }

    public interface Presenter extends ru.brivarix.feed_sdk.presentation.Presenter<CommentsView> {
        void sendComment(String offerId, String commentText);

        void loadNextPage(String offerId);

        void setSource(OfferSDK.OfferSource source);

        void setOffer(OfferViewModel offer);

        void refreshComments(String offerId);
    }
}
