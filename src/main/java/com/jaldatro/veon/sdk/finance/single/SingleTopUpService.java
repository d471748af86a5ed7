package com.jaldatro.veon.sdk.finance.single;

import com.jaldatro.common.rx.loaders.stateful.result.State;
import com.jaldatro.veon.sdk.finance.models.AmountRestriction;
import com.jaldatro.veon.sdk.finance.models.MoneyAmountType;
import com.jaldatro.veon.sdk.finance.models.PaymentMeanType;

import rx.Observable;

/**
 * Contract for single top-ups. The restrictions are loaded first, then queried per payment mean
 * type and amount type.
 */
public interface SingleTopUpService {

    /**
     * Is used to load initial top up data.
     *
     * @return {@link Observable} that will emit loading states.
     */
    Observable<State> loadTopUpInfo();

    /**
     * Is used to get top up amount restrictions.
     *
     * @param paymentMeanType of the payment mean that want to get amount restriction.
     * @param moneyAmountType of the top up, for example {@link MoneyAmountType#FIXED_AMOUNT}.
     * @return {@link Observable} of the {@link AmountRestriction} taken from the top up info loaded by
     * {@link #loadTopUpInfo()}.
     */
    Observable<AmountRestriction> getTopUpAmountRestriction(PaymentMeanType paymentMeanType, MoneyAmountType moneyAmountType);

}
