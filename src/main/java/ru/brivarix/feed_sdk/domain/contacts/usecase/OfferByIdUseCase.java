package ru.brivarix.feed_sdk.domain.contacts.usecase;

import io.reactivex.Observable;
import ru.brivarix.feed_sdk.domain.interactor.BaseStreamUseCase;
import ru.brivarix.feed_sdk.domain.offer.model.OfferItem;
import ru.brivarix.feed_sdk.domain.offer.repository.OfferRepository;

/**
 * Sends the invitation of an invite-link offer to the user's members and emits the offer the
 * server answers with.
 */
public class OfferByIdUseCase extends BaseStreamUseCase<OfferItem, OfferByIdUseCase.Params> {

    private final OfferRepository repository;

    public OfferByIdUseCase(OfferRepository repository) {
        this.repository = repository;
    }

    public static Params createParams(String offerId) {
        return new Params(offerId);
    }

    @Override
    public Observable<OfferItem> buildUseCaseObservable() {
        return repository.sendInvitation(getParams().offerId);
    }

    public static class Params {
        private final String offerId;

        Params(String offerId) {
            this.offerId = offerId;
        }
    }
}
