/*
 * Declares the application-wide dependency graph. Accessor methods hand out shared objects such as
 * repositories, storage, configuration and handlers. Two inject methods fill the fields of a
 * VeonDagger or an UnassociateAccountAlert, and two factory methods return feature components
 * built from the modules passed in. The nested Builder collects the environment flavour and
 * config, the base URL, the context and an AppInitializer before build returns the component.
 * AppComponent extends Model and its Builder extends ModelSource of AppComponent, so both fit the
 * model and source types used elsewhere.
 */
package com.solvarel.di;

import android.content.Context;

import com.solvarel.common.model.Model;
import com.solvarel.common.model.ModelSource;
import com.solvarel.common.prefs.Preferences;
import com.solvarel.firebase.analytics.AbTestingAnalytics;
import com.solvarel.settings.opco.SettingsDataSource;
import com.solvarel.identity.IdentityApi;
import com.solvarel.identity.IdentityRepository;
import com.solvarel.identity.session.TokenStorage;
import com.solvarel.mgm.MgmSearchModule;
import com.solvarel.mgm.MgmViewInjector;
import com.solvarel.spotlight.SpotlightComponent;
import com.solvarel.spotlight.SpotlightModule;
import com.solvarel.veon.common.lines.LinesRepository;
import com.solrevik.button.offers.FeedRepository;
import com.jaldatro.veon.sdk.association.UnassociateAccountAlert;
import com.jaldatro.veon.sdk.dagger.environment.EnvironmentConfig;
import com.jaldatro.veon.sdk.dagger.environment.EnvironmentConfigFlavour;
import com.jaldatro.veon.sdk.selfcare.dashboard.veonout.VeonOutRepository;
import com.jaldatro.veon.sdk.selfcare.dashboard.veonout.VeonOutDataLoader;
import com.jaldatro.veon.sdk.selfcare.dashboard.veonout.VeonOutDataFetcher;
import com.jaldatro.veon.sdk.startup.AppInitializer;
import com.jaldatro.veon.sdk.storage.preferences.PreferenceStore;
import com.jaldatro.veon.sdk.opco.OpcoConfigFactory;
import com.jaldatro.veon.sdk.flow.CtaHandler;

public interface AppComponent extends Model {
    Preferences commonComponent();

    /**
     * Fills the members of a VeonDagger instance that was created outside the graph.
     */
    void inject(VeonDagger veonDagger);

    IdentityRepository identityManager();

    VeonOutRepository veonOutDashboard();

    TokenStorage identityRepository();

    IdentityApi identityApi();

    OpcoConfigFactory configFeature();

    /**
     * Returns a SpotlightComponent built with the given module, so feature settings come from the
     * caller.
     */
    SpotlightComponent createSpotlightFeature(SpotlightModule spotlightModule);

    PreferenceStore analyticsTracker();

    CtaHandler flowCoordinator();

    MgmViewInjector createMgmFeature(MgmSearchModule mgmSearchModule);

    LinesRepository linesProvider();

    void inject(UnassociateAccountAlert alert);

    AppInitializer sdkAccounts();

    SettingsDataSource settingsStore();

    VeonOutDataLoader veonOutPresenter();

    VeonOutDataFetcher veonOutRouter();

    AbTestingAnalytics firebaseMessaging();

    FeedRepository offersStore();

    /** Counts the screens that hold a kind of notification back (one counter for the whole app). */
    com.solvarel.notifications.NotificationCounter notificationBlocker();

    /**
     * Setters return the builder so calls can be chained before build.
     */
    interface Builder extends ModelSource<AppComponent> {
        Builder setEnvironmentFlavour(EnvironmentConfigFlavour environmentConfigFlavour);

        Builder setBaseUrl(String str);

        Builder setContext(Context context);

        Builder setAnalyticsSdk(AppInitializer appInitializer);

        AppComponent build();

        Builder setEnvironmentConfig(EnvironmentConfig environmentConfig);
    }
}
