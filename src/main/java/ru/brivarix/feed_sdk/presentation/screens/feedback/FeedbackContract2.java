/*
 * Pairs the two interfaces of the feedback input screen: FeedbackInputPresenter implements View2,
 * and the object it attaches implements Presenter.
 */
package ru.brivarix.feed_sdk.presentation.screens.feedback;

import ru.brivarix.feed_sdk.presentation.MvpView;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.OfferViewModel;

public class FeedbackContract2 {
    public interface View2 extends ru.brivarix.feed_sdk.presentation.Presenter<Presenter> {

        void showPhoneError(String phone);

        void onOfferReceived(OfferViewModel offer);

        void showError(String s);
    }

    /**
     * Progress, submit-state and error calls that FeedbackInputPresenter makes on its attached
     * object.
     */
    interface Presenter extends MvpView<View2> {
        void showProgress();

        void setSubmitEnabled(boolean b);

        void hideProgress();

        void showSubmitError();
    }
}
