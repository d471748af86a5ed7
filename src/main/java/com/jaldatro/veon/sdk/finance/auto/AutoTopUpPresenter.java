/*
 * Connects the auto top-up screen to its data: it turns the chosen line into a number shown by the
 * view, loads auto top-up info for it, and hands the loaded item to the view and to
 * AutoTransactionDataProvider. bind wires every stream at once and returns one subscription that
 * ends them all, and mMsisdn carries the latest line value from the item stream to the fetch made
 * after a successful load.
 */
package com.jaldatro.veon.sdk.finance.auto;

import com.jaldatro.common.rx.binding.Bindings;
import com.solvarel.common.Preconditions;
import com.solvarel.veon.common.lines.LinesRepository;
import com.jaldatro.common.rx.filters.NonEmptyFilter;
import com.jaldatro.common.rx.filters.NotNullFilter;
import com.jaldatro.common.rx.filters.NullFilter;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.veon.sdk.finance.transactions.provider.AutoTransactionDataProvider;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public final class AutoTopUpPresenter {

    /**
     * Index of the line whose name is shown when no item is selected.
     */
    private static final int FIRST = 0;

    private final LinesRepository mLinesRepository;
    private final AutoTopUpService mAutoTopUpService;
    private final AutoTransactionDataProvider mAutoTransactionDataProvider;

    /**
     * Latest value emitted by the item stream; read when a load succeeds to fetch that line's auto
     * top-up.
     */
    private String mMsisdn;

    public AutoTopUpPresenter(LinesRepository linesRepository,
                              AutoTopUpService autoTopUpService,
                              AutoTransactionDataProvider autoTransactionDataProvider) {
        mLinesRepository = Preconditions.checkNotNull(linesRepository, "linesRepository");
        mAutoTopUpService = Preconditions.checkNotNull(autoTopUpService, "autoTopUpService");
        mAutoTransactionDataProvider = Preconditions.checkNotNull(autoTransactionDataProvider, "autoTransactionDataProvider");
    }

    Subscription bind(final AutoTopUpView autoTopUpView) {
        Preconditions.checkNotNull(autoTopUpView, "view");

        CompositeSubscription subscriptions = new CompositeSubscription();
        
        // Only a line the user picks drops the chosen strategy: the line kept from before (the screen built again on
        // the way back from the choice of payment options) keeps it.
        Observable<String> itemObservable = Observable.merge(
                autoTopUpView.onItemSelected().doOnNext(item -> mAutoTransactionDataProvider.resetStrategy()),
                mAutoTransactionDataProvider.getAutoTopUpItem().take(1)
        )
        .switchMap(item -> {
            mAutoTopUpService.invalidateData();

            // Without a selected item the first line's name is shown
            Observable<String> subscriptionTitleObservable = Observable.just(item)
                    .filter(new NullFilter<>())
                    .switchMap(account -> mLinesRepository.getLines())
                    .filter(NonEmptyFilter.create())
                    .map(subscriptionLines -> subscriptionLines.get(FIRST).getName());

            // A non-null item supplies its own msisdn; exactly one of the two branches emits,
            // since one keeps only null and the other only non-null items.
            Observable<String> msisdnObservable = Observable.just(item)
                    .filter(new NotNullFilter<>())
                    .map(item1 -> item1.getMsisdn());

            return Observable.merge(
                    subscriptionTitleObservable,
                    msisdnObservable
            );
        })
        .doOnNext((Action1<String>) msisdn -> {
            mMsisdn = msisdn;
        })
        .replay(1)
        .autoConnect(1, subscriptions::add);
        
        // replay(1) with autoConnect(1) subscribes upstream once, on the first subscriber, and
        // replays the latest value to later ones such as loadAutoTopUpInfo; the connection is
        // added to subscriptions so it ends with them.
        subscriptions.add(Bindings.bind(itemObservable, autoTopUpView.msisdnSelected()));

        // share lets the Loading, Failure and Success branches below use one load rather than
        // three.
        Observable<?> endlessLoadingObservable = mAutoTopUpService
                .loadAutoTopUpInfo(itemObservable)
                .share();
        
        subscriptions.add(Bindings.bind(endlessLoadingObservable.ofType(Loading.class), autoTopUpView.loadAutoTopUpInfoStarted()));
        subscriptions.add(Bindings.bind(endlessLoadingObservable.ofType(Failure.class), autoTopUpView.loadAutoTopUpInfoError()));
        subscriptions.add(Bindings.bind(
                endlessLoadingObservable.ofType(Success.class)
                .switchMap(empty -> {
                    // switchMap drops a fetch still running when a newer Success arrives; take(1)
                    // keeps only the first item, which is also stored in the data provider.
                    return mAutoTopUpService.getAutoTopUp(mMsisdn)
                            .take(1)
                            .doOnNext(mAutoTransactionDataProvider::setAutoTopUpItemSubject);
                }),
                autoTopUpView.autoTopUpItemSelected()
        ));

        // Line selection is enabled only with more than one line; an empty list emits nothing, so
        // the view keeps its previous state.
        subscriptions.add(Bindings.bind(
                mLinesRepository.getLines()
                        .filter(NonEmptyFilter.create())
                        .map(lines -> lines.size() > 1),
                autoTopUpView.enableMsisdnSelection()

        ));
        
        return subscriptions;
    }
    
}
