/*
 * Connects a view to the loading of offer categories for the first line in the line list. bind
 * first binds the view's lines-error consumer to the lines state. It then builds one published
 * stream that takes the first line of each non-empty list, loads that line's categorized offers,
 * and fans the results out by type to the started, error and completed consumers. Every
 * subscription goes into one composite, which the caller unsubscribes to tear the whole binding
 * down.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.offers.categories;

import com.solvarel.common.Nullables;
import com.solvarel.common.Preconditions;
import com.solvarel.veon.common.lines.LinesRepository;
import com.jaldatro.common.rx.binding.Bindings;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.common.rx.tuple.Pair2;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.OffersService;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.models.OfferCategory;

import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;
import rx.Subscription;

public final class OfferCategoriesPresenter {
    private final OffersService offersService;
    private final LinesRepository linesRepository;

    public OfferCategoriesPresenter(final OffersService offersService,
                                    final LinesRepository linesRepository) {
        this.offersService = Preconditions.checkNotBlank(offersService, "offersService");
        this.linesRepository = Preconditions.checkNotBlank(linesRepository, "linesRepository");
    }

    public Subscription bind(final OfferCategoriesView view) {
        Preconditions.checkNotBlank(view, "view");

        final CompositeSubscription subscriptions = new CompositeSubscription();

        // The lines state is bound on its own, independent of the offer stream built below.
        subscriptions.add(Bindings.bind(linesRepository.observeLinesState(), view.getLinesError()));

        // Offer categories of the first line, shared between the bindings below
        final rx.observables.ConnectableObservable observables = linesRepository.getLines()
                .filter(lineList -> !lineList.isEmpty())
                .map(lineList -> lineList.get(0))
                .switchMap(line -> offersService.getCategorizedOffers(line.getId()))
                .publish();

        // The three ofType bindings subscribe before connect, so each one sees every result. Empty
        // line lists never start a load. switchMap drops a pending load when a newer line list
        // arrives.
        subscriptions.add(Bindings.bind(observables.ofType(Loading.class), view.getOfferCategoriesStarted()));
        subscriptions.add(Bindings.bind(observables.ofType(Failure.class), view.getOfferCategoriesError()));
        subscriptions.add(Bindings.bind(observables.ofType(Success.class)
                        .map(new Func1<Success, Pair2<Boolean, OfferCategory>>() {
                            @Override
                            public Pair2<Boolean, OfferCategory> call(final Success offerCategorySuccess) {
                                // The pair's first value is always true here. In
                                // CategoriesTransformer that first value is passed on as the
                                // multiLevel flag for first-level groups.
                                return new Pair2<>(true, Nullables.cast(offerCategorySuccess.getValue()));
                            }
                        }),
                view.getOfferCategoriesCompleted()));

        // connect must come after the three bindings above, or results could be emitted before
        // anyone listens. Its subscription is added to the composite, so unsubscribing the
        // composite also stops the shared source.
        subscriptions.add(observables.connect());

        return subscriptions;
    }
}
