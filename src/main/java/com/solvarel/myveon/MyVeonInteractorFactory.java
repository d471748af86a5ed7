/*
 * Assembles a MyVeonFeature from nine providers: build info, a MyVeonPresenterBase, settings, item
 * and feed-item repositories, identity, the welcome-tour repository, the MyVeonCallbacks and an
 * RxJava Scheduler. The constructor only stores the providers and nothing is resolved until get().
 * get() asks each provider once and passes the results straight to the MyVeonFeature constructor,
 * so each call yields a new feature, while any sharing of its parts depends on how the providers
 * are scoped.
 */
package com.solvarel.myveon;

import com.solvarel.identity.IdentityRepository;
import com.solvarel.repositories.FeedItemRepository;
import com.solvarel.repositories.ItemRepository;
import com.solvarel.repositories.SettingsRepository;
import com.jaldatro.veon.sdk.BuildProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MyVeonInteractorFactory implements Factory<MyVeonFeature> {
  private final Provider<BuildProvider> buildProvider;
  private final Provider<MyVeonPresenterBase> stateProvider;
  /**
   * Several field names differ from the types they carry: this one supplies the
   * SettingsRepository, accountRepositoryProvider an ItemRepository, settingsProvider the
   * WelcomeTourRepository and viewProvider the MyVeonCallbacks, so wire them by type.
   */
  private final Provider<SettingsRepository> walletRepositoryProvider;
  private final Provider<ItemRepository> accountRepositoryProvider;
  private final Provider<FeedItemRepository> feedRepositoryProvider;
  private final Provider<IdentityRepository> identityProvider;
  private final Provider<WelcomeTourRepository> settingsProvider;
  private final Provider<MyVeonCallbacks> viewProvider;
  private final Provider<io.reactivex.Scheduler> schedulerProvider;

  /**
   * Java asserts run only when assertions are enabled, so otherwise a null provider is stored here
   * and first shows up as a NullPointerException inside get().
   */
  @SuppressWarnings("unchecked")
  public MyVeonInteractorFactory(Provider<BuildProvider> buildProvider, Provider<MyVeonPresenterBase> stateProvider, Provider<SettingsRepository> walletRepositoryProvider, Provider<ItemRepository> accountRepositoryProvider, Provider<FeedItemRepository> feedRepositoryProvider, Provider<IdentityRepository> identityProvider, Provider<WelcomeTourRepository> settingsProvider, Provider<MyVeonCallbacks> viewProvider, Provider<io.reactivex.Scheduler> schedulerProvider) {
    assert buildProvider != null;
    this.buildProvider = buildProvider;
    assert stateProvider != null;
    this.stateProvider = stateProvider;
    assert walletRepositoryProvider != null;
    this.walletRepositoryProvider = walletRepositoryProvider;
    assert accountRepositoryProvider != null;
    this.accountRepositoryProvider = accountRepositoryProvider;
    assert feedRepositoryProvider != null;
    this.feedRepositoryProvider = feedRepositoryProvider;
    assert identityProvider != null;
    this.identityProvider = identityProvider;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
  }

  /**
   * Arguments are positional and must keep the MyVeonFeature constructor's order; the providers
   * are queried left to right, one call each.
   */
  @Override
  public MyVeonFeature get() {
    return new MyVeonFeature(
                buildProvider.get(), stateProvider.get(), walletRepositoryProvider.get(), accountRepositoryProvider.get(), feedRepositoryProvider.get(), identityProvider.get(), settingsProvider.get(), viewProvider.get(), schedulerProvider.get());
  }

  public static Factory<MyVeonFeature> create(Provider<BuildProvider> buildProvider, Provider<MyVeonPresenterBase> stateProvider, Provider<SettingsRepository> walletRepositoryProvider, Provider<ItemRepository> accountRepositoryProvider, Provider<FeedItemRepository> feedRepositoryProvider, Provider<IdentityRepository> identityProvider, Provider<WelcomeTourRepository> settingsProvider, Provider<MyVeonCallbacks> viewProvider, Provider<io.reactivex.Scheduler> schedulerProvider){
    return new MyVeonInteractorFactory(buildProvider, stateProvider, walletRepositoryProvider, accountRepositoryProvider, feedRepositoryProvider, identityProvider, settingsProvider, viewProvider, schedulerProvider);
  }
}
