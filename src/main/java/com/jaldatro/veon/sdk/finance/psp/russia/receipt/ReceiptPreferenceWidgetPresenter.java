/*
 * Binds the receipt preference widget: it reads the current preference once and fills the view's
 * display value from it. With no preference yet, it reads the identity's default email and MSISDN
 * from the view once and stores them as both final and transient values. It then picks EMAIL if
 * the email is non-blank, otherwise MSISDN if that is non-blank. With EMAIL or MSISDN already
 * chosen, it streams the matching final value, so later commits update the display. bind returns
 * one subscription that covers both paths.
 */
package com.jaldatro.veon.sdk.finance.psp.russia.receipt;

import static com.solvarel.common.Preconditions.checkNotBlank;

import com.solvarel.common.Strings;
import com.solvarel.common.rx.util.RxTransformers;
import com.jaldatro.common.rx.tuple.Pair2;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public final class ReceiptPreferenceWidgetPresenter
{
    private final ReceiptPreferenceProvider mReceiptPreferenceProvider;

    public ReceiptPreferenceWidgetPresenter(final ReceiptPreferenceProvider receiptPreferenceProvider)
    {
        mReceiptPreferenceProvider = checkNotBlank(receiptPreferenceProvider, "receiptPreferenceProvider");
    }

    public Subscription bind(final ReceiptPreferenceWidgetView view)
    {
        checkNotBlank(view, "view");

        final CompositeSubscription subscriptions = new CompositeSubscription();
        // take(1) reads only the preference that is current at subscription. Later emissions,
        // including the one this method makes in the first path, do not re-run either path.
        final Observable<ReceiptPreference> receiptPreferenceHotObservable =
            mReceiptPreferenceProvider.getReceiptPreference().take(1).share();


        subscriptions.add(RxTransformers.applyTransform
            (receiptPreferenceHotObservable
            .filter(
                new Func1<ReceiptPreference, Boolean>()
                {
                    @Override
                    public Boolean call(ReceiptPreference receiptPreference)
                    {
                        // A null or NO_PREFERENCE value means nothing is chosen yet, and the
                        // identity defaults are applied.
                        return receiptPreference == null ||
                               receiptPreference == ReceiptPreference.NO_PREFERENCE;
                    }
                })
            .share()
            .switchMap(new Func1<ReceiptPreference, Observable<String>>()
            {
                @Override
                public Observable<String> call(ReceiptPreference preference)
                {
                    // observe identity... do NOT assign anything to the preference on the callback,
                    // just update the defaults with idenitty
                    Observable<Pair2<String,String>> identityEmailMsisdnObservable =
                        view.getIdentityDefaultEmailMsisdn().take(1)
                            .doOnNext(new Action1<Pair2<String, String>>()
                            {
                                @Override
                                public void call(Pair2<String, String> emailAndMsisdn)
                                {
                                    // Both final and transient values get the identity defaults,
                                    // so a later resetTransient restores them and commit has a
                                    // transient value to copy.
                                    mReceiptPreferenceProvider.setFinalEmail(emailAndMsisdn.first);
                                    mReceiptPreferenceProvider.setFinalMsisdn(emailAndMsisdn.second);
                                    mReceiptPreferenceProvider.setTransientEmail(emailAndMsisdn.first);
                                    mReceiptPreferenceProvider.setTransientMsisdn(emailAndMsisdn.second);
                                }
                            })
                            .share();

                    // merge joins the two choice branches. Their filters exclude each other, so at
                    // most one preference is chosen per identity pair.
                    return Observable.merge(
                        identityEmailMsisdnObservable
                            // if the email is not empty, choose EMAIL
                            .filter(new Func1<Pair2<String, String>, Boolean>()
                            {
                                @Override
                                public Boolean call(Pair2<String, String> ie)
                                {
                                    return !Strings.isBlank(ie.first);
                                }
                            })
                            .map(new Func1<Pair2<String, String>, Pair2<ReceiptPreference,String>>()
                            {
                                @Override
                                public Pair2<ReceiptPreference,String> call(Pair2<String, String> ie)
                                {
                                    return new Pair2<>(ReceiptPreference.EMAIL,ie.first);
                                }
                            }),

                        identityEmailMsisdnObservable
                            .filter(new Func1<Pair2<String, String>, Boolean>()
                            {
                                @Override
                                public Boolean call(Pair2<String, String> ie)
                                {
                                    return Strings.isBlank(ie.first) && !Strings.isBlank(ie.second);
                                }
                            })
                            .map(new Func1<Pair2<String, String>, Pair2<ReceiptPreference,String>>()
                            {
                                @Override
                                public Pair2<ReceiptPreference,String> call(Pair2<String, String> ie)
                                {
                                    return new Pair2<>(ReceiptPreference.MSISDN,ie.second);
                                }
                            })
                    ).doOnNext(new Action1<Pair2<ReceiptPreference, String>>()
                    {
                        @Override
                        public void call(Pair2<ReceiptPreference,String> preferenceAndValue)
                        {
                            // Only the kind is stored here; the value itself already went into the
                            // final subjects above.
                            mReceiptPreferenceProvider.setReceiptValuePreference(preferenceAndValue.first);
                        }
                    })
                    .map(new Func1<Pair2<ReceiptPreference, String>, String>()
                    {
                        @Override
                        public String call(Pair2<ReceiptPreference, String> preferenceAndValue)
                        {
                            return preferenceAndValue.second;
                        }
                    });
                }
            }),
            view.setDisplayValue()
        ));

        final Observable<ReceiptPreference> preferenceObservable =
            receiptPreferenceHotObservable.filter(
                new Func1<ReceiptPreference, Boolean>()
                {
                    @Override
                    public Boolean call(ReceiptPreference receiptPreference)
                    {
                        // This second path handles an EMAIL or MSISDN that is already chosen. It
                        // and the first path exclude each other for the single preference value
                        // read above.
                        return receiptPreference != null &&
                               receiptPreference != ReceiptPreference.NO_PREFERENCE;
                    }
                }
            )
            .share();

        // Both filtered streams merge into one display stream. Only one preference value arrives,
        // so at most one of them emits.
        subscriptions.add(RxTransformers.applyTransform(Observable.merge(

            // if the preference is EMAIL, directly link that to the output
            preferenceObservable
                .filter(filterByPreference(ReceiptPreference.EMAIL, true))
                .switchMap(new Func1<ReceiptPreference, Observable<String>>()
                {
                    @Override
                    public Observable<String> call(ReceiptPreference preference)
                    {
                        // The switchMap to the final subject keeps the display following every
                        // later setFinalEmail, such as one from commit, until the returned
                        // subscription is unsubscribed.
                        return mReceiptPreferenceProvider.getFinalEmail();
                    }
                })
            ,

            // if the preference is MSISDN, directly link that to the output
            preferenceObservable
                .filter(filterByPreference(ReceiptPreference.MSISDN, true))
                .switchMap(new Func1<ReceiptPreference, Observable<String>>()
                {
                    @Override
                    public Observable<String> call(ReceiptPreference preference)
                    {
                        // Works the same way for the final MSISDN value.
                        return mReceiptPreferenceProvider.getFinalMsisdn();
                    }
                })
        ), view.setDisplayValue()));

        // Unsubscribing the returned CompositeSubscription stops both display paths at once.
        return subscriptions;
    }

    /**
     * Builds a filter that passes a preference when its equality with p matches expected. With
     * true only p passes; with false everything but p passes. For example,
     * filterByPreference(EMAIL, false) passes MSISDN and NO_PREFERENCE.
     */
    private static Func1<ReceiptPreference, Boolean> filterByPreference(final ReceiptPreference p,
                                                                        final boolean expected)
    {
        return new Func1<ReceiptPreference, Boolean>()
        {
            @Override
            public Boolean call(ReceiptPreference preference)
            {
                return (preference == p) == expected;
            }
        };
    }
}
