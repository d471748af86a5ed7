/*
 * Declares offer-item access as RxJava types: optional-value streams, list streams, a lookup that
 * may finish empty, and a completable delete. Each per-item method is keyed by offer id.
 */
package com.solvarel.repositories;

import com.solvarel.repositories.entities.OfferSummary;

import java.util.List;

public interface ItemRepository {
    io.reactivex.Observable<com.seldario.Option<OfferSummary>> observeItems();

    io.reactivex.Observable<com.seldario.Option<OfferSummary>> observeItem(long offerId);

    io.reactivex.Completable deleteItem(long offerId);

    io.reactivex.Observable<List<OfferSummary>> fetchItems();

    io.reactivex.Maybe<OfferSummary> findItem(long offerId);

    io.reactivex.Observable<List<OfferSummary>> listItems();
}
