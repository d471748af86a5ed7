package com.jaldatro.veon.sdk.onboarding;

import android.view.View;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.VeonActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.StandInServer;

import static com.jaldatro.veon.sdk.onboarding.OnboardingScreens.*;
import static org.junit.Assert.assertFalse;

/**
 * O2: a number that already has an account goes to password login; an empty password is refused, a wrong one shows
 * its error, the right one goes home.
 */
@RunWith(RobolectricTestRunner.class)
// a sandbox (class loader) of its own, named by a package that holds nothing: the app boots once a class loader
@Config(instrumentedPackages = "sandbox.o2.login")
@LooperMode(LooperMode.Mode.PAUSED)
public class PasswordLoginTest {

    private static StandInServer server;

    @BeforeClass
    public static void startStandIn() throws Exception {
        server = startServer();
    }

    @AfterClass
    public static void stopStandIn() {
        server.stop();
    }

    @Test
    public void knownNumberLogsInWithPassword() throws Exception {
        seedAccount("393479876543", "Known-pass1", "ada@example.org");
        VeonActivity activity = launch();
        awaitScreen(activity, "WelcomeScreen");
        click(activity, R.id.onboarding_welcome_user_start);

        awaitScreen(activity, "DiscoveryKey");
        type(activity, R.id.onboarding_discovery_msisdn, "3479876543");
        click(activity, R.id.onboarding_discovery_submit);

        awaitScreen(activity, "ExistingAccountScreen");
        click(activity, R.id.onboarding_existing_enter_password);

        awaitScreen(activity, "AuthenticationKey");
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
