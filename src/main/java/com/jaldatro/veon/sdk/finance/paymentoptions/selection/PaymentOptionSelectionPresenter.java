/*
 * Connects a ListPaymentMeansView to the payment-means fetch for one transaction type. bind
 * publishes a single fetch stream and routes its Loading, Failure and Success results to the
 * view's matching callbacks. A success is filtered through PaymentOptionConfig for the transaction
 * type and turned into a list of SavedPaymentMean. bind also splits the view's selection clicks
 * into default and non-default streams. Everything goes into one CompositeSubscription returned to
 * the caller, whose unsubscribe also disconnects the fetch.
 */
package com.jaldatro.veon.sdk.finance.paymentoptions.selection;

import com.solvarel.common.Nullables;
import com.solvarel.common.Preconditions;
import com.solvarel.common.rx.util.RxTransformers;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.veon.sdk.finance.TransactionType;
import com.jaldatro.veon.sdk.finance.paymentoptions.PaymentMean;
import com.jaldatro.veon.sdk.finance.paymentoptions.PaymentMeansService;
import com.jaldatro.veon.sdk.finance.paymentoptions.manage.ListPaymentMeansView;
import com.jaldatro.veon.sdk.finance.paymentoptions.manage.PaymentOptionConfig;
import com.jaldatro.veon.sdk.finance.psp.model.SavedPaymentMean;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.observables.ConnectableObservable;
import rx.subscriptions.CompositeSubscription;

public class PaymentOptionSelectionPresenter {
    private final PaymentMeansService mPaymentMeansService;

    public PaymentOptionSelectionPresenter(PaymentMeansService paymentMeansService) {
        this.mPaymentMeansService = Preconditions.checkNotBlank(paymentMeansService, "PaymentMeansService");
    }

    public Subscription bind(ListPaymentMeansView view, TransactionType transactionType) {
        Preconditions.checkNotBlank(view, "view");
        CompositeSubscription subscription = new CompositeSubscription();

        // publish lets the three ofType branches share one fetch; nothing is fetched until connect
        // at the end of bind.
        ConnectableObservable<?> getPaymentMeans = mPaymentMeansService.getPaymentMeans().publish();

        // Get list of saved payment meaning
        subscription.add(
                RxTransformers.applyTransform(
                        getPaymentMeans.ofType(Success.class)
                                .map(fetchingCompleted -> {
                                    // The Success value is cast to a list of PaymentMean and
                                    // checked with checkNotBlank. For example, with three means of
                                    // which one is unsupported for this transaction type, the
                                    // result holds two.
                                    List<PaymentMean> allPaymentMeans = Preconditions.checkNotBlank(Nullables.<List<PaymentMean>>cast(fetchingCompleted.getValue()), "Objects.uncheckedCast(fetchingCompleted.getContent())");

                                    List<PaymentMean> result = new ArrayList<>();
                                    for (PaymentMean paymentMean : allPaymentMeans) {
                                        if (PaymentOptionConfig.isSupportedPaymentMethod(transactionType, paymentMean)) {
                                            result.add(paymentMean);
                                        }
                                    }
                                    return result;
                                })
                                .flatMapIterable(listOfAllPaymentMeaning -> listOfAllPaymentMeaning)
                                .map(paymentMean -> new SavedPaymentMean(
                                        paymentMean.getPaymentMeanId(),
                                        paymentMean.getPaymentMeanCardTail(),
                                        paymentMean.getPaymentMeanType(),
                                        paymentMean.getPaymentMeanIssuer(),
                                        paymentMean.getPaymentMeanExpirationDate(),
                                        paymentMean.isPaymentMeanDefault()))
                                .toList(),
                        view.getPaymentMethodsSuccessful()));
        subscription.add(
                RxTransformers.applyTransform(
                        getPaymentMeans.ofType(Loading.class),
                        view.getPaymentMethodsStarted()));
        subscription.add(
                RxTransformers.applyTransform(
                        getPaymentMeans.ofType(Failure.class),
                        view.getPaymentMethodsFailed()));

        // Select Payment Mean option
        Observable<SavedPaymentMean> isDefault =
                view.selectedPaymentMethod()
                        .filter(SavedPaymentMean::isDefault);

        Observable<SavedPaymentMean> notDefault =
                view.selectedPaymentMethod()
                        .filter(paymentMean -> !paymentMean.isDefault());

        subscription.add(RxTransformers.applyTransform(isDefault, view.displayActivePaymentMethodOptions()));

        subscription.add(RxTransformers.applyTransform(notDefault, view.displayInactivePaymentMethodOptions()));

        // Connecting last means every branch is already subscribed before the fetch emits, so an
        // early Loading or Success is not missed.
        subscription.add(getPaymentMeans.connect());
        return subscription;
    }
}
