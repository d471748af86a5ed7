/*
 * Builds an EmailReportInteractor by taking an EmailReportApi and a Scheduler from their providers
 * and handing both to UsageModule.newEmailReportPresenter. Nothing is cached here: each get()
 * queries both providers again and returns the new interactor the module constructs.
 */
package com.jaldatro.veon.sdk.selfcare.usage.di;

import com.solvarel.selfcare.usage.email.EmailReportApi;
import com.solvarel.selfcare.usage.email.EmailReportInteractor;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import rx.Scheduler;

public final class EmailReportPresenterFactory implements Factory<EmailReportInteractor> {
  private final UsageModule module;

  private final Provider<EmailReportApi> emailApiProvider;

  private final Provider<Scheduler> schedulerProvider;

  public EmailReportPresenterFactory(
      UsageModule module,
      Provider<EmailReportApi> emailApiProvider,
      Provider<Scheduler> schedulerProvider) {
    // Active only with assertions enabled; without them a null provider surfaces as a
    // NullPointerException on the first get().
    assert module != null;
    this.module = module;
    assert emailApiProvider != null;
    this.emailApiProvider = emailApiProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public EmailReportInteractor get() {
    // The API provider is read before the scheduler provider, as Java evaluates arguments left to
    // right; a null result from the module throws NullPointerException.
    return Preconditions.checkNotNull(
        module.newEmailReportPresenter(emailApiProvider.get(), schedulerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<EmailReportInteractor> create(
      UsageModule module,
      Provider<EmailReportApi> emailApiProvider,
      Provider<Scheduler> schedulerProvider) {
    return new EmailReportPresenterFactory(module, emailApiProvider, schedulerProvider);
  }
}
