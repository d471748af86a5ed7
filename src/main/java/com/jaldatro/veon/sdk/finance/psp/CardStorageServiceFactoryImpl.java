/*
 * Picks the card storage service for the signed-in user's operator. The constructor keeps four
 * things: the identity repository and one storage service for each of the three supported payment
 * providers. getService reads the current identity, maps its opco to a PaymentServiceProvider
 * through findByOpco and returns the matching service. Nothing is cached between calls, so a
 * changed identity changes the result on the next call.
 */
package com.jaldatro.veon.sdk.finance.psp;

import com.solvarel.common.Preconditions;
import com.solvarel.identity.IdentityRepository;
import com.solvarel.identity.model.Identity;
import com.jaldatro.veon.sdk.finance.psp.italy.paymeantmeans.creditcard.add.WindCreditCardStoreService;
import com.jaldatro.veon.sdk.finance.psp.paymentmeans.creditcard.add.CardStorageServiceFactory;
import com.jaldatro.veon.sdk.finance.psp.paymentmeans.creditcard.add.CreditCardStoreService;
import com.jaldatro.veon.sdk.finance.psp.russia.paymentmeans.creditcard.add.MtopupCreditCardStoreService;
import com.jaldatro.veon.sdk.finance.psp.evlabex.paymentmeans.creditcard.add.EvlabexCreditCardStoreService;

public class CardStorageServiceFactoryImpl implements CardStorageServiceFactory {

    private final EvlabexCreditCardStoreService mEvlabexCreditCardStoreService;
    private final MtopupCreditCardStoreService mMtopupCreditCardStoreService;
    private final WindCreditCardStoreService mWindCreditCardStoreService;
    private final IdentityRepository mRepository;

    public CardStorageServiceFactoryImpl(IdentityRepository repository,
                                         EvlabexCreditCardStoreService evlabexCreditCardStoreService,
                                         MtopupCreditCardStoreService mtopupCreditCardStoreService,
                                         WindCreditCardStoreService windCreditCardStoreService) {
        mRepository = Preconditions.checkNotBlank(repository, "repository");
        mEvlabexCreditCardStoreService = Preconditions.checkNotBlank(evlabexCreditCardStoreService, "evlabexCreditCardStoreService");
        mMtopupCreditCardStoreService = Preconditions.checkNotBlank(mtopupCreditCardStoreService, "mtopupCreditCardStoreService");
        mWindCreditCardStoreService = Preconditions.checkNotBlank(windCreditCardStoreService, "windCreditCardStoreService");
    }

    @Override
    public CreditCardStoreService getService() {
        // The identity is read on every call. A null identity means no user is known, so the call
        // fails with IllegalStateException before any provider is chosen.
        Identity identity = mRepository.getIdentity();
        if (identity == null) {
            throw new IllegalStateException("Trying to use payment service with non-op user");
        }
        // Example: an opco of BEELINE_RUSSIA maps to MTOPUP, so mMtopupCreditCardStoreService is
        // returned. An opco outside the mapping gives UNKNOWN and reaches the throw below.
        switch (PaymentServiceProvider.findByOpco(identity.getOpco())) {
            case EVLABEX:
                return mEvlabexCreditCardStoreService;
            case MTOPUP:
                return mMtopupCreditCardStoreService;
            case WIND_PSP:
                return mWindCreditCardStoreService;
            // UNKNOWN and default share one throw. A provider added to the enum without its own
            // case here also fails at runtime instead of returning a service.
            case UNKNOWN:
            default:
                throw new IllegalStateException("Payment not supported with this opco");

        }
    }
}
