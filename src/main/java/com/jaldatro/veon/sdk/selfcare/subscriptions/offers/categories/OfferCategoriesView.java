package com.jaldatro.veon.sdk.selfcare.subscriptions.offers.categories;

import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.tuple.Pair2;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.models.OfferCategory;

import rx.d_2;
import rx.functions.f;
import rx.k;

/**
 * Each method supplies the view's side of one binding made in OfferCategoriesPresenter.bind.
 */
public interface OfferCategoriesView {

    f<d_2<Loading>, k> getOfferCategoriesStarted();

    f<d_2<Failure>, k> getOfferCategoriesError();

    /**
     * Receives the multi-level flag paired with the loaded root category.
     */
    f<d_2<Pair2<Boolean, OfferCategory>>, k> getOfferCategoriesCompleted();

    f<d_2<Failure>, k> getLinesError();

}
