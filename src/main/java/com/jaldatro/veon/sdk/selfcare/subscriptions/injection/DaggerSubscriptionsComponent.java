package com.jaldatro.veon.sdk.selfcare.subscriptions.injection;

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
public final class DaggerSubscriptionsComponent implements SubscriptionsComponent {
  private Provider<com.solvarel.identity.IdentityRepository> identityRepositoryProvider;

  private Provider<com.jaldatro.veon.sdk.opco.OpcoConfigFactory> opcoConfigFactoryProvider;

  private Provider<retrofit2.Retrofit> retrofitProvider;

  private Provider<com.jaldatro.veon.sdk.selfcare.subscriptions.presentation.SubscriptionsCache> subscriptionsCacheProvider;

  private Provider<com.solvarel.veon.common.lines.LinesRepository> linesRepositoryProvider;

  private Provider<com.jaldatro.veon.sdk.selfcare.dashboard.DashboardRepository> dashboardRepositoryProvider;

  private Provider<com.solvarel.veon.common.lines.LinesService> linesServiceProvider;

  private Provider<com.jaldatro.veon.sdk.selfcare.dashboard.DashboardSource> dashboardSourceProvider;

  private MembersInjector<com.jaldatro.veon.sdk.selfcare.family.FamilyChildrenBottomSheet> familyChildrenBottomSheetMembersInjector;

  private Provider<com.jaldatro.veon.sdk.selfcare.subscriptions.services.ServicesApi> servicesApiProvider;

  private Provider<rx.Scheduler> schedulerProvider;

  private Provider<com.jaldatro.veon.sdk.selfcare.subscriptions.services.ServicesInteractor> servicesInteractorProvider;

  private Provider<com.jaldatro.veon.sdk.selfcare.family.FamilyPlanPresenter> familyPlanPresenterProvider;

  private MembersInjector<com.jaldatro.veon.sdk.selfcare.family.FamilyPlanLayout> familyPlanLayoutMembersInjector;

  private Provider<com.solvarel.veon.common.lines.presenter.LinesViewBinder> linesViewBinderProvider;

  private MembersInjector<com.jaldatro.veon.sdk.selfcare.subscriptions.info.SubscriptionInfoLayout> subscriptionInfoLayoutMembersInjector;

  private Provider<com.jaldatro.veon.sdk.selfcare.subscriptions.offers.OffersApi> offersApiProvider;

  private Provider<com.jaldatro.veon.sdk.selfcare.subscriptions.offers.OffersService> offersServiceProvider;

  private Provider<com.jaldatro.veon.sdk.selfcare.subscriptions.presentation.SubscriptionsPresenter> subscriptionsPresenterProvider;

  private MembersInjector<com.jaldatro.veon.sdk.selfcare.subscriptions.mysubscriptions.MySubscriptionsLayout> mySubscriptionsLayoutMembersInjector;

  private Provider<com.jaldatro.veon.sdk.selfcare.subscriptions.offers.categories.OfferCategoriesPresenter> offerCategoriesPresenterProvider;

  private MembersInjector<com.jaldatro.veon.sdk.selfcare.subscriptions.offers.categories.OfferCategoriesLayout> offerCategoriesLayoutMembersInjector;

  private Provider<com.jaldatro.veon.sdk.selfcare.subscriptions.offers.checkout.CheckoutPresenter> checkoutPresenterProvider;

  private MembersInjector<com.jaldatro.veon.sdk.selfcare.subscriptions.offers.checkout.OffersCheckoutLayout> offersCheckoutLayoutMembersInjector;

  private Provider<com.jaldatro.veon.sdk.selfcare.subscriptions.offers.details.OfferDetailsPresenter> offerDetailsPresenterProvider;

  private MembersInjector<com.jaldatro.veon.sdk.selfcare.subscriptions.offers.checkout.RussiaCheckoutLayout> russiaCheckoutLayoutMembersInjector;

  private MembersInjector<com.jaldatro.veon.sdk.selfcare.subscriptions.offers.details.OfferDetailsLayout> offerDetailsLayoutMembersInjector;

  private Provider<com.jaldatro.veon.sdk.selfcare.subscriptions.services.details.ServiceDetailsPresenter> serviceDetailsPresenterProvider;

  private MembersInjector<com.jaldatro.veon.sdk.selfcare.subscriptions.services.details.ServiceDetailsLayout> serviceDetailsLayoutMembersInjector;

  private DaggerSubscriptionsComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.identityRepositoryProvider = builder.identityRepositoryProvider;
    this.opcoConfigFactoryProvider = builder.opcoConfigFactoryProvider;
    this.retrofitProvider = builder.retrofitProvider;
    this.subscriptionsCacheProvider = builder.subscriptionsCacheProvider;
    this.linesRepositoryProvider = builder.linesRepositoryProvider;
    this.dashboardRepositoryProvider = builder.dashboardRepositoryProvider;
    this.linesServiceProvider = builder.linesServiceProvider;
    this.dashboardSourceProvider = builder.dashboardSourceProvider;
    this.familyChildrenBottomSheetMembersInjector = com.jaldatro.veon.sdk.selfcare.family.FamilyChildrenBottomSheet_MembersInjector.create(identityRepositoryProvider, opcoConfigFactoryProvider);
    this.servicesApiProvider = DoubleCheck.provider(com.jaldatro.veon.sdk.selfcare.subscriptions.injection.ServicesApiFactory.create(builder.apiModule, retrofitProvider));
    this.schedulerProvider = DoubleCheck.provider(com.jaldatro.veon.sdk.selfcare.subscriptions.injection.SchedulerFactory.create(builder.subscriptionsModule));
    this.servicesInteractorProvider = DoubleCheck.provider(com.jaldatro.veon.sdk.selfcare.subscriptions.injection.ServicesPresenterFactory.create(builder.subscriptionsModule, servicesApiProvider, schedulerProvider, subscriptionsCacheProvider));
    this.familyPlanPresenterProvider = com.jaldatro.veon.sdk.selfcare.family.FamilyPlanPresenter_Factory.create(servicesInteractorProvider, linesRepositoryProvider, dashboardRepositoryProvider);
    this.familyPlanLayoutMembersInjector = com.jaldatro.veon.sdk.selfcare.family.FamilyPlanLayout_MembersInjector.create(familyPlanPresenterProvider);
    this.linesViewBinderProvider = com.solvarel.veon.common.lines.presenter.LinesViewBinderFactory.create(linesRepositoryProvider, linesServiceProvider);
    this.subscriptionInfoLayoutMembersInjector = com.jaldatro.veon.sdk.selfcare.subscriptions.info.SubscriptionInfoLayoutMembersInjector.create(linesViewBinderProvider, opcoConfigFactoryProvider, identityRepositoryProvider);
    this.offersApiProvider = DoubleCheck.provider(com.jaldatro.veon.sdk.selfcare.subscriptions.injection.OffersApiFactory.create(builder.apiModule, retrofitProvider));
    this.offersServiceProvider = DoubleCheck.provider(com.jaldatro.veon.sdk.selfcare.subscriptions.injection.OffersPresenterFactory.create(builder.subscriptionsModule, offersApiProvider, schedulerProvider, subscriptionsCacheProvider));
    this.subscriptionsPresenterProvider = com.jaldatro.veon.sdk.selfcare.subscriptions.presentation.SubscriptionsPresenterFactory.create(servicesInteractorProvider, offersServiceProvider, linesRepositoryProvider);
    this.mySubscriptionsLayoutMembersInjector = com.jaldatro.veon.sdk.selfcare.subscriptions.mysubscriptions.MySubscriptionsLayout_MembersInjector.create(identityRepositoryProvider, opcoConfigFactoryProvider, subscriptionsPresenterProvider);
    this.offerCategoriesPresenterProvider = com.jaldatro.veon.sdk.selfcare.subscriptions.offers.categories.OfferCategoriesPresenterFactory.create(offersServiceProvider, linesRepositoryProvider);
    this.offerCategoriesLayoutMembersInjector = com.jaldatro.veon.sdk.selfcare.subscriptions.offers.categories.OfferCategoriesLayout_MembersInjector.create(offerCategoriesPresenterProvider, opcoConfigFactoryProvider, identityRepositoryProvider);
    this.checkoutPresenterProvider = com.jaldatro.veon.sdk.selfcare.subscriptions.offers.checkout.CheckoutPresenterFactory.create(offersServiceProvider, linesRepositoryProvider, dashboardSourceProvider);
    this.offersCheckoutLayoutMembersInjector = com.jaldatro.veon.sdk.selfcare.subscriptions.offers.checkout.OffersCheckoutLayout_MembersInjector.create(checkoutPresenterProvider, identityRepositoryProvider);
    this.offerDetailsPresenterProvider = com.jaldatro.veon.sdk.selfcare.subscriptions.offers.details.OfferDetailsPresenter_Factory.create(offersServiceProvider, linesRepositoryProvider);
    this.russiaCheckoutLayoutMembersInjector = com.jaldatro.veon.sdk.selfcare.subscriptions.offers.checkout.RussiaCheckoutLayout_MembersInjector.create(offerDetailsPresenterProvider);
    this.offerDetailsLayoutMembersInjector = com.jaldatro.veon.sdk.selfcare.subscriptions.offers.details.OfferDetailsLayout_MembersInjector.create(offerDetailsPresenterProvider, opcoConfigFactoryProvider, identityRepositoryProvider);
    this.serviceDetailsPresenterProvider = com.jaldatro.veon.sdk.selfcare.subscriptions.services.details.ServiceDetailsPresenter_Factory.create(servicesInteractorProvider, linesRepositoryProvider);
    this.serviceDetailsLayoutMembersInjector = com.jaldatro.veon.sdk.selfcare.subscriptions.services.details.ServiceDetailsLayout_MembersInjector.create(serviceDetailsPresenterProvider, identityRepositoryProvider);
  }

  @Override
  public void injectFamilyChildrenBottomSheet(com.jaldatro.veon.sdk.selfcare.family.FamilyChildrenBottomSheet familyChildrenBottomSheet) {
    familyChildrenBottomSheetMembersInjector.injectMembers(familyChildrenBottomSheet);
  }

  @Override
  public void injectFamilyPlanLayout(com.jaldatro.veon.sdk.selfcare.family.FamilyPlanLayout familyPlanLayout) {
    familyPlanLayoutMembersInjector.injectMembers(familyPlanLayout);
  }

  @Override
  public void injectSubscriptionInfoLayout(com.jaldatro.veon.sdk.selfcare.subscriptions.info.SubscriptionInfoLayout subscriptionInfoLayout) {
    subscriptionInfoLayoutMembersInjector.injectMembers(subscriptionInfoLayout);
  }

  @Override
  public void injectMySubscriptionsLayout(com.jaldatro.veon.sdk.selfcare.subscriptions.mysubscriptions.MySubscriptionsLayout mySubscriptionsLayout) {
    mySubscriptionsLayoutMembersInjector.injectMembers(mySubscriptionsLayout);
  }

  @Override
  public void injectOfferCategoriesLayout(com.jaldatro.veon.sdk.selfcare.subscriptions.offers.categories.OfferCategoriesLayout offerCategoriesLayout) {
    offerCategoriesLayoutMembersInjector.injectMembers(offerCategoriesLayout);
  }

  @Override
  public void injectOffersCheckoutLayout(com.jaldatro.veon.sdk.selfcare.subscriptions.offers.checkout.OffersCheckoutLayout offersCheckoutLayout) {
    offersCheckoutLayoutMembersInjector.injectMembers(offersCheckoutLayout);
  }

  @Override
  public void injectRussiaCheckoutLayout(com.jaldatro.veon.sdk.selfcare.subscriptions.offers.checkout.RussiaCheckoutLayout russiaCheckoutLayout) {
    russiaCheckoutLayoutMembersInjector.injectMembers(russiaCheckoutLayout);
  }

  @Override
  public void injectOfferDetailsLayout(com.jaldatro.veon.sdk.selfcare.subscriptions.offers.details.OfferDetailsLayout offerDetailsLayout) {
    offerDetailsLayoutMembersInjector.injectMembers(offerDetailsLayout);
  }

  @Override
  public void injectServiceDetailsLayout(com.jaldatro.veon.sdk.selfcare.subscriptions.services.details.ServiceDetailsLayout serviceDetailsLayout) {
    serviceDetailsLayoutMembersInjector.injectMembers(serviceDetailsLayout);
  }

  public static final class Builder implements SubscriptionsComponent.Builder {
    private com.jaldatro.veon.sdk.selfcare.subscriptions.injection.SubscriptionsModule subscriptionsModule;

    private com.jaldatro.veon.sdk.selfcare.subscriptions.injection.ApiModule apiModule;

    private Provider<com.solvarel.identity.IdentityRepository> identityRepositoryProvider;

    private Provider<com.jaldatro.veon.sdk.opco.OpcoConfigFactory> opcoConfigFactoryProvider;

    private Provider<retrofit2.Retrofit> retrofitProvider;

    private Provider<com.jaldatro.veon.sdk.selfcare.subscriptions.presentation.SubscriptionsCache> subscriptionsCacheProvider;

    private Provider<com.solvarel.veon.common.lines.LinesRepository> linesRepositoryProvider;

    private Provider<com.jaldatro.veon.sdk.selfcare.dashboard.DashboardRepository> dashboardRepositoryProvider;

    private Provider<com.solvarel.veon.common.lines.LinesService> linesServiceProvider;

    private Provider<com.jaldatro.veon.sdk.selfcare.dashboard.DashboardSource> dashboardSourceProvider;

    private Builder() {
    }

    public SubscriptionsComponent build() {
      if (subscriptionsModule == null) {
        this.subscriptionsModule = new com.jaldatro.veon.sdk.selfcare.subscriptions.injection.SubscriptionsModule();
      }
      if (apiModule == null) {
        this.apiModule = new com.jaldatro.veon.sdk.selfcare.subscriptions.injection.ApiModule();
      }
      if (identityRepositoryProvider == null) {
        throw new IllegalStateException(com.solvarel.identity.IdentityRepository.class.getCanonicalName() + " must be set");
      }
      if (opcoConfigFactoryProvider == null) {
        throw new IllegalStateException(com.jaldatro.veon.sdk.opco.OpcoConfigFactory.class.getCanonicalName() + " must be set");
      }
      if (retrofitProvider == null) {
        throw new IllegalStateException(retrofit2.Retrofit.class.getCanonicalName() + " must be set");
      }
      if (subscriptionsCacheProvider == null) {
        throw new IllegalStateException(com.jaldatro.veon.sdk.selfcare.subscriptions.presentation.SubscriptionsCache.class.getCanonicalName() + " must be set");
      }
      if (linesRepositoryProvider == null) {
        throw new IllegalStateException(com.solvarel.veon.common.lines.LinesRepository.class.getCanonicalName() + " must be set");
      }
      if (dashboardRepositoryProvider == null) {
        throw new IllegalStateException(com.jaldatro.veon.sdk.selfcare.dashboard.DashboardRepository.class.getCanonicalName() + " must be set");
      }
      if (linesServiceProvider == null) {
        throw new IllegalStateException(com.solvarel.veon.common.lines.LinesService.class.getCanonicalName() + " must be set");
      }
      if (dashboardSourceProvider == null) {
        throw new IllegalStateException(com.jaldatro.veon.sdk.selfcare.dashboard.DashboardSource.class.getCanonicalName() + " must be set");
      }
      return new DaggerSubscriptionsComponent(this);
    }

    @Override
    public SubscriptionsComponent load() {
      return build();
    }

    public Builder subscriptionsModule(com.jaldatro.veon.sdk.selfcare.subscriptions.injection.SubscriptionsModule subscriptionsModule) {
      this.subscriptionsModule = Preconditions.checkNotNull(subscriptionsModule);
      return this;
    }

    public Builder apiModule(com.jaldatro.veon.sdk.selfcare.subscriptions.injection.ApiModule apiModule) {
      this.apiModule = Preconditions.checkNotNull(apiModule);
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

    public Builder retrofitProvider(Provider<retrofit2.Retrofit> retrofitProvider) {
      this.retrofitProvider = Preconditions.checkNotNull(retrofitProvider);
      return this;
    }

    public Builder subscriptionsCacheProvider(Provider<com.jaldatro.veon.sdk.selfcare.subscriptions.presentation.SubscriptionsCache> subscriptionsCacheProvider) {
      this.subscriptionsCacheProvider = Preconditions.checkNotNull(subscriptionsCacheProvider);
      return this;
    }

    public Builder linesRepositoryProvider(Provider<com.solvarel.veon.common.lines.LinesRepository> linesRepositoryProvider) {
      this.linesRepositoryProvider = Preconditions.checkNotNull(linesRepositoryProvider);
      return this;
    }

    public Builder dashboardRepositoryProvider(Provider<com.jaldatro.veon.sdk.selfcare.dashboard.DashboardRepository> dashboardRepositoryProvider) {
      this.dashboardRepositoryProvider = Preconditions.checkNotNull(dashboardRepositoryProvider);
      return this;
    }

    public Builder linesServiceProvider(Provider<com.solvarel.veon.common.lines.LinesService> linesServiceProvider) {
      this.linesServiceProvider = Preconditions.checkNotNull(linesServiceProvider);
      return this;
    }

    public Builder dashboardSourceProvider(Provider<com.jaldatro.veon.sdk.selfcare.dashboard.DashboardSource> dashboardSourceProvider) {
      this.dashboardSourceProvider = Preconditions.checkNotNull(dashboardSourceProvider);
      return this;
    }

  }
}
