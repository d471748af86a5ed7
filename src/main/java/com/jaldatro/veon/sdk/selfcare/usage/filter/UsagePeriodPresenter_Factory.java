/*
 * Dagger factory that builds a presenter from two providers. Each get() reads both providers again
 * and makes a new presenter, so the factory keeps no instance of its own.
 */
package com.jaldatro.veon.sdk.selfcare.usage.filter;

import com.solvarel.selfcare.usage.filter.UsagePeriodRepository;
import com.solvarel.veon.common.lines.LinesRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UsagePeriodPresenter_Factory implements Factory<UsagePeriodPresenter> {

    private final Provider<LinesRepository> linesRepositoryProvider;
    private final Provider<UsagePeriodRepository> usagePeriodRepositoryProvider;

    @Override
    public UsagePeriodPresenter get() {
        return newInstance();
    }

    public UsagePeriodPresenter_Factory(Provider<LinesRepository> linesRepositoryProvider,
                                        Provider<UsagePeriodRepository> usagePeriodRepositoryProvider) {

        // These asserts check only when the JVM runs with assertions enabled; otherwise a null
        // provider is stored and fails later, on get().
        assert linesRepositoryProvider != null;
        this.linesRepositoryProvider = linesRepositoryProvider;
        assert usagePeriodRepositoryProvider != null;
        this.usagePeriodRepositoryProvider = usagePeriodRepositoryProvider;
    }

    public UsagePeriodPresenter newInstance() {
        return new UsagePeriodPresenter(linesRepositoryProvider.get(), usagePeriodRepositoryProvider.get());
    }

    public static Factory<UsagePeriodPresenter> create(Provider<LinesRepository> linesRepositoryProvider,
                                                       Provider<UsagePeriodRepository> usagePeriodRepositoryProvider) {

        // Same as calling the constructor, but callers receive the Factory interface.
        return new UsagePeriodPresenter_Factory(linesRepositoryProvider, usagePeriodRepositoryProvider);
    }
}
