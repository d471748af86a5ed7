/*
 * Supplies the PayPalService that PayPalPresenter fetches once, in its constructor.
 */
package com.jaldatro.veon.sdk.finance.transactions.paypal;

import android.support.annotation.NonNull;

public interface PayPalServiceFactory
{
    @NonNull
    PayPalService getService();
}
