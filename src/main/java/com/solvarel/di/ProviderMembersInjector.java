/*
 * Injects a VeonDagger by assigning its screenBuilders field the map from the provider, which
 * links each Model class to a provider of its ModelSource. injectMembers delegates to
 * injectProviders, which rejects null with a NullPointerException before touching the field.
 */
package com.solvarel.di;

import com.solvarel.common.model.Model;
import com.solvarel.common.model.ModelSource;

import java.util.Map;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class ProviderMembersInjector implements MembersInjector<VeonDagger> {
    private final Provider<Map<Class<? extends Model>, Provider<ModelSource<?>>>> mapProvider;

    public ProviderMembersInjector(Provider<Map<Class<? extends Model>, Provider<ModelSource<?>>>> mapProvider) {
        assert mapProvider != null;
        this.mapProvider = mapProvider;
    }

    @Override
    public void injectMembers(VeonDagger instance) {
        injectProviders(instance);
    }

    public static MembersInjector<VeonDagger> create(Provider<Map<Class<? extends Model>, Provider<ModelSource<?>>>> mapProvider) {
        return new ProviderMembersInjector(mapProvider);
    }

    public void injectProviders(VeonDagger instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The provider is queried on every injection, so each instance receives whatever map the
        // provider returns at that moment.
        instance.screenBuilders = this.mapProvider.get();
    }
}
