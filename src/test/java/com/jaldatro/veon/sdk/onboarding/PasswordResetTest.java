package com.jaldatro.veon.sdk.onboarding;

import android.app.Dialog;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.VeonActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

import static com.jaldatro.veon.sdk.onboarding.OnboardingScreens.*;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** O3: a forgotten password is reset through the e-mail code and the new one signs in; signed in, it is changed. */
@RunWith(RobolectricTestRunner.class)
// a sandbox (class loader) of its own, named by a package that holds nothing: the app boots once a class loader
@Config(instrumentedPackages = "sandbox.o3.password")
@LooperMode(LooperMode.Mode.PAUSED)
public class PasswordResetTest {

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
    public void forgottenPasswordIsResetByEmailCode() throws Exception {
        seedAccount("393471112233", "Old-pass1", "grace@example.org");
        VeonActivity activity = launch();
        awaitScreen(activity, "WelcomeScreen");
        click(activity, R.id.onboarding_welcome_user_start);
        awaitScreen(activity, "DiscoveryKey");
        type(activity, R.id.onboarding_discovery_msisdn, "3471112233");
        click(activity, R.id.onboarding_discovery_submit);
        awaitScreen(activity, "ExistingAccountScreen");
        click(activity, R.id.onboarding_existing_enter_password);

        awaitScreen(activity, "AuthenticationKey");
        click(activity, R.id.onboarding_authentication_recovery);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.findViewById(R.id.onboarding_authentication_sheet_reset).performClick());
        settle();

        awaitScreen(activity, "ResetPasswordVerificationKey");
        type(activity, R.id.onboarding_reset_password_verification_pin_entry, sentCode("393471112233"));
        click(activity, R.id.onboarding_reset_password_verification_confirm);

        awaitScreen(activity, "ResetPasswordScreen");
        type(activity, R.id.widget_password_input, "New-pass2");
        click(activity, R.id.onboarding_reset_set_password_continue);

        awaitScreen(activity, "ChangePasswordSuccessKey");
        click(activity, R.id.status_button);

        awaitScreen(activity, "AuthenticationKey");
        type(activity, R.id.onboarding_authentication_password, "New-pass2");
        click(activity, R.id.onboarding_authentication_continue);
        awaitHome(activity);

        // signed in, General settings opens the password change
        shadowOf(activity).clearNextStartedActivities();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        VeonActivity.openPassword(activity);
        VeonActivity change = Robolectric.buildActivity(VeonActivity.class, started(activity)).setup().get();
        awaitScreen(change, "ChangePasswordKeyScreen");
        type(change, R.id.onboarding_change_password_input, "New-pass2");
        type(change, R.id.widget_password_input, "Third-pass3");
        click(change, R.id.onboarding_change_password_continue);
        awaitScreen(change, "ChangePasswordSuccessCloseKey");
        String state = call("GET", "idm/v02/onboarding?msisdn=393471112233", null).get("state").asText();
        assertTrue(call("POST", "idm/v02/authenticate", "state=" + state + "&password=Third-pass3").has("access_token"));
    }
}
