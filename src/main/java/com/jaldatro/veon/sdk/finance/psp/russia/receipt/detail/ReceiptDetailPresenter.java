/*
 * Connects a receipt-detail view to a ReceiptPreferenceProvider. On load it fills the view with
 * the stored transient email, the transient msisdn and any chosen receipt preference. After that
 * it validates every email and msisdn edit and stores each one as a transient value. Saving
 * commits the chosen preference to the provider, and cancelling resets the transient values. Every
 * stream lives in the one CompositeSubscription that bind returns, so a single unsubscribe tears
 * the whole binding down.
 */
package com.jaldatro.veon.sdk.finance.psp.russia.receipt.detail;

import com.solvarel.common.Preconditions;
import com.solvarel.common.rx.util.RxTransformers;
import com.jaldatro.common.rx.filters.ObservableFilters;
import com.jaldatro.common.rx.validation.EmailValidator;
import com.jaldatro.common.rx.validation.NotEmptyValidator;
import com.jaldatro.veon.sdk.finance.psp.russia.receipt.ReceiptPreference;
import com.jaldatro.veon.sdk.finance.psp.russia.receipt.ReceiptPreferenceProvider;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public final class ReceiptDetailPresenter {

    /**
     * Source and store for the receipt contact values; every chain built in bind reads from or
     * writes to this one provider.
     */
    private final ReceiptPreferenceProvider mProvider;

    public ReceiptDetailPresenter(final ReceiptPreferenceProvider provider) {
        mProvider = Preconditions.checkNotBlank(provider, "provider");
    }

    public Subscription bind(final ReceiptDetailView view) {

        Preconditions.checkNotBlank(view, "view");

        // This holds the view bindings and the email, msisdn, save and cancel handlers. The caller owns the returned
        // subscription and unsubscribes it when the view goes away.
        CompositeSubscription subscriptions = new CompositeSubscription();

        // Shared so the three load-driven chains below use one subscription to the view's load
        // stream instead of subscribing to it three times.
        Observable<Void> load = view.onLoad().share();

        // take(1) ends this chain after the first email the provider yields for any load. The null
        // filter comes after it, so a null first value leaves the field unset, and later loads
        // never refill it.
        subscriptions.add(RxTransformers.applyTransform(load.switchMap(new Func1<Void, Observable<String>>() {
            @Override
            public Observable<String> call(final Void aVoid) {
                return mProvider.getTransientEmail();
            }
        }).take(1).filter(ObservableFilters.NOT_NULL_FILTER), view.emailPreferenceSet()));

        subscriptions.add(RxTransformers.applyTransform(load.switchMap(new Func1<Void, Observable<String>>() {
            @Override
            public Observable<String> call(final Void aVoid) {
                return mProvider.getTransientMsisdn();
            }
        }).take(1).filter(ObservableFilters.NOT_NULL_FILTER), view.msisdnPreferenceSet()));

        // There is no take(1) here, so each load and each later preference from the provider
        // reaches the view. Null and NO_PREFERENCE are dropped and leave the current selection as
        // it is.
        subscriptions.add(RxTransformers.applyTransform(load.switchMap(new Func1<Void, Observable<ReceiptPreference>>() {
            @Override
            public Observable<ReceiptPreference> call(final Void aVoid) {
                return mProvider.getReceiptPreference();
            }
        }).filter(ObservableFilters.NOT_NULL_FILTER).filter(new Func1<ReceiptPreference, Boolean>() {
            @Override
            public Boolean call(final ReceiptPreference receiptPreference) {
                return receiptPreference != ReceiptPreference.NO_PREFERENCE;
            }
        }), view.preferenceSet()));

        // Each edit stream feeds both a validator and a store, so it is shared to reach the view
        // through a single subscription.
        Observable<CharSequence> emailChanges = view.onEmailChanged().share();
        Observable<CharSequence> msisdnChanges = view.onMsisdnChanged().share();

        subscriptions.add(RxTransformers.applyTransform(emailChanges.map(EmailValidator.emailFilter()), view.emailValidation()));
        subscriptions.add(RxTransformers.applyTransform(msisdnChanges.map(NotEmptyValidator.notEmptyFilter()), view.msisdnValidation()));

        // Every edit is stored as transient whether or not it passed validation; the validation
        // results go only to the view.
        subscriptions.add(emailChanges.subscribe(new Action1<CharSequence>() {
            @Override
            public void call(final CharSequence charSequence) {
                mProvider.setTransientEmail(charSequence.toString());
            }
        }));

        subscriptions.add(msisdnChanges.subscribe(new Action1<CharSequence>() {
            @Override
            public void call(final CharSequence charSequence) {
                mProvider.setTransientMsisdn(charSequence.toString());
            }
        }));

        // subscribe() is called with no observer because all the work happens in doOnNext.
        subscriptions.add(view.onSaved().doOnNext(new Action1<ReceiptPreference>() {
            @Override
            public void call(final ReceiptPreference receiptPreference) {
                mProvider.commit(receiptPreference);
            }
        }).subscribe());

        subscriptions.add(view.onCancel().doOnNext(new Action1<Void>() {
            @Override
            public void call(final Void aVoid) {
                mProvider.resetTransient();
            }
        }).subscribe());

        return subscriptions;
    }
}
