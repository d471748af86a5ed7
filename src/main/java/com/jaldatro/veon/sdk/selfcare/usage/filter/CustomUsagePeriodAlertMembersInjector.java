/*
 * Fills the alert's presenter field from a Provider of UsageperiodRepository when injectMembers is
 * called; create builds the same injector.
 */
package com.jaldatro.veon.sdk.selfcare.usage.filter;

import com.solvarel.selfcare.usage.filter.UsagePeriodRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CustomUsagePeriodAlertMembersInjector implements MembersInjector<CustomUsagePeriodAlert> {
  private final Provider<UsagePeriodRepository> presenterProvider;

  public CustomUsagePeriodAlertMembersInjector(Provider<UsagePeriodRepository> presenterProvider) {
    // The assert checks only when Java assertions are enabled.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CustomUsagePeriodAlert> create(Provider<UsagePeriodRepository> presenterProvider) {
    return new CustomUsagePeriodAlertMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CustomUsagePeriodAlert instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Calls get once per injection; whether it returns a shared instance depends on the provider.
    instance.presenter = presenterProvider.get();
  }
}
