/*
 * Sends an OfferPayload as feedback through OfferRepository. On a successful server response, it
 * dispatches a FEEDBACK_SENT event carrying the item's innerId and logs it. Callers create Params
 * from the payload, and buildUseCaseObservable reads them from the base use case. The repository
 * stream is returned unchanged apart from this side effect.
 */
package ru.brivarix.feed_sdk.domain.offer.usecase;

import android.util.Log;

import io.reactivex.Notification;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import retrofit2.Response;

import ru.brivarix.feed_sdk.SdkEvent;
import ru.brivarix.feed_sdk.SdkEventBus;
import ru.brivarix.feed_sdk.domain.interactor.BaseStreamUseCase;
import ru.brivarix.feed_sdk.domain.offer.model.OfferPayload;
import ru.brivarix.feed_sdk.domain.offer.repository.OfferRepository;
import ru.brivarix.feed_sdk.utils.Preconditions;

public class SendFeedbackAction extends BaseStreamUseCase<Response<Void>, SendFeedbackAction.Params> {

    private final OfferRepository repository;
    private final SdkEventBus eventBus;

    public SendFeedbackAction(OfferRepository repository, SdkEventBus eventBus) {
        this.repository = repository;
        this.eventBus = eventBus;
    }

    @Override
    public Observable<Response<Void>> buildUseCaseObservable() {
        // The payload is fetched and checked when the observable is built, before any
        // subscription, and the consumer below keeps this same reference.
        OfferPayload payload = Preconditions.requireNonNull(getParams().getPayload());
        return repository.sendFeedback(payload)
            .doOnEach(new Consumer<Notification<Response<Void>>>() {

                @Override
                public void accept(Notification<Response<Void>> notification) throws Exception {
                    handleResponse(notification);
                }

                public void handleResponse(Notification<Response<Void>> notification) {
                    // Only an onNext with a 2xx response triggers the event; at that point
                    // payload.getItem() must be non-null, since its innerId is read directly.
                    if (notification.isOnNext() && notification.getValue().isSuccessful()) {
                        SdkEvent.Payload eventPayload = new SdkEvent.Payload<>(payload.getItem().getInnerId());
                        SdkEvent event = new SdkEvent(SdkEvent.Type.FEEDBACK_SENT, eventPayload);
                        eventBus.dispatchEvent(event);
                        Log.i("OfferSDK", "FEEDBACK_SENT");
                    }
                }
            });
    }

    public static Params create(OfferPayload payload) {
        return new Params(payload);
    }

    public static class Params {

        private OfferPayload payload;

        Params(OfferPayload payload) {
            this.payload = payload;
        }

        OfferPayload getPayload() {
            return payload;
        }
    }
}
