/*
 * Supplies a ChangePasswordService by passing a ChangePasswordApi and a Scheduler to
 * OnboardingModule.createChangePasswordService, which wraps them in a new
 * ChangePasswordServiceImpl on every get().
 */
package com.jaldatro.veon.sdk.onboarding.factory;

import com.jaldatro.veon.sdk.onboarding.password.ChangePasswordApi;
import com.jaldatro.veon.sdk.onboarding.password.ChangePasswordService;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import rx.Scheduler;

public final class ChangePasswordPresenterFactory implements Factory<ChangePasswordService> {
  private final Provider<ChangePasswordApi> changePasswordApiProvider;

  private final Provider<Scheduler> schedulerProvider;

  public ChangePasswordPresenterFactory(
      Provider<ChangePasswordApi> changePasswordApiProvider,
      Provider<Scheduler> schedulerProvider) {
    // These null checks take effect only when assertions are enabled at runtime.
    assert changePasswordApiProvider != null;
    this.changePasswordApiProvider = changePasswordApiProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public ChangePasswordService get() {
    // Both providers are read on each call, so every new service comes with a fresh api and
    // scheduler lookup. A null service throws a NullPointerException with this message.
    return Preconditions.checkNotNull(
        OnboardingModule.createChangePasswordService(
            changePasswordApiProvider.get(), schedulerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ChangePasswordService> create(
      Provider<ChangePasswordApi> changePasswordApiProvider,
      Provider<Scheduler> schedulerProvider) {
    return new ChangePasswordPresenterFactory(changePasswordApiProvider, schedulerProvider);
  }
}
