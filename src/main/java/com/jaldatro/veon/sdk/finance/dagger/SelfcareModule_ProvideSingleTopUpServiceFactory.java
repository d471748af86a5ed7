/*
 * Builds a SingleTopUpService by passing the SingleTopUpApi from its provider to
 * SelfcareModule.provideSingleTopUpService. The API is resolved on every get() and the module
 * method runs on every get(), so this factory holds no service instance of its own.
 */
package com.jaldatro.veon.sdk.finance.dagger;

import com.jaldatro.veon.sdk.finance.single.SingleTopUpApi;
import com.jaldatro.veon.sdk.finance.single.SingleTopUpService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SelfcareModule_ProvideSingleTopUpServiceFactory implements Factory<SingleTopUpService> {
    private final SelfcareModule module;
    private final Provider<SingleTopUpApi> apiProvider;

    /**
     * The asserts check the arguments only when assertions are enabled at run time.
     */
    public SelfcareModule_ProvideSingleTopUpServiceFactory(SelfcareModule module,
            Provider<SingleTopUpApi> apiProvider) {
        assert module != null;
        this.module = module;
        assert apiProvider != null;
        this.apiProvider = apiProvider;
    }

    @Override
    public SingleTopUpService get() {
        // A null service from the module raises a NullPointerException with this message.
        return Preconditions.checkNotNull(module.provideSingleTopUpService(apiProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Wraps the constructor and returns the Factory interface.
     */
    public static Factory<SingleTopUpService> create(SelfcareModule module,
            Provider<SingleTopUpApi> apiProvider) {
        return new SelfcareModule_ProvideSingleTopUpServiceFactory(module, apiProvider);
    }
}
