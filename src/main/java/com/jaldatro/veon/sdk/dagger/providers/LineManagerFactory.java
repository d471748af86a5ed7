package com.jaldatro.veon.sdk.dagger.providers;

import com.solvarel.veon.common.lines.LineApi;
import com.solvarel.veon.common.lines.LinesService;

import javax.inject.Provider;

import dagger.internal.Factory;
import com.solvarel.common.Preconditions;
import rx.Scheduler;

/**
 * Binds LinesService through provideLinesRepository, combining LineApi with the Scheduler provider.
 * LineDataSourceFactory consumes the result.
 */
public final class LineManagerFactory implements Factory<LinesService> {
  private final AppModule module;

  private final Provider<LineApi> lineApiProvider;

  private final Provider<Scheduler> schedulerProvider;

  public LineManagerFactory(AppModule module, Provider<LineApi> lineApiProvider, Provider<Scheduler> schedulerProvider) {  
    assert module != null;
    this.module = module;
    assert lineApiProvider != null;
    this.lineApiProvider = lineApiProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public LinesService get() {  
    return provideLineManager();
  }

  /**
   * LineApi is resolved before Scheduler. Both are looked up again on every get(), so the module sees
   * fresh provider results each time.
   */
  public LinesService provideLineManager() {  
    return Preconditions.checkNotNull(
            module.provideLinesRepository(lineApiProvider.get(), schedulerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");  }

  public static Factory<LinesService> create(AppModule module, Provider<LineApi> lineApiProvider, Provider<Scheduler> schedulerProvider) {  
    return new LineManagerFactory(module, lineApiProvider, schedulerProvider);
  }
}
