/*
 * Connects a FreeAmountEntryView to a restriction repository and an amount provider. bind fetches
 * the free-amount restriction for the view's transaction type and routes the loading, failure and
 * success states to the view. It writes each amount the view parses into the provider and restores
 * the provider's first stored amount into the field. It also validates the provider's amount
 * against the restriction whenever a trigger, a restriction or an amount arrives. All
 * subscriptions come back in one CompositeSubscription for the caller to unsubscribe.
 */
package com.jaldatro.veon.sdk.finance.widget.amountentry;

import com.solvarel.common.Preconditions;
import com.solvarel.common.rx.util.RxTransformers;
import com.jaldatro.common.rx.filters.ObservableFilters;
import com.jaldatro.common.rx.tuple.Pair2;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.State2;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.veon.sdk.finance.TransactionType;
import com.jaldatro.veon.sdk.finance.models.AmountRestriction;
import com.jaldatro.veon.sdk.finance.models.FreeMoneyAmountRestriction;
import com.jaldatro.veon.sdk.finance.models.MoneyAmount;
import com.jaldatro.veon.sdk.finance.models.MoneyAmountType;
import com.jaldatro.veon.sdk.finance.transactions.provider.AmountEntryProvider;

import java.math.BigDecimal;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func3;
import rx.observables.ConnectableObservable;
import rx.subscriptions.CompositeSubscription;

public final class FreeAmountEntryPresenter {

    /**
     * An inclusive range check on double values. Example: with min 10 and max 500, the amounts 10
     * and 500 pass while 9.99 and 500.01 fail. Both arguments go through
     * Preconditions.checkNotBlank first.
     */
    private static Boolean validateAmount(final FreeMoneyAmountRestriction freeMoneyAmountRestriction,
                                          final BigDecimal amount) {
        Preconditions.checkNotBlank(freeMoneyAmountRestriction, "freeMoneyAmountRestriction");
        Preconditions.checkNotBlank(amount, "amount");

        return amount.doubleValue() >= freeMoneyAmountRestriction.getMin().doubleValue()
                && amount.doubleValue() <= freeMoneyAmountRestriction.getMax().doubleValue();
    }

    private final AmountRestrictionRepository mRepository;

    private final AmountEntryProvider mProvider;

    public FreeAmountEntryPresenter(final AmountRestrictionRepository repository,
                                    final AmountEntryProvider provider) {

        super();

        mRepository = Preconditions.checkNotBlank(repository, "repository");
        mProvider = Preconditions.checkNotBlank(provider, "provider");
    }

    /**
     * The restriction fetch is published as a ConnectableObservable, so the Loading, Failure and
     * Success subscribers are all attached before connect at the end starts the repository
     * request; connecting earlier could lose the first states.
     */
    Subscription bind(final FreeAmountEntryView view) {
        Preconditions.checkNotBlank(view, "view");

        final CompositeSubscription subscriptions = new CompositeSubscription();

        //
        // loads, shows
        //
        final ConnectableObservable connectable = view.getTransactionType()
                .switchMap(new Func1<TransactionType, Observable<State2>>() {
                    @Override
                    public Observable<State2> call(final TransactionType transactionType) {
                        return mRepository.getAmountRestriction(transactionType, MoneyAmountType.FREE_AMOUNT);
                    }
                }).publish();

        subscriptions.add(RxTransformers.applyTransform(
                connectable.ofType(Loading.class),
                view.getAmountRestrictionStart()));

        subscriptions.add(RxTransformers.applyTransform(
                connectable.ofType(Failure.class),
                view.getAmountRestrictionError()));

        //
        // loads, forwards, stores
        //
        final Observable fetchingCompleted = connectable.ofType(Success.class);
        // Extracts the free-amount part of a Success value; share lets the view's completion
        // handler and the validation below use one mapped stream.
        final Observable<FreeMoneyAmountRestriction> freeMoneyAmountRestriction = fetchingCompleted
                .map(new Func1<Success, FreeMoneyAmountRestriction>() {
                    @Override
                    public FreeMoneyAmountRestriction call(final Success fetchingCompleted) {
                        final AmountRestriction amountRestriction = (AmountRestriction) Preconditions.checkNotBlank(
                                fetchingCompleted.getValue(),
                                "fetchingCompleted.getContent()"
                        );

                        return Preconditions.checkNotBlank(amountRestriction.getFreeMoneyAmount(),
                                "amountRestriction.getFreeMoneyAmount()");
                    }
                }).share();

        subscriptions.add(RxTransformers.applyTransform(
                freeMoneyAmountRestriction,
                view.getAmountRestrictionCompleted()));

        //
        // stream, validates, forwards
        //
        subscriptions.add(view.onAmountChanged()
                .subscribe(new Action1<MoneyAmount>() {
                    @Override
                    public void call(final MoneyAmount moneyAmount) {
                        // Every amount the view parses is stored in the provider, and the
                        // provider's getAmount feeds the validation below.
                        mProvider.setAmount(moneyAmount);
                    }
                }));

        // take(1) comes before the null filter, so only the provider's first value counts: if that
        // value is null, nothing is restored even when a non-null amount follows.
        subscriptions.add(RxTransformers.applyTransform(
                mProvider.getAmount()
                        .take(1)
                        .filter(ObservableFilters.NON_NULL),
                view.amountStored()
        ));

        // combineLatest emits only after a trigger, a restriction and a non-null provider amount
        // have each arrived, and then again whenever any of them emits. The amount validated is
        // the provider's value, not the field text.
        final Observable<Pair2<FreeMoneyAmountRestriction, Boolean>> amountIsValid = Observable.combineLatest(
                view.onTriggerValidation(),
                freeMoneyAmountRestriction,
                mProvider.getAmount()
                        .filter(ObservableFilters.NON_NULL),

                new Func3<Void, FreeMoneyAmountRestriction, MoneyAmount,
                        Pair2<FreeMoneyAmountRestriction, Boolean>>() {
                    @Override
                    public Pair2<FreeMoneyAmountRestriction, Boolean> call(
                            final Void aVoid,
                            final FreeMoneyAmountRestriction freeMoneyAmountRestriction,
                            final MoneyAmount amount) {
                        final Boolean isValid = validateAmount(freeMoneyAmountRestriction, amount.getValue());
                        return new Pair2<>(freeMoneyAmountRestriction, isValid);
                    }
                });

        subscriptions.add(RxTransformers.applyTransform(
                amountIsValid,
                view.validateAmountAction()
        ));

        // trigger observable
        subscriptions.add(connectable.connect());

        return subscriptions;
    }

}
