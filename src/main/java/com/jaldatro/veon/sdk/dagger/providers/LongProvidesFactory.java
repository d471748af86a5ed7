/*
 * Supplies a Long from AppModule.readTimeout. OkHttpModule and NetworkModule read their timeout
 * arguments as seconds.
 */
package com.jaldatro.veon.sdk.dagger.providers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LongProvidesFactory implements Factory<Long> {
  private final AppModule module;

  public LongProvidesFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Long get() {
    return provideLong();
  }

    /**
     * A null from readTimeout throws NullPointerException here, instead of later when it is
     * unboxed into a long parameter.
     */
    public Long provideLong() {
    return Preconditions.checkNotNull(
        module.readTimeout(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Long> create(AppModule module) {
    return new LongProvidesFactory(module);
  }
}
