/*
 * Returns a ThreeDSecureStateRepository from SelfcareModule.provideThreeDSecureStateRepository,
 * either through get(), which null-checks the result, or through a static proxy that calls the
 * module directly on a given instance.
 */
package com.jaldatro.veon.sdk.finance.dagger;

import com.jaldatro.veon.sdk.finance.verification.threedsecure.ThreeDSecureStateRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SelfcareModule_ProvideThreeDSecureStateRepositoryFactory implements Factory<ThreeDSecureStateRepository> {
    private final SelfcareModule module;

    public SelfcareModule_ProvideThreeDSecureStateRepositoryFactory(SelfcareModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public ThreeDSecureStateRepository get() {
        // Calls the module on every invocation and turns a null result into a
        // NullPointerException.
        return Preconditions.checkNotNull(module.provideThreeDSecureStateRepository(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ThreeDSecureStateRepository> create(SelfcareModule module) {
        return new SelfcareModule_ProvideThreeDSecureStateRepositoryFactory(module);
    }

    /**
     * Performs no null check, so a null from the module is returned as is; a null instance throws
     * a NullPointerException.
     */
    public static ThreeDSecureStateRepository proxyProvideThreeDSecureStateRepository(
            SelfcareModule instance) {
        return instance.provideThreeDSecureStateRepository();
    }
}
