/*
 * Fills the presenter field of an InvitationLimitLayout from a provider, asking the provider once
 * on each injectMembers call.
 */
package com.solvarel.mgm.invite.sms.limit;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InvitationLimitLayout_MembersInjector implements MembersInjector<InvitationLimitLayout> {
  private final Provider<InvitationLimitPresenter> presenter;

  public InvitationLimitLayout_MembersInjector(Provider<InvitationLimitPresenter> presenter) {
    assert presenter != null;
    this.presenter = presenter;
  }

  public static MembersInjector<InvitationLimitLayout> create(Provider<InvitationLimitPresenter> presenter) {
    return new InvitationLimitLayout_MembersInjector(presenter);
  }

  @Override
  public void injectMembers(InvitationLimitLayout instance) {
    // A null target is rejected with an explicit message instead of failing on the field write
    // below.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Writes the field directly, so presenter in InvitationLimitLayout has to stay non-private for
    // this class to compile.
    instance.presenter = presenter.get();
  }
}
