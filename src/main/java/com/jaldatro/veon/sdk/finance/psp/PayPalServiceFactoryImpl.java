/*
 * Returns the PayPal service for the current user's operator. getService reads the identity on
 * each call and switches on its opco directly, without going through PaymentServiceProvider. Only
 * WIND returns mWindTransactionService; every other opco throws IllegalStateException.
 */
package com.jaldatro.veon.sdk.finance.psp;

import com.solvarel.common.Preconditions;
import com.solvarel.identity.IdentityRepository;
import com.solvarel.identity.model.Identity;
import com.jaldatro.veon.sdk.finance.psp.italy.transaction.paypal.WindPayPalService;
import com.jaldatro.veon.sdk.finance.transactions.paypal.PayPalService;
import com.jaldatro.veon.sdk.finance.transactions.paypal.PayPalServiceFactory;

public class PayPalServiceFactoryImpl implements PayPalServiceFactory {

    private final WindPayPalService mWindTransactionService;
    private final IdentityRepository mRepository;

    public PayPalServiceFactoryImpl(IdentityRepository repository,
                                    WindPayPalService windPayPalService) {
        mRepository = Preconditions.checkNotBlank(repository, "identityRepository");
        mWindTransactionService = Preconditions.checkNotBlank(windPayPalService, "evlabexTransactionService");
    }

    @Override
    public PayPalService getService() {
        Identity identity = mRepository.getIdentity();

        // Without an identity no opco is known, so the call fails instead of choosing a service.
        if (identity == null) {
            throw new IllegalStateException("Trying to use PayPal service with non-op user");
        }

        // A null opco throws NullPointerException at this switch, because Java cannot switch on a
        // null enum value.
        switch (identity.getOpco()) {
            case WIND:
                return mWindTransactionService;
            default:
                throw new IllegalStateException("PayPal not supported with this opco");
        }
    }
}
