package ru.brivarix.feed_sdk.domain.offer.usecase;

import android.text.TextUtils;

import io.reactivex.Observable;
import ru.brivarix.feed_sdk.SdkEvent;
import ru.brivarix.feed_sdk.SdkEventBus;
import ru.brivarix.feed_sdk.domain.interactor.BaseStreamUseCase;
import ru.brivarix.feed_sdk.domain.offer.model.OfferItem;
import ru.brivarix.feed_sdk.domain.offer.repository.OfferRepository;

/**
 * Loads one offer by its inner id and re-emits it when its favorite state changes elsewhere.
 */
public class GetOfferDetailsUseCase extends BaseStreamUseCase<OfferItem, GetOfferDetailsUseCase.Params> {

    private final OfferRepository repository;

    public GetOfferDetailsUseCase(OfferRepository repository, SdkEventBus eventBus) {
        this.repository = repository;
        eventBus.addListener(eventListener);
    }

    public static Params createParams(String innerId) {
        return new Params(innerId);
    }

    @Override
    public Observable<OfferItem> buildUseCaseObservable() {
        return repository.getOffer(getParams().innerId);
    }

    private final SdkEventBus.Listener<SdkEvent> eventListener = new SdkEventBus.Listener<SdkEvent>() {
        @Override
        public void onEvent(SdkEvent event) {
            if (event == null || data == null || data.getData() == null) {
                return;
            }
            SdkEvent.Payload payload = event.getPayload();
            Object target = payload != null ? payload.getValue() : null;
            if (!(target instanceof String) || !TextUtils.equals((String) target, data.getInnerId())) {
                return;
            }
            if (event.getType() == SdkEvent.Type.OFFER_ADDED_TO_FAVORITES) {
                data.getData().setSaved(true);
                dataSubject.onNext(data);
            } else if (event.getType() == SdkEvent.Type.OFFER_REMOVED_FROM_FAVORITES) {
                data.getData().setSaved(false);
                dataSubject.onNext(data);
            }
        }
    };

    public static class Params {
        private final String innerId;

        Params(String innerId) {
            this.innerId = innerId;
        }
    }
}
