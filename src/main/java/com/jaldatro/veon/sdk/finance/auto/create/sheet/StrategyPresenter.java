/*
 * Connects a StrategyView to the auto top-up service and the stored-strategy provider. bind()
 * publishes the service's strategy list so that two subscribers share one upstream subscription:
 * one hands each list to the view, and the other works out which strategy the view should
 * highlight. Selections made in the view are written back to the provider. The shared source is
 * connected only after both subscribers are attached, and the returned CompositeSubscription
 * releases all of them together.
 */
package com.jaldatro.veon.sdk.finance.auto.create.sheet;

import com.solvarel.common.Preconditions;
import com.solvarel.common.rx.util.RxTransformers;
import com.jaldatro.common.rx.filters.InvalidPasswordFilter;
import com.jaldatro.common.rx.filters.ObservableFilters;
import com.jaldatro.veon.sdk.finance.auto.AutoTopUpService;
import com.jaldatro.veon.sdk.finance.auto.model.AutoTopUpStrategy;
import com.jaldatro.veon.sdk.finance.transactions.provider.AutoTransactionDataProvider;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.observables.ConnectableObservable;
import rx.subscriptions.CompositeSubscription;

public class StrategyPresenter
{
    /**
     * Index of the fallback strategy taken from a non-empty list.
     */
    private static final int FIRST = 0;

    private final AutoTopUpService mAutoTopUpService;

    private final AutoTransactionDataProvider mAutoTransactionDataProvider;

    /**
     * Constructor
     * @param autoTopUpService Auto Top Up service
     */
    public StrategyPresenter(AutoTopUpService autoTopUpService, AutoTransactionDataProvider autoTransactionDataProvider)
    {
        mAutoTopUpService = Preconditions.checkNotNull(autoTopUpService, "autoTopUpService");
        mAutoTransactionDataProvider = Preconditions.checkNotNull(autoTransactionDataProvider, "autoTransactionDataProvider");
    }

    /**
     * The caller keeps the returned Subscription and unsubscribes it to stop the list stream, the
     * selection stream and the write-back of view selections in one call.
     */
    Subscription bind(StrategyView view)
    {
        CompositeSubscription subscriptions = new CompositeSubscription();

        // publish() lets both subscribers below share one subscription to the service, and nothing
        // is emitted until connect() at the end of this method.
        ConnectableObservable<List<AutoTopUpStrategy>> strategies = mAutoTopUpService.onStrategiesChanged().publish();
        subscriptions.add(RxTransformers.applyTransform(strategies, view.onStrategiesReceived()));
        // Selects the stored strategy, or the first received one when none is stored yet
        subscriptions.add(RxTransformers.applyTransform(strategies.flatMap(new Func1<List<AutoTopUpStrategy>, Observable<AutoTopUpStrategy>>()
        {
            @Override
            public Observable<AutoTopUpStrategy> call(final List<AutoTopUpStrategy> autoTopUpStrategies)
            {
                // Each list emitted by the service triggers a fresh read of the stored strategy.
                // take(1) limits that read to one value, and cache() lets both concat branches
                // replay it instead of subscribing to the provider twice.
                final Observable<AutoTopUpStrategy> cachedStrategy = mAutoTransactionDataProvider.getStrategy().take(1).cache();

                // concat runs the branches in order. The first emits the list's first item when
                // the stored value passes NOT_INVALID and the list is non-empty. The second emits
                // the stored value when it isn't null. The view replaces its highlight on every
                // emission, so when both branches emit, the stored strategy, which comes second,
                // stays selected.
                return Observable.concat(cachedStrategy.filter(InvalidPasswordFilter.NOT_INVALID)
                        .map(new Func1<AutoTopUpStrategy, List<AutoTopUpStrategy>>()
                        {
                            @Override
                            public List<AutoTopUpStrategy> call(AutoTopUpStrategy cachedStrategy)
                            {
                                // The stored value only acts as a trigger here, and the list
                                // captured from the outer call is passed on instead.
                                return autoTopUpStrategies;
                            }
                        }).filter(new Func1<List<AutoTopUpStrategy>, Boolean>()
                        {
                            @Override
                            public Boolean call(List<AutoTopUpStrategy> autoTopUpStrategies)
                            {
                                // Guards get(FIRST) below against an IndexOutOfBoundsException on
                                // an empty list.
                                return !autoTopUpStrategies.isEmpty();
                            }
                        }).map(new Func1<List<AutoTopUpStrategy>, AutoTopUpStrategy>()
                        {
                            @Override
                            public AutoTopUpStrategy call(List<AutoTopUpStrategy> autoTopUpStrategies)
                            {
                                return autoTopUpStrategies.get(FIRST);
                            }
                        }), cachedStrategy.filter(ObservableFilters.NOT_NULL)
                        .map(new Func1<AutoTopUpStrategy, AutoTopUpStrategy>()
                        {
                            @Override
                            public AutoTopUpStrategy call(AutoTopUpStrategy strategyPayload)
                            {
                                return strategyPayload;
                            }
                        }));
            }
        }), view.strategySelected()));

        // Subscribes directly to the view rather than to the published strategies, so selections
        // are persisted even before connect() runs.
        subscriptions.add(view.getSelectedItems().subscribe(new Action1<AutoTopUpStrategy>()
        {
            @Override
            public void call(AutoTopUpStrategy strategy)
            {
                mAutoTransactionDataProvider.setStrategy(strategy);
            }
        }));

        // Runs last so both subscribers are already attached when the first list arrives. Adding
        // the connection to the composite means unsubscribing it also disconnects the upstream.
        subscriptions.add(strategies.connect());
        return subscriptions;
    }

}
