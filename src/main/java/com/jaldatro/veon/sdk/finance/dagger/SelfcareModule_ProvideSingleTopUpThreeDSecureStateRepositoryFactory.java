/*
 * Returns a SingleTopUpThreeDSecureStateRepository from
 * SelfcareModule.provideSingleTopUpThreeDSecureStateRepository. It offers two ways to reach that
 * method: get(), which null-checks the result, and a static proxy that calls the module directly
 * on any instance passed in.
 */
package com.jaldatro.veon.sdk.finance.dagger;

import com.jaldatro.veon.sdk.finance.single.threedsecure.SingleTopUpThreeDSecureStateRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SelfcareModule_ProvideSingleTopUpThreeDSecureStateRepositoryFactory implements Factory<SingleTopUpThreeDSecureStateRepository> {
    private final SelfcareModule module;

    public SelfcareModule_ProvideSingleTopUpThreeDSecureStateRepositoryFactory(SelfcareModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public SingleTopUpThreeDSecureStateRepository get() {
        // Each call reaches the module again and a null result becomes a NullPointerException with
        // this message.
        return Preconditions.checkNotNull(module.provideSingleTopUpThreeDSecureStateRepository(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<SingleTopUpThreeDSecureStateRepository> create(SelfcareModule module) {
        return new SelfcareModule_ProvideSingleTopUpThreeDSecureStateRepositoryFactory(module);
    }

    /**
     * Calls the module method with no null check, so unlike get() it passes a null result straight
     * through; a null instance throws a NullPointerException.
     */
    public static SingleTopUpThreeDSecureStateRepository proxyProvideSingleTopUpThreeDSecureStateRepository(
            SelfcareModule instance) {
        return instance.provideSingleTopUpThreeDSecureStateRepository();
    }
}
