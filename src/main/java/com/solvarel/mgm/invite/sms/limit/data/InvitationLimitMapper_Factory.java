/*
 * Supplies SelectionRepository objects that need no dependencies; create always returns the one
 * shared factory, but each get builds a new repository.
 */
package com.solvarel.mgm.invite.sms.limit.data;

import dagger.internal.Factory;

public final class InvitationLimitMapper_Factory implements Factory<SelectionRepository> {
  private static final InvitationLimitMapper_Factory INSTANCE = new InvitationLimitMapper_Factory();

  @Override
  public SelectionRepository get() {
    return new SelectionRepository();
  }

  public static Factory<SelectionRepository> create() {
    return INSTANCE;
  }
}
