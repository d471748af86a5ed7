package com.jaldatro.veon.sdk.selfcare.usage.di;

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
public final class DaggerUsageView implements UsageView {
  private Provider<com.solvarel.identity.IdentityRepository> identityRepositoryProvider;

  private Provider<com.jaldatro.veon.sdk.opco.OpcoConfigFactory> opcoConfigFactoryProvider;

  private Provider<com.solvarel.veon.common.lines.LinesRepository> linesRepositoryProvider;

  private Provider<retrofit2.Retrofit> retrofitProvider;

  private Provider<com.solvarel.selfcare.usage.summary.UsageSummaryRepository> usageSummaryRepositoryProvider;

  private Provider<com.solvarel.selfcare.usage.summary.UsageSummaryApi> usageSummaryApiProvider;

  private Provider<rx.Scheduler> schedulerProvider;

  private Provider<com.solvarel.selfcare.usage.summary.UsageSummaryInteractor> usageSummaryInteractorProvider;

  private Provider<com.solvarel.selfcare.usage.filter.UsagePeriodApi> usagePeriodApiProvider;

  private Provider<com.solvarel.selfcare.usage.filter.UsagePeriodRepository> usagePeriodRepositoryProvider;

  private Provider<com.solvarel.selfcare.usage.summary.UsageSummaryPresenter> usageSummaryPresenterProvider;

  private MembersInjector<com.jaldatro.veon.sdk.selfcare.usage.summary.UsageSummaryLayout> usageSummaryLayoutMembersInjector;

  @SuppressWarnings("rawtypes")
  private Provider usagePeriodPresenterProvider;

  private MembersInjector<com.jaldatro.veon.sdk.selfcare.usage.filter.UsagePeriodFilterLayout> usagePeriodFilterLayoutMembersInjector;

  private Provider<com.solvarel.selfcare.usage.details.UsageDetailsRepository> usageDetailsRepositoryProvider;

  private Provider<com.solvarel.selfcare.usage.details.UsageDetailsApi> usageDetailsApiProvider;

  private Provider<com.solvarel.selfcare.usage.details.UsageDetailsInteractor> usageDetailsInteractorProvider;

  private Provider<com.solvarel.selfcare.usage.details.UsageDetailsPresenter> usageDetailsPresenterProvider;

  private MembersInjector<com.jaldatro.veon.sdk.selfcare.usage.details.UsageDetailsLayout> usageDetailsLayoutMembersInjector;

  private Provider<com.solvarel.selfcare.usage.email.EmailReportApi> emailReportApiProvider;

  private Provider<com.solvarel.selfcare.usage.email.EmailReportInteractor> emailReportInteractorProvider;

  private Provider<com.solvarel.selfcare.usage.email.EmailReportPresenter> emailReportPresenterProvider;

  private MembersInjector<com.jaldatro.veon.sdk.selfcare.usage.email.EmailReportLayout> emailReportLayoutMembersInjector;

  private MembersInjector<com.jaldatro.veon.sdk.selfcare.usage.filter.CustomUsagePeriodAlert> customUsagePeriodAlertMembersInjector;

  private DaggerUsageView(Builder builder) {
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
    this.linesRepositoryProvider = builder.linesRepositoryProvider;
    this.retrofitProvider = builder.retrofitProvider;
    this.usageSummaryRepositoryProvider = DoubleCheck.provider(com.jaldatro.veon.sdk.selfcare.usage.di.UsageSummaryStoreFactory.create(builder.usageModule));
    this.usageSummaryApiProvider = DoubleCheck.provider(com.jaldatro.veon.sdk.selfcare.usage.di.UsageSummaryApiFactory.create(builder.usageApiModule, retrofitProvider));
    this.schedulerProvider = DoubleCheck.provider(com.jaldatro.veon.sdk.selfcare.usage.di.SchedulerFactory.create(builder.usageModule));
    this.usageSummaryInteractorProvider = DoubleCheck.provider(com.jaldatro.veon.sdk.selfcare.usage.di.UsageSummaryPresenterFactory.create(builder.usageModule, usageSummaryApiProvider, usageSummaryRepositoryProvider, schedulerProvider));
    this.usagePeriodApiProvider = DoubleCheck.provider(com.jaldatro.veon.sdk.selfcare.usage.di.UsagePeriodApiFactory.create(builder.usageApiModule, retrofitProvider));
    this.usagePeriodRepositoryProvider = DoubleCheck.provider(com.jaldatro.veon.sdk.selfcare.usage.di.UsagePeriodFilterPresenterFactory.create(builder.usageModule, usagePeriodApiProvider, schedulerProvider));
    this.usageSummaryPresenterProvider = com.solvarel.selfcare.usage.summary.UsageSummaryPresenterFactory.create(linesRepositoryProvider, usageSummaryRepositoryProvider, usageSummaryInteractorProvider, usagePeriodRepositoryProvider);
    this.usageSummaryLayoutMembersInjector = com.jaldatro.veon.sdk.selfcare.usage.summary.UsageSummaryLayout_MembersInjector.create(identityRepositoryProvider, opcoConfigFactoryProvider, usageSummaryPresenterProvider);
    this.usagePeriodPresenterProvider = com.jaldatro.veon.sdk.selfcare.usage.filter.UsagePeriodPresenter_Factory.create(linesRepositoryProvider, usagePeriodRepositoryProvider);
    this.usagePeriodFilterLayoutMembersInjector = com.jaldatro.veon.sdk.selfcare.usage.filter.UsagePeriodFilterLayoutMembersInjector.create(usagePeriodPresenterProvider, identityRepositoryProvider);
    this.usageDetailsRepositoryProvider = DoubleCheck.provider(com.jaldatro.veon.sdk.selfcare.usage.di.UsageDetailsStoreFactory.create(builder.usageModule));
    this.usageDetailsApiProvider = DoubleCheck.provider(com.jaldatro.veon.sdk.selfcare.usage.di.UsageDetailsApiFactory.create(builder.usageApiModule, retrofitProvider));
    this.usageDetailsInteractorProvider = DoubleCheck.provider(com.jaldatro.veon.sdk.selfcare.usage.di.UsageDetailsPresenterFactory.create(builder.usageModule, usageDetailsApiProvider, usageDetailsRepositoryProvider, schedulerProvider));
    this.usageDetailsPresenterProvider = com.solvarel.selfcare.usage.details.UsageDetailsPresenter_Factory.create(linesRepositoryProvider, usageDetailsRepositoryProvider, usageDetailsInteractorProvider, usagePeriodRepositoryProvider);
    this.usageDetailsLayoutMembersInjector = com.jaldatro.veon.sdk.selfcare.usage.details.UsageDetailsLayoutMembersInjector.create(identityRepositoryProvider, opcoConfigFactoryProvider, usageDetailsPresenterProvider);
    this.emailReportApiProvider = DoubleCheck.provider(com.jaldatro.veon.sdk.selfcare.usage.di.EmailReportApiFactory.create(builder.usageApiModule, retrofitProvider));
    this.emailReportInteractorProvider = DoubleCheck.provider(com.jaldatro.veon.sdk.selfcare.usage.di.EmailReportPresenterFactory.create(builder.usageModule, emailReportApiProvider, schedulerProvider));
    this.emailReportPresenterProvider = com.solvarel.selfcare.usage.email.EmailReportPresenterFactory.create(emailReportInteractorProvider, linesRepositoryProvider);
    this.emailReportLayoutMembersInjector = com.jaldatro.veon.sdk.selfcare.usage.email.EmailReportLayoutMembersInjector.create(emailReportPresenterProvider, identityRepositoryProvider, opcoConfigFactoryProvider);
    this.customUsagePeriodAlertMembersInjector = com.jaldatro.veon.sdk.selfcare.usage.filter.CustomUsagePeriodAlertMembersInjector.create(usagePeriodRepositoryProvider);
  }

  @Override
  public void inject(com.jaldatro.veon.sdk.selfcare.usage.summary.UsageSummaryLayout usageSummaryLayout) {
    usageSummaryLayoutMembersInjector.injectMembers(usageSummaryLayout);
  }

  @Override
  public void inject(com.jaldatro.veon.sdk.selfcare.usage.filter.UsagePeriodFilterLayout usagePeriodFilterLayout) {
    usagePeriodFilterLayoutMembersInjector.injectMembers(usagePeriodFilterLayout);
  }

  @Override
  public void inject(com.jaldatro.veon.sdk.selfcare.usage.details.UsageDetailsLayout usageDetailsLayout) {
    usageDetailsLayoutMembersInjector.injectMembers(usageDetailsLayout);
  }

  @Override
  public void inject(com.jaldatro.veon.sdk.selfcare.usage.email.EmailReportLayout emailReportLayout) {
    emailReportLayoutMembersInjector.injectMembers(emailReportLayout);
  }

  @Override
  public void inject(com.jaldatro.veon.sdk.selfcare.usage.filter.CustomUsagePeriodAlert customUsagePeriodAlert) {
    customUsagePeriodAlertMembersInjector.injectMembers(customUsagePeriodAlert);
  }

  public static final class Builder implements UsageView.UsageViewInjector {
    private com.jaldatro.veon.sdk.selfcare.usage.di.UsageModule usageModule;

    private com.jaldatro.veon.sdk.selfcare.usage.di.UsageApiModule usageApiModule;

    private Provider<com.solvarel.identity.IdentityRepository> identityRepositoryProvider;

    private Provider<com.jaldatro.veon.sdk.opco.OpcoConfigFactory> opcoConfigFactoryProvider;

    private Provider<com.solvarel.veon.common.lines.LinesRepository> linesRepositoryProvider;

    private Provider<retrofit2.Retrofit> retrofitProvider;

    private Builder() {
    }

    public UsageView build() {
      if (usageModule == null) {
        this.usageModule = new com.jaldatro.veon.sdk.selfcare.usage.di.UsageModule();
      }
      if (usageApiModule == null) {
        this.usageApiModule = new com.jaldatro.veon.sdk.selfcare.usage.di.UsageApiModule();
      }
      if (identityRepositoryProvider == null) {
        throw new IllegalStateException(com.solvarel.identity.IdentityRepository.class.getCanonicalName() + " must be set");
      }
      if (opcoConfigFactoryProvider == null) {
        throw new IllegalStateException(com.jaldatro.veon.sdk.opco.OpcoConfigFactory.class.getCanonicalName() + " must be set");
      }
      if (linesRepositoryProvider == null) {
        throw new IllegalStateException(com.solvarel.veon.common.lines.LinesRepository.class.getCanonicalName() + " must be set");
      }
      if (retrofitProvider == null) {
        throw new IllegalStateException(retrofit2.Retrofit.class.getCanonicalName() + " must be set");
      }
      return new DaggerUsageView(this);
    }

    @Override
    public UsageView load() {
      return build();
    }

    public Builder usageModule(com.jaldatro.veon.sdk.selfcare.usage.di.UsageModule usageModule) {
      this.usageModule = Preconditions.checkNotNull(usageModule);
      return this;
    }

    public Builder usageApiModule(com.jaldatro.veon.sdk.selfcare.usage.di.UsageApiModule usageApiModule) {
      this.usageApiModule = Preconditions.checkNotNull(usageApiModule);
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

    public Builder linesRepositoryProvider(Provider<com.solvarel.veon.common.lines.LinesRepository> linesRepositoryProvider) {
      this.linesRepositoryProvider = Preconditions.checkNotNull(linesRepositoryProvider);
      return this;
    }

    public Builder retrofitProvider(Provider<retrofit2.Retrofit> retrofitProvider) {
      this.retrofitProvider = Preconditions.checkNotNull(retrofitProvider);
      return this;
    }

  }
}
