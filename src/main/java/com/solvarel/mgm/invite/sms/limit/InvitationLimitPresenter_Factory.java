/*
 * Creates InvitationLimitPresenter in two steps: it builds the presenter with an interactor taken
 * from the provider, then runs the members injector on that new instance. Constructor code
 * therefore runs before any injected fields are set, and get returns the presenter only after both
 * steps finish.
 */
package com.solvarel.mgm.invite.sms.limit;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class InvitationLimitPresenter_Factory implements Factory<InvitationLimitPresenter> {
  private final MembersInjector<InvitationLimitPresenter> membersInjector;

  private final Provider<InvitationLimitInteractor> interactor;

  public InvitationLimitPresenter_Factory(
      MembersInjector<InvitationLimitPresenter> membersInjector,
      Provider<InvitationLimitInteractor> interactor) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert interactor != null;
    this.interactor = interactor;
  }

  @Override
  public InvitationLimitPresenter get() {
    // MembersInjectors.injectMembers applies the injector and returns the same instance, so one
    // expression both constructs and populates the presenter.
    return MembersInjectors.injectMembers(
        membersInjector, new InvitationLimitPresenter(interactor.get()));
  }

  public static Factory<InvitationLimitPresenter> create(
      MembersInjector<InvitationLimitPresenter> membersInjector,
      Provider<InvitationLimitInteractor> interactor) {
    return new InvitationLimitPresenter_Factory(membersInjector, interactor);
  }
}
