/*
 * Observes a response with no body. When that response has a success status, it turns the held
 * OfferViewModel into the domain form and then into an OfferEntity. It passes that entity to the
 * deprecated offer listeners of the SdkEventBus.
 */
package ru.brivarix.feed_sdk;

import retrofit2.Response;

import ru.brivarix.feed_sdk.data.offer.entity.OfferEntity;

import ru.brivarix.feed_sdk.domain.interactor.LoggingObserver;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.mapper.OfferMapper;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.OfferViewModel;

public class OfferSubscriber extends LoggingObserver<Response<Void>> {

    private final SdkEventBus listener;
    private final OfferViewModel model;

    public OfferSubscriber(SdkEventBus listener,
                           final OfferViewModel model) {

        this.listener = listener;
        this.model = model;
    }

    @Override
    public void onNext(final Response<Void> response) {
        handleResponse(response);
    }

    public void handleResponse(final Response<Void> response) {
        // Every successful onNext sends the mapped offer to the deprecated offer
        // listeners.
        if (!response.isSuccessful()) {
            // A failed status sends nothing to the listeners.
            return;
        }
        // Two mappers share the name OfferMapper, so the data-layer one is written fully qualified
        // while the imported one is the presentation mapper.
        final OfferEntity offer = ru.brivarix.feed_sdk.data.offer.mapper.OfferMapper.toOfferEntity(OfferMapper.toDomain(model));
        listener.dispatchOffer(offer);
    }
}
