/*
 * Connects the view's stream of valid cards to the shared transaction data. Each card the view
 * emits is handed to setPaymentOption, and nothing flows back to the view.
 */
package com.jaldatro.veon.sdk.finance.psp.paymentmeans.creditcard.use;

import static com.solvarel.common.Preconditions.checkNotBlank;

import com.jaldatro.veon.sdk.finance.psp.model.CreditCard;
import com.jaldatro.veon.sdk.finance.transactions.provider.SingleTransactionDataProvider;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class UseCreditCardPresenter {

    private final SingleTransactionDataProvider mSingleTransactionDataProvider;

    public UseCreditCardPresenter(SingleTransactionDataProvider singleTransactionDataProvider) {

        mSingleTransactionDataProvider = checkNotBlank(singleTransactionDataProvider, "singleTransactionDataProvider");
    }

    public Subscription bind(UseCreditCardView view) {
        CompositeSubscription subscription = new CompositeSubscription();

        // Only the side effect matters, so subscribe() takes no handlers. Cards reach
        // setPaymentOption one at a time, in the order the view emits them.
        subscription.add(view.validCreditCardReceived()
                .doOnNext(new Action1<CreditCard>() {
                    @Override
                    public void call(CreditCard card) {
                        mSingleTransactionDataProvider.setPaymentOption(card);
                    }
                })
                .subscribe()
        );
        // Unsubscribing the returned composite stops listening to the view. The caller owns it and
        // must release it when the view goes away.
        return subscription;
    }

}
