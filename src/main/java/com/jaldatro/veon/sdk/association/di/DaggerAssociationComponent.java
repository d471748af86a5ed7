package com.jaldatro.veon.sdk.association.di;

import com.jaldatro.veon.sdk.association.AssociateAccountAlert;
import com.jaldatro.veon.sdk.association.AssociateAccountAlert_MembersInjector;
import com.jaldatro.veon.sdk.association.CoachNotePopupLayout;
import com.jaldatro.veon.sdk.association.CoachNotePopupLayout_MembersInjector;
import com.jaldatro.veon.sdk.association.UnassociateAccountLayout;
import com.jaldatro.veon.sdk.association.UnassociateAccountLayout_MembersInjector;
import com.jaldatro.veon.sdk.onboarding.association.AssociationProposalPresenter;
import com.jaldatro.veon.sdk.onboarding.factory.ApiModule;
import com.jaldatro.veon.sdk.onboarding.factory.AssociationApiFactory;
import com.jaldatro.veon.sdk.onboarding.factory.AssociationServiceFactory;
import com.jaldatro.veon.sdk.onboarding.factory.SchedulerFactory;
import com.jaldatro.veon.sdk.opco.OpcoConfigFactory;
import com.jaldatro.veon.sdk.storage.preferences.PreferenceStore;
import com.solvarel.di.AppComponent;
import com.solvarel.identity.IdentityRepository;
import com.solvarel.identity.association.AssociationApi;
import com.solvarel.identity.association.AssociationService;
import com.solvarel.veon.common.lines.LinesRepository;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;
import rx.Scheduler;

/**
 * The operator-link dialogs and unlink screen graph, written out the way Dagger generates a
 * component: the session, branding, settings and lines come from the AppComponent, the
 * association service is built here over the SDK's Retrofit.
 */
public final class DaggerAssociationComponent implements AssociationComponent {

    private Provider<IdentityRepository> identityRepositoryProvider;
    private Provider<OpcoConfigFactory> opcoConfigFactoryProvider;
    private Provider<PreferenceStore> preferenceStoreProvider;
    private Provider<LinesRepository> linesRepositoryProvider;
    private Provider<AssociationService> associationServiceProvider;
    private Provider<AssociationProposalPresenter> associationProposalPresenterProvider;

    private MembersInjector<AssociateAccountAlert> associateAccountAlertMembersInjector;
    private MembersInjector<CoachNotePopupLayout> coachNotePopupLayoutMembersInjector;
    private MembersInjector<UnassociateAccountLayout> unassociateAccountLayoutMembersInjector;

    private DaggerAssociationComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        final AppComponent appComponent = builder.appComponent;
        this.identityRepositoryProvider = new Provider<IdentityRepository>() {
            @Override
            public IdentityRepository get() {
                return Preconditions.checkNotNull(appComponent.identityManager(),
                        "Cannot return null from a non-@Nullable component method");
            }
        };
        this.opcoConfigFactoryProvider = new Provider<OpcoConfigFactory>() {
            @Override
            public OpcoConfigFactory get() {
                return Preconditions.checkNotNull(appComponent.configFeature(),
                        "Cannot return null from a non-@Nullable component method");
            }
        };
        this.preferenceStoreProvider = new Provider<PreferenceStore>() {
            @Override
            public PreferenceStore get() {
                return Preconditions.checkNotNull(appComponent.analyticsTracker(),
                        "Cannot return null from a non-@Nullable component method");
            }
        };
        this.linesRepositoryProvider = new Provider<LinesRepository>() {
            @Override
            public LinesRepository get() {
                return Preconditions.checkNotNull(appComponent.linesProvider(),
                        "Cannot return null from a non-@Nullable component method");
            }
        };
        final Provider<Retrofit> retrofitProvider = new Provider<Retrofit>() {
            @Override
            public Retrofit get() {
                return builder.retrofit;
            }
        };
        final Provider<AssociationApi> associationApiProvider =
                DoubleCheck.provider(AssociationApiFactory.create(new ApiModule(), retrofitProvider));
        final Provider<Scheduler> schedulerProvider = SchedulerFactory.create();
        this.associationServiceProvider = DoubleCheck.provider(AssociationServiceFactory.create(associationApiProvider,
                schedulerProvider, identityRepositoryProvider));
        this.associationProposalPresenterProvider = new Provider<AssociationProposalPresenter>() {
            @Override
            public AssociationProposalPresenter get() {
                return new AssociationProposalPresenter(associationServiceProvider.get(), linesRepositoryProvider.get());
            }
        };

        this.associateAccountAlertMembersInjector = AssociateAccountAlert_MembersInjector.create(
                identityRepositoryProvider, opcoConfigFactoryProvider);
        this.coachNotePopupLayoutMembersInjector = CoachNotePopupLayout_MembersInjector.create(
                identityRepositoryProvider, preferenceStoreProvider, opcoConfigFactoryProvider);
        this.unassociateAccountLayoutMembersInjector = UnassociateAccountLayout_MembersInjector.create(
                associationProposalPresenterProvider, preferenceStoreProvider);
    }

    @Override
    public void inject(AssociateAccountAlert target) {
        associateAccountAlertMembersInjector.injectMembers(target);
    }

    @Override
    public void inject(CoachNotePopupLayout target) {
        coachNotePopupLayoutMembersInjector.injectMembers(target);
    }

    @Override
    public void inject(UnassociateAccountLayout target) {
        unassociateAccountLayoutMembersInjector.injectMembers(target);
    }

    /**
     * Needs the AppComponent and the Retrofit of the SDK's REST endpoints.
     */
    public static final class Builder implements AssociationComponent.Builder {
        private AppComponent appComponent;
        private Retrofit retrofit;

        private Builder() {
        }

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        public Builder retrofit(Retrofit retrofit) {
            this.retrofit = Preconditions.checkNotNull(retrofit);
            return this;
        }

        public AssociationComponent build() {
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            if (retrofit == null) {
                throw new IllegalStateException(Retrofit.class.getCanonicalName() + " must be set");
            }
            return new DaggerAssociationComponent(this);
        }

        @Override
        public AssociationComponent load() {
            return build();
        }
    }
}
