package com.jaldatro.veon.sdk.selfcare.dashboard.di;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Written by hand in the form of Dagger's generated component, from the module factories and
 * members-injectors in the tree. The bindings it takes from the application graph are handed to
 * its Builder as providers.
 */
public final class DaggerDashboardComponent implements DashboardComponent {
  private Provider<com.solvarel.veon.common.lines.LinesRepository> linesRepositoryProvider;

  private Provider<com.jaldatro.veon.sdk.selfcare.dashboard.DashboardSource> dashboardSourceProvider;

  private Provider<com.solvarel.identity.IdentityRepository> identityRepositoryProvider;

  private Provider<com.jaldatro.veon.sdk.opco.OpcoConfigFactory> opcoConfigFactoryProvider;

  private Provider<com.jaldatro.veon.sdk.storage.preferences.PreferenceStore> preferenceStoreProvider;

  private Provider<com.jaldatro.veon.sdk.selfcare.dashboard.veonout.VeonOutRepository> veonOutRepositoryProvider;

  private Provider<com.jaldatro.veon.sdk.selfcare.dashboard.veonout.VeonOutDataFetcher> veonOutDataFetcherProvider;

  private Provider<com.jaldatro.veon.sdk.selfcare.dashboard.breakdown.BreakdownPresenter> breakdownPresenterProvider;

  private MembersInjector<com.jaldatro.veon.sdk.selfcare.dashboard.breakdown.BreakdownLayout> breakdownLayoutMembersInjector;

  private Provider<com.jaldatro.veon.sdk.selfcare.dashboard.glance.GlancePresenter> glancePresenterProvider;

  private MembersInjector<com.jaldatro.veon.sdk.selfcare.dashboard.glance.GlanceLayout> glanceLayoutMembersInjector;

  private Provider<com.jaldatro.veon.sdk.selfcare.dashboard.myveon.MyVeonPresenter> myVeonPresenterProvider;

  private MembersInjector<com.jaldatro.veon.sdk.selfcare.dashboard.myveon.MyVeonCard> myVeonCardMembersInjector;

  private MembersInjector<com.jaldatro.veon.sdk.selfcare.dashboard.bundles.BundlesLayout> bundlesLayoutMembersInjector;

  private Provider<com.jaldatro.veon.sdk.selfcare.dashboard.veonout.VeonOutPresenter> veonOutPresenterProvider;

  private MembersInjector<com.jaldatro.veon.sdk.selfcare.dashboard.veonout.VeonOutLayout> veonOutLayoutMembersInjector;

  private Provider<com.solvarel.veon.common.lines.LinesPresenter> linesPresenterProvider;

  private MembersInjector<com.jaldatro.veon.sdk.widget.lines.switcher.LinesBottomSheet> linesBottomSheetMembersInjector;

  private MembersInjector<com.jaldatro.veon.sdk.widget.lines.switcher.LinesSwitcherLayout> linesSwitcherLayoutMembersInjector;

  private DaggerDashboardComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.linesRepositoryProvider = builder.linesRepositoryProvider;
    this.dashboardSourceProvider = builder.dashboardSourceProvider;
    this.identityRepositoryProvider = builder.identityRepositoryProvider;
    this.opcoConfigFactoryProvider = builder.opcoConfigFactoryProvider;
    this.preferenceStoreProvider = builder.preferenceStoreProvider;
    this.veonOutRepositoryProvider = builder.veonOutRepositoryProvider;
    this.veonOutDataFetcherProvider = builder.veonOutDataFetcherProvider;
    this.breakdownPresenterProvider = com.jaldatro.veon.sdk.selfcare.dashboard.breakdown.DashboardFactory.create(linesRepositoryProvider, dashboardSourceProvider);
    this.breakdownLayoutMembersInjector = com.jaldatro.veon.sdk.selfcare.dashboard.breakdown.BreakdownMembersInjector.create(breakdownPresenterProvider, identityRepositoryProvider, opcoConfigFactoryProvider);
    this.glancePresenterProvider = com.jaldatro.veon.sdk.selfcare.dashboard.glance.GlancePresenter_Factory.create(linesRepositoryProvider, dashboardSourceProvider);
    this.glanceLayoutMembersInjector = com.jaldatro.veon.sdk.selfcare.dashboard.glance.GlanceLayout_MembersInjector.create(identityRepositoryProvider, glancePresenterProvider);
    this.myVeonPresenterProvider = com.jaldatro.veon.sdk.selfcare.dashboard.myveon.MyVeonPresenterFactory.create(linesRepositoryProvider, dashboardSourceProvider);
    this.myVeonCardMembersInjector = com.jaldatro.veon.sdk.selfcare.dashboard.myveon.MyVeonCardMembersInjector.create(myVeonPresenterProvider, identityRepositoryProvider, opcoConfigFactoryProvider, preferenceStoreProvider);
    this.bundlesLayoutMembersInjector = com.jaldatro.veon.sdk.selfcare.dashboard.bundles.BundlesLayout_MembersInjector.create(opcoConfigFactoryProvider, identityRepositoryProvider);
    this.veonOutPresenterProvider = com.jaldatro.veon.sdk.selfcare.dashboard.veonout.VeonOutPresenterFactory.create(veonOutRepositoryProvider, veonOutDataFetcherProvider, linesRepositoryProvider);
    this.veonOutLayoutMembersInjector = com.jaldatro.veon.sdk.selfcare.dashboard.veonout.VeonOutLayoutInjector.create(veonOutPresenterProvider);
    this.linesPresenterProvider = com.solvarel.veon.common.lines.LinesPresenterFactory.create(linesRepositoryProvider);
    this.linesBottomSheetMembersInjector = com.jaldatro.veon.sdk.widget.lines.switcher.LinesBottomSheet_MembersInjector2.create(linesPresenterProvider, identityRepositoryProvider);
    this.linesSwitcherLayoutMembersInjector = com.jaldatro.veon.sdk.widget.lines.switcher.LinesSwitcherLayout_MembersInjector.create(linesRepositoryProvider, identityRepositoryProvider);
  }

  @Override
  public void inject(com.jaldatro.veon.sdk.selfcare.dashboard.breakdown.BreakdownLayout breakdownLayout) {
    breakdownLayoutMembersInjector.injectMembers(breakdownLayout);
  }

  @Override
  public void showGlance(com.jaldatro.veon.sdk.selfcare.dashboard.glance.GlanceLayout glanceLayout) {
    glanceLayoutMembersInjector.injectMembers(glanceLayout);
  }

  @Override
  public void showMyVeonCard(com.jaldatro.veon.sdk.selfcare.dashboard.myveon.MyVeonCard myVeonCard) {
    myVeonCardMembersInjector.injectMembers(myVeonCard);
  }

  @Override
  public void showBundles(com.jaldatro.veon.sdk.selfcare.dashboard.bundles.BundlesLayout bundlesLayout) {
    bundlesLayoutMembersInjector.injectMembers(bundlesLayout);
  }

  @Override
  public void inject(com.jaldatro.veon.sdk.selfcare.dashboard.veonout.VeonOutLayout veonOutLayout) {
    veonOutLayoutMembersInjector.injectMembers(veonOutLayout);
  }

  @Override
  public void inject(com.jaldatro.veon.sdk.widget.lines.switcher.LinesBottomSheet linesBottomSheet) {
    linesBottomSheetMembersInjector.injectMembers(linesBottomSheet);
  }

  @Override
  public void inject(com.jaldatro.veon.sdk.widget.lines.switcher.LinesSwitcherLayout linesSwitcherLayout) {
    linesSwitcherLayoutMembersInjector.injectMembers(linesSwitcherLayout);
  }

  public static final class Builder implements DashboardComponent.Builder {
    private Provider<com.solvarel.veon.common.lines.LinesRepository> linesRepositoryProvider;

    private Provider<com.jaldatro.veon.sdk.selfcare.dashboard.DashboardSource> dashboardSourceProvider;

    private Provider<com.solvarel.identity.IdentityRepository> identityRepositoryProvider;

    private Provider<com.jaldatro.veon.sdk.opco.OpcoConfigFactory> opcoConfigFactoryProvider;

    private Provider<com.jaldatro.veon.sdk.storage.preferences.PreferenceStore> preferenceStoreProvider;

    private Provider<com.jaldatro.veon.sdk.selfcare.dashboard.veonout.VeonOutRepository> veonOutRepositoryProvider;

    private Provider<com.jaldatro.veon.sdk.selfcare.dashboard.veonout.VeonOutDataFetcher> veonOutDataFetcherProvider;

    private Builder() {
    }

    public DashboardComponent build() {
      if (linesRepositoryProvider == null) {
        throw new IllegalStateException(com.solvarel.veon.common.lines.LinesRepository.class.getCanonicalName() + " must be set");
      }
      if (dashboardSourceProvider == null) {
        throw new IllegalStateException(com.jaldatro.veon.sdk.selfcare.dashboard.DashboardSource.class.getCanonicalName() + " must be set");
      }
      if (identityRepositoryProvider == null) {
        throw new IllegalStateException(com.solvarel.identity.IdentityRepository.class.getCanonicalName() + " must be set");
      }
      if (opcoConfigFactoryProvider == null) {
        throw new IllegalStateException(com.jaldatro.veon.sdk.opco.OpcoConfigFactory.class.getCanonicalName() + " must be set");
      }
      if (preferenceStoreProvider == null) {
        throw new IllegalStateException(com.jaldatro.veon.sdk.storage.preferences.PreferenceStore.class.getCanonicalName() + " must be set");
      }
      if (veonOutRepositoryProvider == null) {
        throw new IllegalStateException(com.jaldatro.veon.sdk.selfcare.dashboard.veonout.VeonOutRepository.class.getCanonicalName() + " must be set");
      }
      if (veonOutDataFetcherProvider == null) {
        throw new IllegalStateException(com.jaldatro.veon.sdk.selfcare.dashboard.veonout.VeonOutDataFetcher.class.getCanonicalName() + " must be set");
      }
      return new DaggerDashboardComponent(this);
    }

    @Override
    public DashboardComponent load() {
      return build();
    }

    public Builder linesRepositoryProvider(Provider<com.solvarel.veon.common.lines.LinesRepository> linesRepositoryProvider) {
      this.linesRepositoryProvider = Preconditions.checkNotNull(linesRepositoryProvider);
      return this;
    }

    public Builder dashboardSourceProvider(Provider<com.jaldatro.veon.sdk.selfcare.dashboard.DashboardSource> dashboardSourceProvider) {
      this.dashboardSourceProvider = Preconditions.checkNotNull(dashboardSourceProvider);
      return this;
    }

    public Builder identityRepositoryProvider(Provider<com.solvarel.identity.IdentityRepository> identityRepositoryProvider) {
      this.identityRepositoryProvider = Preconditions.checkNotNull(identityRepositoryProvider);
      return this;
    }

    public Builder opcoConfigFactoryProvider(Provider<com.jaldatro.veon.sdk.opco.OpcoConfigFactory> opcoConfigFactoryProvider) {
      this.opcoConfigFactoryProvider = Preconditions.checkNotNull(opcoConfigFactoryProvider);
      return this;
    }

    public Builder preferenceStoreProvider(Provider<com.jaldatro.veon.sdk.storage.preferences.PreferenceStore> preferenceStoreProvider) {
      this.preferenceStoreProvider = Preconditions.checkNotNull(preferenceStoreProvider);
      return this;
    }

    public Builder veonOutRepositoryProvider(Provider<com.jaldatro.veon.sdk.selfcare.dashboard.veonout.VeonOutRepository> veonOutRepositoryProvider) {
      this.veonOutRepositoryProvider = Preconditions.checkNotNull(veonOutRepositoryProvider);
      return this;
    }

    public Builder veonOutDataFetcherProvider(Provider<com.jaldatro.veon.sdk.selfcare.dashboard.veonout.VeonOutDataFetcher> veonOutDataFetcherProvider) {
      this.veonOutDataFetcherProvider = Preconditions.checkNotNull(veonOutDataFetcherProvider);
      return this;
    }

  }
}
