/*
 * Connects a CmsView to a CmsRepository with RxJava: each non-null query the view emits is
 * fetched, and the resulting load states are routed by subtype to three view loaders. The full
 * item list and the view's own item stream are bound on their own. Every binding goes into one
 * CompositeSubscription that bind returns, so unsubscribing it tears them all down.
 */
package com.solvarel.cms.presentation;

import com.solvarel.cms.query.ContentQuery;

import com.jaldatro.common.checks.Preconditions;
import com.jaldatro.common.rx.binding.Bindings;
import com.jaldatro.common.rx.filters.ObservableFilters;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.State2;
import com.jaldatro.common.rx.loaders.stateful.result.Success;

import rx.Observable;
import rx.functions.Func1;
import rx.observables.ConnectableObservable;
import rx.subscriptions.CompositeSubscription;

public final class CmsPresenter {

    private final CmsRepository repository;

    public CmsPresenter(CmsRepository repository) {
        this.repository = repository;
    }

    public CompositeSubscription bind(CmsView view) {
        Preconditions.checkNotNull(view, "view");

        final CompositeSubscription subscriptions = new CompositeSubscription();

        // shared stream of load states for every non-null query
        final ConnectableObservable<State2> shared =
                view.queries().filter(new Func1<ContentQuery, Boolean>() {
                    @Override
                    public Boolean call(final ContentQuery query) {
                        return query != null;
                    }
                }).flatMap(new Func1<ContentQuery, Observable<State2>>() {
                    @Override
                    public Observable<State2> call(final ContentQuery query) {
                        // flatMap merges fetches without cancelling earlier ones, so states from
                        // overlapping queries can interleave.
                        return repository.fetchByQuery(query);
                    }
                }).publish();

        // Each ofType subscribes to the published stream, so the three loaders share one fetch per
        // query and do not trigger three.
        subscriptions.add(Bindings.bind(shared.ofType(Loading.class), view.contentStateLoader()));
        subscriptions.add(Bindings.bind(shared.ofType(Success.class), view.listStateLoader()));
        subscriptions.add(Bindings.bind(shared.ofType(Failure.class), view.pageStateLoader()));
        subscriptions.add(Bindings.bind(repository.fetchAll().filter(ObservableFilters.NOT_NULL), view.listLoader()));
        subscriptions.add(Bindings.bind(view.items(), view.itemsLoader()));

        // Connecting last matters: a loader that subscribed after connect could miss states
        // already emitted. The returned subscription disconnects the upstream.
        subscriptions.add(shared.connect());

        return subscriptions;
    }
}
