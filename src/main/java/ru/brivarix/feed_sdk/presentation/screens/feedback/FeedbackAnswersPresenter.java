/*
 * Drives the feedback answers screen. onOfferReceived stores the offer and turns its questions
 * into list items. onAnswerSelected either opens free-text input or sends the chosen answer
 * through SendFeedbackAction, and SubmitSubscriber turns the send result into view calls. An offer
 * must arrive before any answer is picked, and results reach the view only through a
 * SubmitSubscriber, which detachView subscribes when the interactor holds no data.
 */
package ru.brivarix.feed_sdk.presentation.screens.feedback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Response;

import ru.brivarix.feed_sdk.domain.interactor.LoggingObserver;
import ru.brivarix.feed_sdk.domain.offer.usecase.SendFeedbackAction;
import ru.brivarix.feed_sdk.presentation.model.FeedItem;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.items.feedback.FeedbackAnswerItem;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.items.feedback.FeedbackCompactRatingItem;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.mapper.PromoOfferMapper;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.ExternalPromoCodeViewModel;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.OfferSettingsViewModel;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.OfferViewModel;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.PromoCodeViewModel;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.PromoOfferViewModel;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.QuestionViewModel;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.RedirectViewModel;
import ru.brivarix.feed_sdk.utils.Preconditions;

public class FeedbackAnswersPresenter implements FeedbackContract.FeedbackPresenter {

    /**
     * Performs the send; its isLoading and hasData state decide whether a new request starts and
     * whether a subscriber is added.
     */
    private SendFeedbackAction interactor;
    /**
     * Null until attachView; every use is null-checked, so results arriving with no view attached
     * change nothing on screen.
     */
    protected FeedbackContract.FeedbackView view;
    private OfferViewModel offer;

    public FeedbackAnswersPresenter(SendFeedbackAction interactor) {
        this.interactor = interactor;
    }

    @Override
    public void attachView(FeedbackContract.FeedbackView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        // Skips subscribing once the interactor reports data, so a finished send does not gain
        // another SubmitSubscriber.
        if (!interactor.hasData()){
            interactor.subscribe(new SubmitSubscriber());
        }
    }

    @Override
    public void destroy() {
        interactor.unsubscribe();
    }

    @Override
    public void onOfferReceived(OfferViewModel offer) {
        this.offer = offer;
        // The offer is stored before the view check, so later answer taps can build a request even
        // if no view was attached here.
        List<FeedItem> items = mapQuestions(offer.getData().getFeedbackViewModel().getQuestions());
        if (view != null) {
            view.showItems(items);
        }
    }

    @Override
    public void onAnswerSelected(FeedbackAnswerItem item) {
        Preconditions.requireNonNull(offer);
        if (view != null) {
            // An answer that allows typed input goes to the input screen along with the offer and
            // nothing is sent here; any other answer shows progress and is sent at once.
            if (item.isInputEnabled()) {
                view.openFeedbackInput(item, offer);
            } else {
                view.showProgress();
                sendAnswer(item);
            }
        }
    }

    private void sendAnswer(FeedbackAnswerItem item) {
        PromoOfferViewModel promoOffer = createAnswerRequest(item);
        // While a send is in flight, a second tap builds its request but neither replaces the
        // params nor starts another send.
        if (!interactor.isLoading()) {
            interactor.setParams(SendFeedbackAction.create(PromoOfferMapper.toDomain(promoOffer)));
            interactor.refresh();
        }
    }

    /**
     * An offer with both a redirect and a promo code yields two promo-code entries, with one of
     * them a single entry, and with neither an empty list.
     */
    private PromoOfferViewModel createAnswerRequest(FeedbackAnswerItem item) {
        Preconditions.requireNonNull(offer);
        PromoOfferViewModel promoOffer = new PromoOfferViewModel();
        promoOffer.setOffer(offer);

        List<ExternalPromoCodeViewModel> promoCodes = new ArrayList<>();
        RedirectViewModel redirectViewModel = offer.getData().getRedirectViewModel();
        if (redirectViewModel != null) {
            promoCodes.add(redirectViewModel.getExternalPromoCodeViewModel());
        }
        PromoCodeViewModel promocodeViewModel = offer.getData().getPromocodeViewModel();
        if (promocodeViewModel != null) {
            promoCodes.add(promocodeViewModel.getExternalPromocodeViewModel());
        }
        promoOffer.setPromoCodes(promoCodes);

        OfferSettingsViewModel settings = new OfferSettingsViewModel();
        // Settings are disabled and carry the picked answer as their only item.
        settings.setEnabled(false);
        settings.setItems(Collections.singletonList(item.getAnswer()));
        promoOffer.setSettings(settings);
        return promoOffer;
    }

    private List<FeedItem> mapQuestions(List<QuestionViewModel> questions) {
        List<FeedItem> items = new ArrayList<>();
        // Puts a compact rating item between consecutive questions but not after the last one:
        // three questions give answer, rating, answer, rating, answer, five items in all, and an
        // empty list gives an empty result.
        final int size = questions.size();
        for (int i = 0; i < size; i++) {
            items.add(mapQuestion(questions.get(i)));
            if (i < size - 1) {
                items.add(new FeedbackCompactRatingItem());
            }
        }
        return items;
    }

    private FeedbackAnswerItem mapQuestion(QuestionViewModel question) {
        return new FeedbackAnswerItem(question.getQuestion(), question.getAnnotation(), question.isInputEnabled());
    }

    private class SubmitSubscriber extends LoggingObserver<Response<Void>> {

        @Override
        public void onNext(Response<Void> voidResponse) {
            handleResponse(voidResponse);
        }

        public void handleResponse(Response<Void> response) {
            // Retrofit's isSuccessful is false for any status outside 200 to 299; the interactor
            // is then not completed and the error is shown.
            if (!response.isSuccessful()) {
                if (view != null) {
                    view.hideProgress();
                    view.showError();
                }
                return;
            }
            if (view != null) {
                view.hideProgress();
                view.openResultScreen(false);
            }
            // Runs whether or not a view is attached.
            interactor.complete();
        }

        @Override
        public void onError(Throwable e) {
            // Keeps LoggingObserver's own error handling before updating the view.
            super.onError(e);
            if (view != null) {
                view.hideProgress();
                view.showError();
            }
        }

        @Override
        public void onComplete() {
            super.onComplete();
            if (view != null) {
                view.hideProgress();
            }
        }
    }
}
