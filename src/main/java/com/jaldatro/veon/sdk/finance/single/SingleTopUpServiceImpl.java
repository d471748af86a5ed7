/*
 * Loads top-up restrictions from the API and caches the latest successful TopUpInfo in a
 * BehaviorSubject. getTopUpAmountRestriction reads that cache and applies the free-amount or
 * fixed-amount transformer for the given payment mean type. Data only reaches the restriction
 * stream after a subscription to loadTopUpInfo has produced a Success, and until then the
 * restriction stream waits.
 */
package com.jaldatro.veon.sdk.finance.single;

import com.solvarel.common.Preconditions;
import com.jaldatro.common.rx.loaders.stateful.ResponseStateTransformer;
import com.jaldatro.common.rx.loaders.stateful.result.State;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.veon.sdk.finance.models.AmountRestriction;
import com.jaldatro.veon.sdk.finance.models.FixedAmountTransformer;
import com.jaldatro.veon.sdk.finance.models.FreeAmountTransformer;
import com.jaldatro.veon.sdk.finance.models.MoneyAmountType;
import com.jaldatro.veon.sdk.finance.models.PaymentMeanType;
import com.jaldatro.veon.sdk.finance.models.PaymentRestriction;
import com.jaldatro.veon.sdk.finance.models.TopUpInfo;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.Scheduler;
import rx.subjects.BehaviorSubject;

public class SingleTopUpServiceImpl implements SingleTopUpService {

    /**
     * Replays the most recent TopUpInfo to each new subscriber, so a later restriction request
     * sees the last successful load right away.
     */
    private final BehaviorSubject<TopUpInfo> mTopUpInfoSubject = BehaviorSubject.create();
    private final SingleTopUpApi mSingleTopUpApi;
    private final Scheduler mIoScheduler;

    public SingleTopUpServiceImpl(SingleTopUpApi singleTopUpApi,
                                  Scheduler ioScheduler) {
        mSingleTopUpApi = Preconditions.checkNotBlank(singleTopUpApi, "singleTopUpApi");
        mIoScheduler = Preconditions.checkNotBlank(ioScheduler, "ioScheduler");
    }

    @Override
    public Observable<State> loadTopUpInfo() {
        // The map step comes after subscribeOn, so the cache is updated on the IO scheduler's
        // thread.
        return mSingleTopUpApi.getTopUpInfo()

                .compose(new ResponseStateTransformer())

                .subscribeOn(mIoScheduler)

                .map(new Func1<State, State>() {
                    @Override
                    public State call(State state) {
                        // Only a Success updates the cache. Failure or loading states pass through
                        // and leave any earlier TopUpInfo in place.
                        if (state instanceof Success) {
                            mTopUpInfoSubject.onNext((TopUpInfo) ((Success) state).getValue());
                        }
                        return state;
                    }
                });
    }

    @Override
    public Observable<AmountRestriction> getTopUpAmountRestriction(final PaymentMeanType paymentMeanType,
                                                                   MoneyAmountType moneyAmountType) {
        Preconditions.checkNotBlank(paymentMeanType, "paymentMeanType");
        Preconditions.checkNotBlank(moneyAmountType, "moneyAmountType");

        // UNKNOWN is rejected for both types before any stream is built.
        Preconditions.checkArgument(paymentMeanType != PaymentMeanType.UNKNOWN, "paymentMeanType must not be Unknown");
        Preconditions.checkArgument(moneyAmountType != MoneyAmountType.UNKNOWN, "moneyAmountType must not be Unknown");

        // Emits the one amount type and is shared by the two filters below. A FREE_AMOUNT or
        // FIXED_AMOUNT value passes exactly one filter, and any other value passes neither, so the
        // merged result completes without emitting.
        final Observable<MoneyAmountType> sourceObservable = Observable.just(moneyAmountType)
                .share();

        return Observable.merge(

                sourceObservable.filter(new Func1<MoneyAmountType, Boolean>() {
                    @Override
                    public Boolean call(MoneyAmountType moneyAmountType) {
                        return moneyAmountType == MoneyAmountType.FREE_AMOUNT;
                    }
                })

                        .switchMap(new Func1<MoneyAmountType, Observable<AmountRestriction>>() {
                            @Override
                            public Observable<AmountRestriction> call(MoneyAmountType moneyAmountType) {
                                // take(1) emits the cached TopUpInfo at once if one exists,
                                // otherwise it waits for the first successful load and then
                                // completes.
                                return mTopUpInfoSubject.take(1)
                                        .map(getPaymentRestrictions())
                                        .compose(new FreeAmountTransformer(paymentMeanType));
                            }
                        }),

                sourceObservable.filter(new Func1<MoneyAmountType, Boolean>() {
                    @Override
                    public Boolean call(MoneyAmountType moneyAmountType) {
                        return moneyAmountType == MoneyAmountType.FIXED_AMOUNT;
                    }
                })

                        .switchMap(new Func1<MoneyAmountType, Observable<AmountRestriction>>() {
                            @Override
                            public Observable<AmountRestriction> call(MoneyAmountType moneyAmountType) {
                                return mTopUpInfoSubject.take(1)
                                        .map(getPaymentRestrictions())
                                        .compose(new FixedAmountTransformer(paymentMeanType));
                            }
                        }));
    }

    /**
     * Pulls the payment restriction list out of a TopUpInfo for either transformer to read.
     */
    private static Func1<TopUpInfo, List<PaymentRestriction>> getPaymentRestrictions() {
        return new Func1<TopUpInfo, List<PaymentRestriction>>() {
            @Override
            public List<PaymentRestriction> call(TopUpInfo topUpInfo) {
                return topUpInfo.getPaymentRestrictionList();
            }
        };
    }

}
