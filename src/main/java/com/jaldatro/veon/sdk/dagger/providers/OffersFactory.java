/*
 * Supplies a FeedRepository by calling getOffersFetcher on the OffersFetcherProvider it holds,
 * again on every get().
 */
package com.jaldatro.veon.sdk.dagger.providers;

import com.solrevik.button.offers.FeedRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class OffersFactory implements Factory<FeedRepository> {
    private final OffersFetcherProvider module;

    @Override
    public FeedRepository get() {
        return provideOffers();
    }

    public OffersFactory(OffersFetcherProvider module) {
        assert module != null;
        this.module = module;
    }

    public FeedRepository provideOffers() {
        // A null fetcher throws a NullPointerException here, so an injected FeedRepository is
        // never null.
        return Preconditions.checkNotNull(
                module.getOffersFetcher(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<FeedRepository> create(OffersFetcherProvider module) {
        return new OffersFactory(module);
    }
}
