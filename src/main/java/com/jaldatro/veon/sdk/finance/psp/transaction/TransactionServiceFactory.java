package com.jaldatro.veon.sdk.finance.psp.transaction;

/**
 * Provides the PartnerTransactionService to use.
 */
public interface TransactionServiceFactory {

    /**
     * SingleTransactionPresenter calls this once, in its constructor.
     */
    PartnerTransactionService getService();
}
