/*
 * Declares the auto top-up data operations as RxJava 1 streams: loading the summary for a stream
 * of msisdns, reading items for one line or for every line, building create-form data for a
 * payment mean and amount type, watching strategies, and dropping cached data.
 */
package com.jaldatro.veon.sdk.finance.auto;

import com.jaldatro.common.rx.loaders.stateful.result.State2;
import com.jaldatro.veon.sdk.finance.auto.model.AutoTopUpStrategy;
import com.jaldatro.veon.sdk.finance.auto.model.CreateAutoTopUp;
import com.jaldatro.veon.sdk.finance.auto.sheet.BaseAutoTopUpItem;
import com.jaldatro.veon.sdk.finance.models.MoneyAmountType;
import com.jaldatro.veon.sdk.finance.models.PaymentMeanType;

import java.util.List;

import rx.Observable;

public interface AutoTopUpService {

    Observable<State2> loadAutoTopUpInfo(Observable<String> msisdn);

    Observable<BaseAutoTopUpItem> getAutoTopUp(String msisdn);

    Observable<List<BaseAutoTopUpItem>> getAutoTopUpList();

    Observable<CreateAutoTopUp> getCreateAutoTopUp(PaymentMeanType paymentMeanType, MoneyAmountType moneyAmountType);

    Observable<List<AutoTopUpStrategy>> onStrategiesChanged();

    void invalidateData();

}
