/*
 * Payment-means service built on the Retrofit API and a local repository. getPaymentMeans is the
 * core stream: it serves repository data that passes NonEmptyFilter; otherwise it calls the API,
 * turns the response into a State and stores successful lists back into the repository. The count
 * and active-mean queries both derive from that stream, while remove and set-active go straight to
 * the API. Every network-backed stream subscribes on the injected scheduler.
 */
package com.jaldatro.veon.sdk.finance.paymentoptions;

import com.solvarel.common.Nullables;
import com.solvarel.common.Preconditions;
import com.jaldatro.common.rx.filters.EmptyFilter;
import com.jaldatro.common.rx.filters.NonEmptyFilter;
import com.jaldatro.common.rx.loaders.stateful.ResponseStateTransformer;
import com.jaldatro.common.rx.loaders.stateful.result.State;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.veon.sdk.finance.paymentoptions.repo.PaymentOptionRepository;

import java.util.List;

import rx.Observable;
import rx.Scheduler;

public final class PaymentMeansServiceImpl implements PaymentMeansService {

    private final PaymentMeansApi mApi;
    private final Scheduler mIoScheduler;
    private final PaymentOptionRepository mPaymentOptionRepository;

    /**
     * All three dependencies pass checkNotBlank before being stored.
     */
    public PaymentMeansServiceImpl(final PaymentMeansApi paymentMeansApi,
                                   final Scheduler scheduler,
                                   final PaymentOptionRepository paymentOptionRepository) {
        mApi = Preconditions.checkNotBlank(paymentMeansApi, "paymentMeansApi");
        mIoScheduler = Preconditions.checkNotBlank(scheduler, "scheduler");
        mPaymentOptionRepository = Preconditions.checkNotBlank(paymentOptionRepository, "paymentOptionRepository");
    }

    @Override
    public Observable<State> getPaymentMeans() {
        // cached payment means are served directly, otherwise they are fetched and stored
        return Observable.merge(mPaymentOptionRepository.getPaymentMeans()
                        .filter(NonEmptyFilter.INSTANCE)
                        .map(Success::new),
                mPaymentOptionRepository.getPaymentMeans()
                        .filter(EmptyFilter.INSTANCE)
                        .flatMap(paymentMeans -> mApi.getPaymentMeans()
                                .compose(new ResponseStateTransformer()))
                        .map(response -> {
                            // Only a Success carries a list to store; other states pass through
                            // unchanged and leave the repository untouched.
                            if (response instanceof Success) {
                                Success<List<PaymentMean>> success = Nullables.cast(response);
                                // Side effect inside map: storage runs once per Success emission,
                                // on whichever thread delivers the response.
                                mPaymentOptionRepository.storePaymentMeans(Nullables.cast(success.getValue()));
                            }
                            return response;
                        })
        ).subscribeOn(mIoScheduler);
    }

    @Override
    public Observable<Integer> getPaymentMeansCount() {
        // Keeps only Success states, so other states never reach subscribers; a list that
        // NonEmptyFilter rejects yields no count at all rather than 0.
        return getPaymentMeans()
                .ofType(Success.class)
                .map(success -> ((Success<List<PaymentMean>>) success).getValue())
                .filter(NonEmptyFilter.INSTANCE)
                .map(List::size);
    }

    @Override
    public Observable<State> removePaymentMean(final String paymentMeanId) {
        // The check runs when the method is called, before any Observable exists, whereas request
        // errors arrive only on subscription.
        Preconditions.checkNotBlank(paymentMeanId, "paymentMeanId");
        return mApi.deletePaymentMean(paymentMeanId)
                .compose(new ResponseStateTransformer())
                .subscribeOn(mIoScheduler);
    }

    @Override
    public Observable<State> setActivePaymentMean(final String paymentMeanId) {
        // Validated eagerly, as in removePaymentMean, before the PUT is set up.
        Preconditions.checkNotBlank(paymentMeanId, "paymentMeanId");
        return mApi.setActivePaymentMean(paymentMeanId)
                .compose(new ResponseStateTransformer())
                .subscribeOn(mIoScheduler);
    }

    @Override
    public Observable<PaymentMean> getActivePaymentMeanIfAvailable() {
        // Flattens each Success list into single items and emits the first item with the default
        // flag set, e.g. [A(false), B(true)] yields B. If the stream completes with no match,
        // firstOrDefault emits null, so subscribers must handle null. Taking the first match ends
        // the subscription to getPaymentMeans, so later states are ignored.
        return getPaymentMeans()
                .ofType(Success.class)
                .map(success -> (List<PaymentMean>) success.getValue())
                .flatMap(Observable::from)
                .filter(PaymentMean::isPaymentMeanDefault)
                .firstOrDefault(null);
    }
}
