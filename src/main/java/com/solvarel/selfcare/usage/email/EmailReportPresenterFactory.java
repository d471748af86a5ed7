/*
 * Dagger factory that builds an EmailReportPresenter from two providers, fetching an interactor
 * and a lines repository on every call.
 */
package com.solvarel.selfcare.usage.email;

import com.solvarel.veon.common.lines.LinesRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EmailReportPresenterFactory implements Factory<EmailReportPresenter> {
    private final Provider<EmailReportInteractor> interactorProvider;
    private final Provider<LinesRepository> linesRepositoryProvider;

    @Override
    public EmailReportPresenter get() {
        return newInstance();
    }

    /**
     * The asserts run only when assertions are enabled; otherwise a null provider is stored and
     * fails later in newInstance.
     */
    public EmailReportPresenterFactory(final Provider<EmailReportInteractor> interactorProvider, final Provider<LinesRepository> linesRepositoryProvider) {
        assert interactorProvider != null;
        this.interactorProvider = interactorProvider;
        assert linesRepositoryProvider != null;
        this.linesRepositoryProvider = linesRepositoryProvider;
    }

    /**
     * Each call asks both providers again, so whether instances are shared depends on how those
     * providers are scoped, not on this factory.
     */
    public EmailReportPresenter newInstance() {
        return new EmailReportPresenter(interactorProvider.get(), linesRepositoryProvider.get());
    }

    public static Factory<EmailReportPresenter> create(final Provider<EmailReportInteractor> interactorProvider, final Provider<LinesRepository> linesRepositoryProvider) {
        return new EmailReportPresenterFactory(interactorProvider, linesRepositoryProvider);
    }
}
