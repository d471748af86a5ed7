/*
 * Supplies the KeyValueStore by fetching a KeyStoreConfig from utilsProvider and passing it to
 * AppModule.provideStore, which wraps it in a new KeyStoreDataStore. In AppModule, this store type
 * is the parameter behind IdentityCache, PersistentTokenRepository and DataStoreEndpointSource.
 */
package com.jaldatro.veon.sdk.dagger.providers;

import com.jaldatro.common.store.KeyValueStore;
import com.jaldatro.veon.sdk.utils.KeyStoreConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class StoreFactory implements Factory<KeyValueStore> {
    private final AppModule module;

    private final Provider<KeyStoreConfig> utilsProvider;

    @Override
    public KeyValueStore get() {
        return provideStore();
    }

    public StoreFactory(AppModule module, Provider<KeyStoreConfig> utilsProvider) {
        assert module != null;
        this.module = module;
        assert utilsProvider != null;
        this.utilsProvider = utilsProvider;
    }

    public KeyValueStore provideStore() {
        // Each get() yields a new KeyStoreDataStore instance. Sharing one requires caching around
        // this factory.
        return Preconditions.checkNotNull(
                module.provideStore(utilsProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<KeyValueStore> create(AppModule module,
                                                Provider<KeyStoreConfig> utilsProvider) {
        return new StoreFactory(module, utilsProvider);
    }
}
