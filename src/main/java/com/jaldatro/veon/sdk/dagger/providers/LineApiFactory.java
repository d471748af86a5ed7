/*
 * Dagger factory creating a LineApi from a Retrofit instance: get() fetches Retrofit from
 * retrofitProvider, hands it to AppModule.provideLineApi and returns the result after
 * Preconditions.checkNotNull, repeating all of this on every call.
 */
package com.jaldatro.veon.sdk.dagger.providers;

import com.solvarel.veon.common.lines.LineApi;

import javax.inject.Provider;

import dagger.internal.Factory;
import com.solvarel.common.Preconditions;
import retrofit2.Retrofit;

public final class LineApiFactory implements Factory<LineApi> {
  private final AppModule module;

  private final Provider<Retrofit> retrofitProvider;

  public LineApiFactory(AppModule module, Provider<Retrofit> retrofitProvider) {  
    // As in the other factories, these null checks are plain asserts and are skipped unless
    // assertions are enabled.
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public LineApi get() {  
    return provideLineApi();
  }

  public LineApi provideLineApi() {  
    return Preconditions.checkNotNull(
            module.provideLineApi(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");  }

  public static Factory<LineApi> create(AppModule module, Provider<Retrofit> retrofitProvider) {  
    return new LineApiFactory(module, retrofitProvider);
  }
}
