/*
 * Supplies Retrofit's Converter.Factory, which NetworkModule.createConverterFactory builds from
 * the Jackson ObjectMapper that objectMapperProvider returns. The mapper is fetched on each get().
 * If that provider is ObjectMapperFactory, each converter factory therefore gets a mapper from a
 * new createObjectMapper call.
 */
package com.jaldatro.veon.sdk.dagger.providers;

import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Converter;

public final class ConverterFactoryProvider implements Factory<Converter.Factory> {
    private final NetworkModule module;

    private final Provider<ObjectMapper> objectMapperProvider;

    @Override
    public Converter.Factory get() {
        return provideConverterFactory();
    }

    public ConverterFactoryProvider(NetworkModule module,
                                    Provider<ObjectMapper> objectMapperProvider) {
        // These assert checks run only when the JVM has assertions enabled. Otherwise a null
        // provider is stored and fails with a NullPointerException at get().
        assert module != null;
        this.module = module;
        assert objectMapperProvider != null;
        this.objectMapperProvider = objectMapperProvider;
    }

    public Converter.Factory provideConverterFactory() {
        return Preconditions.checkNotNull(
                module.createConverterFactory(objectMapperProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Converter.Factory> create(NetworkModule module,
                                                    Provider<ObjectMapper> objectMapperProvider) {
        return new ConverterFactoryProvider(module, objectMapperProvider);
    }
}
