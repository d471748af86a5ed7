package com.jaldatro.veon.sdk.onboarding;

import android.view.View;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.VeonActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertFalse;

/**
 * O2: a number that already has an account goes to password login; an empty password is refused, a wrong one shows
 * its error, the right one goes home.
 */
@Config(instrumentedPackages = "sandbox.o2.login")
public class PasswordLoginTest extends OnboardingScreens {

    @Test
    public void knownNumberLogsInWithPassword() throws Exception {
        seedAccount("393479876543", "Known-pass1", "ada@example.org");
        VeonActivity activity = openPasswordLogin("3479876543");

        type(activity, R.id.onboarding_authentication_password, "");
        assertFalse("an empty password is refused", view(activity, R.id.onboarding_authentication_continue).isEnabled());
        type(activity, R.id.onboarding_authentication_password, "Wrong-pass1");
        click(activity, R.id.onboarding_authentication_continue);
        await(() -> view(activity, R.id.onboarding_authentication_error).getVisibility() == View.VISIBLE, activity);
        type(activity, R.id.onboarding_authentication_password, "Known-pass1");
        click(activity, R.id.onboarding_authentication_continue);
        awaitHome(activity);
    }
}
