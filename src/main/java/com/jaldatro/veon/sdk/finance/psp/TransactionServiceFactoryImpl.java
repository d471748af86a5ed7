/*
 * Picks the partner transaction service for the current user's operator, using the same provider
 * mapping as the card storage factory. The constructor keeps the identity repository and one
 * transaction service for each supported provider. getService reads the identity on each call,
 * maps its opco through PaymentServiceProvider.findByOpco and returns the service for that
 * provider. Unsupported opcos, or a missing identity, end in IllegalStateException.
 */
package com.jaldatro.veon.sdk.finance.psp;

import com.solvarel.common.Preconditions;
import com.solvarel.identity.IdentityRepository;
import com.solvarel.identity.model.Identity;
import com.jaldatro.veon.sdk.finance.psp.italy.transaction.WindTransactionService;
import com.jaldatro.veon.sdk.finance.psp.russia.transaction.MtopupTransactionService;
import com.jaldatro.veon.sdk.finance.psp.transaction.PartnerTransactionService;
import com.jaldatro.veon.sdk.finance.psp.transaction.TransactionServiceFactory;
import com.jaldatro.veon.sdk.finance.psp.evlabex.transaction.EvlabexTransactionService;

public class TransactionServiceFactoryImpl implements TransactionServiceFactory {

    private final EvlabexTransactionService mEvlabexTransactionService;
    private final MtopupTransactionService mMtopupTransactionService;
    private final WindTransactionService mWindTransactionService;
    private final IdentityRepository mRepository;

    public TransactionServiceFactoryImpl(IdentityRepository repository,
                                         EvlabexTransactionService evlabexTransactionService,
                                         MtopupTransactionService mtopupTransactionService,
                                         WindTransactionService windTransactionService) {
        mRepository = Preconditions.checkNotBlank(repository, "identityRepository");
        mEvlabexTransactionService = Preconditions.checkNotBlank(evlabexTransactionService, "evlabexTransactionService");
        mMtopupTransactionService = Preconditions.checkNotBlank(mtopupTransactionService, "mtopupTransactionService");
        mWindTransactionService = Preconditions.checkNotBlank(windTransactionService, "windTransactionService");
    }

    @Override
    public PartnerTransactionService getService() {
        Identity identity = mRepository.getIdentity();
        // A null identity fails with IllegalStateException before any mapping happens.
        if (identity == null) {
            throw new IllegalStateException("Trying to use payment service with non-op user");
        }
        // Example: an identity with opco WIND maps to WIND_PSP and returns
        // mWindTransactionService. KYIVSTAR maps to EVLABEX and returns
        // mEvlabexTransactionService.
        switch (PaymentServiceProvider.findByOpco(identity.getOpco())) {
            case EVLABEX:
                return mEvlabexTransactionService;
            case MTOPUP:
                return mMtopupTransactionService;
            case WIND_PSP:
                return mWindTransactionService;
            // UNKNOWN reaches this throw, and so does any provider without its own case here. A
            // new provider therefore needs a case here as well as an entry in findByOpco.
            case UNKNOWN:
            default:
                throw new IllegalStateException("Payment not supported with this opco");

        }
    }
}
