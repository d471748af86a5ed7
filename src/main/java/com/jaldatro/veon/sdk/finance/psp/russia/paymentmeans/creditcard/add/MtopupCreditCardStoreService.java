/*
 * Registers a card, either from card details or from data left after a payment, and turns the
 * server's reply into a verification state. Two filtered streams, one for the EMAIL preference
 * paired with the final email and one for the MSISDN preference paired with the final MSISDN, are
 * merged into a single stream of (preference, contact) pairs. Each pair is switch-mapped onto the
 * caller's input stream, and each input value builds a request that runs on the IO scheduler.
 * ResponseStateTransformer wraps the reply, and a Success is then rewritten by confirmation mode.
 * Because switchMap is used at every level, a new contact pair or a new input value unsubscribes
 * from any registration still in flight.
 */
package com.jaldatro.veon.sdk.finance.psp.russia.paymentmeans.creditcard.add;

import com.jaldatro.veon.sdk.finance.psp.russia.MtopupConstants;
import com.solvarel.common.Nullables;
import com.solvarel.common.Preconditions;
import com.jaldatro.common.rx.loaders.stateful.ResponseStateTransformer;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.State2;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.common.rx.tuple.Pair2;
import com.jaldatro.veon.sdk.finance.models.state.HoldVerification;
import com.jaldatro.veon.sdk.finance.models.state.SilentConfirmation;
import com.jaldatro.veon.sdk.finance.models.state.TestPaymentConfirmation;
import com.jaldatro.veon.sdk.finance.models.state.ThreeDSecureVerification;
import com.jaldatro.veon.sdk.finance.psp.model.CreditCard;
import com.jaldatro.veon.sdk.finance.psp.paymentmeans.creditcard.add.CreditCardStoreService;
import com.jaldatro.veon.sdk.finance.psp.russia.network.MtopupApi;
import com.jaldatro.veon.sdk.finance.psp.russia.paymentmeans.creditcard.add.model.RegisterCardRequest;
import com.jaldatro.veon.sdk.finance.psp.russia.paymentmeans.creditcard.add.model.RegisterCardResponse;
import com.jaldatro.veon.sdk.finance.psp.russia.paymentmeans.creditcard.add.model.StoreCardAfterPaymentRequest;
import com.jaldatro.veon.sdk.finance.psp.russia.receipt.ReceiptPreference;
import com.jaldatro.veon.sdk.finance.psp.russia.receipt.ReceiptPreferenceProvider;
import com.jaldatro.veon.sdk.finance.psp.russia.utils.MtopupUtils;

import java.io.UnsupportedEncodingException;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Func1;

/**
 * Registers credit cards with MtopupApi and attaches the receipt contact, email or MSISDN, that
 * the receipt preference selects. The response's confirmation mode is turned into a verification
 * State2.
 */
public class MtopupCreditCardStoreService implements CreditCardStoreService {

    /**
     * Remote API used for both card registration calls.
     */
    private final MtopupApi mMtopupApi;
    /**
     * Scheduler every registration call is subscribed on, so network work does not run on the
     * caller's thread.
     */
    private final Scheduler mIoScheduler;
    /**
     * Source of the receipt preference and of the final email and MSISDN values that fill each
     * request.
     */
    private final ReceiptPreferenceProvider mPreferenceProvider;

    /**
     * Each dependency goes through Preconditions.checkNotNull with a label naming it before it is
     * stored.
     */
    public MtopupCreditCardStoreService(Scheduler ioScheduler, MtopupApi mtopupApi,
                                        ReceiptPreferenceProvider preferenceProvider) {
        mMtopupApi = Preconditions.checkNotNull(mtopupApi, "MtopupApi");
        mIoScheduler = Preconditions.checkNotNull(ioScheduler, "ioScheduler");
        mPreferenceProvider = Preconditions.checkNotNull(preferenceProvider, "receiptPreferenceProvider");
    }

    /**
     * Emits (preferenceFilter, data) pairs only while the preference stream yields
     * preferenceFilter. Each matching preference value resubscribes to rxDataSource. For example,
     * with filter EMAIL, emissions EMAIL and then "a@b" from the email source give (EMAIL, "a@b"),
     * while an MSISDN emission is dropped by this branch.
     */
    private static Observable<Pair2<ReceiptPreference, String>> getPreferenceObservable(
            final Observable<ReceiptPreference> rxPreferenceFilter, final Observable<String> rxDataSource, final ReceiptPreference preferenceFilter) {

        return rxPreferenceFilter.filter(new Func1<ReceiptPreference, Boolean>() {
            @Override
            public Boolean call(ReceiptPreference receiptPreference) {
                // Plain reference comparison is enough because ReceiptPreference values are enum
                // constants.
                return preferenceFilter == receiptPreference;
            }
        }).switchMap(new Func1<ReceiptPreference, Observable<Pair2<ReceiptPreference, String>>>() {
            @Override
            public Observable<Pair2<ReceiptPreference, String>> call(final ReceiptPreference receiptPreference) {

                // The captured preference always equals preferenceFilter, so every pair's first
                // element names the contact type its second element holds.
                return rxDataSource.map(new Func1<String, Pair2<ReceiptPreference, String>>() {
                    @Override
                    public Pair2<ReceiptPreference, String> call(String data) {
                        return new Pair2<>(receiptPreference, data);
                    }
                });
            }
        });
    }

    /**
     * Nothing is sent until both a contact pair and a card have been emitted. Each later emission
     * of either one cancels the previous request and sends a new one.
     */
    @Override
    public Observable<State2> storeCreditCard(final Observable<CreditCard> creditCard) {

        Preconditions.checkNotNull(creditCard, "creditCard");

        // Both branches listen to the same preference stream, so each preference value passes
        // through at most the one branch whose filter it matches.
        return Observable.merge(getPreferenceObservable(mPreferenceProvider.getReceiptPreference(), mPreferenceProvider.getFinalEmail(), ReceiptPreference.EMAIL),
                getPreferenceObservable(mPreferenceProvider.getReceiptPreference(), mPreferenceProvider.getFinalMsisdn(), ReceiptPreference.MSISDN))
                .switchMap(new Func1<Pair2<ReceiptPreference, String>, Observable<State2>>() {
                    @Override
                    public Observable<State2> call(final Pair2<ReceiptPreference, String> rxPair) {
                        // The card stream is subscribed anew for each contact pair, so the latest
                        // card is registered again with the new contact.
                        return creditCard.switchMap(new Func1<CreditCard, Observable<State2>>() {
                            @Override
                            public Observable<State2> call(CreditCard card) {

                                // Only one of email and msisdn is filled, as chosen by the pair's
                                // preference. The other is sent as null.
                                String email = null;
                                String msisdn = null;
                                switch (rxPair.first) {
                                    case EMAIL:
                                        email = rxPair.second;
                                        break;
                                    case MSISDN:
                                        msisdn = rxPair.second;
                                        break;
                                    // Pairs come only from the EMAIL and MSISDN branches, so this
                                    // branch leaves both contacts null only for a value neither
                                    // branch emits.
                                    default:
                                        break;
                                }

                                // The month and year are joined into one expiry string by
                                // MtopupUtils, and the literal "android" travels as the third
                                // request field.
                                RegisterCardRequest request = new RegisterCardRequest(card.getCardNumber(), MtopupUtils.formatExpiryToString(card.getMonth(), card.getYear()),
                                        "android", email, msisdn);

                                // ResponseStateTransformer turns the response into a State2. Only
                                // Success states are rewritten below; Failure and any other state
                                // pass through unchanged.
                                return mMtopupApi.registerCreditCard(request)
                                        .compose(new ResponseStateTransformer())
                                        .map(new Func1<State2, State2>() {
                                            @Override
                                            public State2 call(State2 state) {
                                                // Only a Success carries a RegisterCardResponse
                                                // payload to inspect. It is cast through
                                                // Nullables.cast before reading the mode.
                                                if (state instanceof Success) {
                                                    RegisterCardResponse registerCardResponse = Nullables.cast(((Success) state).getValue());

                                                    // Turn the confirmation mode of the response into the matching verification state
                                                    switch (registerCardResponse.getConfirmationMode()) {
                                                        // Mode 0 needs no further step from the user, so it
                                                        // maps to a SilentConfirmation.
                                                        case 0:
                                                            state = new Success<>(new SilentConfirmation());
                                                            break;
                                                        case 1:
                                                            // The server's test payment amount is converted back
                                                            // by MtopupUtils.amountReverseTransformation before
                                                            // it is stored in the confirmation.
                                                            state = new Success<>(new TestPaymentConfirmation(MtopupUtils.amountReverseTransformation(registerCardResponse.getTestPaymentAmount())));
                                                            break;
                                                        case 2:
                                                            // The hold verification carries the number of
                                                            // attempts the server allows.
                                                            state = new Success<>(new HoldVerification(registerCardResponse.getHoldAllowedAttemptsCount()));
                                                            break;
                                                        case 3:
                                                            // Mode 3 builds a 3-D Secure step. The MD, PaReq and
                                                            // TermUrl values are encoded into POST data for the
                                                            // ACS URL, and the app deep link is used as the
                                                            // return target.
                                                            try {
                                                                state = new Success<>(new ThreeDSecureVerification(registerCardResponse.getAcsUrl(),
                                                                        MtopupUtils.generatePostData(registerCardResponse.getMD(), registerCardResponse.getPaReq(), registerCardResponse.getTermUrl()),
                                                                        MtopupConstants.DEEP_LINK_URL));
                                                            } catch (UnsupportedEncodingException e) {
                                                                // An encoding error becomes a Failure state rather
                                                                // than an error event, so the stream is not ended.
                                                                state = new Failure(e);
                                                            }
                                                            break;
                                                        default:
                                                            // Any mode other than 0 to 3 also gives a Failure
                                                            // state instead of terminating the stream.
                                                            state = new Failure(new Exception("Unknown Confirmation Mode"));
                                                    }

                                                }

                                                // Non-Success states from the transformer reach here
                                                // untouched.
                                                return state;
                                            }
                                        }).subscribeOn(mIoScheduler);
                            }
                        });
                    }
                });
    }

    /**
     * Follows the same contact pairing and cancellation rules as storeCreditCard. The two strings
     * of each incoming pair fill the request's first two fields in order.
     */
    @Override
    public Observable<State2> storeCreditCardAfterPayment(final Observable<Pair2<String, String>> rxPairPaymentMeanInfo) {

        return Observable.merge(getPreferenceObservable(mPreferenceProvider.getReceiptPreference(), mPreferenceProvider.getFinalEmail(), ReceiptPreference.EMAIL),
                getPreferenceObservable(mPreferenceProvider.getReceiptPreference(), mPreferenceProvider.getFinalMsisdn(), ReceiptPreference.MSISDN))
                .switchMap(new Func1<Pair2<ReceiptPreference, String>, Observable<State2>>() {
                    @Override
                    public Observable<State2> call(final Pair2<ReceiptPreference, String> rxPair) {
                        // The payment info stream is resubscribed for each contact pair. A newer
                        // info pair replaces any request still in flight.
                        return rxPairPaymentMeanInfo.switchMap(new Func1<Pair2<String, String>, Observable<State2>>() {
                            @Override
                            public Observable<State2> call(Pair2<String, String> paymentMeanInfo) {

                                // Only the contact matching the pair's preference is set. The
                                // other stays null in the request.
                                String email = null;
                                String msisdn = null;
                                switch (rxPair.first) {
                                    case EMAIL:
                                        email = rxPair.second;
                                        break;
                                    case MSISDN:
                                        msisdn = rxPair.second;
                                        break;
                                    default:
                                        break;
                                }

                                // The "android" literal fills the third field here as well, so
                                // both request types send the same platform value.
                                StoreCardAfterPaymentRequest request = new StoreCardAfterPaymentRequest(paymentMeanInfo.first, paymentMeanInfo.second,
                                        "android", email, msisdn);

                                // The reply is read as a RegisterCardResponse, so it goes through
                                // the same confirmation-mode mapping as a direct registration.
                                return mMtopupApi.registerCreditCardAfterPayment(request)
                                        .compose(new ResponseStateTransformer())
                                        .map(new Func1<State2, State2>() {
                                            @Override
                                            public State2 call(State2 state) {
                                                if (state instanceof Success) {
                                                    RegisterCardResponse registerCardResponse = Nullables.cast(((Success) state).getValue());

                                                    // Turn the confirmation mode of the response into the matching verification state
                                                    switch (registerCardResponse.getConfirmationMode()) {
                                                        case 0:
                                                            state = new Success<>(new SilentConfirmation());
                                                            break;
                                                        case 1:
                                                            // The test amount is reversed by MtopupUtils exactly
                                                            // as in storeCreditCard.
                                                            state = new Success<>(new TestPaymentConfirmation(MtopupUtils.amountReverseTransformation(registerCardResponse.getTestPaymentAmount())));
                                                            break;
                                                        case 2:
                                                            state = new Success<>(new HoldVerification(registerCardResponse.getHoldAllowedAttemptsCount()));
                                                            break;
                                                        case 3:
                                                            // The 3-D Secure data is built the same way here. An
                                                            // UnsupportedEncodingException turns into a Failure
                                                            // state.
                                                            try {
                                                                state = new Success<>(new ThreeDSecureVerification(registerCardResponse.getAcsUrl(),
                                                                        MtopupUtils.generatePostData(registerCardResponse.getMD(), registerCardResponse.getPaReq(), registerCardResponse.getTermUrl()),
                                                                        MtopupConstants.DEEP_LINK_URL));
                                                            } catch (UnsupportedEncodingException e) {
                                                                state = new Failure(e);
                                                            }
                                                            break;
                                                        default:
                                                            // Unrecognised modes produce a Failure state rather
                                                            // than an error event.
                                                            state = new Failure(new Exception("Unknown Confirmation Mode"));
                                                    }

                                                }

                                                return state;
                                            }
                                        }).subscribeOn(mIoScheduler);
                            }
                        });
                    }
                });
    }

    @Override
    public Observable<State2> getPendingState() {
        // Completes at once without emitting, so callers never receive a pending state from this
        // service.
        return Observable.empty();
    }
}
