/*
 * Dagger factory that builds a new LinesPresenter on each get(), taking the repository from the
 * provider at that moment.
 */
package com.solvarel.veon.common.lines;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LinesPresenterFactory implements Factory<LinesPresenter> {
    private final Provider<LinesRepository> linesRepositoryProvider;

    public LinesPresenterFactory(Provider<LinesRepository> linesRepositoryProvider) {
        // The assert runs only when assertions are enabled; otherwise a null provider fails later,
        // in get().
        assert linesRepositoryProvider != null;
        this.linesRepositoryProvider = linesRepositoryProvider;
    }

    public LinesPresenter get() {
        return new LinesPresenter(linesRepositoryProvider.get());
    }

    public static Factory<LinesPresenter> create(Provider<LinesRepository> linesRepositoryProvider) {
        return new LinesPresenterFactory(linesRepositoryProvider);
    }
}
