/*
 * Dagger factory with no inputs. create() returns one shared instance, and each get() builds a new
 * NotificationCounter.
 */
package com.solvarel.notifications;

import dagger.internal.Factory;

public final class DefaultProviderFactory implements Factory<NotificationCounter> {
  private static final DefaultProviderFactory instance = new DefaultProviderFactory();
  @Override
  public NotificationCounter get() {
    return new NotificationCounter();
  }

  public static Factory<NotificationCounter> create() {
    return instance;
  }
}
