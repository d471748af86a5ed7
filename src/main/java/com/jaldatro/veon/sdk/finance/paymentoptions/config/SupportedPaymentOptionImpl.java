/*
 * Answers both support checks by delegating to a config picked from the current identity's opco.
 * The config is chosen anew on every call, so a change of identity applies to the next check, with
 * nothing cached.
 */
package com.jaldatro.veon.sdk.finance.paymentoptions.config;

import com.solvarel.common.Preconditions;
import com.solvarel.identity.IdentityRepository;
import com.jaldatro.veon.sdk.finance.TransactionType;
import com.jaldatro.veon.sdk.finance.psp.model.PaymentOption;
import com.jaldatro.veon.sdk.finance.psp.model.PaymentOptionType;

public class SupportedPaymentOptionImpl implements SupportedPaymentOption {

    private final IdentityRepository mIdentityRepository;

    public SupportedPaymentOptionImpl(final IdentityRepository identityRepository) {
        mIdentityRepository = Preconditions.checkNotBlank(identityRepository, "identityRepository");
    }

    @Override
    public boolean isPaymentOptionSupported(TransactionType transactionType, PaymentOption paymentOption) {
        return getSupportedPaymentOption().isPaymentOptionSupported(transactionType, paymentOption);
    }

    @Override
    public boolean isActionSupported(PaymentOptionAction action, PaymentOptionType paymentOptionType) {
        return getSupportedPaymentOption().isActionSupported(action, paymentOptionType);
    }

    private SupportedPaymentOptionConfig getSupportedPaymentOption() {
        SupportedPaymentOptionConfig config;

        // No identity or no opco gets the general rules instead of an error, the same as an
        // unlisted opco; the repository is asked for the identity again at each test.
        if (mIdentityRepository.getIdentity() != null && mIdentityRepository.getIdentity().getOpco() != null) {
            switch (mIdentityRepository.getIdentity().getOpco()) {
                case WIND:
                    config = new SupportedWindTrePaymentOptionConfig();
                    break;

                case JAZZ:
                    config = new SupportedJazzPaymentOptionConfig();
                    break;

                default:
                    config = new SupportedGeneralPaymentOptionConfig();
                    break;
            }
        } else {
            config = new SupportedGeneralPaymentOptionConfig();
        }

        return config;
    }
}
