/*
 * Stores a credit card in two network steps and reports progress as State2 values. For each card
 * the caller emits, a payment-mean notice marked default is posted through mInitApi. The Success
 * of that notice carries a signature and a timestamp, which addCreditCard sends with the card data
 * through mWindApi. Both stages use switchMap, so a newer card replaces the work still running for
 * an older one. Pending states come from a publisher held by WindFinanceService and are exposed
 * separately through getPendingState.
 */
package com.jaldatro.veon.sdk.finance.psp.italy.paymeantmeans.creditcard.add;

import com.solvarel.common.Nullables;
import com.solvarel.common.Preconditions;
import com.jaldatro.common.rx.tuple.Pair2;
import com.jaldatro.common.rx.loaders.stateful.ResponseStateTransformer;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.State2;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.veon.sdk.finance.models.state.SilentConfirmation;
import com.jaldatro.veon.sdk.finance.psp.italy.WindFinanceService;
import com.jaldatro.veon.sdk.finance.psp.italy.network.WindFinanceApi;
import com.jaldatro.veon.sdk.finance.psp.italy.network.WindInitApi;
import com.jaldatro.veon.sdk.finance.psp.italy.paymeantmeans.creditcard.add.model.AddCreditCardRequest;
import com.jaldatro.veon.sdk.finance.psp.italy.paymeantmeans.creditcard.add.model.PaymentMeanNotice;
import com.jaldatro.veon.sdk.finance.psp.italy.paymeantmeans.creditcard.add.model.PaymentMeanNoticeResponse;
import com.jaldatro.veon.sdk.finance.psp.model.CreditCard;
import com.jaldatro.veon.sdk.finance.psp.paymentmeans.creditcard.add.CreditCardStoreService;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Func1;

public final class WindCreditCardStoreService extends WindFinanceService implements CreditCardStoreService {

    public WindCreditCardStoreService(final Scheduler ioScheduler, final WindFinanceApi windApi,
                                     final WindInitApi initApi) {
        super(ioScheduler, windApi, initApi);
    }

    @Override
    public Observable<State2> storeCreditCard(Observable<CreditCard> creditCard) {
        Preconditions.checkNotBlank(creditCard, "creditCard");
        return creditCard
                .switchMap(new Func1<CreditCard, Observable<? extends State2>>() {
                    @Override
                    public Observable<? extends State2> call(final CreditCard creditCard) {
                        // The notice must come back as a Success before the card is sent, because
                        // its metadata holds the signature and timestamp that addCreditCard
                        // requires to be non-blank; any other state, such as a Failure, is emitted
                        // unchanged and ends this card's chain without a second request.
                        return mInitApi.postPaymentMeans(new PaymentMeanNotice(true))
                                .compose(new ResponseStateTransformer())
                                .switchMap(new Func1<State2, Observable<? extends State2>>() {
                                    @Override
                                    public Observable<? extends State2> call(final State2 state) {
                                        final Observable<State2> result;
                                        if (state instanceof Success) {
                                            final PaymentMeanNoticeResponse notice =
                                                    Nullables.cast(((Success) state).getValue());
                                            final String signature = notice.getMetadata().getHash();
                                            final String timestamp = notice.getMetadata().getTimestamp();
                                            result = addCreditCard(signature, timestamp, creditCard);
                                        } else {
                                            result = Observable.just(state);
                                        }
                                        return result;
                                    }
                                })
                                .subscribeOn(mIoScheduler);
                    }
                });
    }

    @Override
    public Observable<State2> storeCreditCardAfterPayment(Observable<Pair2<String, String>> paymentMeanNotice) {
        return Observable.empty();
    }

    @Override
    public Observable<State2> getPendingState() {
        // asObservable hands out a read-only view, so callers can observe states but cannot push
        // them into the shared publisher.
        return mPendingStatePublisher.asObservable();
    }

    private Observable<State2> addCreditCard(final String hash, final String timestamp, final CreditCard creditCard) {
        Preconditions.checkNotBlank(creditCard, "creditCard");
        Preconditions.checkNotBlank(hash, "signature");
        Preconditions.checkNotBlank(timestamp, "timestamp");
        final AddCreditCardRequest request =
                new AddCreditCardRequest(creditCard.getCardNumber(),
                        creditCard.getMonth(),  creditCard.getYear(), creditCard.getSecurityCode(), timestamp);

        // The hash travels as a separate argument, while the timestamp goes inside the request
        // body next to the card fields.
        return mWindApi
                .addCreditCard(hash, request)
                .compose(new ResponseStateTransformer())
                .filter(new Func1<State2, Boolean>() {
                    @Override
                    public Boolean call(final State2 state) {
                        // return state if this is final state
                        return state instanceof Failure || state instanceof Success;
                    }
                })
                .map(new Func1<State2, State2>() {
                    @Override
                    public State2 call(final State2 state) {
                        // replace success state with silent confirmation
                        return state instanceof Success ? new Success<>(new SilentConfirmation()) : state;
                    }
                });
    }
}
