/*
 * Supplies InvitationLimitRepository objects that need no dependencies; create hands out one
 * shared factory, yet every get call constructs a new repository.
 */
package com.solvarel.mgm.invite.sms.limit.data;

import dagger.internal.Factory;

public final class InvitationLimitStore_Factory implements Factory<InvitationLimitRepository> {
  private static final InvitationLimitStore_Factory INSTANCE = new InvitationLimitStore_Factory();

  @Override
  public InvitationLimitRepository get() {
    return new InvitationLimitRepository();
  }

  public static Factory<InvitationLimitRepository> create() {
    return INSTANCE;
  }
}
