/*
 * Builds InvitationLimitInteractor instances for the dependency graph from six providers: a
 * Scheduler, three use cases and two repositories. The providers are captured once, through the
 * constructor or the static create, and the factory keeps no other state. Each get call pulls one
 * value from every provider and passes them positionally to the interactor constructor, so whether
 * those dependencies are shared or new depends on how each provider is scoped.
 */
package com.solvarel.mgm.invite.sms.limit;

import com.solvarel.mgm.invite.sms.limit.data.InvitationLimitRepository;
import com.solvarel.mgm.invite.sms.limit.data.SelectionRepository;
import com.solvarel.mgm.invite.sms.limit.domain.FetchInvitationLimitUseCase;
import com.solvarel.mgm.invite.sms.limit.domain.ResetInvitationLimitUseCase;
import com.solvarel.mgm.invite.sms.limit.domain.SetInvitationSelectionUseCase;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class InvitationLimitInteractor_Factory implements Factory<InvitationLimitInteractor> {
  private final Provider<Scheduler> scheduler;

  private final Provider<SetInvitationSelectionUseCase> api;

  private final Provider<ResetInvitationLimitUseCase> useCase;

  private final Provider<FetchInvitationLimitUseCase> repository;

  private final Provider<SelectionRepository> mapper;

  private final Provider<InvitationLimitRepository> store;

  public InvitationLimitInteractor_Factory(
      Provider<Scheduler> scheduler,
      Provider<SetInvitationSelectionUseCase> api,
      Provider<ResetInvitationLimitUseCase> useCase,
      Provider<FetchInvitationLimitUseCase> repository,
      Provider<SelectionRepository> mapper,
      Provider<InvitationLimitRepository> store) {
    // The asserts run only when the JVM has assertions enabled; without them a null provider is
    // stored as is and fails with a NullPointerException when get first calls it.
    assert scheduler != null;
    this.scheduler = scheduler;
    assert api != null;
    this.api = api;
    assert useCase != null;
    this.useCase = useCase;
    assert repository != null;
    this.repository = repository;
    assert mapper != null;
    this.mapper = mapper;
    assert store != null;
    this.store = store;
  }

  @Override
  public InvitationLimitInteractor get() {
    // No interactor is cached here, so two get calls give two distinct interactors. The argument
    // order is scheduler, api, useCase, repository, mapper, store, which is the order the
    // interactor constructor must declare.
    return new InvitationLimitInteractor(
        scheduler.get(),
        api.get(),
        useCase.get(),
        repository.get(),
        mapper.get(),
        store.get());
  }

  public static Factory<InvitationLimitInteractor> create(
      Provider<Scheduler> scheduler,
      Provider<SetInvitationSelectionUseCase> api,
      Provider<ResetInvitationLimitUseCase> useCase,
      Provider<FetchInvitationLimitUseCase> repository,
      Provider<SelectionRepository> mapper,
      Provider<InvitationLimitRepository> store) {
    // Equivalent to calling the constructor; it takes the parameters in the same order.
    return new InvitationLimitInteractor_Factory(scheduler, api, useCase, repository, mapper, store);
  }
}
