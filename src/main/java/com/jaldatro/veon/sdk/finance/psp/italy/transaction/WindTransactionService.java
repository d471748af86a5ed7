package com.jaldatro.veon.sdk.finance.psp.italy.transaction;

import com.solvarel.common.Nullables;
import com.solvarel.common.Preconditions;
import com.jaldatro.common.rx.loaders.stateful.ResponseStateTransformer;
import com.jaldatro.common.rx.loaders.stateful.result.State;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.common.rx.tuple.Pair;
import com.jaldatro.veon.sdk.finance.models.MoneyAmount;
import com.jaldatro.veon.sdk.finance.models.state.CompleteTransaction;
import com.jaldatro.veon.sdk.finance.models.state.PaymentFailed;
import com.jaldatro.veon.sdk.finance.models.state.PaymentSuccessful;
import com.jaldatro.veon.sdk.finance.models.state.PaypalProcessing;
import com.jaldatro.veon.sdk.finance.models.state.TransactionState;
import com.jaldatro.veon.sdk.finance.psp.italy.WindConstants;
import com.jaldatro.veon.sdk.finance.psp.italy.WindFinanceService;
import com.jaldatro.veon.sdk.finance.psp.italy.network.WindFinanceApi;
import com.jaldatro.veon.sdk.finance.psp.italy.network.WindInitApi;
import com.jaldatro.veon.sdk.finance.psp.italy.paymeantmeans.creditcard.add.model.Card;
import com.jaldatro.veon.sdk.finance.psp.italy.transaction.model.PayPalTransactionRequest;
import com.jaldatro.veon.sdk.finance.psp.italy.transaction.model.PayPalTransactionResponse;
import com.jaldatro.veon.sdk.finance.psp.italy.transaction.model.ProcessTransactionRequest;
import com.jaldatro.veon.sdk.finance.psp.italy.transaction.model.ProcessTransactionResponse;
import com.jaldatro.veon.sdk.finance.psp.italy.transaction.model.SingleTransactionRequest;
import com.jaldatro.veon.sdk.finance.psp.italy.transaction.model.SingleTransactionResponse;
import com.jaldatro.veon.sdk.finance.psp.italy.transaction.model.TransactionStatus;
import com.jaldatro.veon.sdk.finance.psp.italy.utils.WindUtils;
import com.jaldatro.veon.sdk.finance.psp.model.Amount;
import com.jaldatro.veon.sdk.finance.psp.model.CreditCard;
import com.jaldatro.veon.sdk.finance.psp.model.PaymentOption;
import com.jaldatro.veon.sdk.finance.psp.model.Paypal;
import com.jaldatro.veon.sdk.finance.psp.model.Transaction;
import com.jaldatro.veon.sdk.finance.psp.transaction.PartnerTransactionService;

import rx.Observable;
import rx.Scheduler;

/**
 * Single top-up for the Italy opco. A new card is paid in two calls, like the card store service:
 * the main backend signs the payment (createSinglePayment), then the carrier's processing API
 * charges the card with that signature. The wallet-redirect option asks the main backend for the
 * wallet page and hands it on as PaypalProcessing; WindPayPalService completes it.
 */
public final class WindTransactionService extends WindFinanceService implements PartnerTransactionService {

    private static final int TAIL_LENGTH = 4;

    public WindTransactionService(final Scheduler ioScheduler, final WindFinanceApi windApi,
                                  final WindInitApi initApi) {
        super(ioScheduler, windApi, initApi);
    }

    @Override
    public Observable<State> singleTransaction(final Pair<Transaction, PaymentOption> transactionData) {
        Preconditions.checkNotNull(transactionData, "transactionData");
        final Transaction transaction = transactionData.first;
        final MoneyAmount moneyAmount = transaction.getAmount();
        final Amount amount = new Amount(moneyAmount.getValue().toString(), moneyAmount.getCurrency(),
                moneyAmount.getReferenceId());
        if (transactionData.second instanceof Paypal) {
            return mInitApi.createPayPalPayment(new PayPalTransactionRequest(transaction.getReceiverId(), amount,
                    WindConstants.WIND_PAYPAL))
                    .compose(new ResponseStateTransformer<PayPalTransactionResponse>())
                    .map(state -> {
                        if (state instanceof Success) {
                            final PayPalTransactionResponse response = Nullables.cast(((Success) state).getValue());
                            return (State) new Success<>(new PaypalProcessing(WindConstants.WIND_TERMINATION_URL,
                                    response.getRedirectUrl(), response.getTransactionId()));
                        }
                        return (State) state;
                    })
                    .subscribeOn(mIoScheduler);
        }
        if (!(transactionData.second instanceof CreditCard)) {
            throw new IllegalStateException("PaymentMean not supported for Wind");
        }
        final CreditCard creditCard = (CreditCard) transactionData.second;
        return mInitApi.createSinglePayment(new SingleTransactionRequest(transaction.getReceiverId(), amount))
                .compose(new ResponseStateTransformer<SingleTransactionResponse>())
                .flatMap(state -> {
                    if (state instanceof Success) {
                        final SingleTransactionResponse response = Nullables.cast(((Success) state).getValue());
                        return processCard(response.getMetadata(), transaction, creditCard);
                    }
                    return Observable.just((State) state);
                })
                .subscribeOn(mIoScheduler);
    }

    @Override
    public Observable<State> completeTransaction(final Observable<CompleteTransaction> completeTransaction) {
        return Observable.empty();
    }

    @Override
    public Observable<TransactionState> processTransaction(final Observable<CharSequence> evtReload) {
        return Observable.empty();
    }

    @Override
    public Observable<State> getPendingState() {
        return mPendingStatePublisher.ofType(State.class);
    }

    /**
     * Charges the card with the signature, correlation id and timestamp the backend returned. A
     * failed, cancelled or unknown status from the carrier is a PaymentFailed.
     */
    private Observable<State> processCard(final SingleTransactionResponse.Metadata metadata,
                                          final Transaction transaction, final CreditCard creditCard) {
        final MoneyAmount moneyAmount = transaction.getAmount();
        final ProcessTransactionRequest request = new ProcessTransactionRequest(
                new Card(creditCard.getCardNumber(), creditCard.getMonth(), creditCard.getYear(),
                        creditCard.getSecurityCode()),
                metadata.getIpAddress(),
                moneyAmount.getCurrency(),
                metadata.getRequestId(),
                WindUtils.extractMsisdn(transaction.getReceiverId()),
                metadata.getTimestamp(),
                transaction.isKeepRecord(),
                moneyAmount.getValue(),
                moneyAmount.getReferenceId());
        return mWindApi.oneTimeTransaction(metadata.getHash(), request)
                .compose(new ResponseStateTransformer<ProcessTransactionResponse>())
                .map(state -> {
                    if (!(state instanceof Success)) {
                        return (State) state;
                    }
                    final ProcessTransactionResponse response = Nullables.cast(((Success) state).getValue());
                    final TransactionStatus status = TransactionStatus.findById(response.getStatus());
                    if (status == TransactionStatus.FAILED || status == TransactionStatus.CANCELLED
                            || status == TransactionStatus.UNKNOWN) {
                        return (State) new Success<>(new PaymentFailed());
                    }
                    final String cardNumber = creditCard.getCardNumber();
                    final String tail = cardNumber.length() > TAIL_LENGTH
                            ? cardNumber.substring(cardNumber.length() - TAIL_LENGTH) : cardNumber;
                    return (State) new Success<>(new PaymentSuccessful(response.getTransactionId(), response.getStatus(),
                            new MoneyAmount(response.getAmount(), moneyAmount.getCurrency(), moneyAmount.getReferenceId()),
                            tail, null));
                });
    }
}
