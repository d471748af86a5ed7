/*
 * Assembles a TransactionServiceFactory by resolving an IdentityRepository and one transaction
 * service for each of Evlabex, Mtopup and Wind, then passing all four, in that order, to
 * SelfcareModule.provideTransactionServiceFactory. The providers are stored at construction and
 * none is read until get(). Each get() asks all four providers again, even if the module ends up
 * using only some of the services, and it calls the module method anew with no caching here.
 */
package com.jaldatro.veon.sdk.finance.dagger;

import com.jaldatro.veon.sdk.finance.psp.italy.transaction.WindTransactionService;
import com.jaldatro.veon.sdk.finance.psp.russia.transaction.MtopupTransactionService;
import com.jaldatro.veon.sdk.finance.psp.transaction.TransactionServiceFactory;
import com.jaldatro.veon.sdk.finance.psp.evlabex.transaction.EvlabexTransactionService;

import com.solvarel.identity.IdentityRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds the TransactionServiceFactory from the identity repository and the Evlabex, Mtopup and
 * Wind transaction services.
 */
public final class SelfcareModule_ProvideTransactionServiceFactoryFactory implements Factory<TransactionServiceFactory> {
    private final SelfcareModule module;
    private final Provider<IdentityRepository> identityRepositoryProvider;
    private final Provider<EvlabexTransactionService> evlabexTransactionServiceProvider;
    private final Provider<MtopupTransactionService> mtopupTransactionServiceProvider;
    private final Provider<WindTransactionService> windTransactionServiceProvider;

    /**
     * The parameter order here must match create and the argument order in get(); since three
     * parameters are different service types, a swap would fail to compile, but an added service
     * would need updating in all three places.
     */
    public SelfcareModule_ProvideTransactionServiceFactoryFactory(SelfcareModule module,
            Provider<IdentityRepository> identityRepositoryProvider,
            Provider<EvlabexTransactionService> evlabexTransactionServiceProvider,
            Provider<MtopupTransactionService> mtopupTransactionServiceProvider,
            Provider<WindTransactionService> windTransactionServiceProvider) {
        // These asserts only check the arguments when the JVM runs with assertions enabled; a null
        // provider otherwise fails at the first get().
        assert module != null;
        this.module = module;
        assert identityRepositoryProvider != null;
        this.identityRepositoryProvider = identityRepositoryProvider;
        assert evlabexTransactionServiceProvider != null;
        this.evlabexTransactionServiceProvider = evlabexTransactionServiceProvider;
        assert mtopupTransactionServiceProvider != null;
        this.mtopupTransactionServiceProvider = mtopupTransactionServiceProvider;
        assert windTransactionServiceProvider != null;
        this.windTransactionServiceProvider = windTransactionServiceProvider;
    }

    @Override
    public TransactionServiceFactory get() {
        // Providers are resolved left to right, identity, then Evlabex, Mtopup and Wind, so a
        // failure in an earlier provider stops the later ones from running; a null module result
        // throws a NullPointerException with this message.
        return Preconditions.checkNotNull(module.provideTransactionServiceFactory(identityRepositoryProvider.get(), evlabexTransactionServiceProvider.get(), mtopupTransactionServiceProvider.get(), windTransactionServiceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Wraps the constructor with the same parameter order and returns the Factory interface.
     */
    public static Factory<TransactionServiceFactory> create(SelfcareModule module,
            Provider<IdentityRepository> identityRepositoryProvider,
            Provider<EvlabexTransactionService> evlabexTransactionServiceProvider,
            Provider<MtopupTransactionService> mtopupTransactionServiceProvider,
            Provider<WindTransactionService> windTransactionServiceProvider) {
        return new SelfcareModule_ProvideTransactionServiceFactoryFactory(module, identityRepositoryProvider, evlabexTransactionServiceProvider, mtopupTransactionServiceProvider, windTransactionServiceProvider);
    }
}
