/*
 * Fills the two injected repository fields of LinesBottomSheet from Dagger providers.
 * injectMembers sets both at once; the static helpers each set one field from a given provider.
 */
package com.jaldatro.veon.sdk.finance.widget.sheet;

import com.solvarel.identity.IdentityRepository;
import com.solvarel.veon.common.lines.LinesRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LinesBottomSheet_MembersInjector implements MembersInjector<LinesBottomSheet> {
  private final Provider<IdentityRepository> mIdentityRepositoryProvider;

  private final Provider<LinesRepository> mLinesRepositoryProvider;

  public LinesBottomSheet_MembersInjector(
      Provider<IdentityRepository> mIdentityRepositoryProvider,
      Provider<LinesRepository> mLinesRepositoryProvider) {
    // These asserts run only when the JVM has assertions enabled; otherwise null providers are
    // accepted here and fail later at get().
    assert mIdentityRepositoryProvider != null;
    this.mIdentityRepositoryProvider = mIdentityRepositoryProvider;
    assert mLinesRepositoryProvider != null;
    this.mLinesRepositoryProvider = mLinesRepositoryProvider;
  }

  public static MembersInjector<LinesBottomSheet> create(
      Provider<IdentityRepository> mIdentityRepositoryProvider,
      Provider<LinesRepository> mLinesRepositoryProvider) {
    return new LinesBottomSheet_MembersInjector(
        mIdentityRepositoryProvider, mLinesRepositoryProvider);
  }

  @Override
  public void injectMembers(LinesBottomSheet instance) {
    // A null view is rejected with NullPointerException before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call pulls a value from the provider, so whether instances are shared depends on the
    // provider's scope.
    instance.mIdentityRepository = mIdentityRepositoryProvider.get();
    instance.mLinesRepository = mLinesRepositoryProvider.get();
  }

  public static void injectMIdentityRepository(
      LinesBottomSheet instance, Provider<IdentityRepository> mIdentityRepositoryProvider) {
    instance.mIdentityRepository = mIdentityRepositoryProvider.get();
  }

  public static void injectMLinesRepository(
      LinesBottomSheet instance, Provider<LinesRepository> mLinesRepositoryProvider) {
    instance.mLinesRepository = mLinesRepositoryProvider.get();
  }
}
