/*
 * Backs the feedback input screen. showPhoneError stores a phone value and onOfferReceived stores
 * the offer. Given non-blank text, showError builds a feedback request from the offer, the text
 * and the phone, and sends it through SendFeedbackAction. A SubmitSubscriber, subscribed by
 * detachView when the interactor has no data, disables submitting on success and shows a submit
 * error on failure.
 */
package ru.brivarix.feed_sdk.presentation.screens.feedback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Response;

import ru.brivarix.feed_sdk.domain.interactor.LoggingObserver;
import ru.brivarix.feed_sdk.domain.offer.usecase.SendFeedbackAction;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.mapper.PromoOfferMapper;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.ExternalPromoCodeViewModel;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.OfferSettingsViewModel;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.OfferViewModel;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.PromoCodeViewModel;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.PromoOfferViewModel;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.RedirectViewModel;
import ru.brivarix.feed_sdk.utils.Preconditions;

public class FeedbackInputPresenter implements FeedbackContract2.View2 {

    private SendFeedbackAction interactor;
    private FeedbackContract2.Presenter view;
    private OfferViewModel offer;
    /**
     * Last value passed to showPhoneError, sent as the only settings item; if never set it goes
     * out as a one-element list holding null.
     */
    private String phone;

    public FeedbackInputPresenter(SendFeedbackAction interactor) {
        this.interactor = interactor;
    }

    @Override
    public void showPhoneError(String phone) {
        this.phone = phone;
    }

    @Override
    public void onOfferReceived(OfferViewModel offer) {
        this.offer = offer;
    }

    @Override
    public void attachView(FeedbackContract2.Presenter view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        if (!interactor.hasData()) {
            interactor.subscribe(new SubmitSubscriber());
        }
    }

    @Override
    public void destroy() {
        interactor.unsubscribe();
    }

    @Override
    public void showError(String text) {
        // Both the text and an offer from onOfferReceived are needed before anything is built.
        Preconditions.requireNonNull(text);
        Preconditions.requireNonNull(offer);
        // Blank input is ignored: text of only spaces trims to an empty string, and nothing is
        // shown or sent.
        if (!text.trim().isEmpty()) {
            PromoOfferViewModel promoOffer = new PromoOfferViewModel();
            promoOffer.setOffer(offer);

            // Holds up to two external promo codes, one from the redirect and one from the promo
            // code, each added only when that part is present.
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

            // Disabled settings that carry the typed text, with the phone as the only item.
            OfferSettingsViewModel settings = new OfferSettingsViewModel(false);
            settings.setText(text);
            settings.setItems(Collections.singletonList(phone));
            promoOffer.setSettings(settings);

            if (view != null) {
                view.showProgress();
            }
            sendRequest(promoOffer);
        }
    }

    private void sendRequest(PromoOfferViewModel promoOffer) {
        // If a send is already running, this request is not sent and the params stay as they were.
        if (!interactor.isLoading()) {
            interactor.setParams(SendFeedbackAction.create(PromoOfferMapper.toDomain(promoOffer)));
            interactor.refresh();
        }
    }

    private class SubmitSubscriber extends LoggingObserver<Response<Void>> {

        @Override
        public void onNext(Response<Void> voidResponse) {
            handleResponse(voidResponse);
        }

        public void handleResponse(Response<Void> response) {
            // A status outside 200 to 299 hides progress and shows the submit error, and the
            // interactor is not completed.
            if (!response.isSuccessful()) {
                if (view != null) {
                    view.hideProgress();
                    view.showSubmitError();
                }
                return;
            }
            if (view != null) {
                view.hideProgress();
                // On success, submitting is disabled; the interactor is then completed even with
                // no view attached.
                view.setSubmitEnabled(false);
            }
            interactor.complete();
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            if (view != null) {
                view.hideProgress();
                view.showSubmitError();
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
