/*
 * Wires an auto top-up screen to the transaction service. bind combines the activate click with
 * the stored msisdn, amount and strategy and the payment option sent by the view, requests one
 * recurring transaction, and routes its loading, failure and success states to the view's
 * handlers. Success values are split again into task-created and PayPal-processing states. A
 * second stream keeps the displayed strategy in step with the service's strategy list, writing the
 * first listed strategy back to the data provider when the stored one passes
 * InvalidPasswordFilter. All subscriptions sit in one CompositeSubscription that the caller
 * unsubscribes to tear the screen down.
 */
package com.jaldatro.veon.sdk.finance.transactions;

import com.solvarel.common.Nullables;
import com.solvarel.common.Preconditions;
import com.solvarel.common.rx.util.RxTransformers;
import com.jaldatro.common.rx.filters.InvalidPasswordFilter;
import com.jaldatro.common.rx.filters.ObservableFilters;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.State2;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.common.rx.tuple.Quadruple;
import com.jaldatro.veon.sdk.finance.auto.AutoTopUpService;
import com.jaldatro.veon.sdk.finance.auto.model.AutoTopUpStrategy;
import com.jaldatro.veon.sdk.finance.auto.sheet.BaseAutoTopUpItem;
import com.jaldatro.veon.sdk.finance.models.state.PaypalProcessing;
import com.jaldatro.veon.sdk.finance.models.state.TaskCreationSuccessful;
import com.jaldatro.veon.sdk.finance.models.state.TransactionState;
import com.jaldatro.veon.sdk.finance.psp.model.PaymentOption;
import com.jaldatro.veon.sdk.finance.transactions.provider.AutoTransactionDataProvider;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class AutoTransactionPresenter {

    private final TransactionService mTransactionService;
    private final AutoTopUpService mAutoTopUpService;
    private final AutoTransactionDataProvider mAutoTransactionDataProvider;

    public AutoTransactionPresenter(TransactionService transactionService,
                                    AutoTopUpService autoTopUpService,
                                    AutoTransactionDataProvider autoTransactionDataProvider) {
        mTransactionService = Preconditions.checkNotBlank(transactionService, "transactionService");
        mAutoTopUpService = Preconditions.checkNotBlank(autoTopUpService, "autoTopUpService");
        mAutoTransactionDataProvider = Preconditions.checkNotBlank(autoTransactionDataProvider, "autoTransactionDataProvider");
    }

    /**
     * Index of the strategy used as the fallback from a non-empty strategy list.
     */
    private static final int FIRST = 0;

    public Subscription bind(final AutoTransactionView autoTransactionView) {
        Preconditions.checkNotBlank(autoTransactionView, "view");

        final CompositeSubscription subscriptions = new CompositeSubscription();

        // Items rejected by ObservableFilters are dropped before the msisdn is read.
        final Observable<String> msisdn = mAutoTransactionDataProvider.getAutoTopUpItem()
                .filter(ObservableFilters.INSTANCE)
                .map(BaseAutoTopUpItem::getMsisdn);

        // share lets a single upstream subscription to the view's stream serve all subscribers.
        final Observable<PaymentOption> paymentOption = autoTransactionView.paymentOptionReceived().share();

        // combineLatest emits only once every source has emitted; the click only triggers and its
        // value is ignored. Example: a click before the amount is known starts the request when
        // the amount arrives. take(1) then keeps the first complete set, so each bind issues at
        // most one recurring request and later clicks do nothing.
        final Observable<State2> recurringResult = Observable.combineLatest(autoTransactionView.onActivateButtonClicked(),
                msisdn,
                mAutoTransactionDataProvider.getAmount().filter(ObservableFilters.INSTANCE),
                paymentOption,
                mAutoTransactionDataProvider.getStrategy().filter(ObservableFilters.INSTANCE),
                (__, msisdnValue, amount, paymentOptionValue, strategy) -> new Quadruple<>(msisdnValue, amount, paymentOptionValue, strategy))
                .take(1)
                .switchMap(pair -> mTransactionService.recurringTransaction(pair.first(), pair.second(), pair.third(), pair.fourth()))
                .share();

        // Because recurringResult is shared, these ofType streams split the states of one request
        // instead of each starting its own request.
        subscriptions.add(RxTransformers.applyTransform(recurringResult.ofType(Loading.class), autoTransactionView.createAutoTopUpStart()));
        subscriptions.add(RxTransformers.applyTransform(recurringResult.ofType(Failure.class), autoTransactionView.createAutoTopUpError()));

        // Each Success value is checked and cast to TransactionState; share keeps the two ofType
        // branches below on a single stream.
        final Observable<TransactionState> singleTransactionCompletedState = recurringResult.ofType(Success.class)
                .map(fetchingCompleted -> (TransactionState) Nullables.cast(Preconditions.checkNotBlank(fetchingCompleted.getValue(), "singleTransactionCompletedState: fetchingCompleted.getContent()")))
                .share();

        subscriptions.add(RxTransformers.applyTransform(singleTransactionCompletedState.ofType(TaskCreationSuccessful.class), autoTransactionView.createAutoTopUpCompleted()));
        subscriptions.add(RxTransformers.applyTransform(singleTransactionCompletedState.ofType(PaypalProcessing.class), autoTransactionView.needPaypalProcessing()));

        // On every strategies change either keep the selected strategy or fall back to the first available one
        final Observable<AutoTopUpStrategy> createdStrategy = Observable.merge(mAutoTopUpService.onStrategiesChanged()
                .switchMap(strategies -> Observable.merge(
                        mAutoTransactionDataProvider.getStrategy().take(1).filter(ObservableFilters.INSTANCE),
                        mAutoTransactionDataProvider.getStrategy().take(1).filter(InvalidPasswordFilter.INSTANCE)
                                .filter(autoTopUpStrategy -> !strategies.isEmpty())
                                .map(autoTopUpStrategy -> strategies.get(FIRST))
                                .doOnNext((Action1<AutoTopUpStrategy>) autoTopUpStrategy -> {
                                    // Stores the fallback strategy in the data provider, the same
                                    // source the recurring request above reads its strategy from.
                                    mAutoTransactionDataProvider.setStrategy(autoTopUpStrategy);
                                })
                )), mAutoTransactionDataProvider.getStrategy().filter(ObservableFilters.INSTANCE).skip(1));
        subscriptions.add(RxTransformers.applyTransform(createdStrategy, autoTransactionView.displayStrategy()));

        return subscriptions;

    }

}
