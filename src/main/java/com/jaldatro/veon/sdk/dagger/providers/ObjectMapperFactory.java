/*
 * Supplies the Jackson ObjectMapper from NetworkModule.createObjectMapper.
 * ConverterFactoryProvider can take it through a Provider<ObjectMapper> to build Retrofit's
 * converter.
 */
package com.jaldatro.veon.sdk.dagger.providers;

import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ObjectMapperFactory implements Factory<ObjectMapper> {
    private final NetworkModule module;

    @Override
    public ObjectMapper get() {
        return provideObjectMapper();
    }

    public ObjectMapperFactory(NetworkModule module) {
        assert module != null;
        this.module = module;
    }

    public ObjectMapper provideObjectMapper() {
        // Every get() calls the module again, so sharing a mapper depends on the module or on
        // caching around this factory.
        return Preconditions.checkNotNull(
                module.createObjectMapper(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ObjectMapper> create(NetworkModule module) {
        return new ObjectMapperFactory(module);
    }
}
