package com.solvarel.repositories;

import com.solvarel.repositories.entities.OfferSummary;

import java.util.List;

/**
 * Lookup, observation and deletion all key items by offerId.
 */
public interface ItemRepository {
    io.reactivex.m<com.a.a.b_2<OfferSummary>> observeItems();

    io.reactivex.m<com.a.a.b_2<OfferSummary>> observeItem(long offerId);

    io.reactivex.a_2 deleteItem(long offerId);

    io.reactivex.m<List<OfferSummary>> fetchItems();

    io.reactivex.i<OfferSummary> findItem(long offerId);

    io.reactivex.m<List<OfferSummary>> listItems();
}
