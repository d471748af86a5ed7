/*
 * Dagger factory that builds an OfferCategoriesPresenter from two providers, fetching a service
 * and a repository from them each time newInstance or get is called.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.offers.categories;

import com.solvarel.veon.common.lines.LinesRepository;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.OffersService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OfferCategoriesPresenterFactory implements Factory {
    private final Provider<OffersService> offersServiceProvider;
    private final Provider<LinesRepository> linesRepositoryProvider;

    /**
     * @see {@link Factory#get()}
     */
    @Override
    public Object get() {
        // Delegates to newInstance, so each get builds a new presenter rather than returning a
        // cached one.
        return newInstance();
    }

    public OfferCategoriesPresenterFactory(final Provider<OffersService> offersServiceProvider,
                                           final Provider<LinesRepository> linesRepositoryProvider) {
        assert offersServiceProvider != null;
        this.offersServiceProvider = offersServiceProvider;
        assert linesRepositoryProvider != null;
        this.linesRepositoryProvider = linesRepositoryProvider;
    }

    public OfferCategoriesPresenter newInstance() {
        return new OfferCategoriesPresenter(offersServiceProvider.get(), linesRepositoryProvider.get());
    }

    /**
     * Static entry point that returns the factory as a typed Factory. The providers are stored
     * here and only resolved when a presenter is requested.
     */
    public static Factory<OfferCategoriesPresenter> create(final Provider<OffersService> offersServiceProvider,
                                                           final Provider<LinesRepository> linesRepositoryProvider) {
        return new OfferCategoriesPresenterFactory(offersServiceProvider, linesRepositoryProvider);
    }
}
