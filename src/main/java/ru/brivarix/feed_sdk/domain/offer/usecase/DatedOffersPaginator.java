package ru.brivarix.feed_sdk.domain.offer.usecase;

import java.util.List;

import ru.brivarix.feed_sdk.domain.interactor.PagedUseCase;
import ru.brivarix.feed_sdk.domain.offer.model.OfferItem;

/**
 * Pages of offers keyed by date: each next page starts after the start date of the last offer
 * received (startDate), and endDate bounds the offers' own dates (null: no bound).
 *
 * @param <P> Type of params
 */
public abstract class DatedOffersPaginator<P> extends PagedUseCase<OfferItem, P> {

    protected String startDate;

    protected String endDate;

    @Override
    protected void onNextData(List<OfferItem> offers) {
        if (!offers.isEmpty()) {
            OfferItem last = offers.get(offers.size() - 1);
            if (last.getData() != null) {
                startDate = last.getData().getStartDatetime();
            }
        }
        super.onNextData(offers);
    }

    @Override
    public void reset() {
        if (!loading) {
            startDate = null;
        }
        super.reset();
    }
}
