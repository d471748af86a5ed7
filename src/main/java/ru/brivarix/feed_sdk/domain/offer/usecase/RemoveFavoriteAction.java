/*
 * Deletes a favorite offer by id through OfferRepository. When the server answers with a
 * successful response, it announces the removal on the SDK event bus and logs it. Callers build
 * Params with create(id) and pass them to the base use case, where buildUseCaseObservable reads
 * them via getParams. The deletion result passes through unchanged, so subscribers still see the
 * Response and any error.
 */
package ru.brivarix.feed_sdk.domain.offer.usecase;

import timber.log.Timber;
import io.reactivex.Notification;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import retrofit2.Response;

import ru.brivarix.feed_sdk.SdkEvent;
import ru.brivarix.feed_sdk.SdkEventBus;
import ru.brivarix.feed_sdk.domain.interactor.BaseStreamUseCase;
import ru.brivarix.feed_sdk.domain.offer.repository.OfferRepository;
import ru.brivarix.feed_sdk.utils.Preconditions;

public class RemoveFavoriteAction extends BaseStreamUseCase<Response<Void>, RemoveFavoriteAction.Params> {

    private final OfferRepository repository;
    private final SdkEventBus eventBus;

    public RemoveFavoriteAction(OfferRepository repository, SdkEventBus eventBus) {
        this.repository = repository;
        this.eventBus = eventBus;
    }

    @Override
    public Observable<Response<Void>> buildUseCaseObservable() {
        // Params are read once here, when the observable is built, and the consumer below captures
        // them, so the event reports the id this request was built with.
        Params params = getParams();
        Preconditions.requireNonNull(repository);
        return repository.deleteOffer(getParams().getId())
            .doOnEach(new Consumer<Notification<Response<Void>>>() {

                @Override
                public void accept(Notification<Response<Void>> notification) throws Exception {
                    handleResponse(notification);
                }

                public void handleResponse(Notification<Response<Void>> notification) {
                    // doOnEach also fires for completion and errors. Only an onNext carrying a
                    // response with an HTTP code in the 2xx range raises the event, so a 404 or a
                    // network failure sends nothing.
                    if (notification.isOnNext() && notification.getValue().isSuccessful()) {
                        SdkEvent.Payload payload = new SdkEvent.Payload<>(params.getId());
                        SdkEvent event = new SdkEvent(SdkEvent.Type.OFFER_REMOVED_FROM_FAVORITES, payload);
                        eventBus.dispatchEvent(event);
                        Timber
                            .tag("OfferSDK")
                            .e("OFFER_REMOVED_FROM_FAVORITES with id: " + params.getId());
                    }
                }
            });
    }

    public static Params create(String id) {
        return new Params(id);
    }

    public static class Params {

        private String id;

        Params(String id) {
            this.id = id;
        }

        String getId() {
            return id;
        }
    }
}
