/*
 * Supplies AmountRestriction values as a stream of State2 results for single or auto top-ups. It
 * reads a per-type cache held by the transaction data providers and fetches from the matching
 * service when that cache is empty. getAmountRestriction routes the transaction type to the single
 * or auto branch, derives a PaymentMeanType from that provider's payment option, and passes it to
 * the branch's private loader. Each loader reads one cached value; if it is null and no fetch of
 * that type is claimed, it claims an AtomicBoolean flag, fetches, and stores the result back in
 * the provider. Otherwise it emits Loading and waits for the first non-null cached value. The
 * flags are released when a fetch ends, fails or is unsubscribed.
 */
package com.jaldatro.veon.sdk.finance.widget.amountentry;

import com.solvarel.common.Preconditions;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.common.rx.filters.ObservableFilters;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.State2;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.veon.sdk.finance.TransactionType;
import com.jaldatro.veon.sdk.finance.auto.AutoTopUpService;
import com.jaldatro.veon.sdk.finance.auto.model.CreateAutoTopUp;
import com.jaldatro.veon.sdk.finance.models.AmountRestriction;
import com.jaldatro.veon.sdk.finance.models.MoneyAmountType;
import com.jaldatro.veon.sdk.finance.models.PaymentMeanType;
import com.jaldatro.veon.sdk.finance.psp.model.PaymentOption;
import com.jaldatro.veon.sdk.finance.psp.model.PaymentOptionType;
import com.jaldatro.veon.sdk.finance.single.SingleTopUpService;
import com.jaldatro.veon.sdk.finance.transactions.provider.AutoTransactionDataProvider;
import com.jaldatro.veon.sdk.finance.transactions.provider.SingleTransactionDataProvider;

import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Func1;

public final class AmountRestrictionRepository {
    /**
     * Services used only on the fetch paths: the single service reports top-up info states and
     * then the restriction, while the auto service returns a CreateAutoTopUp that carries the
     * restriction.
     */
    private final SingleTopUpService mSingleTopUpService;
    private final AutoTopUpService mAutoTopUpService;
    /**
     * Per-type providers: each supplies the payment option used to pick a PaymentMeanType, and
     * holds the cached restriction that the loaders read and the fetch paths write back.
     */
    private final SingleTransactionDataProvider mSingleTransactionDataProvider;
    private final AutoTransactionDataProvider mAutoTransactionDataProvider;

    /**
     * Claim flag for the single fetch, taken with getAndSet(true) in the single loader. When
     * several callers find the cache empty, only the first fetches and the rest wait on the cache.
     * It is cleared when the fetch completes, errors or is unsubscribed, or when loadTopUpInfo
     * emits a state that is neither Success nor Loading.
     */
    private final AtomicBoolean mSingleRefreshInProgress = new AtomicBoolean(false);
    /**
     * Claim flag for the auto fetch, using the same scheme; it is independent of the single flag,
     * so a single fetch and an auto fetch can run at the same time.
     */
    private final AtomicBoolean mAutoRefreshInProgress = new AtomicBoolean(false);


    public AmountRestrictionRepository(SingleTopUpService singleTopUpService,
                                       AutoTopUpService autoTopUpService,
                                       SingleTransactionDataProvider singleTransactionDataProvider,
                                       AutoTransactionDataProvider autoTransactionDataProvider) {
        // Each dependency passes through checkNotBlank before it is stored.
        mSingleTopUpService = Preconditions.checkNotBlank(singleTopUpService, "singleTopUpService");
        mAutoTopUpService = Preconditions.checkNotBlank(autoTopUpService, "autoTopUpService");
        mSingleTransactionDataProvider = Preconditions.checkNotBlank(
                singleTransactionDataProvider,
                "singleTransactionDataProvider"
        );
        mAutoTransactionDataProvider = Preconditions.checkNotBlank(autoTransactionDataProvider, "autoTransactionDataProvider");
    }

    /**
     * Retrieves appropriate instance of {@link AmountRestriction} from cache. If cache value is <code>null</code> -
     * fetches it from backend and caches it.
     *
     * @param transactionType {@link TransactionType} to retrieve appropriate {@link AmountRestriction} for.
     * @param moneyAmountType {@link MoneyAmountType}
     * @return states carrying the cached or fresh {@link AmountRestriction}
     */
    public Observable<State2> getAmountRestriction(TransactionType transactionType,
                                                   MoneyAmountType moneyAmountType) {
        Preconditions.checkNotBlank(transactionType, "topUpStateObservable");
        Preconditions.checkNotBlank(moneyAmountType, "moneyAmountType");
        // UNKNOWN is rejected here, before any stream is built, so the services only ever see a
        // known MoneyAmountType.
        Preconditions.checkArgument(moneyAmountType != MoneyAmountType.UNKNOWN, "Unknown MoneyAmountType");

        // The single type value is shared by two filtered branches. SINGLE reaches only the first
        // and AUTO only the second, while any other value passes neither, so the merged stream
        // then completes without emitting anything.
        Observable<TransactionType> cachedTopUpStateObservable = Observable.just(transactionType).share();

        return Observable.merge(
                cachedTopUpStateObservable
                        .filter(new SingleAmountRestrictionFilter())
                        .switchMap(new Func1<TransactionType, Observable<State2>>() {
                            @Override
                            public Observable<State2> call(TransactionType singleTransactionType) {
                                // flatMap starts a lookup for every payment option the provider
                                // emits and keeps the earlier ones running, so states for several
                                // payment means can interleave in the result.
                                return mSingleTransactionDataProvider.getPaymentOption()
                                        .flatMap(new Func1<PaymentOption, Observable<State2>>() {
                                            @Override
                                            public Observable<State2> call(PaymentOption paymentOption) {
                                                PaymentMeanType paymentMeanType;
                                                // With no payment option, PAYMENT_CARD is used;
                                                // otherwise the option type is mapped, for example
                                                // SAVED_PAYPAL gives PAYPAL.
                                                if (paymentOption == null) {
                                                    paymentMeanType = PaymentMeanType.PAYMENT_CARD;
                                                } else {
                                                    paymentMeanType = fromPaymentOptionType(paymentOption.getType());
                                                }
                                                Logger.log("paymentMeanType: %s", paymentMeanType);
                                                // The single loader performs the cache check and any
                                                // fetch for this payment mean.
                                                return getSingleTopUpAmountRestriction(paymentMeanType, moneyAmountType);
                                            }
                                        });
                            }
                        }),
                cachedTopUpStateObservable
                        .filter(new AutoAmountRestrictionFilter())
                        .switchMap(new Func1<TransactionType, Observable<State2>>() {
                            @Override
                            public Observable<State2> call(TransactionType singleTransactionType) {
                                // Mirror of the single branch: it reads the payment option from
                                // the auto provider and ends in the auto loader.
                                return mAutoTransactionDataProvider.getPaymentOption()
                                        .flatMap(new Func1<PaymentOption, Observable<State2>>() {
                                            @Override
                                            public Observable<State2> call(PaymentOption paymentOption) {
                                                PaymentMeanType paymentMeanType;
                                                if (paymentOption == null) {
                                                    paymentMeanType = PaymentMeanType.PAYMENT_CARD;
                                                } else {
                                                    paymentMeanType = fromPaymentOptionType(paymentOption.getType());
                                                }
                                                Logger.log("paymentMeanType: %s", paymentMeanType);

                                                return getAutoTopUpAmountRestriction(paymentMeanType, moneyAmountType);
                                            }
                                        });
                            }
                        })
        );

    }

    /**
     * Routes only SINGLE; together with AutoAmountRestrictionFilter, each type reaches at most one
     * branch.
     */
    private static class SingleAmountRestrictionFilter implements Func1<TransactionType, Boolean> {

        @Override
        public Boolean call(TransactionType topUpState) {
            return topUpState == TransactionType.SINGLE;
        }
    }

    /**
     * Routes only AUTO.
     */
    private static class AutoAmountRestrictionFilter implements Func1<TransactionType, Boolean> {

        @Override
        public Boolean call(TransactionType topUpState) {
            return topUpState == TransactionType.AUTO;
        }
    }

    /**
     * Single loader. It reads one cached value and chooses a path: it fetches if the cache is
     * empty and the claim is won, and otherwise waits on the cache. Example with an empty cache
     * and two callers: the first gets false from getAndSet and fetches. The second gets true,
     * emits Loading, and emits Success when the provider's stream gives a non-null restriction,
     * such as the one the first caller stores.
     */
    private Observable<State2> getSingleTopUpAmountRestriction(final PaymentMeanType paymentMeanType,
                                                               final MoneyAmountType moneyAmountType) {

        // take(1) fixes the decision to the cache value present at subscription; later cache
        // updates reach only the cache path's own subscription.
        return mSingleTransactionDataProvider.getAmountRestriction()
                .take(1)
                .switchMap(new Func1<AmountRestriction, Observable<State2>>() {
                    @Override
                    public Observable<State2> call(AmountRestriction cachedAmountRestriction) {
                        // Because && short-circuits, the flag is touched only when the cache is
                        // null; a filled cache leaves the flag alone and always takes the cache
                        // path.
                        Observable<Boolean> refreshAmountRestrictionObservable = Observable
                                .just(cachedAmountRestriction == null && !mSingleRefreshInProgress.getAndSet(true))
                                .share();

                        // Each branch filters the same boolean, so exactly one path runs for each
                        // decision.
                        return Observable.merge(

                                refreshAmountRestrictionObservable
                                        .filter(new FilterTrue())
                                        .switchMap(new Func1<Boolean, Observable<State2>>() {
                                            @Override
                                            public Observable<State2> call(Boolean shouldRefresh) {
                                                Logger.log("getSingleTopUpAmountRestriction - %s: freshData", Thread.currentThread().getName());
                                                // loadTopUpInfo may emit several states; switchMap
                                                // swaps in a new inner stream for each one, dropping
                                                // any restriction request still running when a newer
                                                // state arrives.
                                                return mSingleTopUpService.loadTopUpInfo()
                                                        .switchMap(new Func1<State2, Observable<State2>>() {
                                                            @Override
                                                            public Observable<State2> call(State2 topUpInfoResult) {
                                                                // A non-Success result from loadTopUpInfo is passed
                                                                // on unchanged, and the restriction is not
                                                                // requested.
                                                                // A final result other than Success ends this load, so the
                                                                // claim is released here.
                                                                if (!(topUpInfoResult instanceof Success) && !(topUpInfoResult instanceof Loading)) {
                                                                    mSingleRefreshInProgress.set(false);
                                                                }
                                                                return topUpInfoResult instanceof Success ?
                                                                        mSingleTopUpService.getTopUpAmountRestriction(paymentMeanType, moneyAmountType)
                                                                                .map(new Func1<AmountRestriction, State2>() {
                                                                                    @Override
                                                                                    public State2 call(AmountRestriction amountRestriction) {
                                                                                        // The restriction is cached before Success is
                                                                                        // emitted; this is what lets callers waiting on the
                                                                                        // cache path, whose filter drops nulls, receive it.
                                                                                        mSingleTransactionDataProvider.setAmountRestriction(amountRestriction);
                                                                                        return new Success<AmountRestriction>(amountRestriction);
                                                                                    }
                                                                                })
                                                                                .doOnTerminate(new Action0() {
                                                                                    @Override
                                                                                    public void call() {
                                                                                        // Releases the claim on completion or error of the
                                                                                        // restriction request; a Loading state from
                                                                                        // loadTopUpInfo leaves the claim in place.
                                                                                        mSingleRefreshInProgress.set(false);
                                                                                    }
                                                                                }) :
                                                                        Observable.just(topUpInfoResult);
                                                            }
                                                        })
                                                        // A load cut off (the screen left before it ended) releases it too.
                                                        .doOnUnsubscribe(() -> mSingleRefreshInProgress.set(false));
                                            }
                                        }),

                                refreshAmountRestrictionObservable
                                        .filter(new FilterFalse())
                                        .switchMap(new Func1<Boolean, Observable<State2>>() {
                                            @Override
                                            public Observable<State2> call(Boolean shouldRefresh) {
                                                Logger.log("getSingleTopUpAmountRestriction - %s: cacheData", Thread.currentThread().getName());
                                                // Cache path: Loading is emitted at once, then the
                                                // first non-null cached restriction is emitted as
                                                // Success, after which take(1) ends the stream. With
                                                // a filled cache both states arrive together; with
                                                // an empty one, Success waits until the provider
                                                // emits a value.
                                                return Observable.concat(
                                                        Observable.just((State2) new Loading()),
                                                        mSingleTransactionDataProvider.getAmountRestriction()
                                                                .filter(ObservableFilters.NOT_NULL)
                                                                .take(1)
                                                                .map(new Func1<AmountRestriction, State2>() {
                                                                    @Override
                                                                    public State2 call(AmountRestriction cachedAmountRestriction) {
                                                                        return new Success<>(cachedAmountRestriction);
                                                                    }
                                                                })
                                                );
                                            }
                                        })
                        );
                    }
                });
    }

    /**
     * Keeps true values; FilterFalse keeps false ones, so the shared boolean goes to exactly one
     * branch.
     */
    private static class FilterTrue implements Func1<Boolean, Boolean> {
        @Override
        public Boolean call(Boolean value) {
            return value;
        }
    }

    private static class FilterFalse implements Func1<Boolean, Boolean> {
        @Override
        public Boolean call(Boolean value) {
            return !value;
        }
    }

    /**
     * Auto loader, using the same claim-or-wait scheme as the single loader but with a one-call
     * fetch. The fetch path emits Loading itself, then calls getCreateAutoTopUp and emits the
     * restriction that the response carries.
     */
    private Observable<State2> getAutoTopUpAmountRestriction(final PaymentMeanType paymentMeanType,
                                                             final MoneyAmountType moneyAmountType) {
        return mAutoTransactionDataProvider.getAmountRestriction()
                .take(1)
                .switchMap(new Func1<AmountRestriction, Observable<State2>>() {
                    @Override
                    public Observable<State2> call(final AmountRestriction cachedAmountRestriction) {
                        // The auto flag is claimed only when the auto cache is null, by the same
                        // short-circuit as in the single loader.
                        Observable<Boolean> refreshAmountRestrictionObservable = Observable
                                .just(cachedAmountRestriction == null && !mAutoRefreshInProgress.getAndSet(true))
                                .share();

                        return Observable.merge(
                                refreshAmountRestrictionObservable
                                        .filter(new FilterTrue())
                                        .switchMap(new Func1<Boolean, Observable<State2>>() {
                                            @Override
                                            public Observable<State2> call(Boolean shouldRefresh) {
                                                Logger.log("getAutoTopUpAmountRestriction - %s: freshData", Thread.currentThread().getName());
                                                return Observable.concat(
                                                        Observable.just((State2) new Loading()),
                                                        mAutoTopUpService.getCreateAutoTopUp(paymentMeanType, moneyAmountType)
                                                                .map(new Func1<CreateAutoTopUp, State2>() {
                                                                    @Override
                                                                    public State2 call(CreateAutoTopUp createAutoTopUp) {
                                                                        // The restriction is cached in the auto provider
                                                                        // before Success is emitted, so auto callers waiting
                                                                        // on the cache path receive it too.
                                                                        AmountRestriction amountRestriction =
                                                                                createAutoTopUp.getAmountRestriction();
                                                                        mAutoTransactionDataProvider.setAmountRestriction(amountRestriction);
                                                                        return new Success<AmountRestriction>(amountRestriction);
                                                                    }
                                                                }).doOnTerminate(new Action0() {
                                                                    @Override
                                                                    public void call() {
                                                                        // Released on completion or error; the
                                                                        // doOnUnsubscribe that follows covers a subscriber
                                                                        // that leaves before the request ends.
                                                                        mAutoRefreshInProgress.set(false);
                                                                    }
                                                                }).doOnUnsubscribe(() -> mAutoRefreshInProgress.set(false))
                                                );
                                            }
                                        }),
                                refreshAmountRestrictionObservable
                                        .filter(new FilterFalse())
                                        .switchMap(new Func1<Boolean, Observable<State2>>() {
                                            @Override
                                            public Observable<State2> call(Boolean shouldRefresh) {
                                                Logger.log("getAutoTopUpAmountRestriction - %s: cacheData", Thread.currentThread().getName());
                                                // Same cache path as in the single loader, reading
                                                // the auto provider.
                                                return Observable.concat(
                                                        Observable.just((State2) new Loading()),
                                                        mAutoTransactionDataProvider.getAmountRestriction()
                                                                .filter(ObservableFilters.NOT_NULL)
                                                                .take(1)
                                                                .map(new Func1<AmountRestriction, State2>() {
                                                                    @Override
                                                                    public State2 call(AmountRestriction cachedAmountRestriction) {
                                                                        return new Success<>(cachedAmountRestriction);
                                                                    }
                                                                })
                                                );
                                            }
                                        })
                        );
                    }
                });
    }

    /**
     * PAYPAL and SAVED_PAYPAL give PAYPAL; every other option type gives PAYMENT_CARD.
     */
    private static PaymentMeanType fromPaymentOptionType(PaymentOptionType paymentOptionType) {
        // The type is checked before the switch, which would throw NullPointerException on a null
        // enum.
        Preconditions.checkNotBlank(paymentOptionType, "type");
        PaymentMeanType paymentMeanType;
        switch (paymentOptionType) {
            case PAYPAL:
            case SAVED_PAYPAL:
                paymentMeanType = PaymentMeanType.PAYPAL;
                break;
            default:
                paymentMeanType = PaymentMeanType.PAYMENT_CARD;
        }
        return paymentMeanType;
    }

}
