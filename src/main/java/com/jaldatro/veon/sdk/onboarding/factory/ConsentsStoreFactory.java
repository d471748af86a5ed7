/*
 * Supplies ConsentsStore objects through one shared factory instance that has no fields. create()
 * always returns that instance, while every get() calls OnboardingModule.createConsentsStore and
 * so returns a new store.
 */
package com.jaldatro.veon.sdk.onboarding.factory;

import com.jaldatro.veon.sdk.onboarding.consents.ConsentsStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConsentsStoreFactory implements Factory<ConsentsStore> {
  private static final ConsentsStoreFactory INSTANCE = new ConsentsStoreFactory();

  @Override
  public ConsentsStore get() {
    return Preconditions.checkNotNull(
        OnboardingModule.createConsentsStore(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ConsentsStore> create() {
    return INSTANCE;
  }
}
