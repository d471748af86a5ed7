/*
 * Connects a VeonOutView to one load of the usage data and to the cached model in
 * VeonOutRepository. bindView splits a single published fetch stream into Loading, Success and
 * Failure streams for separate view actions. It also forwards repository models to the view and
 * keeps the latest one in usageModel for getUsageModel. All subscriptions, including the
 * connection of the published stream, go into one CompositeSubscription, so unsubscribing the
 * returned value tears the whole binding down.
 */
package com.jaldatro.veon.sdk.selfcare.dashboard.veonout;

import com.solvarel.veon.common.lines.LinesRepository;
import com.jaldatro.common.checks.Preconditions;
import com.jaldatro.common.rx.binding.Bindings;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.veon.sdk.selfcare.dashboard.veonout.model.VeonOutUsageModel;

import rx.Subscription;
import rx.functions.Action1;

public final class VeonOutPresenter {
    private final VeonOutRepository repository;
    private final VeonOutDataFetcher fetchUseCase;
    private final LinesRepository linesRepository;
    private VeonOutUsageModel usageModel;

    public VeonOutPresenter(VeonOutRepository veonOutRepository, VeonOutDataFetcher veonOutDataFetcher, LinesRepository linesRepository) {
        this.repository = Preconditions.checkNotBlank(veonOutRepository, "veonOutRepository");
        this.fetchUseCase = Preconditions.checkNotBlank(veonOutDataFetcher, "fetchVeonOutModelUseCase");
        this.linesRepository = Preconditions.checkNotBlank(linesRepository, "linesRepository");
    }

    public Subscription bindView(VeonOutView veonOutView) {
        Preconditions.checkNotBlank(veonOutView, "view");
        rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();
        // Shared stream of load states, connected once every view action is bound.
        rx.observables.ConnectableObservable states = this.fetchUseCase.fetch().publish();
        subscriptions.add(Bindings.bind(states.ofType(Loading.class), veonOutView.getLoaderAction()));
        subscriptions.add(Bindings.bind(states.ofType(Success.class), veonOutView.getResultAction()));
        // Failures reach the status action only after linesRepository has emitted. Each new lines
        // emission restarts the Failure subscription through switchMap, and every failure clears
        // the cached usageModel.
        subscriptions.add(Bindings.bind(this.linesRepository.observeLines().switchMap(lines -> states.ofType(Failure.class)).doOnNext(new Action1<Failure>() {

            @Override
            public void call(Failure failure) {
                VeonOutPresenter.this.usageModel = null;
            }
        }), veonOutView.getStatusAction()));
        subscriptions.add(Bindings.bind(this.repository.observeModel().doOnNext(new Action1<VeonOutUsageModel>() {

            @Override
            public void call(VeonOutUsageModel veonOutUsageModel) {
                VeonOutPresenter.this.usageModel = veonOutUsageModel;
            }
        }), veonOutView.getModelAction()));
        // connect comes last so the loading, success and failure subscribers are already attached
        // and none of them misses the first states.
        subscriptions.add(states.connect());
        return subscriptions;
    }

    /**
     * Returns null before any model arrives or after a failure.
     */
    public VeonOutUsageModel getUsageModel() {
        return this.usageModel;
    }

}
