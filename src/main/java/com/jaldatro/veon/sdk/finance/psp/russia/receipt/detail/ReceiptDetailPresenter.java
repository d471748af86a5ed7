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

/**
 * Connects a ReceiptDetailView to the ReceiptPreferenceProvider. It fills the form from stored
 * values and stores each edit as transient. It commits on save and resets on cancel.
 */
public final class ReceiptDetailPresenter {

    private final ReceiptPreferenceProvider mProvider;

    public ReceiptDetailPresenter(final ReceiptPreferenceProvider provider) {
        mProvider = Preconditions.checkNotBlank(provider, "provider");
    }

    public Subscription bind(final ReceiptDetailView view) {

        Preconditions.checkNotBlank(view, "view");

        // This holds the email, msisdn, save and cancel handlers. The caller owns the returned
        // subscription and unsubscribes it when the view goes away.
        CompositeSubscription subscriptions = new CompositeSubscription();

        // The provider getters below run inside callbacks that take values from this load stream,
        // so they are read on load rather than when bind is called.
        Observable<Void> load = view.onLoad().r();

        RxTransformers.applyTransform(load.l(new Func1<Void, Observable<String>>() {
            @Override
            public Observable<String> call(final Void aVoid) {
                return mProvider.getTransientEmail();
            }
        }).d(1).b(ObservableFilters.NOT_NULL_FILTER), view.emailPreferenceSet());

        RxTransformers.applyTransform(load.l(new Func1<Void, Observable<String>>() {
            @Override
            public Observable<String> call(final Void aVoid) {
                return mProvider.getTransientMsisdn();
            }
        }).d(1).b(ObservableFilters.NOT_NULL_FILTER), view.msisdnPreferenceSet());

        RxTransformers.applyTransform(load.l(new Func1<Void, Observable<ReceiptPreference>>() {
            @Override
            public Observable<ReceiptPreference> call(final Void aVoid) {
                return mProvider.getReceiptPreference();
            }
        }).b(ObservableFilters.NOT_NULL_FILTER).b(new Func1<ReceiptPreference, Boolean>() {
            @Override
            public Boolean call(final ReceiptPreference receiptPreference) {
                return receiptPreference != ReceiptPreference.NO_PREFERENCE;
            }
        }), view.preferenceSet());

        Observable<CharSequence> emailChanges = view.onEmailChanged().r();
        Observable<CharSequence> msisdnChanges = view.onMsisdnChanged().r();

        // Validation results go only to the view. They do not stop the text from being stored
        // below.
        RxTransformers.applyTransform(emailChanges.f(EmailValidator.emailFilter()), view.emailValidation());
        RxTransformers.applyTransform(msisdnChanges.f(NotEmptyValidator.notEmptyFilter()), view.msisdnValidation());

        // Every edit is stored as transient text, whether or not it passed validation. The payment
        // service reads the final email and msisdn, not these transient values.
        subscriptions.a(emailChanges.c(new Action1<CharSequence>() {
            @Override
            public void call(final CharSequence charSequence) {
                mProvider.setTransientEmail(charSequence.toString());
            }
        }));

        subscriptions.a(msisdnChanges.c(new Action1<CharSequence>() {
            @Override
            public void call(final CharSequence charSequence) {
                mProvider.setTransientMsisdn(charSequence.toString());
            }
        }));

        // Only save commits, using the preference the view emits with the save event.
        subscriptions.a(view.onSaved().b(new Action1<ReceiptPreference>() {
            @Override
            public void call(final ReceiptPreference receiptPreference) {
                mProvider.commit(receiptPreference);
            }
        }).t());

        // Cancel resets the transient values and commits nothing.
        subscriptions.a(view.onCancel().b(new Action1<Void>() {
            @Override
            public void call(final Void aVoid) {
                mProvider.resetTransient();
            }
        }).t());

        return subscriptions;
    }
}
