/*
 * Connects an ActivePaymentMeanView to PaymentMeansService so a saved payment mean can be made the
 * default. bind first sends the view's set-as-default requests to its confirmation display. It
 * then turns each confirmed mean into a service call and routes that call's Loading, Failure and
 * Success results to the matching view callbacks. Everything bind subscribes goes into one
 * returned CompositeSubscription, which the caller unsubscribes to end the binding.
 */
package com.jaldatro.veon.sdk.finance.paymentoptions.manage;

import static com.solvarel.common.Preconditions.checkNotBlank;
import static com.solvarel.common.rx.util.RxTransformers.applyTransform;

import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.veon.sdk.finance.paymentoptions.PaymentMeansService;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class ActivePaymentMeanPresenter {

    private final PaymentMeansService mPaymentMeansService;

    public ActivePaymentMeanPresenter(PaymentMeansService paymentMeansService) {
        // The service is passed through checkNotBlank and its return value is stored.
        mPaymentMeansService = checkNotBlank(paymentMeansService, "paymentMeansService");

    }

    public Subscription bind(final ActivePaymentMeanView activePaymentMeanView) {
        checkNotBlank(activePaymentMeanView, "ActivePaymentMeanView");

        CompositeSubscription subscription = new CompositeSubscription();

        // Each applyTransform pairs a stream with the view function that consumes it; the
        // Subscription that comes back is added to the composite.
        subscription.add(applyTransform(
                activePaymentMeanView.setPaymentMethodAsDefault(),
                activePaymentMeanView.displayConfirmation()
        ));

        // switchMap drops the service call still in flight when a newer confirmation arrives.
        // share lets the three ofType branches below reuse one service call, where separate
        // subscribers would each start their own.
        Observable<?> results = activePaymentMeanView.onActivationConfirmed()
                .switchMap(mean -> mPaymentMeansService.setActivePaymentMean(mean.getPaymentMeanId()))
                .share();

        subscription.add(applyTransform(results.ofType(Loading.class), activePaymentMeanView.setDefaultPaymentMethodStarted()));

        subscription.add(applyTransform(results.ofType(Failure.class), activePaymentMeanView.setDefaultPaymentMethodFailed()));

        subscription.add(applyTransform(results.ofType(Success.class), activePaymentMeanView.setDefaultPaymentMethodSuccessful()));
        return subscription;
    }

}
