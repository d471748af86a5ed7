/*
 * Builds a WindTransactionService by resolving a Scheduler, a WindFinanceApi and a WindInitApi and
 * handing them, in that order, to SelfcareModule.provideWindTransactionService. The same
 * WindInitApi type also feeds the Wind PayPal factory, and each factory gets its own instance from
 * its own provider. Every get() reads all three providers again and calls the module anew, with
 * nothing cached.
 */
package com.jaldatro.veon.sdk.finance.dagger;

import com.jaldatro.veon.sdk.finance.psp.italy.network.WindFinanceApi;
import com.jaldatro.veon.sdk.finance.psp.italy.network.WindInitApi;
import com.jaldatro.veon.sdk.finance.psp.italy.transaction.WindTransactionService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import rx.Scheduler;

public final class SelfcareModule_ProvideWindTransactionServiceFactory implements Factory<WindTransactionService> {
    private final SelfcareModule module;
    private final Provider<Scheduler> schedulerProvider;
    private final Provider<WindFinanceApi> windFinanceApiProvider;
    private final Provider<WindInitApi> windInitApiProvider;

    /**
     * The two API providers differ in type, so a swap between them would not compile; the order
     * must still match create and get().
     */
    public SelfcareModule_ProvideWindTransactionServiceFactory(SelfcareModule module,
            Provider<Scheduler> schedulerProvider,
            Provider<WindFinanceApi> windFinanceApiProvider,
            Provider<WindInitApi> windInitApiProvider) {
        // The asserts take effect only when the JVM has assertions enabled.
        assert module != null;
        this.module = module;
        assert schedulerProvider != null;
        this.schedulerProvider = schedulerProvider;
        assert windFinanceApiProvider != null;
        this.windFinanceApiProvider = windFinanceApiProvider;
        assert windInitApiProvider != null;
        this.windInitApiProvider = windInitApiProvider;
    }

    @Override
    public WindTransactionService get() {
        // Arguments resolve left to right, scheduler, finance API, then init API; a null module
        // result becomes a NullPointerException with this message.
        return Preconditions.checkNotNull(module.provideWindTransactionService(schedulerProvider.get(), windFinanceApiProvider.get(), windInitApiProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Wraps the constructor and returns the Factory interface.
     */
    public static Factory<WindTransactionService> create(SelfcareModule module,
            Provider<Scheduler> schedulerProvider,
            Provider<WindFinanceApi> windFinanceApiProvider,
            Provider<WindInitApi> windInitApiProvider) {
        return new SelfcareModule_ProvideWindTransactionServiceFactory(module, schedulerProvider, windFinanceApiProvider, windInitApiProvider);
    }
}
