/*
 * Lists the scope groups that screens declare through HasScopeGroup, and maps each group to the
 * component or injector class for that area. getClassFromValue is the only place this mapping
 * lives. A new constant therefore also needs a case here, or lookups for it fail at runtime.
 */
package com.jaldatro.veon.sdk.dagger.scopes;

import com.solvarel.common.Preconditions;
import com.solvarel.mgm.MgmPresenterComponent;
import com.solvarel.partners.audio.AudioPlaylistComponent;
import com.solvarel.settings.consents.ConsentsComponent;
import com.jaldatro.veon.sdk.finance.dagger.SelfcareComponent;
import com.jaldatro.veon.sdk.onboarding.factory.OnboardingComponent;
import com.jaldatro.veon.sdk.selfcare.dashboard.di.DashboardComponent;
import com.jaldatro.veon.sdk.selfcare.subscriptions.injection.SubscriptionsComponent;
import com.jaldatro.veon.sdk.selfcare.usage.di.UsageView;
import com.jaldatro.veon.sdk.selfcare.windoffers.WindOffersComponent;
import com.jaldatro.veon.sdk.widget.password.PasswordEntryLayoutInjector;

public enum ScopeGroup {
    LEGAL,
    ON_BOARDING,
    DASHBOARD,
    FINANCE,
    PASSWORD,
    SUBSCRIPTIONS,
    SETTINGS,
    WIND_OFFERS,
    MGM,
    USAGE,
    AUDIO_PARTNER;

    /**
     * Returns a raw Class rather than a typed one because the mapped classes share no common
     * supertype here.
     */
    public static Class getClassFromValue(ScopeGroup scopeGroup) {
        Preconditions.checkNotBlank(scopeGroup, "scopeGroup");

        switch (scopeGroup) {
            case ON_BOARDING:
                return OnboardingComponent.class;

            case LEGAL:
                return ConsentsComponent.class;

            // SETTINGS and LEGAL both resolve to ConsentsComponent, so the two groups share one
            // class.
            case SETTINGS:
                return ConsentsComponent.class;

            case DASHBOARD:
                return DashboardComponent.class;

            case FINANCE:
                return SelfcareComponent.class;

            case PASSWORD:
                return PasswordEntryLayoutInjector.class;

            case SUBSCRIPTIONS:
                return SubscriptionsComponent.class;

            case MGM:
                return MgmPresenterComponent.class;

            case USAGE:
                return UsageView.class;

            case AUDIO_PARTNER:
                return AudioPlaylistComponent.class;

            case WIND_OFFERS:
                return WindOffersComponent.class;

            // All eleven current constants have a case, so this throw is reached only by a
            // constant added later without a matching case.
            default:
                throw new IllegalStateException("Unknown Scope Group");
        }
    }
}
