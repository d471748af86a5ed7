/*
 * Loads offers through OfferRepository.getOffers and keeps each loaded item's saved flag current.
 * The request passes the page size, the offer id from the params, and the startDate and endDate
 * held by DatedOffersPaginator. The listener registered in the constructor marks the first item
 * whose inner id matches the event payload as saved or not saved. It then re-emits the same list.
 */
package ru.brivarix.feed_sdk.domain.channel.usecase;

import android.text.TextUtils;

import io.reactivex.Observable;

import java.util.List;

import ru.brivarix.feed_sdk.SdkEvent;
import ru.brivarix.feed_sdk.SdkEventBus;
import ru.brivarix.feed_sdk.domain.offer.model.OfferItem;
import ru.brivarix.feed_sdk.domain.offer.repository.OfferRepository;
import ru.brivarix.feed_sdk.domain.offer.usecase.DatedOffersPaginator;

public class OfferFavoriteUseCase extends DatedOffersPaginator<OfferFavoriteUseCase.OfferFavoriteParams> {

    public static OfferFavoriteParams createParams(String offerId) {
        return new OfferFavoriteParams(offerId);
    }

    private OfferRepository offerRepository;
    private SdkEventBus eventBus;

    public OfferFavoriteUseCase(OfferRepository offerRepository, SdkEventBus eventBus) {
        this.offerRepository = offerRepository;
        // Sets the page size that buildUseCaseObservable passes as the first argument to
        // getOffers.
        pageSize = 20;
        this.eventBus = eventBus;
        this.eventBus.addListener(eventListener);
    }

    @Override
    public Observable<List<OfferItem>> buildUseCaseObservable() {
        OfferFavoriteParams params = getParams();
        return offerRepository.getOffers(pageSize, params.getOfferId(), startDate, endDate);
    }

    public static class OfferFavoriteParams {
        private String offerId;

        /**
         * Package-private, so code outside the package builds params through createParams.
         */
        OfferFavoriteParams(String offerId) {
            this.offerId = offerId;
        }

        String getOfferId() {
            return offerId;
        }
    }

    public SdkEventBus.Listener<SdkEvent> eventListener = new SdkEventBus.Listener<SdkEvent>() {
        @Override
        public void onEvent(SdkEvent event) {
            if (event != null && data != null) {
                SdkEvent.Type eventType = event.getType();
                SdkEvent.Payload payload = event.getPayload();
                String targetId = payload != null ? (String) payload.getValue() : null;
                boolean needToUpdate = false;
                for (OfferItem item : data) {
                    // Only the first matching item with a favorites event is changed, and then the
                    // loop stops. An item with a matching id but another event type is skipped,
                    // and scanning continues. The saved flag is set outright, so a repeated event
                    // emits again without changing it.
                    if (TextUtils.equals(targetId, item.getInnerId())) {
                        if (eventType == SdkEvent.Type.OFFER_ADDED_TO_FAVORITES) {
                            item.getData().setSaved(true);
                            needToUpdate = true;
                            break;
                        } else if (eventType == SdkEvent.Type.OFFER_REMOVED_FROM_FAVORITES) {
                            item.getData().setSaved(false);
                            needToUpdate = true;
                            break;
                        }
                    }
                }
                if (needToUpdate) {
                    dataSubject.onNext(data);
                }
            }
        }
    };
}
