/*
 * Builds a TopUpHistoryService by resolving a TopUpHistoryApi and a Scheduler from their providers
 * and passing them, API first, to SelfcareModule.provideTopUpHistoryService. The providers are
 * stored at construction and read on every get(), so each call builds the service through the
 * module again without caching.
 */
package com.jaldatro.veon.sdk.finance.dagger;

import com.jaldatro.veon.sdk.finance.history.TopUpHistoryApi;
import com.jaldatro.veon.sdk.finance.history.TopUpHistoryService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import rx.Scheduler;

public final class SelfcareModule_ProvideTopUpHistoryServiceFactory implements Factory<TopUpHistoryService> {
    private final SelfcareModule module;
    /**
     * Holds the provider for the TopUpHistoryApi; the module receives the API it returns as its
     * first argument.
     */
    private final Provider<TopUpHistoryApi> topUpHistoryApiServiceProvider;
    private final Provider<Scheduler> schedulerProvider;

    /**
     * The asserts reject null arguments only when assertions are enabled; otherwise the failure
     * shows up at get().
     */
    public SelfcareModule_ProvideTopUpHistoryServiceFactory(SelfcareModule module,
            Provider<TopUpHistoryApi> topUpHistoryApiServiceProvider,
            Provider<Scheduler> schedulerProvider) {
        assert module != null;
        this.module = module;
        assert topUpHistoryApiServiceProvider != null;
        this.topUpHistoryApiServiceProvider = topUpHistoryApiServiceProvider;
        assert schedulerProvider != null;
        this.schedulerProvider = schedulerProvider;
    }

    @Override
    public TopUpHistoryService get() {
        // The API is fetched before the scheduler, and a null service from the module throws a
        // NullPointerException with this message.
        return Preconditions.checkNotNull(module.provideTopUpHistoryService(topUpHistoryApiServiceProvider.get(), schedulerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Wraps the constructor and exposes the result as a Factory.
     */
    public static Factory<TopUpHistoryService> create(SelfcareModule module,
            Provider<TopUpHistoryApi> topUpHistoryApiServiceProvider,
            Provider<Scheduler> schedulerProvider) {
        return new SelfcareModule_ProvideTopUpHistoryServiceFactory(module, topUpHistoryApiServiceProvider, schedulerProvider);
    }
}
