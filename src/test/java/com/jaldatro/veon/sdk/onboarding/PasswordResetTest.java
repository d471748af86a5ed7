package com.jaldatro.veon.sdk.onboarding;

import android.app.Dialog;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.VeonActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** O3: a forgotten password is reset through the e-mail code and the new one signs in; signed in, it is changed. */
@Config(instrumentedPackages = "sandbox.o3.password")
public class PasswordResetTest extends OnboardingScreens {

    @Test
    public void forgottenPasswordIsResetByEmailCode() throws Exception {
        seedAccount("393471112233", "Old-pass1", "grace@example.org");
        VeonActivity activity = openPasswordLogin("3471112233");

        click(activity, R.id.onboarding_authentication_recovery);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.findViewById(R.id.onboarding_authentication_sheet_reset).performClick());
        settle();

        awaitScreen(activity, "ResetPasswordVerificationKey");
        assertEquals("Did not get the code? Resend code", text(activity, R.id.onboarding_reset_password_verification_resend_code));
        type(activity, R.id.onboarding_reset_password_verification_pin_entry, sentCode("393471112233"));
        click(activity, R.id.onboarding_reset_password_verification_confirm);

        awaitScreen(activity, "ResetPasswordScreen");
        // a 14-character password is refused under the rule that the label gives
        type(activity, R.id.widget_password_input, "New-password14");
        await(() -> view(activity, R.id.widget_password_label).isShown()
                && "8 to 12 characters".equals(text(activity, R.id.widget_password_label)), activity);
        type(activity, R.id.widget_password_input, "New-pass2");
        click(activity, R.id.onboarding_reset_set_password_continue);

        awaitScreen(activity, "ChangePasswordSuccessKey");
        click(activity, R.id.status_button);

        awaitScreen(activity, "AuthenticationKey");
        type(activity, R.id.onboarding_authentication_password, "New-pass2");
        click(activity, R.id.onboarding_authentication_continue);
        awaitHome(activity);

        // signed in, General settings opens the password change
        VeonActivity change = open(activity, () -> VeonActivity.openPassword(activity));
        awaitScreen(change, "ChangePasswordKeyScreen");
        type(change, R.id.onboarding_change_password_input, "New-pass2");
        type(change, R.id.widget_password_input, "Third-pass3");
        click(change, R.id.onboarding_change_password_continue);
        awaitScreen(change, "ChangePasswordSuccessCloseKey");
        String state = call("GET", "idm/v02/onboarding?msisdn=393471112233", null).get("state").asText();
        assertTrue(call("POST", "idm/v02/authenticate", "state=" + state + "&password=Third-pass3").has("access_token"));
    }
}
