package com.jaldatro.veon.sdk.onboarding;

import android.view.View;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.VeonActivity;
import com.jaldatro.veon.sdk.selfcare.SelfcareScreens;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static com.jaldatro.veon.sdk.selfcare.SelfcareScreens.readsInOrder;
import static com.jaldatro.veon.sdk.selfcare.SelfcareScreens.withText;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * O2: a number that already has an account goes, through the screen that names the number, to password login, each
 * screen's text and controls in the 360x800 window in reading order; an empty password is refused, Show shows a typed
 * one, a wrong one shows its error, the right one goes home.
 */
@Config(instrumentedPackages = "sandbox.o2.login")
public class PasswordLoginTest extends OnboardingScreens {

    @Test
    public void knownNumberLogsInWithPassword() throws Exception {
        seedAccount("393479876543", "Known-pass1", "ada@example.org");
        VeonActivity activity = openDiscovery();
        View screen = activity.getWindow().getDecorView();
        type(activity, R.id.onboarding_discovery_msisdn, "3479876543");
        touch(activity, "Continue");
        awaitScreen(activity, "ExistingAccountScreen");
        readsInOrder(screen, "+39 3479876543", "OK", "Not you?");
        // the toolbar's back arrow shows, and returns to the number entry
        View back = view(activity, R.id.onboarding_existing_user_toolbar).findViewById(R.id.component_toolbar_left_nav_button);
        assertTrue("the back arrow is shown", back.isShown());
        SelfcareScreens.touch(back);
        awaitScreen(activity, "DiscoveryKey");
        touch(activity, "Continue");
        awaitScreen(activity, "ExistingAccountScreen");
        touch(activity, "OK");

        awaitScreen(activity, "AuthenticationKey");
        readsInOrder(screen, view(activity, R.id.onboarding_authentication_password), "Keep me signed in", "OK",
                "Forgot your password?");
        type(activity, R.id.onboarding_authentication_password, "");
        assertFalse("an empty password is refused", view(activity, R.id.onboarding_authentication_continue).isEnabled());
        type(activity, R.id.onboarding_authentication_password, "Wrong-pass1");
        touch(activity, "Show");
        assertNotNull("the password is shown, and Hide offered", withText(screen, "Hide"));
        touch(activity, "OK");
        await(() -> view(activity, R.id.onboarding_authentication_error).isShown(), activity);
        type(activity, R.id.onboarding_authentication_password, "Known-pass1");
        touch(activity, "OK");
        awaitHome(activity);
    }
}
