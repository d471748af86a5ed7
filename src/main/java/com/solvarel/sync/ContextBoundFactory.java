/*
 * Dagger factory that builds a new ContextMessageReader on each get() call. It passes in whatever
 * Context its provider returns at that moment, and create() wraps a provider in a new factory.
 */
package com.solvarel.sync;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContextBoundFactory implements Factory<ContextMessageReader> {
  private final Provider<Context> contextProvider;

  public ContextBoundFactory(Provider<Context> contextProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public ContextMessageReader get() {
    return new ContextMessageReader(contextProvider.get());
  }

  public static Factory<ContextMessageReader> create(Provider<Context> contextProvider) {
    return new ContextBoundFactory(contextProvider);
  }
}
