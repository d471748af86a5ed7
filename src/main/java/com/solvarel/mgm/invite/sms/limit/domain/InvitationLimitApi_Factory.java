/*
 * Builds SetInvitationSelectionUseCase from a provider of SelectionRepository. Each get call asks
 * that provider again, so whether use cases share one repository depends on the provider's
 * scoping.
 */
package com.solvarel.mgm.invite.sms.limit.domain;

import com.solvarel.mgm.invite.sms.limit.data.SelectionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InvitationLimitApi_Factory implements Factory<SetInvitationSelectionUseCase> {
  private final Provider<SelectionRepository> mapper;

  public InvitationLimitApi_Factory(Provider<SelectionRepository> mapper) {
    assert mapper != null;
    this.mapper = mapper;
  }

  @Override
  public SetInvitationSelectionUseCase get() {
    // A new use case is built on every call; nothing is cached in this factory.
    return new SetInvitationSelectionUseCase(
        mapper.get());
  }

  public static Factory<SetInvitationSelectionUseCase> create(Provider<SelectionRepository> mapper) {
    return new InvitationLimitApi_Factory(mapper);
  }
}
