/*
 * Returns the ContactSearchAdapterFactory stored in MgmSearchModule; no new object is made, so all
 * get calls share the module's instance.
 */
package com.solvarel.mgm;

import com.solvarel.mgm.invite.sms.search.ContactSearchAdapterFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MgmSearchRouterFactory implements Factory<ContactSearchAdapterFactory> {
    private final MgmSearchModule module;

    public MgmSearchRouterFactory(MgmSearchModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public ContactSearchAdapterFactory get() {
        return newInstance();
    }

    public ContactSearchAdapterFactory newInstance() {
        // A null from the module becomes a NullPointerException with this message.
        return Preconditions.checkNotNull(module.getSearchRouter(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ContactSearchAdapterFactory> create(MgmSearchModule module) {
        return new MgmSearchRouterFactory(module);
    }
}
