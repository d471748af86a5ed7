/*
 * Groups the presenter and view interfaces of the feedback answers screen. The presenter receives
 * the offer and the chosen answer. The view exposes the progress, list, error and navigation calls
 * that the presenter drives.
 */
package ru.brivarix.feed_sdk.presentation.screens.feedback;

import java.util.List;

import ru.brivarix.feed_sdk.presentation.MvpView;
import ru.brivarix.feed_sdk.presentation.Presenter;
import ru.brivarix.feed_sdk.presentation.model.FeedItem;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.items.feedback.FeedbackAnswerItem;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.OfferViewModel;

public class FeedbackContract {

    public interface FeedbackPresenter extends Presenter<FeedbackView> {
        void onOfferReceived(OfferViewModel offer);

        void onAnswerSelected(FeedbackAnswerItem answer);
    }

    /**
     * Package-private, so only classes in this package can implement it.
     */
    interface FeedbackView extends MvpView<FeedbackPresenter> {
        void showProgress();

        void showItems(List<FeedItem> items);

        void hideProgress();

        void showError();

        void openFeedbackInput(FeedbackAnswerItem answer, OfferViewModel offer);

        void openResultScreen(boolean feedbackPositive);
    }

}
