/*
 * Dagger factory that builds a new LinesViewBinder on each get(), taking the repository and the
 * service from their providers at that moment.
 */
package com.solvarel.veon.common.lines.presenter;

import com.solvarel.veon.common.lines.LinesRepository;
import com.solvarel.veon.common.lines.LinesService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LinesViewBinderFactory implements Factory<LinesViewBinder> {
    private final Provider<LinesRepository> repositoryProvider;
    private final Provider<LinesService> serviceProvider;

    public LinesViewBinderFactory(Provider<LinesRepository> repositoryProvider,
                                  Provider<LinesService> serviceProvider) {
        // These asserts run only when assertions are enabled; otherwise a null provider fails
        // later, in get().
        assert repositoryProvider != null;
        this.repositoryProvider = repositoryProvider;
        assert serviceProvider != null;
        this.serviceProvider = serviceProvider;
    }

    public LinesViewBinder get() {
        // The arguments follow the LinesViewBinder constructor order, repository first and service
        // second.
        return new LinesViewBinder(repositoryProvider.get(), serviceProvider.get());
    }

    public static Factory<LinesViewBinder> create(Provider<LinesRepository> repositoryProvider,
                                                  Provider<LinesService> serviceProvider) {
        return new LinesViewBinderFactory(repositoryProvider, serviceProvider);
    }
}
