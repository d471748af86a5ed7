package ru.brivarix.feed_sdk.domain.offer.usecase;

import io.reactivex.Notification;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import retrofit2.Response;
import ru.brivarix.feed_sdk.SdkEvent;
import ru.brivarix.feed_sdk.SdkEventBus;
import ru.brivarix.feed_sdk.domain.interactor.BaseUseCase;
import ru.brivarix.feed_sdk.domain.offer.repository.OfferRepository;

/**
 * Saves an offer to the user's favorites and, once the server answers, tells the event bus.
 */
public class AddOfferToFavoritesUseCase extends BaseUseCase<Response<Void>, AddOfferToFavoritesUseCase.Params> {

    private final OfferRepository repository;
    private final SdkEventBus eventBus;

    public AddOfferToFavoritesUseCase(OfferRepository repository, SdkEventBus eventBus) {
        this.repository = repository;
        this.eventBus = eventBus;
    }

    public static Params createParams(String innerId, String type) {
        return new Params(innerId, type);
    }

    @Override
    public Observable<Response<Void>> buildUseCaseObservable() {
        final Params params = getParams();
        return repository.addOffer(params.innerId, params.type)
                .doOnEach(new Consumer<Notification<Response<Void>>>() {
                    @Override
                    public void accept(Notification<Response<Void>> notification) {
                        if (notification.isOnNext() && notification.getValue().isSuccessful()) {
                            eventBus.dispatchEvent(new SdkEvent(SdkEvent.Type.OFFER_ADDED_TO_FAVORITES,
                                    new SdkEvent.Payload<>(params.innerId)));
                        }
                    }
                });
    }

    public static class Params {
        private final String innerId;
        private final String type;

        Params(String innerId, String type) {
            this.innerId = innerId;
            this.type = type;
        }
    }
}
