/*
 * Wraps an IdentityRepository and hands out an RxJava Action1. For each Boolean it receives, the
 * action reads the current identity, copies it with keepLoggedIn set to that value and saves the
 * copy back.
 */
package com.solvarel.identity;

import com.solvarel.common.Preconditions;
import com.solvarel.identity.model.Identity;

import rx.functions.Action1;

public class IdentityUpdater {
  private final IdentityRepository repository;

  public IdentityUpdater(IdentityRepository repository) {
    this.repository = Preconditions.checkNotBlank(repository, "identityRepository");
  }

  public Action1<Boolean> identityAction() {
    return (Boolean newAcceptedTermsAndConditionsState) -> {
      final Identity identity = repository.getIdentity();
      final Identity updatedIdentity = identity.toBuilder()
          .setKeepLoggedIn(newAcceptedTermsAndConditionsState)
          .build();
      repository.saveIdentity(updatedIdentity);
    };
  }
}
