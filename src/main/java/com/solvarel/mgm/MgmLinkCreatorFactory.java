/*
 * Supplies an InviteService by calling MgmModule.provideInviteLinkCreator, which needs no
 * dependencies and returns a new InviteServiceImpl each time.
 */
package com.solvarel.mgm;

import com.solvarel.mgm.invite.InviteService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MgmLinkCreatorFactory implements Factory<InviteService> {
    private final MgmModule module;

    public MgmLinkCreatorFactory(MgmModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public InviteService get() {
        return newInstance();
    }

    public InviteService newInstance() {
        // A null module result becomes a NullPointerException here.
        return Preconditions.checkNotNull(module.provideInviteLinkCreator(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<InviteService> create(MgmModule module) {
        return new MgmLinkCreatorFactory(module);
    }
}
