/*
 * Declares the injection entry points for onboarding. There is one inject overload per target
 * type: the activity, a country code sheet and sixteen layout classes. It also has an accessor for
 * an AccessTokenProvider. As a Model it can be handed out by a ModelSource, which the nested
 * Builder fixes to OnboardingComponent. The interface holds no state, and how each target is
 * filled is left to its implementer.
 */
package com.jaldatro.veon.sdk.onboarding.factory;

import com.solvarel.common.model.Model;
import com.solvarel.common.model.ModelSource;
import com.solvarel.identity.session.AccessTokenProvider;
import com.jaldatro.veon.sdk.VeonActivity;
import com.jaldatro.veon.sdk.onboarding.account.CreateAccountLayout;
import com.jaldatro.veon.sdk.onboarding.appearance.OnboardingAppearanceLayout;
import com.jaldatro.veon.sdk.onboarding.association.AssociationLayout;
import com.jaldatro.veon.sdk.onboarding.association.AssociationProposalLayout;
import com.jaldatro.veon.sdk.onboarding.association.italy.AssociationItalyProposalLayout;
import com.jaldatro.veon.sdk.onboarding.authentication.OnboardingAuthenticationLayout;
import com.jaldatro.veon.sdk.onboarding.consents.ConsentsLayout;
import com.jaldatro.veon.sdk.onboarding.discovery.CountryCodeSheet;
import com.jaldatro.veon.sdk.onboarding.discovery.DiscoveryLayout;
import com.jaldatro.veon.sdk.onboarding.existing.ExistingAccountCreateAccountLayout;
import com.jaldatro.veon.sdk.onboarding.existing.ExistingAccountLayout;
import com.jaldatro.veon.sdk.onboarding.password.ChangePasswordLayout;
import com.jaldatro.veon.sdk.onboarding.password.ResetPasswordCheckLayout;
import com.jaldatro.veon.sdk.onboarding.password.ResetPasswordVerificationLayout;
import com.jaldatro.veon.sdk.onboarding.password.ResetSetPasswordLayout;
import com.jaldatro.veon.sdk.onboarding.verification.VerificationLayout;
import com.jaldatro.veon.sdk.onboarding.welcome.WelcomeUserLayout;

public interface OnboardingComponent extends Model {

    /**
     * Adds no members of its own; it only fixes ModelSource's type argument to
     * OnboardingComponent.
     */
    interface Builder extends ModelSource<OnboardingComponent>
    {
    }

    /**
     * Overloads are chosen by the argument's compile-time type, so a new screen type needs its own
     * inject method here. A subclass of a listed type picks the most specific applicable overload.
     */
    void inject(VeonActivity target);

    void inject(CountryCodeSheet target);

    void inject(DiscoveryLayout target);

    void inject(VerificationLayout target);

    void inject(ExistingAccountLayout target);

    void inject(OnboardingAuthenticationLayout target);

    void inject(AssociationLayout target);

    void inject(ExistingAccountCreateAccountLayout target);

    void inject(CreateAccountLayout target);

    void inject(WelcomeUserLayout target);

    void inject(ConsentsLayout target);

    void inject(ResetPasswordCheckLayout target);

    void inject(ResetSetPasswordLayout target);

    void inject(ResetPasswordVerificationLayout target);

    void inject(ChangePasswordLayout target);

    void inject(AssociationProposalLayout target);

    void inject(AssociationItalyProposalLayout target);

    void inject(OnboardingAppearanceLayout target);

    /**
     * Exposes the AccessTokenProvider directly, for callers that need it outside member injection.
     */
    AccessTokenProvider accessTokenProvider();

}
