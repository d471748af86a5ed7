/*
 * Binds a PaymentOptionView to a provider and a payment means service. bind takes the provider's
 * first option: a non-null one is shown directly, and one passing InvalidPasswordFilter triggers a
 * service load whose Loading, Failure and Success results drive the view. After Success, a
 * supported active mean becomes a SavedPaymentMean, is saved back to the provider and shown;
 * otherwise the view is told none was found. All subscriptions share one CompositeSubscription
 * returned to the caller.
 */
package com.jaldatro.veon.sdk.finance.paymentoptions.selected;

import com.solvarel.common.Preconditions;
import com.solvarel.common.rx.util.RxTransformers;
import com.jaldatro.common.rx.filters.InvalidPasswordFilter;
import com.jaldatro.common.rx.filters.ObservableFilters;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.veon.sdk.finance.TransactionType;
import com.jaldatro.veon.sdk.finance.paymentoptions.PaymentMeansService;
import com.jaldatro.veon.sdk.finance.paymentoptions.PaymentOptionProvider;
import com.jaldatro.veon.sdk.finance.paymentoptions.PaymentOptionView;
import com.jaldatro.veon.sdk.finance.paymentoptions.manage.PaymentOptionConfig;
import com.jaldatro.veon.sdk.finance.psp.model.PaymentOption;
import com.jaldatro.veon.sdk.finance.psp.model.SavedPaymentMean;

import rx.Observable;
import rx.Subscription;
import rx.observables.ConnectableObservable;
import rx.subscriptions.CompositeSubscription;

public final class PaymentOptionPresenter {

    private final PaymentOptionProvider mPaymentOptionProvider;
    private final PaymentMeansService mPaymentMeansService;

    public PaymentOptionPresenter(PaymentOptionProvider paymentOptionProvider,
                                  PaymentMeansService paymentMeansService) {
        this.mPaymentOptionProvider = Preconditions.checkNotNull(paymentOptionProvider, "paymentOptionProvider");
        this.mPaymentMeansService = Preconditions.checkNotNull(paymentMeansService, "paymentMeansService");
    }

    public Subscription bind(final PaymentOptionView view,
                             final TransactionType transactionType) {
        Preconditions.checkNotNull(view, "PaymentOptionsView");
        Preconditions.checkNotNull(transactionType, "TransactionType");

        final CompositeSubscription subscriptions = new CompositeSubscription();
        // take(1) means later provider updates, including the setPaymentOption call below, do not
        // restart this binding.
        Observable<PaymentOption> sourcePaymentOption = mPaymentOptionProvider.getPaymentOption().take(1);

        Observable<PaymentOption> sharedOption = sourcePaymentOption
                .filter(ObservableFilters.NOT_NULL);

        // without a selected option the stored payment means are loaded
        ConnectableObservable paymentMeans
                = sourcePaymentOption.filter(InvalidPasswordFilter.INSTANCE).switchMap(
                ignored -> mPaymentMeansService.getPaymentMeans())
                .publish();

        // The ofType subscribers attach to the connectable stream before connect is called, so
        // they do not miss the first Loading.
        subscriptions.add(RxTransformers.applyTransform(paymentMeans.ofType(Loading.class),
                view.loadingStart()));

        subscriptions.add(RxTransformers.applyTransform(paymentMeans.ofType(Failure.class),
                view.loadingError()));

        // share lets the not-found and found branches use one active-mean lookup per Success. The
        // map returns null unless the mean exists and is supported for this transaction type.
        Observable<PaymentOption> activePayment
                = paymentMeans.ofType(Success.class)
                .switchMap(ignored -> mPaymentMeansService.getActivePaymentMeanIfAvailable()
                        .map(mean -> {
                            if (mean != null) {
                                if (PaymentOptionConfig.isSupportedPaymentMethod(transactionType, mean)) {
                                    return new SavedPaymentMean(mean.getPaymentMeanId(),
                                            mean.getPaymentMeanCardTail(),
                                            mean.getPaymentMeanType(),
                                            mean.getPaymentMeanIssuer(),
                                            mean.getPaymentMeanExpirationDate(),
                                            mean.isPaymentMeanDefault());
                                }
                            }
                            return null;
                        })
                ).share();

        subscriptions.add(RxTransformers.applyTransform(
                activePayment.filter(InvalidPasswordFilter.INSTANCE)
                        .map(ignored -> null), view.paymentOptionNotFound()));

        subscriptions.add(RxTransformers.applyTransform(
                Observable.merge(
                        sharedOption,
                        activePayment.filter(ObservableFilters.NOT_NULL)
                                .map(option -> {
                                    // Saving the option back lets later reads, such as the
                                    // layout's click handler, get it from the provider.
                                    mPaymentOptionProvider.setPaymentOption(option);
                                    return option;
                                })
                ), view.paymentOptionFound()));

        // Connecting last starts the load only after every subscriber is attached, and putting the
        // connection in the composite stops the load when the caller unsubscribes.
        subscriptions.add(paymentMeans.connect());

        return subscriptions;
    }
}
