/*
 * Builds ResetInvitationLimitUseCase from providers of InvitationLimitRepository and
 * SelectionRepository. Each get call takes a value from both and creates a new use case, so any
 * sharing of the repositories comes from the providers' scoping, not from this factory.
 */
package com.solvarel.mgm.invite.sms.limit.domain;

import com.solvarel.mgm.invite.sms.limit.data.InvitationLimitRepository;
import com.solvarel.mgm.invite.sms.limit.data.SelectionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InvitationLimitUseCase_Factory implements Factory<ResetInvitationLimitUseCase> {
  private final Provider<InvitationLimitRepository> store;

  private final Provider<SelectionRepository> mapper;

  public InvitationLimitUseCase_Factory(
      Provider<InvitationLimitRepository> store,
      Provider<SelectionRepository> mapper) {
    // The asserts only run when assertions are enabled in the JVM; otherwise null providers are
    // accepted here.
    assert store != null;
    this.store = store;
    assert mapper != null;
    this.mapper = mapper;
  }

  @Override
  public ResetInvitationLimitUseCase get() {
    // The argument order is InvitationLimitRepository first, then SelectionRepository.
    return new ResetInvitationLimitUseCase(
        store.get(),
        mapper.get());
  }

  public static Factory<ResetInvitationLimitUseCase> create(
      Provider<InvitationLimitRepository> store,
      Provider<SelectionRepository> mapper) {
    return new InvitationLimitUseCase_Factory(store, mapper);
  }
}
