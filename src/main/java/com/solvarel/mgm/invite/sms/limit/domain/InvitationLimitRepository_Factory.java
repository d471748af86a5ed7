/*
 * Builds FetchInvitationLimitUseCase from two providers, one for InvitationLimitRepository and one
 * for MgmApiService. Each get call pulls one value from each provider and passes the repository
 * first and the API service second.
 */
package com.solvarel.mgm.invite.sms.limit.domain;

import com.solvarel.mgm.MgmApiService;
import com.solvarel.mgm.invite.sms.limit.data.InvitationLimitRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InvitationLimitRepository_Factory implements Factory<FetchInvitationLimitUseCase> {
  private final Provider<InvitationLimitRepository> store;

  private final Provider<MgmApiService> api;

  public InvitationLimitRepository_Factory(
      Provider<InvitationLimitRepository> store,
      Provider<MgmApiService> api) {
    // These checks only fire with assertions enabled; otherwise a null provider surfaces later as
    // a NullPointerException inside get.
    assert store != null;
    this.store = store;
    assert api != null;
    this.api = api;
  }

  @Override
  public FetchInvitationLimitUseCase get() {
    // The argument order must match the use case constructor: repository, then API service.
    return new FetchInvitationLimitUseCase(
        store.get(),
        api.get());
  }

  public static Factory<FetchInvitationLimitUseCase> create(
      Provider<InvitationLimitRepository> store,
      Provider<MgmApiService> api) {
    return new InvitationLimitRepository_Factory(store, api);
  }
}
