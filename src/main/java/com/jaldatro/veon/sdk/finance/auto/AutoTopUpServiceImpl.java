/*
 * Holds the auto top-up summary for subscription lines and turns it into list items, per-line
 * items, strategy lists and data for creating a top-up. loadAutoTopUpInfo fetches the summary per
 * msisdn and pushes each successful result into one shared BehaviorSubject, which starts as null
 * and is set back to null by invalidateData. getAutoTopUp and onStrategiesChanged follow every
 * non-null value, while getAutoTopUpList and getCreateAutoTopUp read only the value held when they
 * are subscribed. A load must therefore have succeeded before those two return real data, and
 * loading runs only while the stream from loadAutoTopUpInfo is subscribed.
 */
package com.jaldatro.veon.sdk.finance.auto;

import com.solvarel.common.Preconditions;
import com.solvarel.veon.common.lines.LinesRepository;
import com.solvarel.veon.common.lines.model.SubscriptionLine;
import com.jaldatro.common.rx.filters.ObservableFilters;
import com.jaldatro.common.rx.loaders.stateful.ResponseStateTransformer;
import com.jaldatro.common.rx.loaders.stateful.result.State2;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.veon.sdk.finance.auto.model.AutoTopUpStrategy;
import com.jaldatro.veon.sdk.finance.auto.model.AutoTopUpSummary;
import com.jaldatro.veon.sdk.finance.auto.model.CreateAutoTopUp;
import com.jaldatro.veon.sdk.finance.auto.model.CurrentAutoTopUp;
import com.jaldatro.veon.sdk.finance.auto.sheet.AutoTopUpItem;
import com.jaldatro.veon.sdk.finance.auto.sheet.BaseAutoTopUpItem;
import com.jaldatro.veon.sdk.finance.auto.sheet.LineItem;
import com.jaldatro.veon.sdk.finance.models.AmountRestriction;
import com.jaldatro.veon.sdk.finance.models.FixedAmountTransformer;
import com.jaldatro.veon.sdk.finance.models.FreeAmountTransformer;
import com.jaldatro.veon.sdk.finance.models.MoneyAmountType;
import com.jaldatro.veon.sdk.finance.models.PaymentMeanType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subjects.BehaviorSubject;

public class AutoTopUpServiceImpl implements AutoTopUpService {

    private final LinesRepository mLinesRepository;
    private final AutoTopUpApi mAutoTopUpApi;
    /**
     * Shared cache of the last successful summary; it starts as null and null also marks
     * invalidated data, so readers either filter nulls out or treat null as no top-ups.
     */
    private final BehaviorSubject<AutoTopUpSummary> mAutoTopUpInfoSubject = BehaviorSubject.create((AutoTopUpSummary) null);
    /**
     * Used only to move the API request off the caller's thread; the operators after it, including
     * the cache update, run on whatever thread the API emits on.
     */
    private final Scheduler mIoScheduler;

    public AutoTopUpServiceImpl(final LinesRepository linesRepository, final AutoTopUpApi autoTopUpApi, final Scheduler ioScheduler) {
        mLinesRepository = Preconditions.checkNotBlank(linesRepository, "linesRepository");
        mAutoTopUpApi = Preconditions.checkNotBlank(autoTopUpApi, "autoTopUpApi");
        mIoScheduler = Preconditions.checkNotBlank(ioScheduler, "ioScheduler");
    }

    @Override
    public Observable<State2> loadAutoTopUpInfo(final Observable<String> msisdns) {
        Preconditions.checkNotBlank(msisdns, "msisdn");
        // switchMap drops the request for the previous msisdn when a new one arrives, so a slow
        // older response cannot overwrite the cache after a newer msisdn was chosen.
        return msisdns.switchMap(new Func1<String, Observable<State2>>() {
            @Override
            public Observable<State2> call(String msisdn) {
                Observable<State2> loadAutoTopUpInfoObservable = mAutoTopUpApi.getAutoTopUpInfo(msisdn)
                        .compose(new ResponseStateTransformer())
                    .subscribeOn(mIoScheduler)
                    .map(new Func1<State2, State2>() {
                    @Override
                    public State2 call(State2 state2) {
                        // Only successful states update the cache; other states such as loading or
                        // failure pass through unchanged, so a failed reload keeps the previous
                        // summary.
                        if (state2 instanceof Success) {
                            // The Success value is cast directly, so the transformed API response
                            // must carry an AutoTopUpSummary or this throws ClassCastException.
                            mAutoTopUpInfoSubject.onNext((AutoTopUpSummary) ((Success) state2).getValue());
                        }
                        return state2;
                    }
                });
                return loadAutoTopUpInfoObservable;
            }
        });
    }

    @Override
    public Observable<BaseAutoTopUpItem> getAutoTopUp(final String msisdn) {
        Preconditions.checkNotBlank((Object) msisdn, "msisdn");
        // Emits again for every later non-null summary, so subscribers follow reloads; nulls from
        // invalidateData are skipped, leaving the last emitted item as the latest.
        return mAutoTopUpInfoSubject.filter(ObservableFilters.NON_NULL)
                .map(new Func1<AutoTopUpSummary, BaseAutoTopUpItem>() {
                    @Override
                    public BaseAutoTopUpItem call(AutoTopUpSummary autoTopUpSummary) {
                        // The first current top-up whose msisdn equals the requested one wins. For
                        // example, with a current list of A for 111 and B for 222, msisdn 222
                        // gives an AutoTopUpItem built from B, while 333 gives a plain LineItem
                        // that carries only the summary scopes.
                        for (CurrentAutoTopUp topUp : autoTopUpSummary.getCurrentList()) {
                            if (topUp.getMsisdn().equals(msisdn)) {
                                return new AutoTopUpItem(topUp.getId(), topUp.getAmount(), topUp.getMsisdn(), autoTopUpSummary.getScopes(),
                                        topUp.getStrategy(), topUp.getPaymentMeanId(), topUp.getPaymentMeanDescription());
                            }
                        }
                        return new LineItem(msisdn, autoTopUpSummary.getScopes());
                    }
                });
    }

    @Override
    public Observable<List<BaseAutoTopUpItem>> getAutoTopUpList() {
        // Both sources are cut to one value, so the list is built once, from the first lines list
        // and the cached summary as it stands at subscription, which may be null; it does not
        // update on later loads.
        return Observable.combineLatest(
                mLinesRepository.getLines().take(1),
                mAutoTopUpInfoSubject.take(1),
                new Func2<List<SubscriptionLine>, AutoTopUpSummary, List<BaseAutoTopUpItem>>() {
                    @Override
                    public List<BaseAutoTopUpItem> call(List<SubscriptionLine> subscriptionLines, AutoTopUpSummary autoTopUpSummary) {
                        List<BaseAutoTopUpItem> autoTopUpItems = new ArrayList<>();
                        for (SubscriptionLine subscriptionLine : subscriptionLines) {
                            final String msisdn = subscriptionLine.getName();

                            // Tracks whether this line already got an AutoTopUpItem, so exactly
                            // one item is added per line and items keep the repository's line
                            // order.
                            boolean autotopup = false;

                            // add autotopup item
                            if (autoTopUpSummary != null) {
                                for (CurrentAutoTopUp topUp : autoTopUpSummary.getCurrentList()) {
                                    if (topUp.getMsisdn().equals(msisdn)) {
                                        autoTopUpItems.add(new AutoTopUpItem(topUp.getId(), topUp.getAmount(), topUp.getMsisdn(), autoTopUpSummary.getScopes(),
                                                topUp.getStrategy(), topUp.getPaymentMeanId(), topUp.getPaymentMeanDescription()));
                                        autotopup = true;
                                        break;
                                    }
                                }
                            }
                            // add autotopup empty space
                            if (!autotopup) {
                                // With no cached summary, every line becomes a LineItem with an
                                // empty scope list, so the result size always equals the number of
                                // lines.
                                List scopesList = autoTopUpSummary != null ? autoTopUpSummary.getScopes() : Collections.emptyList();
                                autoTopUpItems.add(new LineItem(msisdn, scopesList));
                            }
                        }
                        return autoTopUpItems;
                    }
                });
    }

    @Override
    public Observable<CreateAutoTopUp> getCreateAutoTopUp(PaymentMeanType paymentMeanType, MoneyAmountType moneyAmountType) {
        Preconditions.checkNotBlank(paymentMeanType, "paymentMeanType");
        Preconditions.checkNotBlank(moneyAmountType, "moneyAmountType");
        // UNKNOWN values are rejected here because neither branch below can serve them; any other
        // type apart from FREE_AMOUNT and FIXED_AMOUNT is dropped by both filters, and the result
        // completes with nothing.
        Preconditions.checkArgument(paymentMeanType != PaymentMeanType.UNKNOWN, "Unknown PaymentMeanType");
        Preconditions.checkArgument(moneyAmountType != MoneyAmountType.UNKNOWN, "Unknown MoneyAmountType");
        // A final copy lets the anonymous inner classes below capture the payment mean, since the
        // parameter itself is not declared final.
        final PaymentMeanType finalPaymentMeanType = paymentMeanType;
        final Observable<MoneyAmountType> moneyAmountObservable = Observable.just(moneyAmountType).share();

        // At most one branch passes its filter for a given amount type, so the merge emits only
        // from the matching transformer: FREE_AMOUNT goes through FreeAmountTransformer, and
        // FIXED_AMOUNT goes through FixedAmountTransformer.
        return Observable.merge(
                moneyAmountObservable
                        .filter(new Func1<MoneyAmountType, Boolean>() {
                            @Override
                            public Boolean call(MoneyAmountType moneyAmountType) {
                                return moneyAmountType == MoneyAmountType.FREE_AMOUNT;
                            }
                        })
                        .switchMap(new Func1<MoneyAmountType, Observable<? extends CreateAutoTopUp>>() {
                            @Override
                            public Observable<? extends CreateAutoTopUp> call(MoneyAmountType type) {
                                // Reads only the summary cached right now. If none has loaded, or
                                // it was invalidated, take(1) yields null, the filter drops it,
                                // and the stream completes empty instead of waiting for a load.
                                return mAutoTopUpInfoSubject.take(1)
                                        .filter(ObservableFilters.NON_NULL)
                                        .switchMap(new Func1<AutoTopUpSummary, Observable<CreateAutoTopUp>>() {
                                            @Override
                                            public Observable<CreateAutoTopUp> call(final AutoTopUpSummary autoTopUpSummary) {
                                                // The transformer turns the payment restriction list
                                                // into AmountRestriction values for this payment
                                                // mean, and each one is paired with the summary's
                                                // strategy list.
                                                return Observable.just(autoTopUpSummary.getPaymentRestrictionList())
                                                        .compose(new FreeAmountTransformer(finalPaymentMeanType))
                                                        .map(new Func1<AmountRestriction, CreateAutoTopUp>() {
                                                            @Override
                                                            public CreateAutoTopUp call(AmountRestriction amountRestriction) {
                                                                return new CreateAutoTopUp(autoTopUpSummary.getStrategyList(), amountRestriction);
                                                            }
                                                        });
                                            }
                                        });
                            }
                        }),
                moneyAmountObservable
                        .filter(new Func1<MoneyAmountType, Boolean>() {
                            @Override
                            public Boolean call(MoneyAmountType moneyAmountType) {
                                return moneyAmountType == MoneyAmountType.FIXED_AMOUNT;
                            }
                        })
                        .switchMap(new Func1<MoneyAmountType, Observable<CreateAutoTopUp>>() {
                            @Override
                            public Observable<CreateAutoTopUp> call(MoneyAmountType type) {
                                return mAutoTopUpInfoSubject.take(1)
                                        .filter(ObservableFilters.NON_NULL)
                                        .switchMap(new Func1<AutoTopUpSummary, Observable<CreateAutoTopUp>>() {
                                            @Override
                                            public Observable<CreateAutoTopUp> call(final AutoTopUpSummary autoTopUpSummary) {
                                                return Observable.just(autoTopUpSummary.getPaymentRestrictionList())
                                                        .compose(new FixedAmountTransformer(finalPaymentMeanType))
                                                        .map(new Func1<AmountRestriction, CreateAutoTopUp>() {
                                                            @Override
                                                            public CreateAutoTopUp call(AmountRestriction amountRestriction) {
                                                                return new CreateAutoTopUp(autoTopUpSummary.getStrategyList(), amountRestriction);
                                                            }
                                                        });
                                            }
                                        });
                            }
                        })
        );
    }

    @Override
    public Observable<List<AutoTopUpStrategy>> onStrategiesChanged() {
        return mAutoTopUpInfoSubject.filter(ObservableFilters.NON_NULL)
                .map(new Func1<AutoTopUpSummary, List<AutoTopUpStrategy>>() {
                    @Override
                    public List<AutoTopUpStrategy> call(AutoTopUpSummary autoTopUpSummary) {
                        return autoTopUpSummary.getStrategyList();
                    }
                })
                .startWith(Collections.<AutoTopUpStrategy>emptyList());
    }

    @Override
    public void invalidateData() {
        // Clears the cache by pushing null. getAutoTopUp and onStrategiesChanged keep their last
        // output, getAutoTopUpList returns plain line items, and getCreateAutoTopUp completes
        // empty until loadAutoTopUpInfo succeeds again.
        mAutoTopUpInfoSubject.onNext(null);
    }
}
