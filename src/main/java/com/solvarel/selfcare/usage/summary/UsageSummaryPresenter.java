/*
 * Connects a UsageSummaryView to the usage data. It takes a line id from the first subscription
 * line, looks up usage periods for that id, and combines refresh clicks with valid periods into
 * summary requests that run through UsageSummaryInteractor. Load states from both chains drive the
 * view's loading, error and content binders, while periods and published summaries go to their own
 * binders. The shared chains are published and are connected only after every binder has
 * subscribed.
 */
package com.solvarel.selfcare.usage.summary;

import com.solvarel.common.rx.util.RxTransformers;
import com.solvarel.selfcare.usage.filter.UsagePeriod;
import com.solvarel.selfcare.usage.filter.UsagePeriodRepository;
import com.solvarel.selfcare.usage.models.UsageDetailRequest;
import com.solvarel.veon.common.lines.LinesRepository;
import com.solvarel.veon.common.lines.model.SubscriptionLine;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.State;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.common.rx.tuple.Pair;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.observables.ConnectableObservable;
import rx.subscriptions.CompositeSubscription;

import static com.solvarel.common.Preconditions.checkNotBlank;

public class UsageSummaryPresenter {

    private final LinesRepository linesRepository;
    private final UsageSummaryRepository usageSummaryRepository;
    private final UsageSummaryInteractor usageSummaryInteractor;
    private final UsagePeriodRepository usagePeriodRepository;

    public UsageSummaryPresenter(
            LinesRepository linesRepository,
            UsageSummaryRepository usageSummaryRepository,
            UsageSummaryInteractor usageSummaryInteractor,
            UsagePeriodRepository usagePeriodRepository
    ) {
        this.linesRepository = checkNotBlank(linesRepository, "linesRepository");
        this.usageSummaryRepository = checkNotBlank(usageSummaryRepository, "usageSummaryRepository");
        this.usageSummaryInteractor = checkNotBlank(usageSummaryInteractor, "usageSummaryInteractor");
        this.usagePeriodRepository = checkNotBlank(usagePeriodRepository, "usagePeriodRepository");
    }

    /**
     * Returns one CompositeSubscription that holds every binder subscription and all three
     * connections. Unsubscribing it tears down the whole wiring.
     */
    public Subscription attachView(UsageSummaryView view) {
        checkNotBlank(view, "view");
        CompositeSubscription subscriptions = new CompositeSubscription();

        Observable<String> lineId = linesRepository.getLines()
                .filter(subscriptionLines -> !subscriptionLines.isEmpty())
                .map(new Func1<List<SubscriptionLine>, String>() {
                    @Override
                    public String call(List<SubscriptionLine> subscriptionLines) {
                        // Always takes the first line. An empty line list (cleared lines) is
                        // skipped above.
                        return subscriptionLines.get(0).getId();
                    }
                });

        // flatMap keeps the lookup for an earlier line id running when a new id arrives. publish
        // lets the loading and error bindings share one lookup instead of each starting its own.
        ConnectableObservable<State> usagePeriodState = lineId
                .flatMap(UsagePeriodFunction.create(usagePeriodRepository))
                .publish();

        // Published because refresh clicks feed both the request chain and the immediate loading
        // binding below.
        ConnectableObservable<Void> refreshClicks = view.refreshes().publish();
        // combineLatest emits nothing until refreshes and observeValidPeriods have each emitted
        // once. After that, every new click or period produces a fresh request. For example, a
        // period change with no new click still triggers a reload, paired with the last click.
        ConnectableObservable<State> usageRequests = Observable
                .combineLatest(refreshClicks, usagePeriodRepository.observeValidPeriods(),
                        new Func2<Void, Pair<String, UsagePeriod>, UsageDetailRequest>() {
                            @Override
                            public UsageDetailRequest call(Void aVoid, Pair<String, UsagePeriod> usageSelection) {
                                // The pair's string and period fill the request's first two
                                // arguments, and the third is always null here.
                                return new UsageDetailRequest(usageSelection.first, usageSelection.second, null);
                            }
                        })
                .compose(usageSummaryInteractor.loadSummary())
                .publish();

        subscriptions.add(
                RxTransformers.applyTransform(
                        usagePeriodState.ofType(Loading.class),
                        view.loadingBinder()
                )
        );

        subscriptions.add(
                RxTransformers.applyTransform(
                        usagePeriodState.ofType(Failure.class),
                        view.errorBinder()
                )
        );

        // Each click shows loading at once, before any state comes back from the interactor.
        subscriptions.add(
                RxTransformers.applyTransform(
                        refreshClicks.map(new Func1<Void, Loading>() {
                            @Override
                            public Loading call(Void aVoid) {
                                return new Loading();
                            }
                        }),
                        view.loadingBinder()
                )
        );

        subscriptions.add(
                RxTransformers.applyTransform(
                    usageRequests.ofType(Loading.class),
                    view.loadingBinder()
                )
        );

        subscriptions.add(
                RxTransformers.applyTransform(
                        usageRequests
                                .ofType(Failure.class),
                        view.errorBinder()
                )
        );

        subscriptions.add(
                RxTransformers.applyTransform(
                        usageRequests
                                .ofType(Success.class),
                        view.contentBinder()
                )
        );

        // observeValidPeriods is subscribed again here, separately from its subscription through
        // combineLatest above.
        subscriptions.add(
                RxTransformers.applyTransform(usagePeriodRepository.observeValidPeriods(), view.periodBinder())
        );

        subscriptions.add(
                RxTransformers.applyTransform(usageSummaryRepository.observe(), view.summaryBinder())
        );

        // Connections come last so that no emission reaches a published chain before its binders
        // subscribe. usageRequests connects before refreshClicks because it subscribes to
        // refreshClicks through combineLatest; in the other order, a click emitted while
        // refreshClicks connects could miss the request chain.
        subscriptions.add(usageRequests.connect());
        subscriptions.add(refreshClicks.connect());
        subscriptions.add(usagePeriodState.connect());

        return subscriptions;
    }

}
