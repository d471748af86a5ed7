/*
 * Dagger factory exposing a LinesRepository built by AppModule.provideLines from the LinesService
 * supplied by lineDataSourceProvider. Each get() fetches the service, calls the module and checks
 * the result with Preconditions.checkNotNull, so no repository is cached here.
 */
package com.jaldatro.veon.sdk.dagger.providers;

import com.solvarel.veon.common.lines.LinesService;
import com.solvarel.veon.common.lines.LinesRepository;

import javax.inject.Provider;

import dagger.internal.Factory;
import com.solvarel.common.Preconditions;

public final class LineDataSourceFactory implements Factory<LinesRepository> {
  private final AppModule module;

  /**
   * This provider supplies the LinesService that is the module's only input.
   */
  private final Provider<LinesService> lineDataSourceProvider;

  public LineDataSourceFactory(AppModule module, Provider<LinesService> lineDataSourceProvider) {  
    assert module != null;
    this.module = module;
    assert lineDataSourceProvider != null;
    this.lineDataSourceProvider = lineDataSourceProvider;
  }

  @Override
  public LinesRepository get() {  
    return provideLineDataSource();
  }

  public LinesRepository provideLineDataSource() {  
    return Preconditions.checkNotNull(
            module.provideLines(lineDataSourceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");  }

  public static Factory<LinesRepository> create(AppModule module, Provider<LinesService> lineDataSourceProvider) {  
    return new LineDataSourceFactory(module, lineDataSourceProvider);
  }
}
