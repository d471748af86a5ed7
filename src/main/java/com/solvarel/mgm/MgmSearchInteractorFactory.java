/*
 * Returns the ContactSearchSource held by MgmSearchModule. It creates nothing, so every get
 * returns the object the module was built with.
 */
package com.solvarel.mgm;

import com.solvarel.mgm.invite.sms.search.ContactSearchSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MgmSearchInteractorFactory implements Factory<ContactSearchSource> {
    private final MgmSearchModule module;

    public MgmSearchInteractorFactory(MgmSearchModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public ContactSearchSource get() {
        return newInstance();
    }

    public ContactSearchSource newInstance() {
        // A null from the module becomes a NullPointerException here.
        return Preconditions.checkNotNull(module.getSearchInteractor(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ContactSearchSource> create(MgmSearchModule module) {
        return new MgmSearchInteractorFactory(module);
    }
}
