/*
 * Supplies an InvitationStateHolder by passing the PreferenceStore from its provider to
 * MgmModule.provideSocialStateHolder, which wraps it in a new InvitationStateHolderImpl.
 */
package com.solvarel.mgm;

import com.solvarel.mgm.invite.social.InvitationStateHolder;
import com.jaldatro.veon.sdk.storage.preferences.PreferenceStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MgmStateHolderFactory implements Factory<InvitationStateHolder> {
    private final MgmModule module;

    private final Provider<PreferenceStore> clientProvider;

    public MgmStateHolderFactory(
            MgmModule module, Provider<PreferenceStore> clientProvider) {
        assert module != null;
        this.module = module;
        assert clientProvider != null;
        this.clientProvider = clientProvider;
    }

    @Override
    public InvitationStateHolder get() {
        return newInstance();
    }

    public InvitationStateHolder newInstance() {
        // Each get builds a new holder around whatever PreferenceStore the provider returns, and a
        // null result becomes a NullPointerException.
        return Preconditions.checkNotNull(module.provideSocialStateHolder(clientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<InvitationStateHolder> create(
            MgmModule module, Provider<PreferenceStore> clientProvider) {
        return new MgmStateHolderFactory(module, clientProvider);
    }
}
