/*
 * Drives the payment-means list screen. bind publishes the service's list stream and splits it by
 * result class into Loading, Success and Failure branches for the view. It converts each
 * successful PaymentMean list into SavedPaymentMean items, and routes each selected item to the
 * active or inactive option display according to its default flag. The shared stream starts only
 * when connect() runs after every branch is subscribed, and all subscriptions, including that
 * connection, are held in the returned composite.
 */
package com.jaldatro.veon.sdk.finance.paymentoptions.manage;

import static com.solvarel.common.Nullables.cast;
import static com.solvarel.common.Preconditions.checkNotBlank;
import static com.solvarel.common.rx.util.RxTransformers.applyTransform;

import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.veon.sdk.finance.paymentoptions.PaymentMean;
import com.jaldatro.veon.sdk.finance.paymentoptions.PaymentMeansService;
import com.jaldatro.veon.sdk.finance.psp.model.SavedPaymentMean;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.observables.ConnectableObservable;
import rx.subscriptions.CompositeSubscription;

public class ListPaymentMeansPresenter {

    private final PaymentMeansService mPaymentMeansService;


    public ListPaymentMeansPresenter(PaymentMeansService paymentMeansService) {
        mPaymentMeansService = checkNotBlank(paymentMeansService, "PaymentMeansService");
    }

    public Subscription bind(final ListPaymentMeansView view) {
        checkNotBlank(view, "view");

        CompositeSubscription subscriptions = new CompositeSubscription();

        // publish gives the three ofType branches one shared upstream subscription; nothing is
        // requested from the service until connect below.
        final ConnectableObservable<?> paymentMethodsObservable = mPaymentMeansService.getPaymentMeans().publish();

        // Loading is subscribed first: each branch hands its states to the main thread in the order the branches were
        // subscribed, so a list that arrives before the main thread runs still follows its Loading there.
        subscriptions.add(applyTransform(paymentMethodsObservable.ofType(Loading.class), view.getPaymentMethodsStarted()));

        subscriptions.add(applyTransform(
                paymentMethodsObservable.ofType(Success.class).map(input -> {
                    List<SavedPaymentMean> savedPaymentMeans = new ArrayList<SavedPaymentMean>();
                    // The value is cast unchecked to List<PaymentMean>, so an element of another
                    // type fails with ClassCastException only when the loop reaches it.
                    for (final PaymentMean paymentMean : (List<PaymentMean>) cast(input.getValue())) {
                        SavedPaymentMean savedPaymentMean = new SavedPaymentMean(
                                paymentMean.getPaymentMeanId(),
                                paymentMean.getPaymentMeanCardTail(),
                                paymentMean.getPaymentMeanType(),
                                paymentMean.getPaymentMeanIssuer(),
                                paymentMean.getPaymentMeanExpirationDate(),
                                paymentMean.isPaymentMeanDefault()
                        );
                        savedPaymentMeans.add(savedPaymentMean);
                    }
                    return savedPaymentMeans;
                }),
                view.getPaymentMethodsSuccessful()));

        subscriptions.add(applyTransform(paymentMethodsObservable.ofType(Failure.class), view.getPaymentMethodsFailed()));

        // selectedPaymentMethod is called twice and each filtered stream is subscribed separately.
        // A selection with isDefault true reaches displayActivePaymentMethodOptions, and any other
        // selection reaches displayInactivePaymentMethodOptions.
        final Observable<SavedPaymentMean> defaultPaymentMethod = view.selectedPaymentMethod().filter(SavedPaymentMean::isDefault);

        final Observable<SavedPaymentMean> nonDefaultPaymentMethod = view.selectedPaymentMethod().filter(savedPaymentMean -> !savedPaymentMean.isDefault());

        subscriptions.add(applyTransform(defaultPaymentMethod, view.displayActivePaymentMethodOptions()));

        subscriptions.add(applyTransform(nonDefaultPaymentMethod, view.displayInactivePaymentMethodOptions()));

        // This must stay after every branch is subscribed, because a branch that subscribes after
        // connecting could miss the Loading state or the list. Adding the connection to the
        // composite stops the upstream when the binding is unsubscribed.
        subscriptions.add(paymentMethodsObservable.connect());

        return subscriptions;
    }

}
