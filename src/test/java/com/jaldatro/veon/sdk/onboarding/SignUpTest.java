package com.jaldatro.veon.sdk.onboarding;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.VeonActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * O1: from the launcher with a fresh install, a new number signs up (number, SMS code, names, e-mail and password,
 * consents, appearance) and lands on the home screen with a stored session, against the stand-in identity server.
 */
@Config(instrumentedPackages = "sandbox.o1.signup")
public class SignUpTest extends OnboardingScreens {

    @Test
    public void newNumberSignsUpAndLandsHome() throws Exception {
        VeonActivity activity = openDiscovery();
        String prefix = text(activity, R.id.onboarding_discovery_country_code);
        type(activity, R.id.onboarding_discovery_msisdn, "3471234567");
        click(activity, R.id.onboarding_discovery_submit);

        awaitScreen(activity, "VerificationScreen");
        String code = sentCode(prefix.replace("+", "") + "3471234567");
        type(activity, R.id.onboarding_verification_pin_entry, code.equals("000000") ? "111111" : "000000");
        click(activity, R.id.onboarding_verification_confirm);
        await(() -> view(activity, R.id.onboarding_verification_error).getVisibility() == android.view.View.VISIBLE, activity);
        type(activity, R.id.onboarding_verification_pin_entry, code);
        click(activity, R.id.onboarding_verification_confirm);

        awaitScreen(activity, "CreateAccountKey");
        type(activity, R.id.onboarding_first_name, "Ada");
        type(activity, R.id.onboarding_last_name, "Lovelace");
        type(activity, R.id.onboarding_email_text_input, "ada@example.org");
        type(activity, R.id.onboarding_password_edit_text, "Secret-pass1");
        click(activity, R.id.onboarding_next_fullscreen);

        awaitScreen(activity, "ConsentsKey");
        click(activity, R.id.onboarding_consents_confirm);

        awaitScreen(activity, "AppearanceKey");
        click(activity, R.id.onboarding_appearance_layout_continue_button);

        // an operator's number is offered the account link first; skipping it goes home
        awaitScreen(activity, "AssociationProposalScreen");
        click(activity, R.id.onboarding_association_proposal_skip);
        awaitHome(activity);
    }
}
