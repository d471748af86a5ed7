/*
 * Supplies the CreditCardStoreService that both card storage presenters use.
 */
package com.jaldatro.veon.sdk.finance.psp.paymentmeans.creditcard.add;

public interface CardStorageServiceFactory {
    CreditCardStoreService getService();
}
