/*
 * Dagger factory without inputs. create() returns one shared factory, and each get() makes a fresh
 * SystemClock2.
 */
package com.solvarel.sync;

import dagger.internal.Factory;

public final class SystemClockFactory implements Factory<SystemClock2> {
  private static final SystemClockFactory instance = new SystemClockFactory();
  @Override
  public SystemClock2 get() {
    return new SystemClock2();
  }

  public static Factory<SystemClock2> create() {
    return instance;
  }
}
